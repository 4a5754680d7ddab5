/*
 * Manages agent accounts and profile pictures. It creates agents in the logged-in user's agency,
 * with an encoded password, the ROLE_AGENT authority and optional social links. It also lists,
 * fetches and edits agents, moves an agent between statuses, and uploads or deletes the current
 * user's picture in private S3 storage. createAgents, getAgentList, uploadProfile and
 * deleteProfilePicture first resolve the current user through UserService. Users are saved before
 * their AgentsSocialInfo so the social record can point at the persisted user. Only the S3 file
 * name is stored in a user's image URL field.
 */
package com.talrovio.agency.service.Impl;

import com.talrovio.admin.service.dto.AgentDTO;
import com.talrovio.agency.component.FileHelper;
import com.talrovio.agency.service.AgentService;
import com.talrovio.aws.s3.S3Service;
import com.talrovio.domain.AgentsSocialInfo;
import com.talrovio.domain.Authority;
import com.talrovio.domain.User;
import com.talrovio.enums.UserStatusEnum;
import com.talrovio.repository.AgentsSocialInfoRepository;
import com.talrovio.repository.AuthorityRepository;
import com.talrovio.repository.UserCustomRepository;
import com.talrovio.repository.UserRepository;
import com.talrovio.service.MailService;
import com.talrovio.user.service.UserService;
import com.talrovio.user.service.dto.ProfilePictureDTO;
import com.talrovio.web.rest.errors.TalrovioStatusCode;
import com.talrovio.web.rest.errors.CustomException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;
import org.thymeleaf.util.StringUtils;
import org.zalando.problem.Status;

import tech.jhipster.security.RandomUtil;

@Service
public class AgentServiceImpl implements AgentService {
    private final Logger log = LoggerFactory.getLogger(AgentServiceImpl.class);

   private final UserService userService;
   private final PasswordEncoder passwordEncoder;
   private final AuthorityRepository authorityRepository;
   private final FileHelper fileHelper;
   private final S3Service s3Service;
   private final AgentsSocialInfoRepository agentsSocialInfoRepository;
   private final UserRepository userRepository;
   /**
    * Supplies the agent-filter Specification that getAgentList pages over.
    */
   private UserCustomRepository userCustomRepository;
   /**
    * Used by editAgent to send a verification email after an agent's address changes.
    */
   private MailService mailService;


    public AgentServiceImpl(UserService userService,
                            PasswordEncoder passwordEncoder,
                            AuthorityRepository authorityRepository,
                            FileHelper fileHelper,
                            S3Service s3Service,
                            AgentsSocialInfoRepository agentsSocialInfoRepository,
                            UserRepository userRepository,
                            UserCustomRepository userCustomRepository,
                            MailService mailService) {
        this.userService = userService;
        this.passwordEncoder = passwordEncoder;
        this.authorityRepository = authorityRepository;
        this.fileHelper = fileHelper;
        this.s3Service = s3Service;
        this.agentsSocialInfoRepository = agentsSocialInfoRepository;
      this.userRepository = userRepository;
      this.userCustomRepository = userCustomRepository;
      this.mailService = mailService;
    }

