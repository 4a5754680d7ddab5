package com.talrovio.agency.service.dto;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.ToString;

/**
 * The sign-up of an agent into an active agency.
 */
@Data
public class AgentSignUpDTO {

    private Long agencyId;

    private String firstName;

    private String lastName;

    @NotNull
    private String email;

    @ToString.Exclude
    private String password;
}
