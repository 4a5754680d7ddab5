/*
 * Uploads multipart files to one configured bucket, generates presigned download URLs for them and
 * deletes them, through a single client built from the S3 settings when the bean is created. Each
 * object key is the folder, a slash and the file name. Upload returns only the generated name, so
 * callers must keep the folder and pass the same pair to the URL and delete methods to reach the
 * same key.
 */
package com.talrovio.aws.s3;

import com.talrovio.config.ApplicationProperties;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stores files in the private bucket under a folder, and hands out time-limited URLs to them.
 */
@Service
public class S3Service {

    private final AmazonS3 amazonS3;

    private final ApplicationProperties.S3 properties;

    public S3Service(ApplicationProperties applicationProperties) {
        this.properties = applicationProperties.getS3();
        // The client uses the configured endpoint and region, puts the bucket in the request path
        // rather than the host name, and sends uploads without chunked encoding.
        this.amazonS3 = AmazonS3ClientBuilder
            .standard()
            .withEndpointConfiguration(new EndpointConfiguration(properties.getEndpoint(), properties.getRegion()))
            .withPathStyleAccessEnabled(true)
            .withChunkedEncodingDisabled(true)
            .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials(properties.getAccessKey(), properties.getSecretKey())))
            .build();
    }

    /**
     * Stores the file under a new unique name that keeps its extension, and returns that name.
     */
    public String uploadFileToPrivateS3(MultipartFile file, String folder) throws IOException {
        String extension = StringUtils.getFilenameExtension(file.getOriginalFilename());
        // A random UUID keeps names unique. For example, plan.pdf becomes the UUID plus .pdf, and
        // a name with no extension, or a null name, gives the bare UUID.
        String fileName = UUID.randomUUID() + (extension == null ? "" : "." + extension);
        ObjectMetadata metadata = new ObjectMetadata();
        // Giving the length up front lets the client stream the body instead of buffering it to
        // measure it.
        metadata.setContentLength(file.getSize());
        metadata.setContentType(file.getContentType());
        // The stream is closed even when putObject throws.
        try (InputStream inputStream = file.getInputStream()) {
            amazonS3.putObject(properties.getBucket(), folder + "/" + fileName, inputStream, metadata);
        }
        return fileName;
    }

    public String getObjectUrlFromPrivateS3(String folder, String fileName) {
        // With a validity of 600 seconds, the URL expires 600000 milliseconds from now.
        Date expiration = new Date(System.currentTimeMillis() + 1000 * properties.getPresignedUrlValidityInSeconds());
        return amazonS3.generatePresignedUrl(properties.getBucket(), folder + "/" + fileName, expiration).toString();
    }

    public void deletePrivateObject(String folder, String fileName) {
        amazonS3.deleteObject(properties.getBucket(), folder + "/" + fileName);
    }
}
