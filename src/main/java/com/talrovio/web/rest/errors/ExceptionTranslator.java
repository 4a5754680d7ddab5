/*
 * Controller advice that turns exceptions thrown by the REST endpoints into problem-detail
 * responses. The two mixed-in traits supply the default handling. The handlers here add
 * CustomException, answered with its own HTTP status plus a numeric code and localized text, and
 * InvalidPasswordException, answered as 400.
 */
package com.talrovio.web.rest.errors;

import com.talrovio.service.InvalidPasswordException;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.NativeWebRequest;
import org.zalando.problem.Problem;
import org.zalando.problem.Status;
import org.zalando.problem.spring.web.advice.ProblemHandling;
import org.zalando.problem.spring.web.advice.security.SecurityAdviceTrait;

/**
 * Turns exceptions into problem answers (RFC 7807): a CustomException answers with its status,
 * its status code's number and localized text; validation failures list each field's message.
 */
@ControllerAdvice
public class ExceptionTranslator implements ProblemHandling, SecurityAdviceTrait {

    private final MessageSource messageSource;

    public ExceptionTranslator(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @ExceptionHandler
    public ResponseEntity<Problem> handleCustomException(CustomException ex, NativeWebRequest request) {
        TalrovioStatusCode statusCode = ex.getStatusCode();
        // The status code's reason phrase serves as the message key, filled with the exception's
        // args in the current locale; a key absent from the bundles makes getMessage throw rather
        // than answer.
        String message = messageSource.getMessage(statusCode.getReasonPhrase(), ex.getArgs(), LocaleContextHolder.getLocale());
        // The HTTP status comes from the exception while statusCode carries the numeric code, so
        // one HTTP status can front many codes.
        Problem problem = Problem
            .builder()
            .withStatus(ex.getStatus())
            .withTitle(message)
            .with("statusCode", statusCode.getStatusCode())
            .with("message", message)
            .build();
        return create(ex, problem, request);
    }

    @ExceptionHandler
    public ResponseEntity<Problem> handleInvalidPasswordException(InvalidPasswordException ex, NativeWebRequest request) {
        // Unlike the handler above, no statusCode or message properties are added here.
        return create(Status.BAD_REQUEST, ex, request);
    }
}
