package com.talrovio.web.rest.vm;

import lombok.Data;
import lombok.ToString;

/**
 * A reset key and the new password.
 */
@Data
@ToString(onlyExplicitlyIncluded = true)
public class KeyAndPasswordVM {

    private String key;

    private String newPassword;
}
