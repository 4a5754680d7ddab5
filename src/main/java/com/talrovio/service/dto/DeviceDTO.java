package com.talrovio.service.dto;

import com.talrovio.constraint.validation.DeviceCondition;
import com.talrovio.enums.DeviceTypeEnum;

import lombok.Data;

/**
 * A device: ANDROID and IOS devices carry an id and a push token.
 */
@Data
@DeviceCondition
public class DeviceDTO {

    private DeviceTypeEnum deviceType;

    private String deviceId;

    private String pushToken;
}
