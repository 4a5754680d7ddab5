/*
 * Serves the user account API under /api/v1/user. The password sign-up, social sign-up and social
 * sign-in endpoints each resolve a User through a service and issue a ROLE_USER JWT for that
 * user's login. For Android and iOS clients, each stores that token against the device id, then
 * returns it both in the body and in the Authorization header. The account endpoints delegate
 * reading and changing the current user to UserService. Their confirmations are wrapped in a
 * ResponseStatus whose message is looked up in MessageSource for the request locale. The
 * collaborators are injected once and held in final fields, so the controller keeps no per-request
 * state.
 */
package com.talrovio.user.web.rest.v1;

import com.talrovio.domain.User;
import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.security.jwt.TokenProvider;
import com.talrovio.service.MailService;
import com.talrovio.user.service.UserService;
import com.talrovio.user.service.UserSocialLoginService;
import com.talrovio.user.service.dto.ProfilePictureDTO;
import com.talrovio.user.service.dto.ResponseStatus;
import com.talrovio.user.service.dto.SignUpDTO;
import com.talrovio.user.service.dto.SocialAuthenticationDTO;
import com.talrovio.user.service.dto.UserDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller for managing user account.
 */
@RestController("accountResourceUser")
@RequestMapping("/api/v1/user")
public class AccountResource {

    private final Logger log = LoggerFactory.getLogger(AccountResource.class);

    private final TokenProvider tokenProvider;
    private final UserService userService;
    private final MailService mailService;
    private final UserSocialLoginService userSocialLoginService;
    private final MessageSource messageSource;

    /**
     * Spring supplies all five collaborators through this constructor.
     */
    public AccountResource(
            TokenProvider tokenProvider,
            UserService userService,
            MailService mailService,
            UserSocialLoginService userSocialLoginService,
            MessageSource messageSource
    ) {
        this.tokenProvider = tokenProvider;
        this.userService = userService;
        this.mailService = mailService;
        this.userSocialLoginService = userSocialLoginService;
        this.messageSource = messageSource;
    }

    @PostMapping(path = "/sign-up")
    public ResponseEntity<JWTToken> signUp(@Valid @RequestBody SignUpDTO signUpDTO) {
        // The user must be created first, because the email and the token both depend on the
        // returned user.
        User user = userService.signUp(signUpDTO);
        // The email is sent before any token exists, so an exception thrown here ends the request
        // without issuing a token.
        mailService.sendVerificationEmail(user);

        // The role is fixed and the token subject is the login of the user just created.
        String jwt = tokenProvider.createNewTokenForUser("ROLE_USER", user.getLogin());
        DeviceTypeEnum deviceType = signUpDTO.getDeviceType();
        String deviceId = signUpDTO.getDeviceId();

        // Only ANDROID and IOS tokens are stored against the device id; other device types receive
        // the token in the response only.
        if (deviceType.equals(DeviceTypeEnum.ANDROID) || deviceType.equals(DeviceTypeEnum.IOS)) {
            userService.addJWTToken(deviceType, deviceId, jwt);
        }

        // The same token goes out twice: prefixed with "Bearer " in the header, and under id_token
        // in the body.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("Authorization", "Bearer " + jwt);
        return new ResponseEntity<>(new JWTToken(jwt), httpHeaders, HttpStatus.OK);
    }

    @PostMapping(path = "/social-sign-up")
    public ResponseEntity<JWTToken> socialSignUp(
            @RequestBody @Valid SocialAuthenticationDTO socialAuthenticationDTO
    ) {
        // This is the same flow as signUp, except the user comes from the social sign-up service.
        User user = userSocialLoginService.socialSignUp(socialAuthenticationDTO);
        mailService.sendVerificationEmail(user);

        String jwt = tokenProvider.createNewTokenForUser("ROLE_USER", user.getLogin());
        DeviceTypeEnum deviceType = socialAuthenticationDTO.getDeviceType();
        String deviceId = socialAuthenticationDTO.getDeviceId();

        if (deviceType.equals(DeviceTypeEnum.ANDROID) || deviceType.equals(DeviceTypeEnum.IOS)) {
            userService.addJWTToken(deviceType, deviceId, jwt);
        }

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("Authorization", "Bearer " + jwt);
        return new ResponseEntity<>(new JWTToken(jwt), httpHeaders, HttpStatus.OK);
    }

