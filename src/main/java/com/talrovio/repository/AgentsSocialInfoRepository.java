package com.talrovio.repository;

import com.talrovio.domain.AgentsSocialInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository to manage AgentsSocialInfo
 */
@Repository
public interface AgentsSocialInfoRepository extends JpaRepository<AgentsSocialInfo, Long> {

}
