/*
 * Contract for fetching the list of UserDeviceInfo records for a user ID.
 */
package com.talrovio.service;

import com.talrovio.domain.UserDeviceInfo;

import java.util.List;

public interface UserDeviceInfoService {

    List<UserDeviceInfo> findAllByUserId(Long userId);
}
