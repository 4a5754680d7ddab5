/*
 * Unchecked exception with the fixed message "Incorrect password", so throwers need not declare
 * it.
 */
package com.talrovio.service;

/**
 * Exception to show invalid password.
 */
public class InvalidPasswordException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidPasswordException() {
        super("Incorrect password");
    }
}
