package com.talrovio.service;

import com.talrovio.service.dto.GovernorateDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Governorate Service.
 */
public interface GovernorateService {

    /**
     * To save a record.
     *
     * @param governorateDTO Governorate DTO.
     */
    Boolean save(GovernorateDTO governorateDTO);

    /**
     * To search Governorate.
     *
     * @param governorateDTO Governorate DTO.
     * @param pageable pageable
     */
    Page<GovernorateDTO> findAll(GovernorateDTO governorateDTO, Pageable pageable);

    /**
     * To find Governorate by ID.
     *
     * @param id Governorate ID.
     */
    GovernorateDTO findOne(Long id);

    /**
     * To Delete Governorate.
     *
     * @param id Governorate ID.
     */
    void delete(Long id);
}
