/*
 * Builds the single security filter chain from the TokenProvider and the public URL list of
 * ApisAccessFilter. A JWTFilter runs before the username and password filter, no HTTP session is
 * ever created, and a request that fails authentication gets a bare 401.
 */
package com.talrovio.config;

import com.talrovio.security.jwt.JWTFilter;
import com.talrovio.security.jwt.TokenProvider;
import com.talrovio.service.filters.ApisAccessFilter;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Stateless JWT security: the common public paths of ApisAccessFilter and the agent sign-up are
 * open, every other /api path needs a valid token.
 */
@Configuration
@EnableWebSecurity
public class SecurityConfiguration {

    private final TokenProvider tokenProvider;

    private final ApisAccessFilter apisAccessFilter;

    public SecurityConfiguration(TokenProvider tokenProvider, ApisAccessFilter apisAccessFilter) {
        this.tokenProvider = tokenProvider;
        this.apisAccessFilter = apisAccessFilter;
    }

    /**
     * BCrypt hashes are 60 characters, which is the length of the password_hash column in User.
     */
    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        List<String> publicUrls = apisAccessFilter.accessCommonApiUrl();
        publicUrls.add("/api/v1/agency/agent-sign-up");
        // CSRF protection is off, so state-changing requests need no CSRF token.
        http
            .csrf().disable()
            .addFilterBefore(new JWTFilter(tokenProvider), UsernamePasswordAuthenticationFilter.class)
            .exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED))
        .and()
            .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
        .and()
            .authorizeRequests()
            .antMatchers(publicUrls.toArray(new String[0])).permitAll()
            .antMatchers("/api/**").authenticated();
        return http.build();
    }
}
