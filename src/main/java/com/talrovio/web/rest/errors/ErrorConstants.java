/*
 * Holds the problem type URIs of error answers, each built by appending a path to one base URL.
 */
package com.talrovio.web.rest.errors;

import java.net.URI;

/**
 * Problem types of the error answers.
 */
public final class ErrorConstants {

    public static final String PROBLEM_BASE_URL = "https://www.talrovio.com/problem";
    public static final URI DEFAULT_TYPE = URI.create(PROBLEM_BASE_URL + "/problem-with-message");
    public static final URI EMAIL_NOT_FOUND_TYPE = URI.create(PROBLEM_BASE_URL + "/email-not-found");

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private ErrorConstants() {}
}
