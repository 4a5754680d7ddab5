/*
 * Bean Validation class-level check for SignUpDTO. Only ANDROID and IOS device types are checked:
 * deviceId and pushToken must not be blank, and deviceId must not exceed Constants.MAX_CHAR_LIMIT.
 * Checks run in order and stop at the first failure. That failure's localized message replaces the
 * default one and is attached to the named field.
 */
package com.talrovio.user.constraint.validation;

import com.talrovio.config.Constants;
import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.user.service.dto.SignUpDTO;

import java.util.EnumSet;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * SignUp Validation
 */
public class SignUpValidator implements ConstraintValidator<SignUpCondition, SignUpDTO> {

    @Autowired
    private MessageSource messageSource;

    private final Logger log = LoggerFactory.getLogger(SignUpValidator.class);

    @Override
    public void initialize(SignUpCondition constraintAnnotation) {
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(SignUpDTO signUpDTO, ConstraintValidatorContext constraintValidatorContext) {

        DeviceTypeEnum deviceTypeEnum = signUpDTO.getDeviceType();
        // A null deviceType, or any type other than ANDROID or IOS, skips every check and the DTO
        // passes.
        if (deviceTypeEnum != null && EnumSet.of(DeviceTypeEnum.ANDROID, DeviceTypeEnum.IOS).contains(deviceTypeEnum)) {
            // The blank checks must come before the length check, since they guarantee deviceId is
            // not null before its length() is read.
            if (!validateNotBlank("deviceId", signUpDTO.getDeviceId(), constraintValidatorContext)) {
                return false;
            }
            if (!validateNotBlank("pushToken", signUpDTO.getPushToken(), constraintValidatorContext)) {
                return false;
            }

            // Check character limit for string fields
            Integer charLimit = Constants.MAX_CHAR_LIMIT;
            // The length is measured untrimmed here, so leading and trailing spaces count toward
            // the limit.
            if (!validateCharacterLimit("deviceId", signUpDTO.getDeviceId(), charLimit, constraintValidatorContext)) {
                return false;
            }
        }

        return true;
    }

    /**
     * StringUtils.isBlank is true for null, "" and whitespace-only text such as "  ". Disabling
     * the default violation means only this field-specific message is reported.
     */
    private boolean validateNotBlank(String fieldName, String value, ConstraintValidatorContext context) {
        if (StringUtils.isBlank(value)) {
            String errorMessage = messageSource.getMessage("not.blank", null, LocaleContextHolder.getLocale());
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(errorMessage)
                    .addPropertyNode(fieldName)
                    .addConstraintViolation();
            return false;
        }
        return true;
    }

    private boolean validateCharacterLimit(String fieldName, String value, int charLimit,
                                           ConstraintValidatorContext context) {
        // A value exactly charLimit characters long passes, and one character more fails.
        // charLimit is passed as the message argument so the text can show the limit.
        if (value.length() > charLimit) {
            String errorMessage = messageSource.getMessage("size.must.be.less.than", new Object[]{charLimit},
                    LocaleContextHolder.getLocale());
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(errorMessage)
                    .addPropertyNode(fieldName)
                    .addConstraintViolation();
            return false;
        }
        return true;
    }
}
