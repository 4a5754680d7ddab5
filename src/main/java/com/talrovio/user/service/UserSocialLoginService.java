/*
 * Declares social sign-in and sign-up, both transactional, plus two lookups of a social login on
 * one network: by owning user id or by social user id.
 */
package com.talrovio.user.service;

import com.talrovio.domain.User;
import com.talrovio.domain.UserSocialLogin;
import com.talrovio.enums.SocialNetworkEnum;
import com.talrovio.user.service.dto.SocialAuthenticationDTO;

import javax.transaction.Transactional;

public interface UserSocialLoginService {

    @Transactional
    User socialSignIn(SocialAuthenticationDTO dto);

    @Transactional
    User socialSignUp(SocialAuthenticationDTO dto);

    /**
     * The shown implementation returns null, not an Optional, when nothing matches.
     */
    UserSocialLogin getSocialLoginByUserIdAndSocialNetwork(Long userId, SocialNetworkEnum socialNetworkEnum);

    UserSocialLogin getSocialLoginBySocialUserIdAndSocialNetwork(String socialUserId, SocialNetworkEnum socialNetworkEnum);
}
