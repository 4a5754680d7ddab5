/*
 * Covers sign-in: the seeded admin gets a token in both the body and the Authorization header and
 * can reach the protected test endpoint, while a wrong password, a deactivated user, a missing
 * token and a malformed token are each answered with 401.
 */
package com.talrovio.web.rest;

import static org.assertj.core.api.Assertions.assertThat;

import com.talrovio.IntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * J1 sign-in and J9 the authenticated test answer.
 */
class SignInTest extends IntegrationTest {

    @Test
    void seededAdminSignsInAndReachesTheTestAnswer() {
        ResponseEntity<JsonNode> response = authenticate("admin", "admin");

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        String token = response.getBody().get("id_token").asText();
        // The header carries the same token as the body's id_token, with a Bearer prefix.
        assertThat(response.getHeaders().getFirst("Authorization")).isEqualTo("Bearer " + token);

        ResponseEntity<JsonNode> test = call(HttpMethod.GET, "/api/test", token, null);
        assertThat(test.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(test.getBody().get("message").asText()).isEqualTo("Hello World");
    }

    @Test
    void wrongPasswordIsRefused() {
        ResponseEntity<JsonNode> response = authenticate("admin", "wrong");

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }

    @Test
    void userNotActivatedIsRefused() {
        String email = uniqueEmail("pending");
        signUpUser(email, "password1");
        // Clears the activated flag in the table after sign-up, so the refusal comes from that
        // flag and not from the password.
        jdbc.update("update jhi_user set activated = false where email = ?", email);

        ResponseEntity<JsonNode> response = authenticate(email, "password1");

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }

    @Test
    void protectedPathsNeedAValidToken() {
        assertThat(call(HttpMethod.GET, "/api/test", null, null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        // The second value has the dotted shape of a token but isn't one, so a malformed token is
        // refused just like a missing one.
        assertThat(call(HttpMethod.GET, "/api/test", "not.a.token", null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
    }
}
