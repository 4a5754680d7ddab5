package com.talrovio.user.web.rest.v1.vm;

import com.talrovio.enums.BuyRentTimelineEnum;
import com.talrovio.enums.PlatformUsageEnum;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * View Model object for storing general information as key-value pairs.
 */
@Data
public class GeneralInfoVM {

    /**
     * Both maps start empty rather than null, so an unset map serializes as an empty object.
     */
    private Map<BuyRentTimelineEnum, String> buyRentTimelineMap = new HashMap<>();

    private Map<PlatformUsageEnum, String> platformUsageMap = new HashMap<>();
}
