/*
 * Serves Spring Security as the bean named userDetailsService. A login goes to UserRepository, and
 * the found user with its authorities becomes a Spring Security user whose flags carry activation
 * and status.
 */
package com.talrovio.security;

import com.talrovio.domain.Authority;
import com.talrovio.domain.User;
import com.talrovio.enums.UserStatusEnum;
import com.talrovio.repository.UserRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads users by login for sign-in; a user not yet activated is disabled, a DISABLED one is locked.
 */
@Component("userDetailsService")
public class DomainUserDetailsService implements UserDetailsService {

    private final UserRepository userRepository;

    public DomainUserDetailsService(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    @Transactional(readOnly = true)
    public UserDetails loadUserByUsername(final String login) {
        // Mapping happens inside the read-only transaction, so the user's authorities can still be
        // loaded. An unknown login throws UsernameNotFoundException naming that login.
        return userRepository
            .findOneWithAuthoritiesByLogin(login)
            .map(this::createSpringSecurityUser)
            .orElseThrow(() -> new UsernameNotFoundException("User " + login + " was not found in the database"));
    }

    private UserDetails createSpringSecurityUser(User user) {
        List<GrantedAuthority> grantedAuthorities = user
            .getAuthorities()
            .stream()
            .map(Authority::getName)
            .map(SimpleGrantedAuthority::new)
            .collect(Collectors.toList());
        // The flags in order are: enabled comes from activated, the account and credentials never
        // expire, and non-locked is false only for DISABLED, so a null status counts as unlocked.
        // For example, an activated DISABLED user is enabled but locked, and Spring Security's
        // account checks refuse the sign-in.
        return new org.springframework.security.core.userdetails.User(
            user.getLogin(), user.getPassword(), user.isActivated(), true, true, user.getStatus() != UserStatusEnum.DISABLED, grantedAuthorities);
    }
}
