package com.talrovio.enums;

/**
 * Enum for User status.
 */
public enum UserStatusEnum {

    /**
     * Account status values for a user.
     */
    PENDING,
    ENABLED,
    DISABLED,
    DELETED

}
