/*
 * Registers accounts for two roles. Agency sign-up runs in one transaction. It rejects duplicates
 * of agency name, agency email, company national id and user email, uploads the commercial
 * registration file to private S3, then saves a pending agency-admin user and an inactive agency
 * created by that user. Agent sign-up saves a pending agent user attached to an existing active
 * agency. Both flows lower-case the login email, encode the password and issue an activation key.
 * They leave the account deactivated and unverified. Every rejection is a CustomException carrying
 * a status and a specific error code.
 */
package com.talrovio.agency.service;

import com.talrovio.agency.component.FileHelper;
import com.talrovio.agency.service.dto.AgencySignUpDTO;
import com.talrovio.agency.service.dto.AgentSignUpDTO;
import com.talrovio.aws.s3.S3Service;
import com.talrovio.domain.Agency;
import com.talrovio.domain.Authority;
import com.talrovio.domain.User;
import com.talrovio.enums.AgencyStatusEnum;
import com.talrovio.enums.UserStatusEnum;
import com.talrovio.repository.AgencyRepository;
import com.talrovio.repository.AgentsSocialInfoRepository;
import com.talrovio.repository.AuthorityRepository;
import com.talrovio.repository.UserRepository;
import com.talrovio.web.rest.errors.TalrovioStatusCode;
import com.talrovio.web.rest.errors.CustomException;

import java.time.Instant;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.zalando.problem.Status;

import tech.jhipster.security.RandomUtil;

/**
 * Service for managing agency and agent info;
 */
@Service("userServiceAgency")
public class UserService {

    private final Logger log = LoggerFactory.getLogger(UserService.class);

    private final UserRepository userRepository;
    private final AgencyRepository agencyRepository;
    private final PasswordEncoder passwordEncoder;
    private final AuthorityRepository authorityRepository;
    /**
     * Supplies the S3 subdirectory for each kind of uploaded file.
     */
    private final FileHelper fileHelper;
    private final S3Service s3Service;
    private final AgentsSocialInfoRepository agentsSocialInfoRepository;

    public UserService(
        UserRepository userRepository,
        AgencyRepository agencyRepository,
        PasswordEncoder passwordEncoder,
        AuthorityRepository authorityRepository,
        FileHelper fileHelper,
        S3Service s3Service,
        AgentsSocialInfoRepository agentsSocialInfoRepository
    ) {
        this.userRepository = userRepository;
        this.agencyRepository = agencyRepository;
        this.passwordEncoder = passwordEncoder;
        this.authorityRepository = authorityRepository;
        this.fileHelper = fileHelper;
        this.s3Service = s3Service;
        this.agentsSocialInfoRepository = agentsSocialInfoRepository;
    }

