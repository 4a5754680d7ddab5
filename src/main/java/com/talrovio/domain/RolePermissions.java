/*
 * Maps one grant of a permission to a role as a pair of plain ids, roleId for Roles and
 * permissionId for MasterPermissions. Because there are no JPA relations, nothing cascades through
 * these rows.
 */
package com.talrovio.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A permission granted to a role.
 */
@Getter
@Setter
@Entity
@Table(name = "role_permissions")
public class RolePermissions implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "role_id")
    private Long roleId;

    @Column(name = "permission_id")
    private Long permissionId;
}
