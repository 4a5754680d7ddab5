/*
 * Spring service bean implementing UserDeviceInfoService; its single lookup takes a user ID and
 * returns null whatever ID is given.
 */
package com.talrovio.service.Impl;

import com.talrovio.domain.UserDeviceInfo;
import com.talrovio.service.UserDeviceInfoService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UserDeviceInfoServiceImpl implements UserDeviceInfoService {

    @Override
    public List<UserDeviceInfo> findAllByUserId(Long userId) {
        return null;
    }
}
