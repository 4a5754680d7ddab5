/*
 * Finds a one-time code record by its code and deletes either that record or every record sharing
 * an email.
 */
package com.talrovio.repository;

import com.talrovio.domain.UserOTP;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository to manage UserOTP
 */
@Repository
public interface UserOTPRepository extends JpaRepository<UserOTP, Long> {

    void deleteAllByEmail(String email);

    Optional<UserOTP> findByOtp(String otp);

    void deleteByOtp(String otp);

}
