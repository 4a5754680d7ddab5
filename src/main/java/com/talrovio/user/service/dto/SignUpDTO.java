package com.talrovio.user.service.dto;

import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.user.constraint.validation.SignUpCondition;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.ToString;

/**
 * A user's sign-up with email and password, from a browser or a mobile device.
 */
@Data
@SignUpCondition
public class SignUpDTO {

    private String firstName;

    private String lastName;

    @NotNull
    private String email;

    @ToString.Exclude
    private String password;

    @NotNull
    private DeviceTypeEnum deviceType;

    private String deviceId;

    private String pushToken;
}
