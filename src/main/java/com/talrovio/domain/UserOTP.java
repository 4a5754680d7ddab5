/*
 * Maps a one-time code row tied to an address by the email string rather than by a relation to
 * User. The code and the times are stored as given.
 */
package com.talrovio.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A one-time code mailed for a password reset, valid until its expiration time.
 */
@Getter
@Setter
@Entity
@Table(name = "user_otp")
public class UserOTP implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String email;

    private String otp;

    /**
     * A LocalDateTime with no zone, so it compares correctly only against times taken in the same
     * zone.
     */
    @Column(name = "expiration_time")
    private LocalDateTime expirationTime;

    @Column(name = "created_at")
    private LocalDateTime createdAt;
}
