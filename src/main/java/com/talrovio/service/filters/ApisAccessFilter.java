/*
 * Servlet filter, registered as a Spring component, that runs on each request. It logs the HTTP
 * method and URI, looks up the current login's user with authorities through UserRepository, and
 * then always hands the request on down the chain unchanged. It also exposes a separate method
 * that builds a list of fixed API paths.
 */
package com.talrovio.service.filters;

import com.talrovio.repository.UserRepository;
import com.talrovio.security.SecurityUtils;
import com.vladmihalcea.hibernate.type.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApisAccessFilter implements Filter {

    @Autowired
    private UserRepository userRepository;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // The servlet container calls init once before any request, so this line is logged once
        // per filter instance at startup.
        LogUtils.LOGGER.info("########## Initiating API Access Filter ##########");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // These casts assume an HTTP request and response; any other servlet type would throw
        // ClassCastException here.
        HttpServletRequest servletRequest = (HttpServletRequest) request;
        HttpServletResponse servletResponse = (HttpServletResponse) response;

        LogUtils.LOGGER.info("Logging Request  {} : {}", servletRequest.getMethod(), servletRequest.getRequestURI());
        System.out.println("###DO Filter Called.....");

        // Optional.flatMap runs the repository lookup only when a login is present; anonymous
        // requests skip the query.
        SecurityUtils.getCurrentUserLogin()
                .flatMap(userRepository::findOneWithAuthoritiesByLogin);
        // Reached on every path, so this filter never blocks or changes a request.
        chain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {

    }

    /**
     * Builds a new mutable list on each call, so a caller that changes the list does not affect
     * the list later callers receive.
     */
    public List<String> accessCommonApiUrl() {
        List<String> accessCommon = new ArrayList<>();
        accessCommon.add("/api/authenticate");
        accessCommon.add("/api/register");
        accessCommon.add("/api/v1/sign-in");
        accessCommon.add("/api/v1/account/activate");
        accessCommon.add("/api/v1/account/verify-email");
        accessCommon.add("/api/v1/account/reset-password/init");
        accessCommon.add("/api/v1/account/reset-password/finish");
        accessCommon.add("/api/v1/account/reset-password/send-otp");
        accessCommon.add("/api/v1/account/reset-password/verify-otp");
        accessCommon.add("/api/v1/user/general-info");
        accessCommon.add("/api/v1/user/sign-up");
        accessCommon.add("/api/v1/user/social-sign-in");
        accessCommon.add("/api/v1/user/social-sign-up");
        accessCommon.add("/api/v1/agency/agency-sign-up");
        accessCommon.add("/api/v1/agency/agency-summary-list");
        return accessCommon;
    }
}
