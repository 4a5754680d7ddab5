/*
 * Checks that the public general-information endpoint answers an anonymous request, with a null
 * token, with 200 and two label maps: a buy-or-rent timeline map of five entries and a platform
 * usage map of two, each keyed by a constant and valued by an English label.
 */
package com.talrovio.user.web.rest;

import static org.assertj.core.api.Assertions.assertThat;

import com.talrovio.IntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * J10 the public general information of the user panel.
 */
class PublicUserResourceTest extends IntegrationTest {

    @Test
    void generalInfoAnswersBothMapsInTheRequestLanguage() {
        ResponseEntity<JsonNode> response = call(HttpMethod.GET, "/api/v1/user/general-info", null, null);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        JsonNode timeline = response.getBody().get("buyRentTimelineMap");
        // Only one key in each map is checked by value; the size checks catch entries that are
        // added or removed.
        assertThat(timeline.size()).isEqualTo(5);
        assertThat(timeline.get("WITHIN_THREE_MONTH").asText()).isEqualTo("Within three months");
        JsonNode usage = response.getBody().get("platformUsageMap");
        assertThat(usage.size()).isEqualTo(2);
        assertThat(usage.get("RENT").asText()).isEqualTo("Rent");
    }
}
