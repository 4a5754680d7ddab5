package com.talrovio.repository;

import com.talrovio.domain.Roles;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for managing {@link Roles} entities.
 */
@Repository
public interface RolesRepository extends JpaRepository<Roles, Long> {

}
