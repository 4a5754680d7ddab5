/*
 * Queries users by activation, reset or verification key, by email or login, and by agent flags,
 * with some lookups fetching authorities eagerly.
 */
package com.talrovio.repository;

import com.talrovio.domain.User;

import java.time.Instant;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the {@link User} entity.
 */
@Repository
public interface UserRepository extends JpaRepository<User, Long> {

    Optional<User> findOneByActivationKey(String activationKey);

    /**
     * Returns users not yet activated whose activation key is set and whose created date is
     * earlier than the given instant.
     */
    List<User> findAllByActivatedIsFalseAndActivationKeyIsNotNullAndCreatedDateBefore(Instant dateTime);

    Optional<User> findOneByResetKey(String resetKey);

    Optional<User> findOneByEmailIgnoreCase(String email);

    Optional<User> findOneByLogin(String login);

    /**
     * The entity graph loads authorities in the same query, so they can be read after the
     * persistence context closes.
     */
    @EntityGraph(attributePaths = "authorities")
    Optional<User> findOneWithAuthoritiesByLogin(String login);
    
    @EntityGraph(attributePaths = "authorities")
    Optional<User> findOneWithAuthoritiesByEmailIgnoreCase(String email);

    Page<User> findAllByIdNotNullAndActivatedIsTrue(Pageable pageable);

    @EntityGraph(attributePaths = "authorities")
    Optional<User> findOneWithAuthoritiesByResetKey(String resetKey);

    Optional<User> findOneByVerificationKey(String verificationKey);
    
    @EntityGraph(attributePaths = "authorities")
    Optional<User> findOneWithAuthoritiesByActivationKey(String activationKey);
    
    /**
     * Matches the query as a case-insensitive substring of firstName only, among users flagged as
     * partial agents.
     */
    Page<User> findByIsPartialAgentIsTrueAndFirstNameContainingIgnoreCase(String query,Pageable page);

    Page<User> findByIsPartialAgentIsTrue(Pageable page);

    Page<User> findAll(Specification<User> filterAgents, Pageable page);
    
    /**
     * Matches the email ignoring case and skips users whose id is in agentIds.
     */
    List<User> findByIdNotInAndEmailIgnoreCase(List<Long> agentIds, String email);
}
