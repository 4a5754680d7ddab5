/*
 * JPA static metamodel for a user's social network logins. It gives typed handles for the network,
 * the user's id and name on that network, and the created and updated times, plus a name constant
 * for each.
 */
package com.talrovio.domain;

import com.talrovio.enums.SocialNetworkEnum;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UserSocialLogin.class)
public abstract class UserSocialLogin_ {

	public static volatile SingularAttribute<UserSocialLogin, String> socialUserId;
	public static volatile SingularAttribute<UserSocialLogin, LocalDateTime> createdAt;
	public static volatile SingularAttribute<UserSocialLogin, String> socialUserName;
	public static volatile SingularAttribute<UserSocialLogin, Long> id;
	public static volatile SingularAttribute<UserSocialLogin, SocialNetworkEnum> socialNetwork;
	/**
	 * The numeric userId sits beside the user association, so lookups by user can compare ids
	 * without a join. socialNetwork is an enum, so filters must pass enum values.
	 */
	public static volatile SingularAttribute<UserSocialLogin, Long> userId;
	public static volatile SingularAttribute<UserSocialLogin, User> user;
	public static volatile SingularAttribute<UserSocialLogin, LocalDateTime> updatedAt;

	public static final String SOCIAL_USER_ID = "socialUserId";
	public static final String CREATED_AT = "createdAt";
	public static final String SOCIAL_USER_NAME = "socialUserName";
	public static final String ID = "id";
	public static final String SOCIAL_NETWORK = "socialNetwork";
	public static final String USER_ID = "userId";
	public static final String USER = "user";
	public static final String UPDATED_AT = "updatedAt";

}
