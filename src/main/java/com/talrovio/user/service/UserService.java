/*
 * Manages accounts for email and password users and for the currently authenticated user. signUp
 * creates an enabled user with an encoded password, ROLE_USER and, for ANDROID or IOS, a device
 * record. addJWTToken stores a token on a device record. The profile methods resolve the current
 * user through getUserWithAuthorities, using the login from SecurityUtils, and then read or update
 * fields, or upload and delete a picture in private S3 storage. imageUrl holds the S3 object name,
 * which is turned into a URL only when returned to the caller.
 */
package com.talrovio.user.service;

import com.talrovio.aws.s3.S3Service;
import com.talrovio.domain.Authority;
import com.talrovio.domain.User;
import com.talrovio.domain.UserDeviceInfo;
import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.enums.UserStatusEnum;
import com.talrovio.repository.AuthorityRepository;
import com.talrovio.repository.UserDeviceInfoRepository;
import com.talrovio.repository.UserRepository;
import com.talrovio.security.SecurityUtils;
import com.talrovio.user.component.FileHelper;
import com.talrovio.user.service.dto.ProfilePictureDTO;
import com.talrovio.user.service.dto.SignUpDTO;
import com.talrovio.user.service.dto.UserDTO;
import com.talrovio.user.service.mapper.UserMapper;
import com.talrovio.web.rest.errors.TalrovioStatusCode;
import com.talrovio.web.rest.errors.CustomException;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.zalando.problem.Status;

import tech.jhipster.security.RandomUtil;

@Service("userServiceUser")
public class UserService {

    private final Logger log = LoggerFactory.getLogger(UserService.class);

    private final UserRepository userRepository;

    private final PasswordEncoder passwordEncoder;

    private final AuthorityRepository authorityRepository;

    private final UserDeviceInfoRepository userDeviceInfoRepository;

    private final UserMapper userMapper;

    private final S3Service s3Service;

    private final FileHelper fileHelper;


    public UserService(
        UserRepository userRepository,
        PasswordEncoder passwordEncoder,
        AuthorityRepository authorityRepository,
        UserDeviceInfoRepository userDeviceInfoRepository,
        UserMapper userMapper,
        S3Service s3service,
        FileHelper fileHelper
    ) {
        this.userRepository = userRepository;
        this.passwordEncoder = passwordEncoder;
        this.authorityRepository = authorityRepository;
        this.userDeviceInfoRepository = userDeviceInfoRepository;
        this.userMapper = userMapper;
        this.s3Service = s3service;
        this.fileHelper = fileHelper;

    }

    @Transactional
    public User signUp(SignUpDTO dto) {
        User newUser = new User();
        String lowercaseEmail = dto.getEmail().toLowerCase();
        User oldUser = userRepository.findOneByEmailIgnoreCase(lowercaseEmail).orElse(null);

        if (oldUser != null) {
            log.warn("User already exist with email:{}",lowercaseEmail);
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_EMAIL_ALREADY_EXIST, null);
        }

        newUser.setLogin(lowercaseEmail);
        newUser.setFirstName(dto.getFirstName());
        newUser.setLastName(dto.getLastName());
        newUser.setEmail(lowercaseEmail);
        newUser.setLangKey(LocaleContextHolder.getLocale().getLanguage());

        String password = dto.getPassword();
        String encryptedPassword = passwordEncoder.encode(password);

        newUser.setPassword(encryptedPassword);
        newUser.setActivated(true);
        newUser.setStatus(UserStatusEnum.ENABLED);
        newUser.setEmailVerified(false);
        newUser.setVerificationKey(RandomUtil.generateActivationKey());
        // Unlike social sign-up, the password here comes from the user, so passwordSet is true.
        newUser.setPasswordSet(true);

        DeviceTypeEnum deviceTypeEnum = dto.getDeviceType();
        String deviceId = dto.getDeviceId();

        // For mobile devices, any record with this type and id on another account is deleted
        // first, so the device ends up linked only to the new user.
        if (deviceTypeEnum.equals(DeviceTypeEnum.ANDROID) || deviceTypeEnum.equals(DeviceTypeEnum.IOS)) {
            userDeviceInfoRepository.deleteAllByDeviceTypeAndDeviceId(deviceTypeEnum, deviceId);

            UserDeviceInfo userDeviceInfo = new UserDeviceInfo();
            userDeviceInfo.setUser(newUser);
            userDeviceInfo.setDeviceType(deviceTypeEnum);
            userDeviceInfo.setDeviceId(deviceId);
            userDeviceInfo.setPushToken(dto.getPushToken());
            userDeviceInfo.setCreatedAt(LocalDateTime.now());


            newUser.setUserDeviceInfos(Set.of(userDeviceInfo));
        }

        Set<Authority> authorities = new HashSet<>();
        // If ROLE_USER is missing from the repository, the user is saved with no authorities.
        authorityRepository.findById("ROLE_USER").ifPresent(authorities::add);
        newUser.setAuthorities(authorities);
        userRepository.save(newUser);

