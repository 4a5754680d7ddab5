/*
 * Exposes the Zalando problem module and its constraint-violation module as beans. Spring Boot
 * registers Module beans on its ObjectMapper, so Problem answers and their violation lists
 * serialize to JSON.
 */
package com.talrovio.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.zalando.problem.jackson.ProblemModule;
import org.zalando.problem.violations.ConstraintViolationProblemModule;

/**
 * Jackson modules that write the problem answers of the exception translator.
 */
@Configuration
public class JacksonConfiguration {

    @Bean
    public ProblemModule problemModule() {
        return new ProblemModule();
    }

    @Bean
    public ConstraintViolationProblemModule constraintViolationProblemModule() {
        return new ConstraintViolationProblemModule();
    }
}
