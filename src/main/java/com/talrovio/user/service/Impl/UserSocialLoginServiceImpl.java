/*
 * Signs users in and up through a social network identity, the pair of social network and social
 * user id, and links it and an optional mobile device record to a User. socialSignIn finds an
 * existing account by email and by that identity, checks that they agree and are enabled, links
 * the identity if it is new, and replaces the user's device record for the same mobile type.
 * socialSignUp rejects a taken email or identity and builds a new enabled user with a random
 * password, the social login, an optional device record and ROLE_USER. New social login and device
 * records are only put into the user's collections, and the user is then saved with
 * userRepository.save.
 */
package com.talrovio.user.service.Impl;

import com.talrovio.domain.Authority;
import com.talrovio.domain.User;
import com.talrovio.domain.UserDeviceInfo;
import com.talrovio.domain.UserSocialLogin;
import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.enums.SocialNetworkEnum;
import com.talrovio.enums.UserStatusEnum;
import com.talrovio.repository.AuthorityRepository;
import com.talrovio.repository.UserDeviceInfoRepository;
import com.talrovio.repository.UserRepository;
import com.talrovio.repository.UserSocialLoginRepository;
import com.talrovio.user.service.UserSocialLoginService;
import com.talrovio.user.service.dto.SocialAuthenticationDTO;
import com.talrovio.web.rest.errors.TalrovioStatusCode;
import com.talrovio.web.rest.errors.CustomException;

import java.time.LocalDateTime;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.zalando.problem.Status;

import tech.jhipster.security.RandomUtil;

@Service("userSocialLoginServiceUser")
public class UserSocialLoginServiceImpl implements UserSocialLoginService {

    private final Logger log = LoggerFactory.getLogger(UserSocialLoginService.class);

    private final UserSocialLoginRepository userSocialLoginRepository;

    private final UserRepository userRepository;

    private final AuthorityRepository authorityRepository;

    private final PasswordEncoder passwordEncoder;

    private final UserDeviceInfoRepository userDeviceInfoRepository;


    public UserSocialLoginServiceImpl(UserSocialLoginRepository userSocialLoginRepository, UserRepository userRepository, AuthorityRepository authorityRepository, PasswordEncoder passwordEncoder, UserDeviceInfoRepository userDeviceInfoRepository) {
        this.userSocialLoginRepository = userSocialLoginRepository;
        this.userRepository = userRepository;
        this.authorityRepository = authorityRepository;
        this.passwordEncoder = passwordEncoder;
        this.userDeviceInfoRepository = userDeviceInfoRepository;
    }

