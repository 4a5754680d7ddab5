/*
 * Handles sign-up for agencies and agents under /api/v1/agency. Each endpoint validates the
 * request, has UserService create the user, and sends an activation email to that user. It then
 * returns a localized success message with code 200 and the current epoch-millisecond time. The
 * two flows bind input differently: agency sign-up reads form or query fields through
 * @ModelAttribute, while agent sign-up expects a JSON body through @RequestBody.
 */
package com.talrovio.agency.web.rest.v1;

import com.talrovio.agency.service.UserService;
import com.talrovio.agency.service.dto.AgencySignUpDTO;
import com.talrovio.agency.service.dto.AgentSignUpDTO;
import com.talrovio.agency.service.dto.ResponseStatus;
import com.talrovio.domain.User;
import com.talrovio.service.MailService;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The explicit bean name replaces Spring's default name accountResource, so another controller
 * with the same simple class name can be registered alongside this one.
 */
@RestController("accountResourceAgency")
@RequestMapping("/api/v1/agency")
public class AccountResource {

	private final Logger log = LoggerFactory.getLogger(AccountResource.class);

	private final MailService mailService;

	private final UserService userService;

	private final MessageSource messageSource;

	public AccountResource(MailService mailService, UserService userService, MessageSource messageSource) {
		this.mailService = mailService;
		this.userService = userService;
		this.messageSource = messageSource;
	}

	@PostMapping(path = "/agency-sign-up")
	public ResponseEntity<ResponseStatus> agencySignUp(
			@Valid @ModelAttribute AgencySignUpDTO agencySignUpDTO) {

		log.debug("Rest request of agency signup:{}", agencySignUpDTO);

		// The mail is sent only after the user exists. If agencySignUp throws, no email goes out
		// and no success body is built.
		User newUser = userService.agencySignUp(agencySignUpDTO);

		mailService.sendAgencyActivationEmail(newUser);

		// The message key is resolved for the request's locale. No default text is passed, so a
		// missing key makes getMessage throw instead of returning null.
		ResponseStatus responseStatus = new ResponseStatus(
				messageSource.getMessage("agency.signup.successfully", null, LocaleContextHolder.getLocale()),
				HttpStatus.OK.value(), System.currentTimeMillis());
		return new ResponseEntity<>(responseStatus, HttpStatus.OK);
	}

	@PostMapping(path = "/agent-sign-up")
	public ResponseEntity<ResponseStatus> agentSignUp(
			@Valid @RequestBody AgentSignUpDTO agentSignUpDTO) {

		log.debug("Rest request of agent signup:{}", agentSignUpDTO);

		User newUser = userService.agentSignUp(agentSignUpDTO);

		// Agents receive the same activation email method that agencies do.
		mailService.sendAgencyActivationEmail(newUser);

		ResponseStatus responseStatus = new ResponseStatus(
				messageSource.getMessage("agent.signup.successfully", null, LocaleContextHolder.getLocale()),
				HttpStatus.OK.value(), System.currentTimeMillis());
		return new ResponseEntity<>(responseStatus, HttpStatus.OK);
	}

}
