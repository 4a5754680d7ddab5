/*
 * Names the three panels: USER, AGENCY and ADMIN.
 */
package com.talrovio.enums;

public enum PanelEnum {
    USER,
    AGENCY,
    ADMIN
}
