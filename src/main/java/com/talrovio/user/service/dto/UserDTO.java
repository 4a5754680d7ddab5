package com.talrovio.user.service.dto;

import com.talrovio.enums.BuyRentTimelineEnum;
import com.talrovio.enums.PlatformUsageEnum;

import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * The signed-in user's account as the user panel reads and updates it.
 */
@Data
public class UserDTO {

    private Long id;

    private String login;

    private String firstName;

    private String lastName;

    private String email;

    private String imageUrl;

    private String langKey;

    private String address;

    private Set<String> authorities;

    @NotNull
    private List<PlatformUsageEnum> platformUsages;

    private Boolean thisFirstBuyOrRent;

    private BuyRentTimelineEnum buyRentTimeline;

    private boolean profileComplete;
}
