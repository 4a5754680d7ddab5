/*
 * Supplies the auditor for auditing as the current login, or "system" when none is available.
 */
package com.talrovio.security;

import java.util.Optional;

import org.springframework.data.domain.AuditorAware;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link AuditorAware} based on Spring Security.
 */
@Component
public class SpringSecurityAuditorAware implements AuditorAware<String> {

    @Override
    public Optional<String> getCurrentAuditor() {
        // Optional.of is never empty here because the fallback always fills it.
        return Optional.of(SecurityUtils.getCurrentUserLogin().orElse("system"));
    }
}
