package com.talrovio.agency.service.dto;

import lombok.Data;

/**
 * The public summary of an active agency.
 */
@Data
public class AgencySummaryDTO {

    private Long id;

    private String name;

    private String contactName;

    private String email;

    private String logo;
}
