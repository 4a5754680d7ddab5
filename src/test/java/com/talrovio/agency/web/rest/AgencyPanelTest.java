/*
 * Integration tests of the agency panel over HTTP: agency sign-up with its registration file, the
 * list of active agencies, agent sign-up without an account, and an agency admin adding, listing,
 * showing, editing and changing the status of agents and its own picture. Each test makes its own
 * agencies and users from a random tag. It then checks the answer against the database rows, the
 * bucket objects and the mails.
 */
package com.talrovio.agency.web.rest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import com.talrovio.IntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * J18-J26 the agency panel: agency and agent sign-up, active agencies, and agents.
 */
class AgencyPanelTest extends IntegrationTest {

    /**
     * The private bucket is read over plain HTTP at this address; stored and registrations build
     * their requests on it.
     */
    private static final String BUCKET = "http://127.0.0.1:4569/talrovio-private";

    /**
     * What activeAdmin answers: the admin's email, its bearer token and the id of its ACTIVE
     * agency.
     */
    private record Admin(String email, String token, long agencyId) {}

    @Test
    void agencySignUpStoresPendingAdminInactiveAgencyAndFileAndMailsTheKey() {
        String tag = tag();
        MultiValueMap<String, Object> form = agencyForm(tag);
        String email = (String) form.getFirst("email");

        ok(call(POST, "/api/v1/agency/agency-sign-up", null, form));

        Map<String, Object> user = row(email);
        Map<String, Object> agency = jdbc.queryForMap("select * from agency where email = ?", form.getFirst("agencyEmail"));
        // The admin is created pending and not activated, and is linked to the agency just
        // created.
        assertThat(user).containsEntry("status", "PENDING").containsEntry("activated", false)
            .containsEntry("agency_id", agency.get("id"));
        assertThat(authorities(email)).containsExactly("ROLE_AGENCY_ADMIN");
        // The agency starts INACTIVE and records the admin user's id as its creator.
        assertThat(agency)
            .containsEntry("name", "Agency " + tag)
            .containsEntry("company_national_id", "NID-" + tag)
            .containsEntry("status", "INACTIVE")
            .containsEntry("created_by", user.get("id"));
        // The column holds only the object name, so the folder prefix is added to form the key.
        String file = "agency/commercial_registration/" + agency.get("commercial_registration");
        assertThat(stored(file).getBody()).isEqualTo("registration " + tag);
        // The single mail to the admin must contain the activation key stored for it.
        assertMailed(email, user.get("activation_key"));
    }

    @Test
    void agencySignUpRefusesTakenNameAgencyEmailNationalIdOrUserEmailAndStoresNothing() {
        MultiValueMap<String, Object> first = agencyForm(tag());
        signUpAgency(first);
        // Each field to clash on, with the status code its refusal must carry.
        Map<String, Integer> clashes = Map.of("agencyName", 10039, "agencyEmail", 10040, "companyNationalId", 10041, "email", 10019);
        clashes.forEach((field, code) -> {
            String tag = tag();
            MultiValueMap<String, Object> form = agencyForm(tag);
            String taken = (String) first.getFirst(field);
            // The agency name and user email are resent upper-cased, so those two checks must
            // ignore case; the agency email and national id are reused unchanged.
            form.set(field, field.equals("agencyName") || field.equals("email") ? taken.toUpperCase() : taken);
            // Both table counts are taken before the call, so a refused sign-up is shown to store
            // no agency and no user.
            long agencies = count("agency");
            long users = count("jhi_user");

            ResponseEntity<JsonNode> response = call(POST, "/api/v1/agency/agency-sign-up", null, form);

            assertError(response, HttpStatus.BAD_REQUEST, code);
            assertThat(count("agency")).as(field).isEqualTo(agencies);
            assertThat(count("jhi_user")).as(field).isEqualTo(users);
            // The bucket listing shows each object's ETag, which for a plain upload is the MD5 hex
            // of its bytes; the file text carries this case's tag, so a match would mean the
            // refused file was stored.
            String md5 = DigestUtils.md5DigestAsHex(("registration " + tag).getBytes());
            assertThat(registrations()).as(field).doesNotContain(md5);
        });
    }

