/*
 * Carries the same fields, with the same types, as the Agency entity, and Lombok generates its
 * accessors, equals, hashCode and toString.
 */
package com.talrovio.agency.service.dto;

import com.talrovio.enums.AgencyStatusEnum;

import java.time.Instant;
import java.util.Map;

import lombok.Data;

/**
 * All fields of an agency.
 */
@Data
public class AgencyDTO {

    private Long id;

    private String name;

    private String contactName;

    private String email;

    /**
     * For a Boolean wrapper Lombok keeps the is prefix, so the accessors are getIsEmailVerified
     * and setIsEmailVerified.
     */
    private Boolean isEmailVerified;

    private String companyNationalId;

    private String commercialRegistration;

    private String address;

    private String logo;

    private Map<String, String> about;

    private String mobileNumber;

    private Boolean isMobileNumberVerified;

    private AgencyStatusEnum status;

    private Long createdBy;

    private Instant createdAt;

    private Long updatedBy;

    private Instant updatedAt;
}
