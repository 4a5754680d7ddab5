/*
 * Bean Validation class-level check for SocialAuthenticationDTO, run in two stages that stop at
 * the first failure. On signup, firstName, lastName and email must be non-blank and, after
 * trimming, no longer than Constants.MAX_CHAR_LIMIT. Then, for ANDROID or IOS devices, deviceId
 * and pushToken must be non-blank and the trimmed deviceId must be within the limit. Each failure
 * is reported as a localized message tied to the field.
 */
package com.talrovio.user.constraint.validation;

import com.talrovio.config.Constants;
import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.user.service.dto.SocialAuthenticationDTO;

import java.util.EnumSet;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class SocialAuthenticationValidator implements ConstraintValidator<SocialAuthenticationCondition, SocialAuthenticationDTO> {

    @Autowired
    private MessageSource messageSource;

    private final Logger log = LoggerFactory.getLogger(SocialAuthenticationValidator.class);

    /**
     * Left empty, since this check reads no attributes from the annotation.
     */
    @Override
    public void initialize(SocialAuthenticationCondition constraintAnnotation) {
    }

    @Override
    public boolean isValid(SocialAuthenticationDTO dto, ConstraintValidatorContext constraintValidatorContext) {

        // Check character limit for string fields
        Integer charLimit = Constants.MAX_CHAR_LIMIT;

        // When isSignup() is false the name and email checks are skipped entirely, and only the
        // device checks below apply.
        if (dto.isSignup()) {
            if (!validateNotBlank("firstName", dto.getFirstName(), constraintValidatorContext)) {
                return false;
            }
            if (!validateNotBlank("lastName", dto.getLastName(), constraintValidatorContext)) {
                return false;
            }
            if (!validateNotBlank("email", dto.getEmail(), constraintValidatorContext)) {
                return false;
            }
            // trim() is safe here because the blank checks above already rejected null values.
            // Trimming means "  Ann  " counts as 3 characters rather than 7.
            if (!validateCharacterLimit("firstName", dto.getFirstName().trim(), charLimit, constraintValidatorContext)) {
                return false;
            }
            if (!validateCharacterLimit("lastName", dto.getLastName().trim(), charLimit, constraintValidatorContext)) {
                return false;
            }
            if (!validateCharacterLimit("email", dto.getEmail().trim(), charLimit, constraintValidatorContext)) {
                return false;
            }
        }

        // A null deviceType or a type other than ANDROID or IOS skips the device checks, so a
        // non-signup DTO of that kind always passes.
        DeviceTypeEnum deviceTypeEnum = dto.getDeviceType();
        if (deviceTypeEnum != null && EnumSet.of(DeviceTypeEnum.ANDROID, DeviceTypeEnum.IOS).contains(deviceTypeEnum)) {
            if (!validateNotBlank("deviceId", dto.getDeviceId(), constraintValidatorContext)) {
                return false;
            }
            if (!validateNotBlank("pushToken", dto.getPushToken(), constraintValidatorContext)) {
                return false;
            }
            // Unlike the signup checks, pushToken gets only a non-blank check; just deviceId is
            // length-checked.
            if (!validateCharacterLimit("deviceId", dto.getDeviceId().trim(), charLimit, constraintValidatorContext)) {
                return false;
            }
        }

        // Reached only when every applicable check passed, and no violation has been added by
        // then.
        return true;
    }

    /**
     * Null, empty and whitespace-only values all fail. The default violation is disabled so only
     * the "not.blank" message appears, bound to fieldName.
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
        // The Integer charLimit is unboxed to int when passed in. A trimmed value longer than the
        // limit by even one character fails, and the limit is passed as the message argument.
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
