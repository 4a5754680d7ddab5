/*
 * Converts Agency domain entities into AgencyDTO objects. A single agency goes through the default
 * method. A list goes through agenciesToAgencyDTOs, which AgencyMapperImpl fills in by calling the
 * single-agency method on each element.
 */
package com.talrovio.agency.service.mapper;

import com.talrovio.agency.service.dto.AgencyDTO;
import com.talrovio.domain.Agency;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring", uses = AgencyMapper.class)
public interface AgencyMapper {


    /**
     * A null agency gives null rather than an empty DTO. Every field is copied as it is, with no
     * defaults or conversion, so a null getter result stays null in the DTO.
     */
    default AgencyDTO agencyToAgencyDTO(Agency agency) {
        if (agency == null) {
            return null;
        }
        AgencyDTO agencyDTO = new AgencyDTO();
        agencyDTO.setId(agency.getId());
        agencyDTO.setName(agency.getName());
        agencyDTO.setContactName(agency.getContactName());
        agencyDTO.setEmail(agency.getEmail());
        agencyDTO.setIsEmailVerified(agency.getIsEmailVerified());
        agencyDTO.setCompanyNationalId(agency.getCompanyNationalId());
        agencyDTO.setCommercialRegistration(agency.getCommercialRegistration());
        agencyDTO.setAddress(agency.getAddress());
        agencyDTO.setLogo(agency.getLogo());
        agencyDTO.setAbout(agency.getAbout());
        agencyDTO.setMobileNumber(agency.getMobileNumber());
        agencyDTO.setIsMobileNumberVerified(agency.getIsMobileNumberVerified());
        agencyDTO.setStatus(agency.getStatus());
        agencyDTO.setCreatedBy(agency.getCreatedBy());
        agencyDTO.setCreatedAt(agency.getCreatedAt());
        agencyDTO.setUpdatedBy(agency.getUpdatedBy());
        agencyDTO.setUpdatedAt(agency.getUpdatedAt());
        return agencyDTO;
    }


    /**
     * A null list maps to null. Each element, including a null entry, is passed through
     * agencyToAgencyDTO.
     */
    List<AgencyDTO> agenciesToAgencyDTOs(List<Agency> agencies);


}
