package com.talrovio.user.service.dto;

import com.talrovio.enums.DeviceTypeEnum;
import com.talrovio.enums.SocialNetworkEnum;
import com.talrovio.user.constraint.validation.SocialAuthenticationCondition;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * A sign-up (signup true) or sign-in through a social network account.
 */
@Data
@SocialAuthenticationCondition
public class SocialAuthenticationDTO {

    private boolean signup;

    private SocialNetworkEnum socialNetwork;

    private String socialUserId;

    private String socialUserName;

    private String firstName;

    private String lastName;

    private String email;

    @NotNull
    private DeviceTypeEnum deviceType;

    private String deviceId;

    private String pushToken;
}
