/*
 * Maps one linked social account: the network, the account's id and name there, and its
 * timestamps. User.userSocialLogins cascades all operations to these rows and deletes any row
 * removed from that set. This side's user field writes user_id.
 */
package com.talrovio.domain;

import com.talrovio.enums.SocialNetworkEnum;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A social network account linked to a user.
 */
@Getter
@Setter
@Entity
@Table(name = "user_social_login")
public class UserSocialLogin implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Read-only copy of user_id, filled when the row is loaded.
     */
    @Column(name = "user_id", insertable = false, updatable = false)
    private Long userId;

    @ManyToOne
    @JoinColumn(name = "user_id")
    private User user;

    /**
     * Stored by enum constant name.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "social_network")
    private SocialNetworkEnum socialNetwork;

    @Column(name = "social_user_id")
    private String socialUserId;

    @Column(name = "social_user_name")
    private String socialUserName;

    @Column(name = "created_at")
    private LocalDateTime createdAt;

    @Column(name = "updated_at")
    private LocalDateTime updatedAt;

    @Override
    public boolean equals(Object o) {
        // Equal by id, so unsaved links equal only themselves. The constant class hash keeps them
        // findable in User's set after the id is assigned.
        return this == o || (o instanceof UserSocialLogin && id != null && id.equals(((UserSocialLogin) o).id));
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