    @Override
    @Transactional
    public User createAgents(AgentDTO agentsDTO) {

        Optional<User> loginUser = userService.getUserWithAuthorities();

        if(loginUser.isPresent()){
            User user = new User();

            String email = agentsDTO.getEmail().toLowerCase();

            // Runs before any field is set or any file is uploaded, so a duplicate address leaves
            // no S3 object behind.
            checkExistingUser(email);

            user.setFirstName(agentsDTO.getFirstName());
            user.setLastName(agentsDTO.getLastName());
            // use login user agency
            user.setAgency(loginUser.get().getAgency());
            user.setAddress(agentsDTO.getAddress());
            user.setEmail(agentsDTO.getEmail());
            // set email as agent login name
            user.setLogin(agentsDTO.getEmail());

            user.setAboutMe(agentsDTO.getAbout());

            String password = agentsDTO.getPassword();

            // Only the hash is kept. The agent is created activated, ENABLED and with passwordSet
            // true, so the account can log in without an activation step.
            String encryptedPassword = passwordEncoder.encode(password);

            // Taken from the request's locale, e.g. "en" for en_US.
            user.setLangKey(LocaleContextHolder.getLocale().getLanguage());
            user.setPassword(encryptedPassword);
            user.setPasswordSet(true);
            user.setActivated(true);
            user.setStatus(UserStatusEnum.ENABLED);
            user.setPartialAgent(false);

            // A fresh random key is stored even though the account is already activated.
            user.setVerificationKey(RandomUtil.generateActivationKey());

            Set<Authority> authorities = new HashSet<>();
            // If no ROLE_AGENT authority row exists, the set stays empty and the user is saved
            // with no role.
            authorityRepository.findById("ROLE_AGENT").ifPresent(authorities::add);
            user.setAuthorities(authorities);



            // Runs before the save so the returned file name is persisted in the same save; an
            // upload failure throws before the user is saved.
            uploadImage(agentsDTO.getProfilePicture(),user);

            // Reassigned to the saved entity so the social record below references the persisted
            // user.
            user = userRepository.save(user);

            //add social url if available
            if(!StringUtils.isEmpty(agentsDTO.getFacebookUrl()) || !StringUtils.isEmpty(agentsDTO.getLinkedInUrl()) || !StringUtils.isEmpty(agentsDTO.getInstagramUrl()) ){

                AgentsSocialInfo socialInfo = new AgentsSocialInfo();
                socialInfo.setUser(user);
                socialInfo.setFacebookUrl(agentsDTO.getFacebookUrl());
                socialInfo.setLinkedInUrl(agentsDTO.getLinkedInUrl());
                socialInfo.setInstagramUrl(agentsDTO.getInstagramUrl());

                agentsSocialInfoRepository.save(socialInfo);

            }



            return user;
        }else{
            throw new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND, null);
        }


    }

    @Override
    public Page<User> getAgentList(String search, Pageable pageable) {
        Optional<User> user = userService.getUserWithAuthorities();
        if(user.isPresent()){
            List<String> authorities = new ArrayList<>();
            authorities.add("ROLE_AGENT");
            Specification<User> userSpecification = userCustomRepository.filterAgents(authorities, search);
            return userRepository.findAll(userSpecification, pageable);
        }else{
            throw new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND, null);
        }
    }

  @Override
  public AgentDTO getAgentById(Long id) {
    Optional<User> user = userRepository.findById(id);

    AgentDTO dto = new AgentDTO();

      if(user.isPresent()) {
        dto.setId(user.get().getId());
        dto.setFirstName(user.get().getFirstName());
        dto.setLastName(user.get().getLastName());
        dto.setEmail(user.get().getEmail());
        dto.setAddress(user.get().getAddress());
        dto.setAgency(user.get().getAgency());
        dto.setAbout(user.get().getAboutMe());
        dto.setStatus(user.get().getStatus());
        dto.setImageUrl(user.get().getImageUrl());
        dto.setCreatedAt(user.get().getCreatedDate());
        // A null partial-agent flag is reported as false.
        dto.setPartialAgent(user.get().getIsPartialAgent() == null ? false: user.get().getIsPartialAgent());

        // Social URLs stay null in the DTO when the user has no social record.
        if(user.get().getAgentsSocialInfo() != null) {
          dto.setFacebookUrl(user.get().getAgentsSocialInfo().getFacebookUrl());
          dto.setInstagramUrl(user.get().getAgentsSocialInfo().getInstagramUrl());
          dto.setLinkedInUrl(user.get().getAgentsSocialInfo().getLinkedInUrl());
        }
      }else{
        throw new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND, null);
      }
      return dto;
    }

  @Override
  @Transactional
  public AgentDTO editAgent(AgentDTO agentDTO) {
    boolean isNewEmail = false;
    if(agentDTO.getId() == null || agentDTO.getId() == 0) {
      throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.AGENT_ID_NOT_NULL, null);
    }else{
      Optional<User> user = userRepository.findById(agentDTO.getId());
      if(!user.isPresent()) {
        throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.AGENT_ID_INVALID, null);
      }else {
        User existingUser = user.get();

        // Case-insensitive uniqueness check against every user except this one, so keeping the
        // agent's own address passes.
        List<User> existUsers = userRepository.findByIdNotInAndEmailIgnoreCase(Arrays.asList(agentDTO.getId()), agentDTO.getEmail());
        if(!CollectionUtils.isEmpty(existUsers)) {
          throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_EMAIL_ALREADY_EXIST, null);
        } else {
            existingUser.setFirstName(agentDTO.getFirstName());
            existingUser.setLastName(agentDTO.getLastName());
            // The agency is set to its own value, so editing never moves an agent between
            // agencies.
            existingUser.setAgency(existingUser.getAgency());
            existingUser.setAddress(agentDTO.getAddress());
            if(!agentDTO.getEmail().equalsIgnoreCase(existingUser.getEmail())) {
              existingUser.setEmail(agentDTO.getEmail());
              // set new verificationKey
              existingUser.setVerificationKey(RandomUtil.generateActivationKey());
              isNewEmail = true;
            }
            existingUser.setLogin(agentDTO.getEmail());
            existingUser.setAboutMe(agentDTO.getAbout());

            // Overwritten with the locale of the request doing the edit, not the agent's.
            existingUser.setLangKey(LocaleContextHolder.getLocale().getLanguage());

            existingUser.setIsPartialAgent(agentDTO.isPartialAgent());


            existingUser = userRepository.save(existingUser);

            //add social url if available
            AgentsSocialInfo socialInfo = existingUser.getAgentsSocialInfo();


            // Without an existing record, one is made only if any URL is non-empty. An existing
            // record has all three URLs overwritten, so nulls in the DTO clear saved links.
            if(socialInfo == null) {
              if (!StringUtils.isEmpty(agentDTO.getFacebookUrl()) || !StringUtils.isEmpty(agentDTO.getLinkedInUrl()) || !StringUtils.isEmpty(agentDTO.getInstagramUrl())) {
                socialInfo = new AgentsSocialInfo();
                socialInfo.setUser(existingUser);
                socialInfo.setFacebookUrl(agentDTO.getFacebookUrl());
                socialInfo.setLinkedInUrl(agentDTO.getLinkedInUrl());
                socialInfo.setInstagramUrl(agentDTO.getInstagramUrl());

                agentsSocialInfoRepository.save(socialInfo);
              }
            } else {
              socialInfo.setUser(existingUser);
              socialInfo.setFacebookUrl(agentDTO.getFacebookUrl());
              socialInfo.setLinkedInUrl(agentDTO.getLinkedInUrl());
              socialInfo.setInstagramUrl(agentDTO.getInstagramUrl());

              agentsSocialInfoRepository.save(socialInfo);
            }


            // Sent only after both saves, using the user carrying the new verification key.
            if(isNewEmail) {
              mailService.sendAgentVerificationEmail(existingUser);
            }
        }
      }
    }
      // Returns the incoming DTO as received, not a reload of the saved user.
      return agentDTO;
    }

  @Override
  public void changeAgentStatus(Long id, UserStatusEnum status) {
    Optional<User> user = userRepository.findById(id);
    if(!user.isPresent()) {
      throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.AGENT_ID_INVALID, null);
    }else{
        User user1 = user.get();
        boolean flag = true;

        // The checks run in sequence on the possibly updated status, but each accepted move lands
        // on a status the later checks reject for the same target. For example, PENDING to ENABLED
        // sets ENABLED, and the third check needs DISABLED, so only one rule ever applies.
        if(user1.getStatus() == UserStatusEnum.PENDING && status == UserStatusEnum.ENABLED) {
          user1.setStatus(status);
          flag = false;
        }

        if(user1.getStatus() == UserStatusEnum.ENABLED && status == UserStatusEnum.DISABLED) {
          user1.setStatus(status);
          flag = false;
        }

        if(user1.getStatus() == UserStatusEnum.DISABLED && status == UserStatusEnum.ENABLED) {
          user1.setStatus(status);
          flag = false;
        }

        // Still true when no rule matched, e.g. PENDING to DISABLED or ENABLED to ENABLED, which
        // throws AGENT_STATUS_UPDATE_ERROR before any save.
        if(flag) {
          throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.AGENT_STATUS_UPDATE_ERROR, null);
        }

        userRepository.save(user1);

    }
  }


  /**
   * A null picture returns at once and leaves the image URL unset. Any exception is logged and
   * rethrown as FILE_UPLOAD_ERROR with status 500.
   */
  private void uploadImage(MultipartFile profilePicture,User user) {
        try{
            if(profilePicture == null){
                return;
            }
            // Folder path for the USER_PROFILE type, taken from the user-package FileHelper enum.
            String subdirectory = this.fileHelper.getFolderPath(com.talrovio.user.component.FileHelper.FileType.USER_PROFILE);
            String fileNamePrivate = s3Service.uploadFileToPrivateS3(profilePicture,subdirectory);

            // save the file name in the user's image url
            user.setImageUrl(fileNamePrivate);

            // The URL returned here isn't kept; the user keeps only the file name.
            s3Service.getObjectUrlFromPrivateS3(subdirectory,fileNamePrivate);

        }catch (Exception  e){
            log.error("Error while uploading to s3 bucket: {}",e.getMessage());
            throw new CustomException(Status.INTERNAL_SERVER_ERROR, TalrovioStatusCode.FILE_UPLOAD_ERROR, null);
        }
    }

    /**
     * Case-insensitive lookup; the exception thrown inside the ifPresent lambda reaches the caller
     * and aborts creation.
     */
    private void checkExistingUser(String email) {
        userRepository
            .findOneByEmailIgnoreCase(email)
            .ifPresent(
                user -> {
                  log.warn("User already exists with email: {}", email);
                  throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.USER_EMAIL_ALREADY_EXIST, null);
                });
    }


    @Override
    public String uploadProfile(ProfilePictureDTO profileVM) {

        return userService.getUserWithAuthorities().map( user -> {
            try {
                MultipartFile profilePicture = profileVM.getProfilePicture();
                String subdirectory = this.fileHelper.getFolderPath(com.talrovio.user.component.FileHelper.FileType.USER_PROFILE);
                String fileNamePrivate = s3Service.uploadFileToPrivateS3(profilePicture,subdirectory);


                // save the file name in the user's image url
                user.setImageUrl(fileNamePrivate);

                // save the user
                userRepository.save(user);

                return s3Service.getObjectUrlFromPrivateS3(subdirectory,fileNamePrivate);

            }catch (Exception e){
                log.error("Error while uploading to s3 bucket: {}",e.getMessage());
                throw new CustomException(Status.INTERNAL_SERVER_ERROR, TalrovioStatusCode.FILE_UPLOAD_ERROR, null);
            }
        }).orElseThrow( () -> new CustomException(Status.NOT_FOUND, TalrovioStatusCode.USER_NOT_FOUND, null));
    }

    @Override
    public void deleteProfilePicture() {
        userService.getUserWithAuthorities().ifPresent(user -> {
            String subdirectory = this.fileHelper.getFolderPath(com.talrovio.user.component.FileHelper.FileType.USER_PROFILE);
            String originalName = user.getImageUrl();
            // delete the image
            if(org.apache.commons.lang3.StringUtils.isNotBlank(originalName)){
                try {
                    // The S3 object is deleted before the field is cleared and saved, so a failed
                    // delete throws FILE_DELETE_ERROR and leaves the record pointing at the file.
                    s3Service.deletePrivateObject(subdirectory, originalName);

                    user.setImageUrl(null);

                    userRepository.save(user);
                }catch (Exception e) {
                    log.error("Error while deleting to s3 bucket: {}",e.getMessage());
                    throw new CustomException(Status.INTERNAL_SERVER_ERROR, TalrovioStatusCode.FILE_DELETE_ERROR, null);
                }


            }

        });
    }

}
