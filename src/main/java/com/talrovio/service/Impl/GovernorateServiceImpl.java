package com.talrovio.service.Impl;

import com.talrovio.domain.Governorate;
import com.talrovio.repository.GovernorateRepository;
import com.talrovio.service.GovernorateService;
import com.talrovio.service.dto.GovernorateDTO;

import org.modelmapper.ModelMapper;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Spring bean supplied wherever GovernorateService is injected.
 */
@Service
public class GovernorateServiceImpl implements GovernorateService {

    private final GovernorateRepository governorateRepository;

    private final ModelMapper modelMapper;

    /**
     * Constructor injection lets Spring pass the repository in and keeps the field final, so it is
     * set exactly once.
     */
    public GovernorateServiceImpl(GovernorateRepository governorateRepository, ModelMapper modelMapper) {
        this.governorateRepository = governorateRepository;
        this.modelMapper = modelMapper;
    }

    /**
     * To save a record.
     *
     * @param governorateDTO Governorate DTO.
     */
    @Override
    public Boolean save(GovernorateDTO governorateDTO) {
        governorateRepository.save(modelMapper.map(governorateDTO, Governorate.class));
        return true;
    }

    /**
     * To search Governorate.
     *
     * @param governorateDTO Governorate DTO.
     * @param pageable       pageable
     */
    @Override
    public Page<GovernorateDTO> findAll(GovernorateDTO governorateDTO, Pageable pageable) {
        // Set fields filter the rows: text matches part of the value, in any case.
        ExampleMatcher matcher = ExampleMatcher.matching().withIgnoreCase().withStringMatcher(ExampleMatcher.StringMatcher.CONTAINING);
        Example<Governorate> example = Example.of(modelMapper.map(governorateDTO, Governorate.class), matcher);
        return governorateRepository.findAll(example, pageable).map(governorate -> modelMapper.map(governorate, GovernorateDTO.class));
    }

    /**
     * To find Governorate by ID.
     *
     * @param id Governorate ID.
     */
    @Override
    public GovernorateDTO findOne(Long id) {
        return governorateRepository.findById(id).map(governorate -> modelMapper.map(governorate, GovernorateDTO.class)).orElse(null);
    }

    /**
     * To Delete Governorate.
     *
     * @param id Governorate ID.
     */
    @Override
    public void delete(Long id) {
        governorateRepository.deleteById(id);
    }
}
