/*
 * Spring component that supplies the list conversion for AgencyMapper, reusing its default
 * single-agency mapping for each element.
 */
package com.talrovio.agency.service.mapper;

import com.talrovio.agency.service.dto.AgencyDTO;
import com.talrovio.domain.Agency;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AgencyMapperImpl implements AgencyMapper{

	
	@Override
    public List<AgencyDTO> agenciesToAgencyDTOs(List<Agency> agencies) {
        if ( agencies == null ) {
            return null;
        }

        // The list is presized to the input and keeps its order. Null elements become null
        // entries, because agencyToAgencyDTO returns null for them.
        List<AgencyDTO> list = new ArrayList<AgencyDTO>( agencies.size() );
        for ( Agency agency : agencies ) {
            list.add( agencyToAgencyDTO( agency ) );
        }

        return list;
    }

	
	
}
