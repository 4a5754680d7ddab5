package com.talrovio.repository;

import com.talrovio.domain.MasterPermissions;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for managing {@link MasterPermissions} entities.
 */
@Repository
public interface MasterPermissionsRepository extends JpaRepository<MasterPermissions, Long> {}
