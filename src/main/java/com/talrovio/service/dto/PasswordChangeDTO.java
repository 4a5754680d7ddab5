package com.talrovio.service.dto;

import lombok.Data;
import lombok.ToString;

/**
 * The current and the new password of the signed-in user.
 */
@Data
@ToString(onlyExplicitlyIncluded = true)
public class PasswordChangeDTO {

    private String currentPassword;

    private String newPassword;
}
