package com.talrovio.web.rest;

import com.talrovio.domain.User;
import com.talrovio.domain.UserOTP;
import com.talrovio.enums.PanelEnum;
import com.talrovio.service.MailService;
import com.talrovio.service.UserService;
import com.talrovio.service.dto.PasswordChangeDTO;
import com.talrovio.service.dto.ResponseStatus;
import com.talrovio.web.rest.errors.TalrovioStatusCode;
import com.talrovio.web.rest.errors.CustomException;
import com.talrovio.service.InvalidPasswordException;
import com.talrovio.web.rest.vm.EmailAndPanelVM;
import com.talrovio.web.rest.vm.KeyAndPasswordVM;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.zalando.problem.Status;

/**
 * REST controller for managing the current user's account.
 */
@RestController
@RequestMapping("/api")
public class AccountResource {

    /**
     * Private exception type holding only a message; it is scoped to this controller.
     */
    private static class AccountResourceException extends RuntimeException {

        private AccountResourceException(String message) {
            super(message);
        }
    }

    private final Logger log = LoggerFactory.getLogger(AccountResource.class);

    private final UserService userService;

    private final MailService mailService;

    private final MessageSource messageSource;

    public AccountResource(UserService userService, MailService mailService, MessageSource messageSource) {
        this.userService = userService;
        this.mailService = mailService;
        this.messageSource = messageSource;
    }

    /**
     * {@code GET  /v1/account/activate} : activate the registered user.
     *
     * @param key the activation key.
     * @throws CustomException {@code 404 (Not Found)} if the user couldn't be activated.
     */
    @GetMapping("/v1/account/activate")
    public void activateAccount(@RequestParam(value = "key") String key) {
        // An empty result is reported as 404 with USER_NOT_FOUND_ACTIVATION. On success the method
        // returns nothing, so the client gets 200 with an empty body.
        Optional<User> user = userService.activateRegistration(key);
        if (!user.isPresent()) {
            log.warn("No user was found for this activation key");
            throw new CustomException(
                Status.NOT_FOUND,
                TalrovioStatusCode.USER_NOT_FOUND_ACTIVATION,
                null
            );
        }
    }

    /**
     * {@code POST  /v1/account/change-password} : changes the current user's password.
     *
     * @param passwordChangeDto current and new password.
     * @throws InvalidPasswordException if the new password is incorrect.
     */
    @PostMapping(path = "/v1/account/change-password")
    public ResponseEntity<ResponseStatus> changePassword(@RequestBody PasswordChangeDTO passwordChangeDto) {
        // The length rule is checked here, before the service call, so a new password outside 8 to
        // 16 characters never reaches changePassword.
        if (isPasswordLengthInvalid(passwordChangeDto.getNewPassword())) {
            throw new InvalidPasswordException();
        }
        // The service receives the current password as well as the new one. If it throws, the
        // exception propagates and no success message is built.
        userService.changePassword(passwordChangeDto.getCurrentPassword(), passwordChangeDto.getNewPassword());

        // The message text is resolved for the request's locale. The timestamp is epoch
        // milliseconds at response time.
        ResponseStatus status = new ResponseStatus(
            messageSource.getMessage("user.password.changed.successfully", null, LocaleContextHolder.getLocale()),
            HttpStatus.OK.value(),
            System.currentTimeMillis()
        );
        return new ResponseEntity<ResponseStatus>(status, HttpStatus.OK);
    }

