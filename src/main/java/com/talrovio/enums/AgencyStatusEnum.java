package com.talrovio.enums;

/**
 * Enum for Agency status.
 */
public enum AgencyStatusEnum {

    /**
     * Agency status values; AgencyRepository filters agencies by these.
     */
    INACTIVE,
    ACTIVE,
    SUSPENDED

}
