/*
 * JPA static metamodel for the master permissions entity. It holds typed attribute handles, which
 * the persistence provider fills at startup, and matching name constants for string-based APIs.
 */
package com.talrovio.domain;

import java.time.Instant;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(MasterPermissions.class)
public abstract class MasterPermissions_ {

	public static volatile SingularAttribute<MasterPermissions, Instant> createdAt;
	public static volatile SingularAttribute<MasterPermissions, Long> updatedBy;
	public static volatile SingularAttribute<MasterPermissions, Long> createdBy;
	public static volatile SingularAttribute<MasterPermissions, Long> id;
	public static volatile SingularAttribute<MasterPermissions, String> title;
	public static volatile SingularAttribute<MasterPermissions, String> key;
	/**
	 * parentId is a plain Long rather than an association, so Criteria queries relate records to a
	 * parent by comparing ids, not by a join.
	 */
	public static volatile SingularAttribute<MasterPermissions, Long> parentId;
	/**
	 * status is a Boolean here, unlike the enum status attributes of other entities, so filters
	 * pass true or false.
	 */
	public static volatile SingularAttribute<MasterPermissions, Boolean> status;
	public static volatile SingularAttribute<MasterPermissions, Instant> updatedAt;

	public static final String CREATED_AT = "createdAt";
	public static final String UPDATED_BY = "updatedBy";
	public static final String CREATED_BY = "createdBy";
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String KEY = "key";
	public static final String PARENT_ID = "parentId";
	public static final String STATUS = "status";
	public static final String UPDATED_AT = "updatedAt";

}