    /**
     * The saves here share one transaction, so a failure after the user save rolls it back. The S3
     * upload is not a database write and is not covered by that rollback.
     */
    @Transactional
    public User agencySignUp(AgencySignUpDTO agencySignUpDTO) {
        // Make local variables for necessary fields from DTO
        String agencyName = agencySignUpDTO.getAgencyName();
        String agencyAddress = agencySignUpDTO.getAgencyAddress();
        String agencyEmail = agencySignUpDTO.getAgencyEmail();
        String contactName = agencySignUpDTO.getContactName();
        String companyNationalId = agencySignUpDTO.getCompanyNationalId();
        // Only the user email is lower-cased. The agency email is stored as given, though its
        // uniqueness check ignores case. A null user email throws NullPointerException before any
        // check runs.
        String lowercaseEmail = agencySignUpDTO.getEmail().toLowerCase();

        // Local method for checking uniqueness of fields
        validateUniqueField("name", agencySignUpDTO.getAgencyName(), TalrovioStatusCode.AGENCY_NAME_ALREADY_EXIST);
        // Checks run in the order name, email, national id, so only the first duplicate found is
        // reported. For example, a taken name hides a taken email.
        validateUniqueField("email", agencySignUpDTO.getAgencyEmail(), TalrovioStatusCode.AGENCY_EMAIL_ALREADY_EXIST);
        validateUniqueField("companyNationalId", agencySignUpDTO.getCompanyNationalId(), TalrovioStatusCode.COMPANY_NATIONAL_ID_ALREADY_EXIST);

        // Check if the email is unique
        checkExistingUser(lowercaseEmail);

        // The upload happens only after all uniqueness checks pass, so rejected requests store no
        // file. The returned string is kept as the agency's commercial registration.
        String commercialRegistration = uploadCommercialRegistration(agencySignUpDTO.getCommercialRegistration());

        User newUser = new User();
        newUser.setLogin(lowercaseEmail);

        // set all allowed fields from user dto
        newUser.setFirstName(agencySignUpDTO.getFirstName());
        newUser.setLastName(agencySignUpDTO.getLastName());
        newUser.setEmail(lowercaseEmail);
        newUser.setEmailVerified(false);

        // The language comes from the request locale; for example, a locale of en_US stores "en".
        newUser.setLangKey(LocaleContextHolder.getLocale().getLanguage());

        String password = agencySignUpDTO.getPassword();
        String encryptedPassword = passwordEncoder.encode(password);
        newUser.setPassword(encryptedPassword);
        newUser.setPasswordSet(true);
        newUser.setActivated(false);
        newUser.setActivationKey(RandomUtil.generateActivationKey());
        newUser.setStatus(UserStatusEnum.PENDING);
        Set<Authority> authorities = new HashSet<>();
        // If ROLE_AGENCY_ADMIN is absent from the authority table, the user is saved with an empty
        // authority set rather than failing.
        authorityRepository.findById("ROLE_AGENCY_ADMIN").ifPresent(authorities::add);
        newUser.setAuthorities(authorities);
        // The user is saved before the agency so its id can be recorded as the agency's createdBy
        // below.
        userRepository.save(newUser);

        Agency newAgency = new Agency();
        newAgency.setName(agencyName);
        newAgency.setEmail(agencyEmail);
        newAgency.setIsEmailVerified(false);
        newAgency.setContactName(contactName);
        newAgency.setCompanyNationalId(companyNationalId);
        newAgency.setCommercialRegistration(commercialRegistration);
        newAgency.setAddress(agencyAddress);
        newAgency.setCreatedAt(Instant.now());
        // Starting INACTIVE keeps the new agency out of the active agency summaries. Agent sign-up
        // also rejects it until its status becomes ACTIVE.
        newAgency.setStatus(AgencyStatusEnum.INACTIVE);
        newAgency.setCreatedBy(newUser.getId());
        agencyRepository.save(newAgency);

        // The agency is linked on the user object after both saves, with no further save call
        // here.
        newUser.setAgency(newAgency);

        return newUser;
    }

