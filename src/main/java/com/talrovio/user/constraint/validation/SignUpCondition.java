package com.talrovio.user.constraint.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Class-level check, done by {@link SignUpValidator}: a sign-up from ANDROID or IOS carries a device id and a push token.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = SignUpValidator.class)
public @interface SignUpCondition {

    String message() default "{invalid.field}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
