package com.talrovio.constraint.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Class-level check, done by {@link DeviceValidator}: ANDROID and IOS devices carry a device id and a push token.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = DeviceValidator.class)
public @interface DeviceCondition {

    String message() default "{invalid.field}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
