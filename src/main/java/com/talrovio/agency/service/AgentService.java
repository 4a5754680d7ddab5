/*
 * Contract for managing agent accounts. It covers creating an agent from an AgentDTO, paged search
 * by a query string, lookup and editing by id, changing status, and uploading or removing a
 * profile picture.
 */
package com.talrovio.agency.service;

import com.talrovio.admin.service.dto.AgentDTO;
import com.talrovio.domain.User;
import com.talrovio.enums.UserStatusEnum;
import com.talrovio.user.service.dto.ProfilePictureDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * service class for managing users agents.
 */
@Service
public interface AgentService {

    User createAgents(AgentDTO userRequest);

    Page<User> getAgentList(String query, Pageable pageable);

    AgentDTO getAgentById(Long agentId);

    AgentDTO editAgent(AgentDTO agentDTO);

    void changeAgentStatus(Long agentId, UserStatusEnum status);

    String uploadProfile(ProfilePictureDTO profilePictureDTO);

    /**
     * Takes no argument, so the implementation, not the caller, decides whose picture is removed.
     */
    void deleteProfilePicture();
}
