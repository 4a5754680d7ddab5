package com.talrovio.web.rest.errors;

import org.zalando.problem.Status;

/**
 * A failed request: answers with the HTTP status, the status code's number and its reason key's
 * localized text, filled with the given arguments.
 */
public class CustomException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Status status;

    private final TalrovioStatusCode statusCode;

    private final transient Object[] args;

    public CustomException(Status status, TalrovioStatusCode statusCode, Object[] args) {
        super(statusCode.getReasonPhrase());
        this.status = status;
        this.statusCode = statusCode;
        this.args = args;
    }

    public Status getStatus() {
        return status;
    }

    public TalrovioStatusCode getStatusCode() {
        return statusCode;
    }

    public Object[] getArgs() {
        return args;
    }
}
