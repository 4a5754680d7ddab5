/*
 * Gives CRUD access to Authority rows keyed by a String id.
 */
package com.talrovio.repository;

import com.talrovio.domain.Authority;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AuthorityRepository extends JpaRepository<Authority, String> {}