    @PostMapping(path = "/social-sign-in")
    public ResponseEntity<JWTToken> socialSignIn(
            @RequestBody @Valid SocialAuthenticationDTO socialAuthenticationDTO
    ) {
        // Unlike the two sign-up endpoints, sign-in sends no verification email; token issuing and
        // device registration are identical.
        User user = userSocialLoginService.socialSignIn(socialAuthenticationDTO);

        String jwt = tokenProvider.createNewTokenForUser("ROLE_USER", user.getLogin());
        DeviceTypeEnum deviceType = socialAuthenticationDTO.getDeviceType();
        String deviceId = socialAuthenticationDTO.getDeviceId();

        if (deviceType.equals(DeviceTypeEnum.ANDROID) || deviceType.equals(DeviceTypeEnum.IOS)) {
            userService.addJWTToken(deviceType, deviceId, jwt);
        }

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("Authorization", "Bearer " + jwt);
        return new ResponseEntity<>(new JWTToken(jwt), httpHeaders, HttpStatus.OK);
    }

    /**
     * {@code POST  /account} : update the current user information.
     *
     * @param userDTO the current user information.
     */
    @PostMapping(path = "/account")
    public ResponseEntity<ResponseStatus> updateAccount(@Valid @RequestBody UserDTO userDTO) {
        // The whole DTO is logged at debug level.
        log.debug("Rest request to save account: {}", userDTO);

        userService.updateCurrentUser(userDTO);

        // The message key is resolved for the request locale. The status code always reads 200,
        // and the timestamp is epoch milliseconds.
        ResponseStatus status = new ResponseStatus(
                messageSource.getMessage("user.account.updated.successfully", null, LocaleContextHolder.getLocale()),
                HttpStatus.OK.value(),
                System.currentTimeMillis()
        );

        return new ResponseEntity<>(status, HttpStatus.OK);
    }

    /**
     * {@code GET  /account} : get the current user.
     *
     * @return the current user.
     */
    @GetMapping(path = "/account")
    public ResponseEntity<UserDTO> getAccount() {
        UserDTO userDTO = userService.getCurrentAccount();
        return new ResponseEntity<>(userDTO, HttpStatus.OK);
    }

    /**
     * {@code POST  /account/upload-profile} : upload the current user profile picture.
     *
     * @param profilePictureDTO the profile picture to upload.
     * @return a map holding the uploaded image URL under {@code imageUrl}.
     */
    @PostMapping(path = "/account/upload-profile")
    public ResponseEntity<Map<String, String>> uploadProfile(@Valid @ModelAttribute ProfilePictureDTO profilePictureDTO) {
        Map<String, String> responseMap = new HashMap<>();

        // The service returns the stored image URL, which the client reads under the imageUrl key.
        String imageUrl = userService.uploadProfile(profilePictureDTO);
        responseMap.put("imageUrl", imageUrl);

        return new ResponseEntity<>(responseMap, HttpStatus.OK);
    }

    /**
     * {@code DELETE  /account/delete-profile-picture} : delete the current user profile picture.
     */
    @DeleteMapping(path = "/account/delete-profile-picture")
    public ResponseEntity<ResponseStatus> deleteProfilePicture() {
        userService.deleteProfilePicture();

        // This has the same shape as the update confirmation, with a deletion message key.
        ResponseStatus status = new ResponseStatus(
                messageSource.getMessage("user.profile.picture.deleted.successfully", null, LocaleContextHolder.getLocale()),
                HttpStatus.OK.value(),
                System.currentTimeMillis()
        );

        return new ResponseEntity<>(status, HttpStatus.OK);
    }

    /**
     * Object to return as body in JWT Authentication.
     */
    static class JWTToken {

        private String idToken;

        JWTToken(String idToken) {
            this.idToken = idToken;
        }

        /**
         * Jackson serializes the token under the JSON name id_token rather than the field name.
         */
        @JsonProperty("id_token")
        String getIdToken() {
            return idToken;
        }

        void setIdToken(String idToken) {
            this.idToken = idToken;
        }
    }
}
