/*
 * Looks up and removes user device records by device type plus device id, or by access token.
 */
package com.talrovio.repository;

import com.talrovio.domain.UserDeviceInfo;
import com.talrovio.enums.DeviceTypeEnum;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository to manage UserDeviceInfo
 */
@Repository
public interface UserDeviceInfoRepository extends JpaRepository<UserDeviceInfo, Long> {

    /**
     * The Optional form throws when more than one row matches; findAllByDeviceTypeAndDeviceId
     * returns every duplicate instead.
     */
    Optional<UserDeviceInfo> findByDeviceTypeAndDeviceId(DeviceTypeEnum deviceType, String deviceId);

    List<UserDeviceInfo> findAllByDeviceTypeAndDeviceId(DeviceTypeEnum deviceType, String deviceId);

    void deleteAllByDeviceTypeAndDeviceId(DeviceTypeEnum deviceType, String deviceId);

    void deleteByAccessToken(String accessToken);

    Optional<UserDeviceInfo> findByAccessToken(String accessToken);

}
