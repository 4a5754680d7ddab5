package com.talrovio.user.constraint.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Class-level check, done by {@link SocialAuthenticationValidator}: a social sign-up carries names and email, and an ANDROID or IOS device its id and push token.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = SocialAuthenticationValidator.class)
public @interface SocialAuthenticationCondition {

    String message() default "{invalid.field}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
