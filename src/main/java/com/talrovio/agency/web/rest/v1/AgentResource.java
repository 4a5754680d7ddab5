/*
 * Manages agents under /api/v1/agent. It covers creation with a verification email, a paged
 * searchable list, lookup by id, edits, status changes, and uploading or deleting a profile
 * picture. Each endpoint delegates the work to AgentService and only shapes the HTTP response.
 * Write endpoints answer with a localized ResponseStatus built from MessageSource and the request
 * locale. The list endpoint is the only place where the controller maps entities itself, turning
 * User rows into AgentDTOs.
 */
package com.talrovio.agency.web.rest.v1;

import com.talrovio.admin.service.dto.AgentDTO;
import com.talrovio.agency.service.AgentService;
import com.talrovio.agency.service.dto.ResponseStatus;
import com.talrovio.domain.User;
import com.talrovio.enums.UserStatusEnum;
import com.talrovio.service.MailService;
import com.talrovio.user.service.UserService;
import com.talrovio.user.service.dto.ProfilePictureDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import tech.jhipster.web.util.PaginationUtil;

@RestController
@RequestMapping("/api/v1/agent")
public class AgentResource {

	private final AgentService agentService;

	private final MessageSource messageSource;

	private final MailService mailService;

	private final UserService userService;

	public AgentResource(AgentService agentService, MessageSource messageSource, MailService mailService,
			UserService userService) {
		this.agentService = agentService;
		this.messageSource = messageSource;
		this.mailService = mailService;
		this.userService = userService;
	}

	@PostMapping(path = "/add")
	public ResponseEntity<ResponseStatus> createAgent(@Valid @ModelAttribute AgentDTO agentsDTO) {

		// The agent is created before the verification mail is sent, so a failure in createAgents
		// ends the request before any email.
		User user = agentService.createAgents(agentsDTO);

		mailService.sendAgentVerificationEmail(user);

		ResponseStatus responseStatus = new ResponseStatus(
				messageSource.getMessage("agent.created.successfully", null, LocaleContextHolder.getLocale()),
				HttpStatus.OK.value(), System.currentTimeMillis());
		return new ResponseEntity<>(responseStatus, HttpStatus.OK);
	}

	@GetMapping(path = "/list")
	public ResponseEntity<List<AgentDTO>> getAgentList(@RequestParam(required = false) String search, Pageable pageable) {

        Page<User> users = agentService.getAgentList(search, pageable);

        // PaginationUtil builds the paging headers from the current request URI and the Page.
        // Clients navigate pages through these headers, while the body holds only this page's
        // agents.
        HttpHeaders headers = PaginationUtil.generatePaginationHttpHeaders(ServletUriComponentsBuilder.fromCurrentRequest(), users);

        return ResponseEntity.ok().headers(headers).body(convertUserToAgentDTO(users.getContent()));
    }
	
	@GetMapping(path = "/{id}")
    public ResponseEntity<AgentDTO> getAgentById(@PathVariable Long id) {
        AgentDTO agentDTO = agentService.getAgentById(id);
        return new ResponseEntity<>(agentDTO, HttpStatus.OK);
    }
	
	@PutMapping(path = "/edit")
    public ResponseEntity<ResponseStatus> editAgent(@ModelAttribute AgentDTO agentDTO) {

		agentService.editAgent(agentDTO);
		
        ResponseStatus responseStatus = new ResponseStatus(messageSource.getMessage("agent.update.successfully", null, LocaleContextHolder.getLocale()),
				HttpStatus.OK.value(), System.currentTimeMillis());
        return new ResponseEntity<>(responseStatus, HttpStatus.OK);
    }
	
	@PutMapping(path = "/status/{id}")
    public ResponseEntity<ResponseStatus> changeAgentStatus(@PathVariable Long id, @RequestParam("status") UserStatusEnum status) {

		agentService.changeAgentStatus(id, status);
		
        ResponseStatus responseStatus = new ResponseStatus(messageSource.getMessage("agent.status.update.successfully", null, LocaleContextHolder.getLocale()),
                HttpStatus.OK.value(), System.currentTimeMillis());
        return new ResponseEntity<>(responseStatus, HttpStatus.OK);
    }
	
	@PostMapping(path = "/upload-profile")
	public ResponseEntity<Map<String, String>> uploadProfile(@Valid @ModelAttribute ProfilePictureDTO profilePictureDTO) {

		Map<String, String> responseMap = new HashMap<>();

		String imageUrl = agentService.uploadProfile(profilePictureDTO);

		// The returned URL is wrapped as the single imageUrl key, so the JSON body is an object
		// rather than a bare string.
		responseMap.put("imageUrl", imageUrl);

		return new ResponseEntity<>(responseMap, HttpStatus.OK);
	}
	
	@DeleteMapping(path = "/delete-profile-picture")
	public ResponseEntity<com.talrovio.user.service.dto.ResponseStatus> deleteProfilePicture() {

		// No id is taken from the request, so AgentService alone decides whose picture is removed.
		agentService.deleteProfilePicture();

		// This response uses the ResponseStatus type from the user service package, not the agency
		// one imported above. Both are built here from message, code and timestamp.
		com.talrovio.user.service.dto.ResponseStatus responseStatus = new com.talrovio.user.service.dto.ResponseStatus(
				messageSource.getMessage("user.profile.picture.deleted.successfully", null, LocaleContextHolder.getLocale()),
				HttpStatus.OK.value(), System.currentTimeMillis());
		return new ResponseEntity<>(responseStatus, HttpStatus.OK);
	}

	/**
	 * Builds one AgentDTO per User, in the order of the page content passed in.
	 */
	private List<AgentDTO> convertUserToAgentDTO(List<User> users) {

		List<AgentDTO> agentDTOList = new ArrayList<>();

		for (User user : users) {
			AgentDTO agentDTO = new AgentDTO();
			agentDTO.setId(user.getId());
			agentDTO.setFirstName(user.getFirstName());
			agentDTO.setLastName(user.getLastName());
			agentDTO.setEmail(user.getEmail());
			agentDTO.setAddress(user.getAddress());
			agentDTO.setAgency(user.getAgency());
			agentDTO.setAbout(user.getAboutMe());
			agentDTO.setStatus(user.getStatus());
			agentDTO.setImageUrl(user.getImageUrl());
			agentDTO.setCreatedAt(user.getCreatedDate());
			// A null isPartialAgent flag becomes false, so the DTO always receives a definite true
			// or false value.
			agentDTO.setPartialAgent(user.getIsPartialAgent()==null ? false : user.getIsPartialAgent());

			// Social links are copied only when social info exists. Otherwise the three URL fields
			// keep whatever a new AgentDTO starts with.
			if (user.getAgentsSocialInfo() != null) {
				agentDTO.setFacebookUrl(user.getAgentsSocialInfo().getFacebookUrl());
				agentDTO.setInstagramUrl(user.getAgentsSocialInfo().getInstagramUrl());
				agentDTO.setLinkedInUrl(user.getAgentsSocialInfo().getLinkedInUrl());
			}
			agentDTOList.add(agentDTO);
		}

		return agentDTOList;
	}

}
