package com.talrovio.service.dto;

import lombok.Data;

/**
 * A governorate; as a search filter, its name matches part of a name in any case.
 */
@Data
public class GovernorateDTO {

    private Long id;

    private String name;
}