    /**
     * {@code POST   /v1/account/reset-password/init} : Send an email to reset the password of the user.
     *
     * @param emailAndPanel the mail of the user and the panel.
     * @throws CustomException {@code 404 (Not Found)} if the email address is not registered.
     */
    @PostMapping("/v1/account/reset-password/init")
    public ResponseEntity<ResponseStatus> requestPasswordReset(@RequestBody @Valid EmailAndPanelVM emailAndPanel) {
        String email = emailAndPanel.getEmail();
        PanelEnum panel = emailAndPanel.getPanel();
        // Any exception from this validation ends the request before requestPasswordReset runs and
        // before any mail is sent.
        userService.validateRequestPasswordReset(emailAndPanel);
        Optional<User> user = userService.requestPasswordReset(email);
        if (user.isPresent()) {
            // The panel from the request selects which reset mail template goes out.
            sendPasswordResetMailOfPanel(user.get(), panel);
            ResponseStatus status = new ResponseStatus(
                messageSource.getMessage("forgot.password.mail.send.successfully", null, LocaleContextHolder.getLocale()),
                HttpStatus.OK.value(),
                System.currentTimeMillis()
            );
            return new ResponseEntity<ResponseStatus>(status, HttpStatus.OK);
        } else {
            // Log that an invalid attempt has been made
            log.warn("Password reset requested for non-existing mail");
            // An unregistered email is reported as 404 with USER_EMAIL_NOT_REGISTERED instead of
            // being ignored.
            throw new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_EMAIL_NOT_REGISTERED, null);
        }
    }

    /**
     * {@code POST   /v1/account/reset-password/finish} : Finish to reset the password of the user.
     *
     * @param keyAndPassword the generated key and the new password.
     * @throws InvalidPasswordException if the password is incorrect.
     * @throws CustomException {@code 404 (Not Found)} if no user was found for the reset key.
     */
    @PostMapping(path = "/v1/account/reset-password/finish")
    public ResponseEntity<ResponseStatus> finishPasswordReset(@RequestBody KeyAndPasswordVM keyAndPassword) {
        // The local length check runs first, then service validation, then the reset itself. A bad
        // password therefore fails before the key is looked up.
        if (isPasswordLengthInvalid(keyAndPassword.getNewPassword())) {
            throw new InvalidPasswordException();
        }
        userService.validateFinishPasswordReset(keyAndPassword);

        // The argument order is new password first, then key.
        Optional<User> user = userService.completePasswordReset(keyAndPassword.getNewPassword(), keyAndPassword.getKey());

        if (!user.isPresent()) {
            log.warn("No user was found for this reset key");
            throw new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND_RESET, null);
        }

        ResponseStatus status = new ResponseStatus(
            messageSource.getMessage("user.password.reset.successfully", null, LocaleContextHolder.getLocale()),
            HttpStatus.OK.value(),
            System.currentTimeMillis()
        );
        return new ResponseEntity<ResponseStatus>(status, HttpStatus.OK);
    }

    /**
     * {@code POST /v1/account/reset-password/send-otp} : Send OTP to reset the password of the user.
     *
     * @param emailAndPanel the mail of the user and the panel.
     */
    @PostMapping(path = "/v1/account/reset-password/send-otp")
    public ResponseEntity<ResponseStatus> resetPasswordSendOTP(@RequestBody @Valid EmailAndPanelVM emailAndPanel) {
        log.debug("Rest request to send reset password OTP{}", emailAndPanel);
        //Check if user exists or not and accordingly send OTP to user email.
        User user = userService.requestPasswordResetOTP(emailAndPanel);
        // This runs only after requestPasswordResetOTP has returned. If that lookup throws, no OTP
        // is stored or mailed.
        UserOTP userOTP = userService.saveUserOTP(emailAndPanel.getEmail());
        // The mail gets both the user and the OTP record that was just stored.
        mailService.sendPasswordResetOTPMail(user, userOTP);

        ResponseStatus status = new ResponseStatus(
            messageSource.getMessage("user.email.otp.send.successfully", null, LocaleContextHolder.getLocale()),
            HttpStatus.OK.value(),
            System.currentTimeMillis()
        );
        return new ResponseEntity<ResponseStatus>(status, HttpStatus.OK);
    }

    /**
     * {@code POST   /v1/account/reset-password/verify-otp} : verify otp for forgot password.
     *
     * @param otp to verify user.
     * @return the reset key under {@code resetKey}.
     */
    @PostMapping(path = "/v1/account/reset-password/verify-otp")
    public ResponseEntity<Map<String, String>> resetPasswordVerifyOTP(@RequestParam(name = "otp") String otp) {
        // The key is returned as a one-entry JSON object under "resetKey" with status 200.
        String resetKey = userService.verifyUserOTP(otp);
        Map<String, String> result = new HashMap<>();
        result.put("resetKey", resetKey);
        return new ResponseEntity<Map<String, String>>(result, HttpStatus.OK);
    }

    /**
     * {@code GET  /v1/account/verify-email} : verify email for verification of email.
     *
     * @param key the verify-email key.
     * @throws CustomException {@code 404 (Not Found)} if no user was found for the verification key.
     */
    @GetMapping("/v1/account/verify-email")
    public ResponseEntity<ResponseStatus> verifyEmail(@RequestParam(value = "key") String key) {
        // An empty result means the key matched no user, which is reported as 404 with
        // USER_NOT_FOUND_VERIFICATION.
        Optional<User> user = userService.verifyEmail(key);
        if (!user.isPresent()) {
            log.warn("No user was found for this verification key");
            throw new CustomException(
                Status.NOT_FOUND,
                TalrovioStatusCode.USER_NOT_FOUND_VERIFICATION,
                null
            );
        }
        ResponseStatus status = new ResponseStatus(
            messageSource.getMessage("user.email.verified.successfully", null, LocaleContextHolder.getLocale()),
            HttpStatus.OK.value(),
            System.currentTimeMillis()
        );
        return new ResponseEntity<ResponseStatus>(status, HttpStatus.OK);
    }

    /**
     * isEmpty covers null, so length() is never called on null. Bounds are inclusive: 7 characters
     * is invalid, 8 and 16 are valid, 17 is invalid.
     */
    private static boolean isPasswordLengthInvalid(String password) {
        return (
            StringUtils.isEmpty(password) ||
            password.length() < 8 ||
            password.length() > 16
        );
    }

    //Sends the password reset mail matching the given panel
    private void sendPasswordResetMailOfPanel(User user, PanelEnum panel) {
        // Switching on a null panel throws NullPointerException before any case is reached. The
        // default case only triggers for an enum constant other than these three.
        switch (panel) {
            case USER:
                mailService.sendPasswordResetMail(user);
                break;
            case AGENCY:
                mailService.sendAgencyPasswordResetMail(user);
                break;
            case ADMIN:
                mailService.sendAdminPasswordResetMail(user);
                break;
            default:
                throw new IllegalArgumentException("Invalid panel specified: " + panel);
        }
    }
}
