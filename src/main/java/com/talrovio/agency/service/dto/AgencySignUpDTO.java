package com.talrovio.agency.service.dto;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.ToString;

import org.springframework.web.multipart.MultipartFile;

/**
 * The agency sign-up form: the agency, its admin user and the commercial registration file.
 */
@Data
public class AgencySignUpDTO {

    private String agencyName;

    private String agencyAddress;

    private String agencyEmail;

    private String contactName;

    private String companyNationalId;

    private String firstName;

    private String lastName;

    @NotNull
    private String email;

    @ToString.Exclude
    private String password;

    private MultipartFile commercialRegistration;
}
