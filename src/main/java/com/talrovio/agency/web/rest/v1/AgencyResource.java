/*
 * Exposes a read-only GET endpoint under /api/v1/agency that returns AgencyService's agency
 * summaries with status 200. It adds no filtering, paging or mapping of its own.
 */
package com.talrovio.agency.web.rest.v1;

import com.talrovio.agency.service.AgencyService;
import com.talrovio.agency.service.dto.AgencySummaryDTO;
import com.talrovio.service.MailService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * This class shares the /api/v1/agency prefix with AccountResource, so the paths declared in both
 * must stay distinct.
 */
@RestController
@RequestMapping("/api/v1/agency")
public class AgencyResource {

	private final Logger log = LoggerFactory.getLogger(AgencyResource.class);

	private final MailService mailService;

	private final MessageSource messageSource;

	private final AgencyService agencyService;

	public AgencyResource(MailService mailService, MessageSource messageSource, AgencyService agencyService) {
		this.mailService = mailService;
		this.messageSource = messageSource;
		this.agencyService = agencyService;
	}

	/**
	 * The whole list from getAllAgenciesSummary is returned in a single response. An empty list
	 * still produces 200 with an empty JSON array.
	 */
	@GetMapping(path = "/agency-summary-list")
	public ResponseEntity<List<AgencySummaryDTO>> getAllAgenciesSummary() {

		List<AgencySummaryDTO> agencySummaryDTOList = agencyService.getAllAgenciesSummary();

		return new ResponseEntity<>(agencySummaryDTOList, HttpStatus.OK);
	}

}
