/*
 * Error raised when an email matches nothing; every instance passes the same four fixed values to
 * its parent.
 */
package com.talrovio.web.rest.errors;

public class EmailNotFoundException extends BadRequestAlertException {
    private static final long serialVersionUID = 1L;

    public EmailNotFoundException() {
        super(ErrorConstants.EMAIL_NOT_FOUND_TYPE, "Email not found!", "userManagement", "emailnotfound");
    }


}
