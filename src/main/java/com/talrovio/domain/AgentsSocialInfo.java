/*
 * Maps one row of social links per agent. It is the owning side of the one-to-one that User
 * exposes as agentsSocialInfo.
 */
package com.talrovio.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Social network links of an agent.
 */
@Getter
@Setter
@Entity
@Table(name = "agents_social_info")
public class AgentsSocialInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Read-only copy of the join column. agent_id is written only through user, so set user to
     * link a row.
     */
    @Column(name = "agent_id", insertable = false, updatable = false)
    private Long agentId;

    @OneToOne
    @JoinColumn(name = "agent_id")
    private User user;

    @Column(name = "facebook_url")
    private String facebookUrl;

    @Column(name = "linked_in_url")
    private String linkedInUrl;

    @Column(name = "instagram_url")
    private String instagramUrl;
}
