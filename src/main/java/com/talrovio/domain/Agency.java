/*
 * Maps the agency table, one row per agency with a generated id. Unlike User it has no auditing
 * listener, so createdBy, createdAt, updatedBy and updatedAt hold only what the saving code sets.
 * Users point to an agency through User.agency.
 */
package com.talrovio.domain;

import com.talrovio.enums.AgencyStatusEnum;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Type;

/**
 * A real-estate agency, managed by its agency admin users. Agents' answers carry it as it is, so
 * a lazy proxy's own properties are left out.
 */
@JsonIgnoreProperties({ "hibernateLazyInitializer", "handler" })
@Getter
@Setter
@Entity
@Table(name = "agency")
public class Agency implements Serializable {

    private static final long serialVersionUID = 1L;

    // IDENTITY means the database assigns the id on insert, so the id stays null until the entity
    // is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String email;

    @Column(name = "is_email_verified")
    private Boolean isEmailVerified;

    @Column(name = "contact_name")
    private String contactName;

    @Column(name = "company_national_id")
    private String companyNationalId;

    @Column(name = "commercial_registration")
    private String commercialRegistration;

    private String address;

    private String logo;

    // Stored as a jsonb column through the json type declared for the package, as a
    // string-to-string map.
    @Type(type = "json")
    @Column(columnDefinition = "jsonb")
    private Map<String, String> about;

    @Column(name = "mobile_number")
    private String mobileNumber;

    @Column(name = "is_mobile_number_verified")
    private Boolean isMobileNumberVerified;

    // Saved by enum constant name, so renaming a constant stops existing rows from being read.
    @Enumerated(EnumType.STRING)
    private AgencyStatusEnum status;

    @Column(name = "created_by")
    private Long createdBy;

    @Column(name = "created_at")
    private Instant createdAt;

    @Column(name = "updated_by")
    private Long updatedBy;

    @Column(name = "updated_at")
    private Instant updatedAt;
}
