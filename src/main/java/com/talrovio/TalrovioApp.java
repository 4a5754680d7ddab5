/*
 * Boots the Spring Boot application and binds the Liquibase settings and ApplicationProperties
 * from configuration; S3Service reads its settings through getS3().
 */
package com.talrovio;

import com.talrovio.config.ApplicationProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * Starts the service.
 */
@SpringBootApplication
@EnableConfigurationProperties({ LiquibaseProperties.class, ApplicationProperties.class })
public class TalrovioApp {

    // Arguments pass straight to Spring, so command-line property overrides apply.
    public static void main(String[] args) {
        SpringApplication.run(TalrovioApp.class, args);
    }
}
