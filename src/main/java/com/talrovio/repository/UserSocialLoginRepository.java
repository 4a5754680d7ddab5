/*
 * Finds the social login record for one network, looked up either by the local user id or by
 * socialUserId.
 */
package com.talrovio.repository;

import com.talrovio.domain.UserSocialLogin;
import com.talrovio.enums.SocialNetworkEnum;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository to manage UserSocialLogin
 */
@Repository
public interface UserSocialLoginRepository extends JpaRepository<UserSocialLogin, Long> {

    /**
     * Returns empty when the user has no record for that network.
     */
    Optional<UserSocialLogin> findByUserIdAndSocialNetwork(Long userId, SocialNetworkEnum socialNetwork);

    Optional<UserSocialLogin> findBySocialUserIdAndSocialNetwork(String socialUserId, SocialNetworkEnum socialNetwork);
    
}