    @Test
    void agencySummaryListsActiveAgenciesOnlyByName() {
        String tag = tag();
        // b is signed up before a and c is left inactive, so the expected order a, b can only come
        // from sorting by name and dropping the inactive agency.
        activate(signUpAgency(agencyForm(tag + "-b")));
        activate(signUpAgency(agencyForm(tag + "-a")));
        signUpAgency(agencyForm(tag + "-c"));

        JsonNode agencies = ok(call(GET, "/api/v1/agency/agency-summary-list", null, null));

        // Agencies from other tests share the list, so only emails with this test's tag are
        // compared.
        assertThat(agencies.findValuesAsText("email"))
            .filteredOn(email -> email.contains(tag))
            .containsExactly("agency-" + tag + "-a@example.com", "agency-" + tag + "-b@example.com");
    }

    @Test
    void agentSignsUpWithoutAccountIntoAnActiveAgency() {
        long agencyId = activate(signUpAgency(agencyForm(tag())));
        String email = uniqueEmail("partial");

        ok(call(POST, "/api/v1/agency/agent-sign-up", null, agentSignUp(agencyId, email)));

        Map<String, Object> user = row(email);
        // A signed-up agent starts pending, not activated and marked partial, inside the chosen
        // agency.
        assertThat(user)
            .containsEntry("status", "PENDING")
            .containsEntry("activated", false)
            .containsEntry("is_partial_agent", true)
            .containsEntry("agency_id", agencyId);
        assertThat(authorities(email)).containsExactly("ROLE_AGENT");
        assertMailed(email, user.get("activation_key"));
    }

    @Test
    void agentSignUpRefusesUnknownOrInactiveAgency() {
        long inactive = signUpAgency(agencyForm(tag()));
        // First an existing but inactive agency, then an id no agency holds; both must give 10042.
        for (long agencyId : new long[] { inactive, Long.MAX_VALUE }) {
            String email = uniqueEmail("orphan");

            ResponseEntity<JsonNode> response = call(POST, "/api/v1/agency/agent-sign-up", null, agentSignUp(agencyId, email));

            assertError(response, HttpStatus.BAD_REQUEST, 10042);
            assertThat(jdbc.queryForList("select id from jhi_user where email = ?", email)).isEmpty();
        }
    }

    @Test
    void adminAddsEnabledAgentToItsAgencyWithPictureSocialLinksAndMailButNotATakenEmail() {
        Admin admin = activeAdmin(tag());
        String email = uniqueEmail("agent");
        MultiValueMap<String, Object> form = agentForm(email, "Amal");
        form.add("profilePicture", file("me.png", "picture of " + email));

        ok(call(POST, "/api/v1/agent/add", admin.token(), form));

        Map<String, Object> user = row(email);
        // An agent added by an admin is enabled, activated and not partial at once, unlike one who
        // signs up.
        assertThat(user)
            .containsEntry("status", "ENABLED")
            .containsEntry("activated", true)
            .containsEntry("is_partial_agent", false)
            .containsEntry("agency_id", admin.agencyId());
        assertThat(column("about_me", email)).contains("Sells homes");
        assertThat(authorities(email)).containsExactly("ROLE_AGENT");
        // The three links come back in the order links builds them, so one list equality checks
        // each column.
        assertThat(social((Long) user.get("id"))).isEqualTo(links(email));
        assertThat(stored("user/profile/" + user.get("image_url")).getBody()).isEqualTo("picture of " + email);
        // The mail carries the verification key, not the activation key used by sign-up.
        assertMailed(email, user.get("verification_key"));
        signIn(email, "password1");

        long users = count("jhi_user");
        // The admin's own email, upper-cased, must be refused as taken without adding a user.
        ResponseEntity<JsonNode> taken = call(POST, "/api/v1/agent/add", admin.token(), agentForm(admin.email().toUpperCase(), "Twin"));

        assertError(taken, HttpStatus.BAD_REQUEST, 10019);
        assertThat(count("jhi_user")).isEqualTo(users);
    }