    /**
     * Either lookup may find the account: the email, when given, or the social identity. If
     * neither matches, the call fails with USER_NOT_FOUND.
     */
    @Override
    @Transactional
    public User socialSignIn(SocialAuthenticationDTO dto) {

        String socialUserId = dto.getSocialUserId();
        SocialNetworkEnum socialNetworkEnum = dto.getSocialNetwork();
        String email = dto.getEmail();

        String deviceId = dto.getDeviceId();
        DeviceTypeEnum deviceTypeEnum = dto.getDeviceType();

        // A null or blank email skips this lookup, so the account can then only come from the
        // social login.
        User oldUser = StringUtils.isNotBlank(email) ? userRepository.findOneByEmailIgnoreCase(email).orElse(null) : null;
        UserSocialLogin oldUserSocialLogin = getSocialLoginBySocialUserIdAndSocialNetwork(socialUserId, socialNetworkEnum);

        if (oldUser == null && oldUserSocialLogin == null) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_NOT_FOUND, null);
        }

        // Both the user found by email and the owner of the social login must be checked, because
        // either one may be the account that is returned.
        if (oldUser != null && oldUser.getStatus().equals(UserStatusEnum.DISABLED)) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_ACCOUNT_STATUS_DISABLED, null);
        }

        if (oldUserSocialLogin != null && oldUserSocialLogin.getUser().getStatus().equals(UserStatusEnum.DISABLED)) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_ACCOUNT_STATUS_DISABLED, null);
        }

        if (oldUserSocialLogin != null && oldUser != null && !oldUserSocialLogin.getUser().getEmail().equalsIgnoreCase(email)) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_SOCIAL_LOGIN_DOES_NOT_BELONG, null);
        }

        // This is the first sign-in with this network for an account known by email, so the new
        // identity is linked to that account.
        if (oldUser != null && oldUserSocialLogin == null) {
            oldUser.getUserSocialLogins().add(createUserSocialLogin(oldUser, dto));
        }

        if (oldUserSocialLogin != null) {
            oldUserSocialLogin.setUpdatedAt(LocalDateTime.now());
        }

        // Here oldUserSocialLogin cannot be null, because the case where both lookups are null has
        // already thrown.
        if (oldUser == null) {
            oldUser = oldUserSocialLogin.getUser();
        }

        if (deviceTypeEnum != null && EnumSet.of(DeviceTypeEnum.ANDROID, DeviceTypeEnum.IOS).contains(deviceTypeEnum)) {

            UserDeviceInfo userDeviceInfo = createUserDeviceInfo(oldUser, dto);
            Set<UserDeviceInfo> userDeviceInfos = oldUser.getUserDeviceInfos();

            // Records whether this user already holds the exact device (same id and type). That
            // decides whether records on other accounts still have to be removed.
            Boolean findPrev = false;
            if (!userDeviceInfos.isEmpty()) {
                List<UserDeviceInfo> prevDeviceInfos = userDeviceInfos.stream().filter(ud -> ud.getDeviceId().equals(deviceId) && ud.getDeviceType().equals(deviceTypeEnum)).collect(Collectors.toList());
                if (!prevDeviceInfos.isEmpty()) {
                    findPrev = true;
                    oldUser.getUserDeviceInfos().removeAll(prevDeviceInfos);
                }

                // Every record of the same mobile type is dropped from the user, so each user
                // keeps at most one device per type. For example, a user with IOS "A" and ANDROID
                // "B" who signs in from IOS "C" ends with ANDROID "B" and IOS "C".
                List<UserDeviceInfo> prevDeviceTypes = userDeviceInfos.stream().filter(ud -> ud.getDeviceType().equals(deviceTypeEnum)).collect(Collectors.toList());
                oldUser.getUserDeviceInfos().removeAll(prevDeviceTypes);
            }

            // The device was not on this user, so every stored record with this type and id is
            // deleted. This leaves the device linked only to the account that signed in.
            if (!findPrev) {
                userDeviceInfoRepository.deleteAllByDeviceTypeAndDeviceId(deviceTypeEnum, deviceId);
            }
            // The new record carries the push token from this request and a fresh createdAt.
            oldUser.getUserDeviceInfos().add(userDeviceInfo);
        }

        userRepository.save(oldUser);
        return oldUser;
    }

    /**
     * Both the email and the social identity must be unused; the email is checked first, so a
     * request where both are taken gets USER_EMAIL_ALREADY_EXIST.
     */
    @Override
    @Transactional
    public User socialSignUp(SocialAuthenticationDTO dto) {

        String socialUserId = dto.getSocialUserId();
        SocialNetworkEnum socialNetworkEnum = dto.getSocialNetwork();
        String email = dto.getEmail();

        User oldUser = StringUtils.isNotBlank(email) ? userRepository.findOneByEmailIgnoreCase(email).orElse(null) : null;

        if (oldUser != null) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_EMAIL_ALREADY_EXIST, null);
        }

        UserSocialLogin oldUserSocialLogin = getSocialLoginBySocialUserIdAndSocialNetwork(socialUserId, socialNetworkEnum);
        if (oldUserSocialLogin != null) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_SOCIAL_LOGIN_ALREADY_EXIST, null);
        }

        // Social accounts get a random password that is never returned. createUserFromDTO sets
        // passwordSet to false to mark it as generated.
        String rawPassword = RandomUtil.generateRandomAlphanumericString();
        DeviceTypeEnum deviceTypeEnum = dto.getDeviceType();
        String deviceId = dto.getDeviceId();

        // Records for this device type and id are removed from other accounts before the new user
        // gets its own record.
        if (deviceTypeEnum != null && EnumSet.of(DeviceTypeEnum.ANDROID, DeviceTypeEnum.IOS).contains(deviceTypeEnum)) {
            userDeviceInfoRepository.deleteAllByDeviceTypeAndDeviceId(deviceTypeEnum, deviceId);
        }

        User newUser = createUserFromDTO(dto, rawPassword);

        userRepository.save(newUser);
        return newUser;

    }

    /**
     * Builds the unsaved user from the DTO. Login and email are both the lowercased email, and
     * langKey is the language of the current request's locale. The account is activated and
     * enabled at once but emailVerified is false, with a new verification key.
     */
    private User createUserFromDTO(SocialAuthenticationDTO dto, String rawPassword) {

        User newUser = new User();

        String encryptedPassword = passwordEncoder.encode(rawPassword);

        newUser.setLogin(dto.getEmail().toLowerCase());
        // new user gets initially a generated password
        newUser.setPassword(encryptedPassword);
        newUser.setFirstName(dto.getFirstName());
        newUser.setLastName(dto.getLastName());
        newUser.setEmail(dto.getEmail().toLowerCase());
        newUser.setLangKey(LocaleContextHolder.getLocale().getLanguage());

        newUser.setActivated(true);
        newUser.setStatus(UserStatusEnum.ENABLED);
        newUser.setEmailVerified(false);
        newUser.setVerificationKey(RandomUtil.generateActivationKey());
        newUser.setPasswordSet(false);

        newUser.setUserSocialLogins(Set.of(createUserSocialLogin(newUser, dto)));

        DeviceTypeEnum deviceTypeEnum = dto.getDeviceType();
        if (deviceTypeEnum != null && EnumSet.of(DeviceTypeEnum.ANDROID, DeviceTypeEnum.IOS).contains(deviceTypeEnum)) {
            newUser.setUserDeviceInfos(Set.of(createUserDeviceInfo(newUser, dto)));
        }

        Set<Authority> authorities = new HashSet<>();
        // ROLE_USER is added only if that authority exists; otherwise the user gets an empty
        // authority set and no error is raised.
        authorityRepository.findById("ROLE_USER").ifPresent(authorities::add);
        newUser.setAuthorities(authorities);

        return newUser;

    }

    /**
     * Returns null rather than an Optional when the user has no login on that network.
     */
    @Override
    public UserSocialLogin getSocialLoginByUserIdAndSocialNetwork(Long userId, SocialNetworkEnum socialNetworkEnum) {
        return userSocialLoginRepository.findByUserIdAndSocialNetwork(userId, socialNetworkEnum).orElse(null);
    }

    /**
     * Both sign-in and sign-up use this lookup. A null result means the identity is not yet linked
     * to any account.
     */
    @Override
    public UserSocialLogin getSocialLoginBySocialUserIdAndSocialNetwork(String socialUserId, SocialNetworkEnum socialNetworkEnum) {
        return userSocialLoginRepository.findBySocialUserIdAndSocialNetwork(socialUserId, socialNetworkEnum).orElse(null);
    }

    /**
     * The social user name is set only when it is non-blank; otherwise the entity's field is left
     * unset.
     */
    private UserSocialLogin createUserSocialLogin(User user, SocialAuthenticationDTO dto) {
        UserSocialLogin userSocialLogin = new UserSocialLogin();
        userSocialLogin.setUser(user);
        userSocialLogin.setSocialNetwork(dto.getSocialNetwork());
        userSocialLogin.setSocialUserId(dto.getSocialUserId());
        if (StringUtils.isNotBlank(dto.getSocialUserName())) {
            userSocialLogin.setSocialUserName(dto.getSocialUserName());
        }
        userSocialLogin.setCreatedAt(LocalDateTime.now());
        return userSocialLogin;
    }

    /**
     * The access token is not set here. In the shown code, UserService.addJWTToken fills it later,
     * finding the record by device type and id.
     */
    private UserDeviceInfo createUserDeviceInfo(User user, SocialAuthenticationDTO dto) {
        UserDeviceInfo userDeviceInfo = new UserDeviceInfo();
        userDeviceInfo.setUser(user);
        userDeviceInfo.setDeviceType(dto.getDeviceType());
        userDeviceInfo.setDeviceId(dto.getDeviceId());
        userDeviceInfo.setPushToken(dto.getPushToken());
        userDeviceInfo.setCreatedAt(LocalDateTime.now());
        return userDeviceInfo;
    }

}
