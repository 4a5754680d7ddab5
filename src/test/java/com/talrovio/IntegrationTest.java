package com.talrovio;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the tests: the started program called over HTTP, on the test database, with the local
 * S3 and SMTP stand-ins of stubs/.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public abstract class IntegrationTest {

    protected static final String MAILDEV = "http://127.0.0.1:1080/email";

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    protected static String uniqueEmail(String name) {
        return name + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /**
     * Sends the body as JSON, or as a multipart form when it is a MultiValueMap; the token, when
     * given, as a Bearer header.
     */
    protected ResponseEntity<JsonNode> call(HttpMethod method, String url, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.setBearerAuth(token);
        }
        headers.setContentType(body instanceof MultiValueMap ? MediaType.MULTIPART_FORM_DATA : MediaType.APPLICATION_JSON);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), JsonNode.class);
    }

    protected ResponseEntity<JsonNode> post(String url, Object body) {
        return call(HttpMethod.POST, url, null, body);
    }

    /**
     * An answer of a CustomException: its HTTP status and the status code's number.
     */
    protected static void assertError(ResponseEntity<JsonNode> response, HttpStatus status, int statusCode) {
        assertThat(response.getStatusCode()).isEqualTo(status);
        assertThat(response.getBody().get("statusCode").asInt()).isEqualTo(statusCode);
    }

    protected ResponseEntity<JsonNode> authenticate(String login, String password) {
        return post("/api/authenticate", Map.of("username", login, "password", password));
    }

    protected String signIn(String login, String password) {
        ResponseEntity<JsonNode> response = authenticate(login, password);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        return response.getBody().get("id_token").asText();
    }

    /**
     * Signs a new platform user up from a browser and answers the token.
     */
    protected String signUpUser(String email, String password) {
        Map<String, String> signUp = Map.of("firstName", "Test", "lastName", "User", "email", email, "password", password, "deviceType", "BROWSER");
        ResponseEntity<JsonNode> response = call(HttpMethod.POST, "/api/v1/user/sign-up", null, signUp);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        return response.getBody().get("id_token").asText();
    }

    protected static ByteArrayResource file(String name, String content) {
        return new ByteArrayResource(content.getBytes()) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }

    /**
     * The subjects and HTML of the mails the SMTP stand-in received for the address. The stand-in
     * lists a mail shortly after it accepted it, so the list is read until it stays the same.
     */
    protected List<String> mailsTo(String address) {
        List<String> mails = readMailsTo(address);
        for (int tries = 0; tries < 20; tries++) {
            LockSupport.parkNanos(100_000_000);
            List<String> again = readMailsTo(address);
            if (again.equals(mails)) {
                break;
            }
            mails = again;
        }
        return mails;
    }

    private List<String> readMailsTo(String address) {
        JsonNode mails = new RestTemplate().getForObject(MAILDEV, JsonNode.class);
        return StreamSupport
            .stream(mails.spliterator(), false)
            .filter(mail -> mail.get("to").get(0).get("address").asText().equalsIgnoreCase(address))
            .map(mail -> mail.get("subject").asText() + "\n" + mail.get("html").asText())
            .collect(Collectors.toList());
    }

    protected String column(String column, String email) {
        return jdbc.queryForObject("select " + column + " from jhi_user where email = ?", String.class, email);
    }
}