    @Test
    void agentListPagesAgentsMatchingNameOrEmailWithHeaders() {
        String tag = tag();
        Admin admin = activeAdmin(tag);
        // One agent matches the tag by first name and the other by email, so the search must look
        // at both.
        String byName = addAgent(admin, uniqueEmail("named"), "Name" + tag);
        String byEmail = addAgent(admin, uniqueEmail("mail-" + tag), "Other");

        // Page size 1 with two matches: the total header counts 2 while the body holds one, and
        // the Link header offers page 1 as next with the search kept.
        ResponseEntity<JsonNode> response = call(GET, "/api/v1/agent/list?search=" + tag + "&page=0&size=1", admin.token(), null);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(response.getHeaders().getFirst("X-Total-Count")).isEqualTo("2");
        assertThat(response.getHeaders().getFirst("Link")).contains("rel=\"next\"", "search=" + tag, "page=1");
        assertThat(response.getBody()).hasSize(1);
        assertThat(response.getBody().get(0).get("email").asText()).isIn(byName, byEmail);
        assertThat(response.getBody().get(0).get("agency").get("id").asLong()).isEqualTo(admin.agencyId());
    }

    @Test
    void agentByIdAnswersTheAgentWithItsSocialLinksAndUnknownIsNotFound() {
        Admin admin = activeAdmin(tag());
        String email = addAgent(admin, uniqueEmail("shown"), "Shown");

        JsonNode agent = ok(call(GET, "/api/v1/agent/" + id(email), admin.token(), null));
        // An id no user holds must be answered 404 with code 10015.
        ResponseEntity<JsonNode> unknown = call(GET, "/api/v1/agent/" + Long.MAX_VALUE, admin.token(), null);

        assertThat(agent.get("email").asText()).isEqualTo(email);
        assertThat(agent.get("firstName").asText()).isEqualTo("Shown");
        // The link fields are read in the order links builds them, so the lists compare one to
        // one.
        assertThat(Stream.of("facebookUrl", "linkedInUrl", "instagramUrl").map(field -> agent.get(field).asText()))
            .containsExactlyElementsOf(links(email));
        // The about[en] form field comes back under about as a map keyed by language.
        assertThat(agent.get("about").get("en").asText()).isEqualTo("Sells homes");
        assertThat(agent.get("agency").get("id").asLong()).isEqualTo(admin.agencyId());
        assertError(unknown, HttpStatus.NOT_FOUND, 10015);
    }

    @Test
    void editStoresTheAgentAndMailsANewKeyForAChangedEmail() {
        Admin admin = activeAdmin(tag());
        String email = addAgent(admin, uniqueEmail("before"), "Before");
        long id = id(email);
        String oldKey = column("verification_key", email);
        String moved = uniqueEmail("after");
        MultiValueMap<String, Object> form = agentForm(moved, "After");
        form.set("about[en]", "Rents flats");
        form.add("id", String.valueOf(id));

        ok(call(PUT, "/api/v1/agent/edit", admin.token(), form));

        Map<String, Object> user = row(moved);
        // Same id, with the login following the new email and the new first name stored.
        assertThat(user).containsEntry("id", id).containsEntry("login", moved).containsEntry("first_name", "After");
        assertThat(column("about_me", moved)).contains("Rents flats");
        assertThat(social(id)).isEqualTo(links(moved));
        assertThat(user.get("verification_key")).isNotEqualTo(oldKey);
        assertMailed(moved, user.get("verification_key"));
    }

    @Test
    void editRefusesMissingOrUnknownIdAndAnotherUsersEmail() {
        Admin admin = activeAdmin(tag());
        String email = addAgent(admin, uniqueEmail("kept"), "Kept");
        String id = String.valueOf(id(email));
        // An empty id gives 10045, an id no user holds gives 10046, and the agent's own id with
        // the admin's email gives 10019.
        Map<String, Integer> cases = Map.of("", 10045, String.valueOf(Long.MAX_VALUE), 10046, id, 10019);
        cases.forEach((agentId, code) -> {
            // Only the last case sends the admin's email; the others keep the agent's own email,
            // so only the id is at fault.
            MultiValueMap<String, Object> form = agentForm(agentId.equals(id) ? admin.email() : email, "Changed");
            form.add("id", agentId);

            ResponseEntity<JsonNode> response = call(PUT, "/api/v1/agent/edit", admin.token(), form);

            assertError(response, HttpStatus.BAD_REQUEST, code);
        });
        assertThat(column("first_name", email)).isEqualTo("Kept");
    }

