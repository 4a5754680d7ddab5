/*
 * Exposes one default ModelMapper as a shared Spring bean for injection wherever objects are
 * mapped.
 */
package com.talrovio.config;

import org.modelmapper.ModelMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ModelMapperConfig {
    @Bean
    public ModelMapper getModelMapper() {
        return new ModelMapper();
    }
}
