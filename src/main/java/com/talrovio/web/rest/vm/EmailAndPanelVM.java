package com.talrovio.web.rest.vm;

import com.talrovio.enums.PanelEnum;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * An email and the panel (USER, AGENCY, ADMIN) a password reset is asked from.
 */
@Data
public class EmailAndPanelVM {

    @NotNull
    private String email;

    @NotNull
    private PanelEnum panel;
}
