/*
 * Reads active agencies inside a read-only transaction and maps each entity to a summary DTO
 * holding id, name, contact name, email and logo. The repository query and a private per-entity
 * mapper are the only two steps, and nothing is written back.
 */
package com.talrovio.agency.service.Impl;

import com.talrovio.agency.service.AgencyService;
import com.talrovio.agency.service.dto.AgencySummaryDTO;
import com.talrovio.domain.Agency;
import com.talrovio.enums.AgencyStatusEnum;
import com.talrovio.repository.AgencyRepository;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service implementation of {@link AgencyService} to
 * fetch agency summary.
 */

@Service
public class AgencyServiceImpl implements AgencyService {

    /**
     * The logger is keyed on the interface class, so its output appears under AgencyService's
     * logging category.
     */
    private final Logger log = LoggerFactory.getLogger(AgencyService.class);

    private final AgencyRepository agencyRepository;

    public AgencyServiceImpl(AgencyRepository agencyRepository){
        this.agencyRepository = agencyRepository;
    }

    @Override
    @Transactional(readOnly = true)
    public List<AgencySummaryDTO> getAllAgenciesSummary() {
        // Only ACTIVE agencies are returned, ordered by name by the repository, and the loop below
        // keeps that order. No agencies gives an empty list, not null.
        List<Agency> agencyList = agencyRepository.findAllByStatusOrderByName(AgencyStatusEnum.ACTIVE);
        log.debug("agencyListSize:{}", agencyList.size());

        // mapping agency entities to agency dto
        List<AgencySummaryDTO> agencyDTOList = new ArrayList<>();

        for (Agency agency : agencyList) {
            AgencySummaryDTO agencySummaryDTO = agencySummaryDTO(agency);
            agencyDTOList.add(agencySummaryDTO);
        }
        return agencyDTOList;

    }

    private AgencySummaryDTO agencySummaryDTO(Agency agency) {

        // With this guard, a null entity would end up as a null element in the result list rather
        // than being skipped.
        if (agency == null) {
            return null;
        }

        AgencySummaryDTO agencySummaryDTO = new AgencySummaryDTO();

        agencySummaryDTO.setId(agency.getId());
        agencySummaryDTO.setName(agency.getName());
        agencySummaryDTO.setContactName(agency.getContactName());
        agencySummaryDTO.setEmail(agency.getEmail());
        agencySummaryDTO.setLogo(agency.getLogo());

        return agencySummaryDTO;

    }

}
