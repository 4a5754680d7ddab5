package com.talrovio.enums;

/**
 * Enum of device type.
 */
public enum DeviceTypeEnum {

    /**
     * Device types; paired with a device id to look up UserDeviceInfo rows.
     */
    ANDROID,
    IOS,
    BROWSER

}
