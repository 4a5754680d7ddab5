/*
 * Exposes one read-only GET endpoint returning display labels for two enums, buy/rent timeline and
 * platform usage. A fresh view model is built on every request, and each map is filled by the
 * enum's own helper from the injected MessageSource. No state is kept between calls.
 */
package com.talrovio.user.web.rest.v1;

import com.talrovio.enums.BuyRentTimelineEnum;
import com.talrovio.enums.PlatformUsageEnum;
import com.talrovio.user.web.rest.v1.vm.GeneralInfoVM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller exposing public general user information.
 */
@RestController("publicUserResourceUser")
@RequestMapping("/api/v1/user")
public class PublicUserResource {

    private final Logger log = LoggerFactory.getLogger(PublicUserResource.class);
    private final MessageSource messageSource;

    public PublicUserResource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @GetMapping("/general-info")
    public ResponseEntity<GeneralInfoVM> generalInfo() {
        // Each map is keyed by enum constant, so clients can pair the labels with the values they
        // send back for the matching user fields.
        GeneralInfoVM generalInfo = new GeneralInfoVM();
        generalInfo.setBuyRentTimelineMap(BuyRentTimelineEnum.getEnumTranslatedTextMap(messageSource));
        generalInfo.setPlatformUsageMap(PlatformUsageEnum.getEnumTranslatedTextMap(messageSource));

        return new ResponseEntity<>(generalInfo, HttpStatus.OK);
    }

}
