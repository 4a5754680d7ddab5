/*
 * JPA static metamodel for the user-to-role link entity, which exposes only the user id and the
 * role id, so queries filter by ids.
 */
package com.talrovio.domain;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UserRoles.class)
public abstract class UserRoles_ {

	public static volatile SingularAttribute<UserRoles, Long> roleId;
	public static volatile SingularAttribute<UserRoles, Long> userId;

	public static final String ROLE_ID = "roleId";
	public static final String USER_ID = "userId";

}
