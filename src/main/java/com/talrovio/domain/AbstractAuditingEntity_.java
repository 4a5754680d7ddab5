/*
 * JPA static metamodel of the audit fields, used for type-checked criteria queries. The provider
 * fills the volatile attribute fields when the persistence unit starts, so they are null before
 * that.
 */
package com.talrovio.domain;

import java.time.Instant;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel for AbstractAuditingEntity; User_ extends it for the audit attributes.
 */
@StaticMetamodel(AbstractAuditingEntity.class)
public abstract class AbstractAuditingEntity_ {

	public static volatile SingularAttribute<AbstractAuditingEntity, String> createdBy;
	public static volatile SingularAttribute<AbstractAuditingEntity, Instant> createdDate;
	public static volatile SingularAttribute<AbstractAuditingEntity, String> lastModifiedBy;
	public static volatile SingularAttribute<AbstractAuditingEntity, Instant> lastModifiedDate;

	/**
	 * The attribute names as strings, for APIs that take names rather than attribute objects.
	 */
	public static final String CREATED_BY = "createdBy";
	public static final String CREATED_DATE = "createdDate";
	public static final String LAST_MODIFIED_BY = "lastModifiedBy";
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";

}