    @Test
    void statusChangesFollowTheAllowedTransitionsOnly() {
        Admin admin = activeAdmin(tag());
        String email = uniqueEmail("moving");
        ok(call(POST, "/api/v1/agency/agent-sign-up", null, agentSignUp(admin.agencyId(), email)));
        long id = id(email);
        // Signed up rather than added, so the agent starts PENDING; using its key leaves it
        // PENDING but lets it sign in.
        activateAccount(email);
        // Each step: the status asked for, then the status after it; an unchanged status is a refusal.
        String before = "PENDING";
        // Traced: PENDING refuses DISABLED, ENABLED is allowed, ENABLED again is refused, PENDING
        // is refused, DISABLED is allowed, DISABLED again is refused, and ENABLED from DISABLED is
        // allowed.
        for (String[] step : Stream.of("DISABLED PENDING", "ENABLED ENABLED", "ENABLED ENABLED", "PENDING ENABLED",
            "DISABLED DISABLED", "DISABLED DISABLED", "ENABLED ENABLED").map(step -> step.split(" ")).toList()) {
            ResponseEntity<JsonNode> response = call(PUT, "/api/v1/agent/status/" + id + "?status=" + step[0], admin.token(), null);

            String transition = before + "->" + step[0];
            // A refusal, shown by the status not moving, must carry code 10047.
            if (before.equals(step[1])) {
                assertError(response, HttpStatus.BAD_REQUEST, 10047);
            } else {
                assertThat(response.getStatusCode()).as(transition).isEqualTo(HttpStatus.OK);
            }
            assertThat(column("status", email)).as(transition).isEqualTo(step[1]);
            // Only a DISABLED account is refused at sign-in with 401; a PENDING one whose key was
            // used still signs in.
            assertThat(authenticate(email, "password1").getStatusCode()).as(transition).isEqualTo(step[1].equals("DISABLED") ? HttpStatus.UNAUTHORIZED : HttpStatus.OK);
            before = step[1];
        }
    }

    @Test
    void signedInUserUploadsAndDeletesItsProfilePicture() {
        Admin admin = activeAdmin(tag());
        String face = "face of " + admin.email();

        // The admin uses the agent endpoint for its own picture, sent as a one-file multipart
        // form.
        JsonNode upload = ok(call(POST, "/api/v1/agent/upload-profile", admin.token(),
            new LinkedMultiValueMap<>(Map.of("profilePicture", List.of(file("face.png", face))))));

        assertThat(rest.getForObject(URI.create(upload.get("imageUrl").asText()), String.class)).isEqualTo(face);
        String key = "user/profile/" + column("image_url", admin.email());
        assertThat(stored(key).getBody()).isEqualTo(face);

        ok(call(DELETE, "/api/v1/agent/delete-profile-picture", admin.token(), null));

        assertThat(column("image_url", admin.email())).isNull();
        // After deletion the column is null and the object is gone from the bucket.
        assertThat(stored(key).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
    }

    private static JsonNode ok(ResponseEntity<JsonNode> response) {
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        return response.getBody();
    }

    private static String tag() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Every unique value carries the tag, including the registration file's text, which makes that
     * file's MD5 unique to the form.
     */
    private static MultiValueMap<String, Object> agencyForm(String tag) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("agencyName", "Agency " + tag);
        form.add("agencyEmail", "agency-" + tag + "@example.com");
        form.add("companyNationalId", "NID-" + tag);
        form.add("firstName", "Admin");
        form.add("email", "admin-" + tag + "@example.com");
        form.add("password", "password1");
        form.add("commercialRegistration", file("registration.pdf", "registration " + tag));
        return form;
    }

