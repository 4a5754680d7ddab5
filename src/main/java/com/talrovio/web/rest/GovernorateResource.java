package com.talrovio.web.rest;

import com.talrovio.service.GovernorateService;
import com.talrovio.service.dto.GovernorateDTO;
import com.talrovio.service.dto.ResponseStatus;
import com.talrovio.web.rest.errors.BadRequestAlertException;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import tech.jhipster.web.util.PaginationUtil;

/**
 * CRUD endpoints for governorates under /api/v1. Write operations answer with a localized
 * ResponseStatus instead of the saved entity.
 */
@RestController
@RequestMapping("/api/v1")
public class GovernorateResource {

    private final Logger log = LoggerFactory.getLogger(GovernorateResource.class);

    private static final String ENTITY_NAME = "governorate";

    /**
     * MessageSource is field-injected, while the service is constructor-injected. Every message
     * key used below must resolve for the request locale, or getMessage throws
     * NoSuchMessageException.
     */
    @Autowired
    MessageSource messageSource;

    private final GovernorateService governorateService;

    public GovernorateResource(GovernorateService governorateService) {
        this.governorateService = governorateService;
    }

    /**
     * {@code POST  /add-governorate} : Create a new GovernorateDTO.
     *
     * @param governorateDTO the governorateDTO to create.
     * @return the {@link ResponseEntity} with status {@code 201 (Created)} and with body the response status, or with status {@code 400 (Bad Request)} if the governorate has already an ID.
     */
    @PostMapping("/add-governorate")
    public ResponseEntity<ResponseStatus> createGovernorate(@Valid @RequestBody GovernorateDTO governorateDTO)
        throws URISyntaxException {
        log.debug("REST request to save governorate : {}", governorateDTO);
        // Create requires the body to have no id. A present id is rejected with 400 and the
        // "idexists" key, so this endpoint cannot overwrite a row.
        if (governorateDTO.getId() != null) {
            throw new BadRequestAlertException("A new governorate cannot already have an ID", ENTITY_NAME, "idexists");
        }
        governorateService.save(governorateDTO);

        ResponseStatus status = new ResponseStatus(
            messageSource.getMessage("governorate.created.successfully", null, LocaleContextHolder.getLocale()),
            HttpStatus.CREATED.value(),
            System.currentTimeMillis()
        );
        return new ResponseEntity<>(status, HttpStatus.CREATED);
    }

    /**
     * {@code PUT  /update-governorate/:id} : Updates an existing governorateDto.
     *
     * @param id the id of the governorateDTO to update.
     * @return the {@link ResponseEntity} with status {@code 400 (Bad Request)} if the governorateDto has no id or another id than the path, or with status {@code 200 (OK)} and with body the response status.
     */
    @PutMapping("/update-governorate/{id}")
    public ResponseEntity<ResponseStatus> updateGovernorate(@PathVariable(value = "id") final Long id, @Valid @RequestBody GovernorateDTO governorateDTO, HttpServletRequest httpServletRequest)
        throws URISyntaxException {
        log.debug("REST request to update governorate : {}", governorateDTO);
        // Update requires an id in the body. A null id is rejected with 400 and the "idnull" key.
        if (governorateDTO.getId() == null) {
            throw new BadRequestAlertException("Invalid id", ENTITY_NAME, "idnull");
        }
        // The body's id must be the path id; another one is rejected with 400 and the "idinvalid" key.
        if (!Objects.equals(id, governorateDTO.getId())) {
            throw new BadRequestAlertException("Invalid id", ENTITY_NAME, "idinvalid");
        }
        
        // The DTO is saved exactly as it was received in the body.
        governorateService.save(governorateDTO);
        ResponseStatus status = new ResponseStatus(
            messageSource.getMessage("governorate.updated.successfully", null, LocaleContextHolder.getLocale()),
            HttpStatus.OK.value(),
            System.currentTimeMillis()
        );
        // The body is the localized ResponseStatus with 200, not the updated governorate.
        return new ResponseEntity<>(status, HttpStatus.OK);
    }

    /**
     * {@code GET  /governorates} : get all the GovernorateDTO.
     *
     * @param pageable the pagination information.
     * @return the {@link ResponseEntity} with status {@code 200 (OK)} and the list of GovernorateDTO in body.
     */
    @GetMapping("/governorates")
    public ResponseEntity<List<GovernorateDTO>> getAllGovernorate(final GovernorateDTO governorateDTO, final Pageable pageable) {
        // The DTO here is bound from query parameters and passed to findAll as filter criteria.
        // Pageable is bound from the page, size and sort parameters.
        log.debug("REST request to get a page of GovernorateDTO {} ", governorateDTO);
        final Page<GovernorateDTO> page = governorateService.findAll(governorateDTO, pageable);
        // This adds X-Total-Count and Link headers built from the current request URI. The body
        // carries only the current page's items.
        HttpHeaders headers = PaginationUtil.generatePaginationHttpHeaders(ServletUriComponentsBuilder.fromCurrentRequest(), page);
        return ResponseEntity.ok().headers(headers).body(page.getContent());
    }

    /**
     * {@code GET  /governorate/:id} : get the "id" governorate.
     *
     * @param id the id of the governorateDTO to retrieve.
     * @return the {@link ResponseEntity} with status {@code 200 (OK)} and with body the governorateDTO.
     */
    @GetMapping("/governorate/{id}")
    public ResponseEntity<GovernorateDTO> getGovernorate(@PathVariable(value = "id") final Long id) {
        log.debug("REST request to get governorate : {}", id);
        // Whatever findOne returns for an unknown id is passed straight through. This method adds
        // no not-found handling.
        final GovernorateDTO governorateDTO = governorateService.findOne(id);
        return ResponseEntity.ok().body(governorateDTO);
    }


    /**
     * {@code DELETE  /delete-governorate/:id} : delete the "id" GovernorateDTO.
     *
     * @param id the id of the GovernorateDTO to delete.
     * @return the {@link ResponseEntity} with status {@code 200 (OK)} and with body the response status.
     */
    @DeleteMapping("/delete-governorate/{id}")
    public ResponseEntity<ResponseStatus> deleteGovernorate(@PathVariable(value = "id") final Long id) {
        log.debug("REST request to delete governorate : {}", id);
        // The delete runs before the success message is built, so a failing delete never produces
        // the success response.
        this.governorateService.delete(id);
        ResponseStatus status = new ResponseStatus(
            messageSource.getMessage("governorate.deleted.successfully", null, LocaleContextHolder.getLocale()),
            HttpStatus.OK.value(),
            System.currentTimeMillis()
        );
        return new ResponseEntity<>(status, HttpStatus.OK);
    }

}