    private void checkExistingUser(String email) {
        userRepository.findOneByEmailIgnoreCase(email).ifPresent(user -> {
            log.warn("User already exists with email: {}", email);
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_EMAIL_ALREADY_EXIST, null);
        });
    }

    /**
     * Dispatches on a fixed key to the matching repository finder. An unknown key throws
     * IllegalArgumentException, so a new unique field needs both a case here and a finder.
     */
    private void validateUniqueField(String fieldName, String value, TalrovioStatusCode errorCode) {
        switch (fieldName) {
            case "name":
                checkExistingAgencyByName(value, errorCode);
                break;
            case "email":
                checkExistingAgencyByEmail(value, errorCode);
                break;
            case "companyNationalId":
                checkExistingAgencyByCompanyNationalId(value, errorCode);
                break;
            default:
                throw new IllegalArgumentException("Invalid field name: " + fieldName);
        }
    }

    private void checkExistingAgencyByName(String name, TalrovioStatusCode errorCode) {
        if (agencyRepository.findOneByNameIgnoreCase(name).isPresent()) {
            handleExistingEntity(errorCode, name);
        }
    }

    private void checkExistingAgencyByEmail(String email, TalrovioStatusCode errorCode) {
        if (agencyRepository.findOneByEmailIgnoreCase(email).isPresent()) {
            handleExistingEntity(errorCode, email);
        }
    }

    private void checkExistingAgencyByCompanyNationalId(String companyNationalId, TalrovioStatusCode errorCode) {
        if (agencyRepository.findOneByCompanyNationalIdIgnoreCase(companyNationalId).isPresent()) {
            handleExistingEntity(errorCode, companyNationalId);
        }
    }

    /**
     * Never returns normally. It logs the code and value, then throws BAD_REQUEST with the
     * caller's error code.
     */
    private void handleExistingEntity(TalrovioStatusCode errorCode, String value) {
        log.warn("{} is already in use: {}", errorCode, value);
        throw new CustomException(Status.BAD_REQUEST, errorCode, null);
    }

    /**
     * Any exception from resolving the folder or uploading becomes INTERNAL_SERVER_ERROR with
     * FILE_UPLOAD_ERROR. Only the original message is logged.
     */
    private String uploadCommercialRegistration(MultipartFile multipartFile) {
        try {
            String subdirectory = fileHelper.getFolderPath(FileHelper.FileType.AGENCY_COMMERCIAL_REGISTRATION);
            return s3Service.uploadFileToPrivateS3(multipartFile, subdirectory);
        } catch (Exception e) {
            log.error("Error while uploading to S3 bucket: {}", e.getMessage());
            throw new CustomException(Status.INTERNAL_SERVER_ERROR, TalrovioStatusCode.FILE_UPLOAD_ERROR, null);
        }
    }

    public User agentSignUp(AgentSignUpDTO agentSignUpDTO) {
        String lowercaseEmail = agentSignUpDTO.getEmail().toLowerCase();
        Long agencyId = agentSignUpDTO.getAgencyId();
        checkExistingUser(lowercaseEmail);
        Agency agency = getActiveAgencyById(agencyId);
        User newUser = new User();
        newUser.setLogin(lowercaseEmail);
        // Set basic user details
        newUser.setFirstName(agentSignUpDTO.getFirstName());
        newUser.setLastName(agentSignUpDTO.getLastName());
        newUser.setEmail(lowercaseEmail);
        newUser.setEmailVerified(false); // Initially unverified
        // Set language key based on the current locale
        newUser.setLangKey(LocaleContextHolder.getLocale().getLanguage());
        // Encrypt and set password
        String password = agentSignUpDTO.getPassword();
        String encryptedPassword = passwordEncoder.encode(password);
        newUser.setPassword(encryptedPassword);
        newUser.setPasswordSet(true);
        newUser.setActivated(false); // New user is not activated initially
        newUser.setActivationKey(RandomUtil.generateActivationKey()); // Set activation key
        newUser.setStatus(UserStatusEnum.PENDING); // User status set to pending
        newUser.setAgency(agency);
        // Set only in agent sign-up; agency admins created above never receive this flag.
        newUser.setPartialAgent(true);
        // Assign authority role
        Set<Authority> authorities = new HashSet<>();
        // As with the admin role, a missing ROLE_AGENT row leaves the user with no authorities.
        authorityRepository.findById("ROLE_AGENT").ifPresent(authorities::add);
        newUser.setAuthorities(authorities);
        userRepository.save(newUser);
        return newUser;
    }

    /**
     * A missing id and an existing but non-ACTIVE agency both end in the same BAD_REQUEST with
     * AGENCY_NOT_FOUND. The exception is thrown from the supplier itself, which has the same
     * effect as returning it.
     */
    private Agency getActiveAgencyById(Long agencyId) {
        return agencyRepository
            .findByIdAndStatus(agencyId, AgencyStatusEnum.ACTIVE)
            .orElseThrow(() -> {
                log.error("Agency not found or not active with id: {}", agencyId);
                throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.AGENCY_NOT_FOUND, null);
            });
    }
}