    /**
     * The links are derived from the email, so each agent's links are distinct and can be rebuilt
     * for comparison.
     */
    private static MultiValueMap<String, Object> agentForm(String email, String firstName) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("firstName", firstName);
        form.add("lastName", "Agent");
        form.add("email", email);
        form.add("password", "password1");
        form.add("about[en]", "Sells homes");
        form.add("facebookUrl", links(email).get(0));
        form.add("linkedInUrl", links(email).get(1));
        form.add("instagramUrl", links(email).get(2));
        return form;
    }

    private static List<String> links(String email) {
        return List.of("https://facebook.com/" + email, "https://linkedin.com/" + email, "https://instagram.com/" + email);
    }

    private static Map<String, Object> agentSignUp(long agencyId, String email) {
        return Map.of("agencyId", agencyId, "firstName", "Partial", "email", email, "password", "password1");
    }

    private long signUpAgency(MultiValueMap<String, Object> form) {
        ok(call(POST, "/api/v1/agency/agency-sign-up", null, form));
        return jdbc.queryForObject("select id from agency where email = ?", Long.class, form.getFirst("agencyEmail"));
    }

    /**
     * Sets the agency ACTIVE straight in the table and answers the same id, so calls can nest.
     */
    private long activate(long agencyId) {
        jdbc.update("update agency set status = ? where id = ?", "ACTIVE", agencyId);
        return agencyId;
    }

    /**
     * A new ACTIVE agency whose admin is activated by its key and signed in.
     */
    private Admin activeAdmin(String tag) {
        MultiValueMap<String, Object> form = agencyForm(tag);
        long agencyId = activate(signUpAgency(form));
        String email = (String) form.getFirst("email");
        activateAccount(email);
        return new Admin(email, signIn(email, "password1"), agencyId);
    }

    private void activateAccount(String email) {
        ok(call(GET, "/api/v1/account/activate?key=" + column("activation_key", email), null, null));
    }

    private String addAgent(Admin admin, String email, String firstName) {
        ok(call(POST, "/api/v1/agent/add", admin.token(), agentForm(email, firstName)));
        return email;
    }

    private Map<String, Object> row(String email) {
        return jdbc.queryForMap("select * from jhi_user where email = ?", email);
    }

    private void assertMailed(String email, Object key) {
        assertThat(key).isNotNull();
        // Exactly one mail to the address, with its subject or HTML holding the key.
        assertThat(mailsTo(email)).singleElement().asString().contains((String) key);
    }

    private long id(String email) {
        return jdbc.queryForObject("select id from jhi_user where email = ?", Long.class, email);
    }

    private long count(String table) {
        return jdbc.queryForObject("select count(*) from " + table, Long.class);
    }

    private List<String> authorities(String email) {
        return jdbc.queryForList(
            "select authority_name from jhi_user_authority a join jhi_user u on u.id = a.user_id where u.email = ?", String.class, email);
    }

    /**
     * Expects exactly one social row for the agent, read as a three-item list in the order links
     * uses.
     */
    private List<String> social(long agentId) {
        return jdbc.queryForObject("select facebook_url, linked_in_url, instagram_url from agents_social_info where agent_id = ?",
            (row, i) -> List.of(row.getString(1), row.getString(2), row.getString(3)), agentId);
    }

    /**
     * Through the test template, a missing object comes back as a 404 response instead of an
     * exception, which the picture test relies on.
     */
    private ResponseEntity<String> stored(String key) {
        return rest.getForEntity(URI.create(BUCKET + "/" + key), String.class);
    }

    /**
     * All pages of the bucket listing of the commercial registrations.
     */
    private String registrations() {
        String all = "";
        // Seeded as a truncated page with an empty key, so the loop makes its first request from
        // the start of the listing.
        String page = "<Key></Key><IsTruncated>true";
        while (page.contains("<IsTruncated>true")) {
            // The greedy leading pattern makes the group the page's last key, which as the marker
            // starts the next page just after it.
            String marker = page.replaceAll("(?s).*<Key>(.*?)</Key>.*", "$1");
            page = rest.getForObject(BUCKET + "?prefix=agency/commercial_registration/&marker={m}", String.class, marker);
            all += page;
        }
        return all;
    }
}
