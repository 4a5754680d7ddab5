/*
 * Serves GET /api/test by returning the localized "hello.world" message in a ResponseStatus, with
 * code 200 and the current epoch-millisecond time.
 */
package com.talrovio.web.rest;

import com.talrovio.service.dto.ResponseStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class TestResource {

    private final Logger log = LoggerFactory.getLogger(TestResource.class);

    /**
     * Spring fills this field after construction, so it stays null if the class is created with
     * new outside the container.
     */
    @Autowired
    MessageSource messageSource;

    @GetMapping("/test")
    public ResponseEntity<ResponseStatus> test() {
        log.debug("Test Request");
        // The locale comes from the current request thread; a missing key throws
        // NoSuchMessageException because no default message is passed.
        String message = messageSource.getMessage("hello.world", null, LocaleContextHolder.getLocale());
        log.debug("message:{}", message);
        // The code in the body repeats the HTTP status sent with it.
        ResponseStatus responseStatus = new ResponseStatus(message, HttpStatus.OK.value(), System.currentTimeMillis());
        return new ResponseEntity<>(responseStatus, HttpStatus.OK);
    }
    
}
