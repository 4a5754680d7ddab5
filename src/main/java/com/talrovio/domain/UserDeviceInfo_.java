/*
 * JPA static metamodel for per-user device records. It gives typed handles for the device type,
 * device id, push token, access token and creation time, and name constants for the same
 * attributes.
 */
package com.talrovio.domain;

import com.talrovio.enums.DeviceTypeEnum;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UserDeviceInfo.class)
public abstract class UserDeviceInfo_ {

	public static volatile SingularAttribute<UserDeviceInfo, DeviceTypeEnum> deviceType;
	public static volatile SingularAttribute<UserDeviceInfo, LocalDateTime> createdAt;
	public static volatile SingularAttribute<UserDeviceInfo, Long> id;
	public static volatile SingularAttribute<UserDeviceInfo, String> accessToken;
	/**
	 * Both the numeric userId and the user association are exposed, so a query can filter on the
	 * id directly or join to the user when user fields are needed.
	 */
	public static volatile SingularAttribute<UserDeviceInfo, Long> userId;
	public static volatile SingularAttribute<UserDeviceInfo, User> user;
	public static volatile SingularAttribute<UserDeviceInfo, String> deviceId;
	public static volatile SingularAttribute<UserDeviceInfo, String> pushToken;

	public static final String DEVICE_TYPE = "deviceType";
	public static final String CREATED_AT = "createdAt";
	public static final String ID = "id";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String USER_ID = "userId";
	public static final String USER = "user";
	public static final String DEVICE_ID = "deviceId";
	public static final String PUSH_TOKEN = "pushToken";

}
