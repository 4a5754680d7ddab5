/*
 * JPA static metamodel for one-time passcode records that hold an email. It exposes typed handles
 * for the code and its creation and expiration times, and matching name constants for Criteria
 * queries.
 */
package com.talrovio.domain;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UserOTP.class)
public abstract class UserOTP_ {

	public static volatile SingularAttribute<UserOTP, LocalDateTime> createdAt;
	/**
	 * expirationTime is a LocalDateTime, so comparisons against it use a value without a time
	 * zone.
	 */
	public static volatile SingularAttribute<UserOTP, LocalDateTime> expirationTime;
	public static volatile SingularAttribute<UserOTP, String> otp;
	public static volatile SingularAttribute<UserOTP, Long> id;
	public static volatile SingularAttribute<UserOTP, String> email;

	public static final String CREATED_AT = "createdAt";
	public static final String EXPIRATION_TIME = "expirationTime";
	public static final String OTP = "otp";
	public static final String ID = "id";
	public static final String EMAIL = "email";

}
