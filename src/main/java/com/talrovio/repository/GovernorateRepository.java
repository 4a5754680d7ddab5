package com.talrovio.repository;

import com.talrovio.domain.Governorate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for managing {@link Governorate} entities.
 */
@Repository
public interface GovernorateRepository extends JpaRepository<Governorate, Long> {}
