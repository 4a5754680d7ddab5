package com.talrovio.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Application-specific properties, bound under the {@code application} prefix.
 */
@ConfigurationProperties(prefix = "application", ignoreUnknownFields = false)
public class ApplicationProperties {

}
