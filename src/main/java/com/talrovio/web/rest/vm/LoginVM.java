package com.talrovio.web.rest.vm;

import lombok.Data;
import lombok.ToString;

/**
 * View Model object for storing a user's credentials.
 */
@Data
@ToString(exclude = "password")
public class LoginVM {

    private String username;

    private String password;

    private boolean rememberMe;
}
