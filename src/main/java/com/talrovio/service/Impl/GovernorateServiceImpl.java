package com.talrovio.service.Impl;

import com.talrovio.repository.GovernorateRepository;
import com.talrovio.service.GovernorateService;
import com.talrovio.service.dto.GovernorateDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Spring bean supplied wherever GovernorateService is injected.
 */
@Service
public class GovernorateServiceImpl implements GovernorateService {

    private final GovernorateRepository governorateRepository;

    /**
     * Constructor injection lets Spring pass the repository in and keeps the field final, so it is
     * set exactly once.
     */
    public GovernorateServiceImpl(GovernorateRepository governorateRepository) {
        this.governorateRepository = governorateRepository;
    }

    /**
     * To save a record.
     *
     * @param governorateDTO Governorate DTO.
     */
    @Override
    public Boolean save(GovernorateDTO governorateDTO) {
        return null;
    }

    /**
     * To search Governorate.
     *
     * @param governorateDTO Governorate DTO.
     * @param pageable       pageable
     */
    @Override
    public Page<GovernorateDTO> findAll(GovernorateDTO governorateDTO, Pageable pageable) {
        return null;
    }

    /**
     * To find Governorate by ID.
     *
     * @param id Governorate ID.
     */
    @Override
    public GovernorateDTO findOne(Long id) {
        return null;
    }

    /**
     * To Delete Governorate.
     *
     * @param id Governorate ID.
     */
    @Override
    public void delete(Long id) {

    }
}
