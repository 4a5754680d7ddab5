package com.talrovio.service;

import com.talrovio.domain.Authority;
import com.talrovio.domain.User;
import com.talrovio.domain.UserOTP;
import com.talrovio.repository.UserOTPRepository;
import com.talrovio.repository.UserRepository;
import com.talrovio.security.SecurityUtils;
import com.talrovio.web.rest.errors.CustomException;
import com.talrovio.web.rest.errors.TalrovioStatusCode;
import com.talrovio.web.rest.vm.EmailAndPanelVM;
import com.talrovio.web.rest.vm.KeyAndPasswordVM;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.zalando.problem.Status;

import tech.jhipster.security.RandomUtil;

/**
 * Service for the account jobs common to all panels: activation, email verification, password
 * change and password reset by key or by one-time code.
 */
@Service
@Transactional
public class UserService {

    private static final long RESET_KEY_VALIDITY_SECONDS = 86400;

    private static final long OTP_VALIDITY_MINUTES = 10;

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private final Logger log = LoggerFactory.getLogger(UserService.class);

    private final UserRepository userRepository;

    private final UserOTPRepository userOTPRepository;

    private final PasswordEncoder passwordEncoder;

    public UserService(UserRepository userRepository, UserOTPRepository userOTPRepository, PasswordEncoder passwordEncoder) {
        this.userRepository = userRepository;
        this.userOTPRepository = userOTPRepository;
        this.passwordEncoder = passwordEncoder;
    }

    public Optional<User> activateRegistration(String key) {
        log.debug("Activating user for activation key {}", key);
        return userRepository
            .findOneByActivationKey(key)
            .map(user -> {
                user.setActivated(true);
                user.setActivationKey(null);
                return user;
            });
    }

    public Optional<User> verifyEmail(String key) {
        return userRepository
            .findOneByVerificationKey(key)
            .map(user -> {
                user.setIsEmailVerified(true);
                user.setEmailVerifiedAt(Instant.now());
                user.setVerificationKey(null);
                return user;
            });
    }

    public void changePassword(String currentClearTextPassword, String newPassword) {
        SecurityUtils
            .getCurrentUserLogin()
            .flatMap(userRepository::findOneByLogin)
            .ifPresent(user -> {
                if (!passwordEncoder.matches(currentClearTextPassword, user.getPassword())) {
                    throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_PASSWORD_INCORRECT, null);
                }
                user.setPassword(passwordEncoder.encode(newPassword));
                user.setPasswordSet(true);
            });
    }

    /**
     * The email must be registered and its user must hold an authority of the panel.
     */
    @Transactional(readOnly = true)
    public void validateRequestPasswordReset(EmailAndPanelVM emailAndPanel) {
        requestPasswordResetOTP(emailAndPanel);
    }

    public Optional<User> requestPasswordReset(String mail) {
        return userRepository
            .findOneByEmailIgnoreCase(mail)
            .map(user -> {
                user.setResetKey(RandomUtil.generateResetKey());
                user.setResetDate(Instant.now());
                return user;
            });
    }

    @Transactional(readOnly = true)
    public void validateFinishPasswordReset(KeyAndPasswordVM keyAndPassword) {
        if (userRepository.findOneWithAuthoritiesByResetKey(keyAndPassword.getKey()).isEmpty()) {
            throw new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND_RESET, null);
        }
    }

    /**
     * A reset key is accepted for one day after it was issued.
     */
    public Optional<User> completePasswordReset(String newPassword, String key) {
        return userRepository
            .findOneByResetKey(key)
            .filter(user -> user.getResetDate().isAfter(Instant.now().minusSeconds(RESET_KEY_VALIDITY_SECONDS)))
            .map(user -> {
                user.setPassword(passwordEncoder.encode(newPassword));
                user.setResetKey(null);
                user.setResetDate(null);
                return user;
            });
    }

    /**
     * Finds the user of the email for a reset from the panel: USER needs ROLE_USER, AGENCY needs
     * ROLE_AGENCY_ADMIN or ROLE_AGENT, ADMIN needs ROLE_ADMIN.
     */
    @Transactional(readOnly = true)
    public User requestPasswordResetOTP(EmailAndPanelVM emailAndPanel) {
        User user = userRepository
            .findOneWithAuthoritiesByEmailIgnoreCase(emailAndPanel.getEmail())
            .orElseThrow(() -> new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_EMAIL_NOT_REGISTERED, null));
        Set<String> authorities = user.getAuthorities().stream().map(Authority::getName).collect(Collectors.toSet());
        switch (emailAndPanel.getPanel()) {
            case USER:
                if (!authorities.contains("ROLE_USER")) {
                    throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.ONLY_USER_CAN_USE_PANEL, null);
                }
                break;
            case AGENCY:
                if (!authorities.contains("ROLE_AGENCY_ADMIN") && !authorities.contains("ROLE_AGENT")) {
                    throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.ONLY_AGENCY_CAN_USE_PANEL, null);
                }
                break;
            default:
                if (!authorities.contains("ROLE_ADMIN")) {
                    throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.ONLY_ADMIN_CAN_USE_PANEL, null);
                }
        }
        return user;
    }

    /**
     * Replaces the email's earlier codes with a new six-digit code.
     */
    public UserOTP saveUserOTP(String email) {
        userOTPRepository.deleteAllByEmail(email);
        UserOTP userOTP = new UserOTP();
        userOTP.setEmail(email);
        userOTP.setOtp(String.format("%06d", SECURE_RANDOM.nextInt(1_000_000)));
        userOTP.setCreatedAt(LocalDateTime.now());
        userOTP.setExpirationTime(userOTP.getCreatedAt().plusMinutes(OTP_VALIDITY_MINUTES));
        return userOTPRepository.save(userOTP);
    }

    /**
     * Turns a valid code into a reset key of its email's user, for the finish step; the code is
     * used up.
     */
    public String verifyUserOTP(String otp) {
        UserOTP userOTP = userOTPRepository
            .findByOtp(otp)
            .orElseThrow(() -> new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_EMAIL_RESET_OTP_INVALID, null));
        if (userOTP.getExpirationTime().isBefore(LocalDateTime.now())) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_EMAIL_RESET_OTP_EXPIRED, null);
        }
        User user = requestPasswordReset(userOTP.getEmail())
            .orElseThrow(() -> new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_EMAIL_NOT_REGISTERED, null));
        userOTPRepository.deleteByOtp(otp);
        return user.getResetKey();
    }
}
