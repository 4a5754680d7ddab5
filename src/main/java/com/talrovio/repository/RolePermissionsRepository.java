/*
 * Reads and removes the permission rows linked to a role id.
 */
package com.talrovio.repository;

import com.talrovio.domain.RolePermissions;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for managing {@link RolePermissions} entities.
 */
@Repository
public interface RolePermissionsRepository extends JpaRepository<RolePermissions, Long>{
    
    List<RolePermissions> findByRoleId(Long roleId);

	/**
	 * As a derived delete, it loads each matching row and removes them one by one inside an active
	 * transaction.
	 */
	void deleteByRoleId(Long id);
}
