/*
 * Checks a device DTO as a whole object. Only Android and iOS devices must carry a non-blank
 * device id and push token, and their device id must fit within the shared character limit. Each
 * failed check replaces the default violation with a localized message attached to the offending
 * field.
 */
package com.talrovio.constraint.validation;

import com.talrovio.config.Constants;
import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.service.dto.DeviceDTO;

import java.util.EnumSet;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class DeviceValidator implements ConstraintValidator<DeviceCondition, DeviceDTO> {

    /**
     * isValid needs this set, since each failure message is looked up through it in the current
     * request locale.
     */
    @Autowired
    private MessageSource messageSource;

    private final Logger log = LoggerFactory.getLogger(DeviceValidator.class);

    @Override
    public void initialize(DeviceCondition constraintAnnotation) {
        ConstraintValidator.super.initialize(constraintAnnotation);
    }

    @Override
    public boolean isValid(DeviceDTO deviceDTO, ConstraintValidatorContext constraintValidatorContext) {
        DeviceTypeEnum deviceType = deviceDTO.getDeviceType();
        // A null device type, or any other device type, passes without further checks.
        if (deviceType != null && EnumSet.of(DeviceTypeEnum.ANDROID, DeviceTypeEnum.IOS).contains(deviceType)) {
            // The checks short-circuit, so at most one violation is reported. The length check
            // runs only after the device id is known to be non-blank, which keeps value.length()
            // from seeing null.
            return validateNotBlank("deviceId", deviceDTO.getDeviceId(), constraintValidatorContext) &&
                validateNotBlank("pushToken", deviceDTO.getPushToken(), constraintValidatorContext) &&
                validateCharacterLimit("deviceId", deviceDTO.getDeviceId(), Constants.MAX_CHAR_LIMIT, constraintValidatorContext);
        }
        return true;
    }

    private boolean validateNotBlank(String fieldName, String value, ConstraintValidatorContext context) {
        if (StringUtils.isBlank(value)) {
            String message = messageSource.getMessage("not.blank", null, LocaleContextHolder.getLocale());
            // Without disabling the default violation, the constraint's own message would also be
            // reported, against the whole object rather than the field.
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(message).addPropertyNode(fieldName).addConstraintViolation();
            return false;
        }
        return true;
    }

    private boolean validateCharacterLimit(String fieldName, String value, int charLimit, ConstraintValidatorContext context) {
        if (value.length() > charLimit) {
            String message = messageSource.getMessage("size.must.be.less.than", new Object[]{charLimit}, LocaleContextHolder.getLocale());
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(message).addPropertyNode(fieldName).addConstraintViolation();
            return false;
        }
        return true;
    }
}
