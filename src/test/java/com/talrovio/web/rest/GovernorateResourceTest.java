/*
 * Exercises the governorate endpoints over HTTP as the seeded admin: create, read, update, paged
 * name search and delete. Before each test it signs in again and draws a fresh name with a random
 * UUID part, so rows from different tests don't collide. Ids of created rows are looked up by name
 * with JDBC, because the create response isn't read for an id.
 */
package com.talrovio.web.rest;

import static org.assertj.core.api.Assertions.assertThat;

import com.talrovio.IntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * J31 to J35: create, update, search, read and delete governorates.
 */
class GovernorateResourceTest extends IntegrationTest {

    private String token;

    private String name;

    @BeforeEach
    void signInAsAdmin() {
        token = signIn("admin", "admin");
        // Gov plus the first eight UUID characters, for example Gov1a2b3c4d, which the search test
        // uses as a unique part of a name.
        name = "Gov" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Expects 201, then finds the id by name, which relies on the name being unique in the table.
     */
    private Long create(String name) {
        ResponseEntity<JsonNode> response = call(HttpMethod.POST, "/api/v1/add-governorate", token, Map.of("name", name));
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.CREATED);
        return jdbc.queryForObject("select id from governorate where name = ?", Long.class, name);
    }

    @Test
    void createdGovernorateIsStoredAndReadBack() {
        Long id = create(name);

        ResponseEntity<JsonNode> read = call(HttpMethod.GET, "/api/v1/governorate/" + id, token, null);

        assertThat(read.getBody().get("name").asText()).isEqualTo(name);
        // A create request that already carries an id is refused with 400.
        assertThat(call(HttpMethod.POST, "/api/v1/add-governorate", token, Map.of("id", id, "name", "Other")).getStatusCode())
            .isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void updateChangesTheRowAndNeedsThePathId() {
        Long id = create(name);

        assertThat(call(HttpMethod.PUT, "/api/v1/update-governorate/" + id, token, Map.of("id", id, "name", name + "-new")).getStatusCode())
            .isEqualTo(HttpStatus.OK);

        assertThat(jdbc.queryForObject("select name from governorate where id = ?", String.class, id)).isEqualTo(name + "-new");
        // An update body without an id, or with an id other than the path's, is refused with 400,
        // and the other row keeps its name.
        assertThat(call(HttpMethod.PUT, "/api/v1/update-governorate/" + id, token, Map.of("name", "x")).getStatusCode())
            .isEqualTo(HttpStatus.BAD_REQUEST);
        Long other = create(name + "-other");
        assertThat(call(HttpMethod.PUT, "/api/v1/update-governorate/" + id, token, Map.of("id", other, "name", "x")).getStatusCode())
            .isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(jdbc.queryForObject("select name from governorate where id = ?", String.class, other)).isEqualTo(name + "-other");
    }

    @Test
    void searchMatchesPartOfTheNameInAnyCaseAndPages() {
        create(name + "-north");
        create(name + "-south");
        // This name shares the random suffix but not the Gov prefix, so searching for the
        // lowercased name matches only the first two rows: a total of 2, one item on the page and
        // a next link.
        create("Other" + name.substring(3));

        ResponseEntity<JsonNode> page = call(HttpMethod.GET, "/api/v1/governorates?page=0&size=1&name=" + name.toLowerCase(), token, null);

        assertThat(page.getHeaders().getFirst("X-Total-Count")).isEqualTo("2");
        assertThat(page.getHeaders().getFirst("Link")).contains("rel=\"next\"");
        assertThat(page.getBody().findValuesAsText("name")).hasSize(1).allMatch(found -> found.startsWith(name));
    }

    @Test
    void deleteRemovesTheRow() {
        Long id = create(name);

        assertThat(call(HttpMethod.DELETE, "/api/v1/delete-governorate/" + id, token, null).getStatusCode()).isEqualTo(HttpStatus.OK);

        // A count of zero shows the row itself is removed.
        assertThat(jdbc.queryForObject("select count(*) from governorate where id = ?", Integer.class, id)).isZero();
    }
}
