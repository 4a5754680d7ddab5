/*
 * Maps one node of the permission tree. A node is linked to its parent by parentId as a plain
 * number rather than a JPA relation, and roles are granted nodes through
 * RolePermissions.permissionId.
 */
package com.talrovio.domain;

import java.io.Serializable;
import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A permission; top-level permissions have parent id 0.
 */
@Getter
@Setter
@Entity
@Table(name = "master_permissions")
public class MasterPermissions implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String title;

    private String key;

    @Column(name = "parent_id")
    private Long parentId;

    private Boolean status;

    /**
     * These audit columns hold only what callers set, because no auditing listener fills them.
     */
    @Column(name = "created_by")
    private Long createdBy;

    @Column(name = "created_at")
    private Instant createdAt;

    @Column(name = "updated_by")
    private Long updatedBy;

    @Column(name = "updated_at")
    private Instant updatedAt;
}