        return newUser;
    }

    /**
     * Writes the token as the access token of the record that matches device type and id, and
     * saves it explicitly. If no record matches, nothing happens and no error is raised.
     */
    public void addJWTToken(DeviceTypeEnum deviceType, String deviceId, String jwt) {
        Optional<UserDeviceInfo> userDeviceInfoOptional = userDeviceInfoRepository.findByDeviceTypeAndDeviceId(deviceType, deviceId);

        if (userDeviceInfoOptional.isPresent()) {
            userDeviceInfoOptional.get().setAccessToken(jwt);
            userDeviceInfoRepository.save(userDeviceInfoOptional.get());
        }
    }


    /**
     * Empty when the security context has no login or no user has that login.
     */
    @Transactional(readOnly = true)
    public Optional<User> getUserWithAuthorities() {
        return SecurityUtils.getCurrentUserLogin().flatMap(userRepository::findOneWithAuthoritiesByLogin);
    }

     /**
      * Overwrites each listed field with the DTO value, null included. There is no save call,
      * because the entity is loaded and changed inside the transaction. Nothing happens when there
      * is no current user.
      */
     @Transactional
    public void updateCurrentUser(UserDTO userDTO) {
        SecurityUtils.getCurrentUserLogin().flatMap(userRepository::findOneByLogin).ifPresent(user -> {
            user.setFirstName(userDTO.getFirstName());
            user.setLastName(userDTO.getLastName());
            user.setLangKey(userDTO.getLangKey());
             user.setAddress(userDTO.getAddress());
             // Platform usages are stored as enum ordinals, so the first constant is stored as 0.
             // Reordering the enum would change the meaning of stored values.
             List<Integer> platformUsageIntegers = userDTO.getPlatformUsages().stream().map(e -> e.ordinal()).collect(Collectors.toList());
             user.setPlatformUsages(platformUsageIntegers);
             user.setThisFirstBuyOrRent(userDTO.getThisFirstBuyOrRent());
             user.setBuyRentTimeline(userDTO.getBuyRentTimeline());

            log.debug("Changed Information for User: {}", user);
        });
    }

    /**
     * Maps the current user to a DTO or throws NOT_FOUND. A non-blank imageUrl, which is an S3
     * object name, is replaced on each call by a URL from the private bucket.
     */
    public UserDTO getCurrentAccount() {
        return getUserWithAuthorities()
                .map(user -> {
                    UserDTO userDTO = userMapper.userToUserDTO(user);
                    if(StringUtils.isNotBlank(userDTO.getImageUrl())) {
                        String subdirectory = fileHelper.getFolderPath(FileHelper.FileType.USER_PROFILE);
                        String objectUrl = s3Service.getObjectUrlFromPrivateS3(subdirectory, userDTO.getImageUrl());
                        userDTO.setImageUrl(objectUrl);
                    }

                    return userDTO;
                })
                .orElseThrow(() -> new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND, null));
    }

    /**
     * Uploads into the user-profile folder, stores the object name that comes back, and returns a
     * URL for it. Any exception from the upload, the save or the URL step becomes
     * FILE_UPLOAD_ERROR with status 500.
     */
    public String uploadProfile(ProfilePictureDTO profileVM) {
        return getUserWithAuthorities()
                .map(user -> {
                    try {
                        MultipartFile  profilePicture = profileVM.getProfilePicture();

                        String subdirectory = fileHelper.getFolderPath(FileHelper.FileType.USER_PROFILE);
                        String fileNamePrivate = s3Service.uploadFileToPrivateS3(profilePicture, subdirectory);

                        user.setImageUrl(fileNamePrivate);
                        userRepository.save(user);

                        return s3Service.getObjectUrlFromPrivateS3(subdirectory, fileNamePrivate);
                    } catch (Exception e) {
                        log.error("Error while uploading to s3 bucket: {}", e.getMessage());
                        throw new CustomException(Status.INTERNAL_SERVER_ERROR, TalrovioStatusCode.FILE_UPLOAD_ERROR, null);
                    }
                })
                .orElseThrow(() -> new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND, null));
    }

    /**
     * Does nothing when there is no current user or no image. imageUrl is cleared only after the
     * S3 delete succeeds; a failure throws FILE_DELETE_ERROR and the stored name stays.
     */
    public void deleteProfilePicture() {
        getUserWithAuthorities().ifPresent(
                user -> {
                    String subdirectory = fileHelper.getFolderPath(FileHelper.FileType.USER_PROFILE);
                    String originalName = user.getImageUrl();

                    if(StringUtils.isNotBlank(originalName)) {
                        try {
                            s3Service.deletePrivateObject(subdirectory, originalName);
                            user.setImageUrl(null);
                            userRepository.save(user);
                        } catch (Exception e) {
                            log.error("Error while deleting to s3 bucket: {}", e.getMessage());
                            throw new CustomException(Status.INTERNAL_SERVER_ERROR, TalrovioStatusCode.FILE_DELETE_ERROR, null);
                        }
                    }
                }
        );
    }

}
