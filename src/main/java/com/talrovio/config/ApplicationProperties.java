package com.talrovio.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Application-specific properties, bound under the {@code application} prefix.
 */
@Data
@ConfigurationProperties(prefix = "application", ignoreUnknownFields = false)
public class ApplicationProperties {

    private final S3 s3 = new S3();

    /**
     * The S3 service and private bucket that hold the uploaded files.
     */
    @Data
    public static class S3 {

        private String endpoint;

        private String region;

        private String bucket;

        private String accessKey;

        private String secretKey;

        private long presignedUrlValidityInSeconds = 3600;
    }
}
