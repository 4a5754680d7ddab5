/*
 * Integration tests of the user panel: password and social sign-up, social sign-in, reading and
 * updating the account, and uploading and deleting its picture. Each test signs up a user with a
 * random email and ids, then calls the endpoints with JSON or multipart bodies. It checks the
 * answers against the user, authority, device and social-login rows, the mails and bucket
 * downloads. Refusals are checked by code and English message, and validation failures by the
 * single violation's field and message.
 */
package com.talrovio.user.web.rest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.talrovio.IntegrationTest;
import com.talrovio.aws.s3.S3Service;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * J11-J17 the user panel: sign-up, social sign-up and sign-in, the account and its picture.
 */
class AccountResourceTest extends IntegrationTest {

    private static final String SIGN_UP = "/api/v1/user/sign-up";
    private static final String SOCIAL_SIGN_UP = "/api/v1/user/social-sign-up";
    private static final String SOCIAL_SIGN_IN = "/api/v1/user/social-sign-in";
    private static final String ACCOUNT = "/api/v1/user/account";

    /**
     * Used to place a picture in the private bucket directly, without the upload endpoint.
     */
    @Autowired
    private S3Service s3Service;

    @Test
    void signUpFromAndroidStoresUserAndDeviceWithTheTokenAndMailsTheKey() {
        String email = uniqueEmail("android");
        // Random, so the device row and ids cannot clash with earlier users.
        String deviceId = uid();

        ResponseEntity<JsonNode> response = post(SIGN_UP, signUp(email, "ANDROID", deviceId));

        // tokenOf also requires the Authorization header to echo the token.
        String token = tokenOf(response);
        assertThat(column("status", email)).isEqualTo("ENABLED");
        assertThat(authorities(email)).containsExactly("ROLE_USER");
        // Each device reads type, device id, push token and access token; the stored access token
        // must equal the one just answered.
        assertThat(devices(email)).containsExactly("ANDROID " + deviceId + " push " + token);
        // Exactly one mail, carrying key= followed by the stored verification key.
        assertThat(mailsTo(email)).singleElement().asString().contains("key=" + column("verification_key", email));
    }

    @Test
    void signUpRefusesTakenEmailAndAnAndroidDeviceIdBlankOrTooLong() {
        String email = uniqueEmail("taken");
        signUpUser(email, "password1");
        // The upper-cased copy of a taken email is refused, so the check ignores case; a BROWSER
        // sign-up needs no device id.
        assertError(post(SIGN_UP, signUp(email.toUpperCase(), "BROWSER", null)), 10019, "Email is already in use");

        String other = uniqueEmail("nodevice");
        // A blank id and a 256-character id each give one violation on deviceId, with the
        // validator's text.
        assertViolation(post(SIGN_UP, signUp(other, "ANDROID", " ")), "deviceId", "must not be blank");
        assertViolation(post(SIGN_UP, signUp(other, "ANDROID", "d".repeat(256))), "deviceId", "size must be less than 255 characters");
        // Neither refused sign-up stored the user.
        assertThat(jdbc.queryForObject("select count(*) from jhi_user where email = ?", Integer.class, other)).isZero();
    }

    @Test
    void socialSignUpFromIosStoresUserSocialLoginAndDeviceAndMailsTheKey() {
        String email = uniqueEmail("social");
        String socialId = uid();
        String deviceId = uid();

        // signup is true, with a network and a social id of its own.
        String token = tokenOf(post(SOCIAL_SIGN_UP, social(true, email, "GOOGLE", socialId, "IOS", deviceId)));

        assertThat(column("status", email)).isEqualTo("ENABLED");
        assertThat(authorities(email)).containsExactly("ROLE_USER");
        assertThat(socialLogins(email)).containsExactly("GOOGLE " + socialId);
        assertThat(devices(email)).containsExactly("IOS " + deviceId + " push " + token);
        assertThat(mailsTo(email)).singleElement().asString().contains("key=" + column("verification_key", email));
    }

    @Test
    void socialSignUpRefusesTakenEmailTakenSocialIdAndAFirstNameBlankOrTooLong() {
        String email = uniqueEmail("socialtaken");
        String socialId = uid();
        tokenOf(post(SOCIAL_SIGN_UP, social(true, email, "FACEBOOK", socialId, "BROWSER", null)));
        // A new social id with the taken email, upper-cased, is refused as 10019.
        assertError(post(SOCIAL_SIGN_UP, social(true, email.toUpperCase(), "FACEBOOK", uid(), "BROWSER", null)), 10019, "Email is already in use");

        String other = uniqueEmail("socialother");
        // A fresh email with the social id already used is refused as 10020.
        assertError(post(SOCIAL_SIGN_UP, social(true, other, "FACEBOOK", socialId, "BROWSER", null)), 10020, "Social login is already in use");
        Map<String, Object> body = social(true, other, "GOOGLE", uid(), "BROWSER", null);
        // The HashMap body is reused, with only the first name changed between the two checks.
        body.put("firstName", " ");
        assertViolation(post(SOCIAL_SIGN_UP, body), "firstName", "must not be blank");
        body.put("firstName", "f".repeat(256));
        assertViolation(post(SOCIAL_SIGN_UP, body), "firstName", "size must be less than 255 characters");
        assertThat(jdbc.queryForObject("select count(*) from jhi_user where email = ?", Integer.class, other)).isZero();
    }

    @Test
    void socialSignInByEmailAddsTheSocialLoginAndReplacesTheDeviceThenFindsTheUserBySocialId() {
        String email = uniqueEmail("signin");
        String socialId = uid();
        String deviceId = uid();
        // A password sign-up first, from another ANDROID device, so sign-in has a device row to
        // replace.
        tokenOf(post(SIGN_UP, signUp(email, "ANDROID", uid())));

        // signup is false and the user's email is given: the social login is attached to that
        // account, and the device list ends with only the new device.
        String token = tokenOf(post(SOCIAL_SIGN_IN, social(false, email, "APPLE", socialId, "ANDROID", deviceId)));

        assertThat(socialLogins(email)).containsExactly("APPLE " + socialId);
        assertThat(devices(email)).containsExactly("ANDROID " + deviceId + " push " + token);

        // No email this time, so the user must be found by the social id alone.
        String again = tokenOf(post(SOCIAL_SIGN_IN, social(false, null, "APPLE", socialId, "ANDROID", deviceId)));

        assertThat(call(HttpMethod.GET, ACCOUNT, again, null).getBody().get("email").asText()).isEqualTo(email);
        // Still one device row, now holding the newest access token.
        assertThat(devices(email)).containsExactly("ANDROID " + deviceId + " push " + again);
        // Exactly one social login row for this id has updated_at set after the second sign-in.
        assertThat(jdbc.queryForObject("select count(*) from user_social_login where social_user_id = ? and updated_at is not null", Integer.class, socialId)).isOne();
    }

    @Test
    void socialSignInRefusesUnknownSocialLoginOfAnotherEmailAndDisabledUser() {
        // Neither the email nor the social id is known, which gives 10015.
        assertError(post(SOCIAL_SIGN_IN, social(false, uniqueEmail("nobody"), "GOOGLE", uid(), "BROWSER", null)), 10015, "User not found");

        String owner = uniqueEmail("owner");
        String socialId = uid();
        tokenOf(post(SOCIAL_SIGN_UP, social(true, owner, "GOOGLE", socialId, "BROWSER", null)));
        String other = uniqueEmail("other");
        signUpUser(other, "password1");
        // The owner's social id sent with another user's email is refused as 10021.
        assertError(post(SOCIAL_SIGN_IN, social(false, other, "GOOGLE", socialId, "BROWSER", null)), 10021, "Social login belongs to another user");

        // Disabled straight in the table, then refused as 10023 both when found by email with a
        // new social id and when found by the social id alone.
        jdbc.update("update jhi_user set status = 'DISABLED' where email = ?", owner);
        assertError(post(SOCIAL_SIGN_IN, social(false, owner, "GOOGLE", uid(), "BROWSER", null)), 10023, "User account is disabled");
        assertError(post(SOCIAL_SIGN_IN, social(false, null, "GOOGLE", socialId, "BROWSER", null)), 10023, "User account is disabled");
    }

    @Test
    void accountShowsTheUserWithAPresignedUrlThatDownloadsThePicture() throws Exception {
        String email = uniqueEmail("account");
        String token = signUpUser(email, "password1");
        // Answers the stored object name, which the account read then turns into a download URL.
        String name = s3Service.uploadFileToPrivateS3(new MockMultipartFile("p", "p.png", "image/png", "stored-picture".getBytes()), "user/profile");
        jdbc.update("update jhi_user set image_url = ? where email = ?", name, email);

        ResponseEntity<JsonNode> response = call(HttpMethod.GET, ACCOUNT, token, null);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        JsonNode account = response.getBody();
        assertThat(account.get("login").asText()).isEqualTo(email);
        // The authorities list is compared as JSON text, so order and quoting must match exactly.
        assertThat(account.get("authorities").toString()).isEqualTo("[\"ROLE_USER\"]");
        // A plain sign-up leaves the profile incomplete; the update test shows it complete once
        // the extra fields are set.
        assertThat(account.get("profileComplete").asBoolean()).isFalse();
        assertThat(download(account.get("imageUrl").asText())).isEqualTo("stored-picture");
    }

    @Test
    void accountUpdateIsStoredAndShown() {
        String email = uniqueEmail("update");
        String token = signUpUser(email, "password1");
        // platformUsages and buyRentTimeline are sent as their names.
        Map<String, Object> update = Map.of("firstName", "Nora", "lastName", "Kent", "langKey", "fr", "address", "1 Main Street",
            "platformUsages", List.of("RENT", "BUY"), "thisFirstBuyOrRent", true, "buyRentTimeline", "WITHIN_MONTH");

        ResponseEntity<JsonNode> response = call(HttpMethod.POST, ACCOUNT, token, update);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(response.getBody().get("message").asText()).isEqualTo("Account updated successfully");
        // One concatenation checks six columns at once: Nora, fr, 1 Main Street, the stored usages
        // [1, 0] for RENT, BUY, then true and WITHIN_MONTH.
        assertThat(jdbc.queryForObject("select first_name || lang_key || address || platform_usages || is_this_first_buy_or_rent || buy_rent_timeline"
            + " from jhi_user where email = ?", String.class, email)).isEqualTo("Norafr1 Main Street[1, 0]trueWITHIN_MONTH");
        JsonNode account = call(HttpMethod.GET, ACCOUNT, token, null).getBody();
        assertThat(account.get("lastName").asText()).isEqualTo("Kent");
        // Usages come back as names, in the order sent.
        assertThat(account.get("platformUsages").toString()).isEqualTo("[\"RENT\",\"BUY\"]");
        assertThat(account.get("buyRentTimeline").asText()).isEqualTo("WITHIN_MONTH");
        assertThat(account.get("profileComplete").asBoolean()).isTrue();
    }

    @Test
    void uploadedPictureIsStoredUnderUserProfileAndItsUrlDownloadsIt() {
        String email = uniqueEmail("upload");
        String token = signUpUser(email, "password1");

        String url = upload(token, "uploaded-picture");

        String name = column("image_url", email);
        // The object name keeps the .png extension of the uploaded me.png.
        assertThat(name).endsWith(".png");
        // The answered URL points at user/profile/ plus the name, followed by a query string.
        assertThat(url).contains("/talrovio-private/user/profile/" + name + "?");
        assertThat(download(url)).isEqualTo("uploaded-picture");
    }

    @Test
    void deletedPictureIsGoneFromTheBucketAndCleared() {
        String email = uniqueEmail("delete");
        String token = signUpUser(email, "password1");
        String url = upload(token, "doomed-picture");

        ResponseEntity<JsonNode> response = call(HttpMethod.DELETE, ACCOUNT + "/delete-profile-picture", token, null);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(response.getBody().get("message").asText()).isEqualTo("Profile picture deleted successfully");
        assertThat(column("image_url", email)).isNull();
        // The earlier URL now gives 404, which plain RestTemplate raises as NotFound.
        assertThatThrownBy(() -> download(url)).isInstanceOf(HttpClientErrorException.NotFound.class);
        // path and asText(null) turn a missing or null imageUrl into null.
        assertThat(call(HttpMethod.GET, ACCOUNT, token, null).getBody().path("imageUrl").asText(null)).isNull();
    }

    private static String uid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Requires 200, and that the Authorization header carries the same token as the body.
     */
    private static String tokenOf(ResponseEntity<JsonNode> response) {
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        String token = response.getBody().get("id_token").asText();
        assertThat(response.getHeaders().getFirst("Authorization")).isEqualTo("Bearer " + token);
        return token;
    }

    /**
     * Built in a HashMap because Map.of refuses null values, and deviceId may be null.
     */
    private static Map<String, Object> signUp(String email, String deviceType, String deviceId) {
        Map<String, Object> body = new HashMap<>(Map.of("firstName", "Ann", "lastName", "Lee", "email", email, "password", "password1",
            "deviceType", deviceType, "pushToken", "push"));
        body.put("deviceId", deviceId);
        return body;
    }

    /**
     * The same holds for email and deviceId, either of which may be null.
     */
    private static Map<String, Object> social(boolean signup, String email, String network, String socialId, String deviceType, String deviceId) {
        Map<String, Object> body = new HashMap<>(Map.of("signup", signup, "socialNetwork", network, "socialUserId", socialId,
            "firstName", "Sam", "lastName", "Roe", "deviceType", deviceType, "pushToken", "push"));
        body.put("email", email);
        body.put("deviceId", deviceId);
        return body;
    }

    /**
     * Unlike the inherited check, this one fixes the status at 400 and also compares the English
     * message.
     */
    private static void assertError(ResponseEntity<JsonNode> response, int statusCode, String message) {
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(response.getBody().get("statusCode").asInt()).isEqualTo(statusCode);
        assertThat(response.getBody().get("message").asText()).isEqualTo(message);
    }

    /**
     * Exactly one violation, naming the field and the validator's message.
     */
    private static void assertViolation(ResponseEntity<JsonNode> response, String field, String message) {
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        JsonNode violations = response.getBody().get("violations");
        assertThat(violations.size()).isOne();
        assertThat(violations.get(0).get("field").asText()).isEqualTo(field);
        assertThat(violations.get(0).get("message").asText()).isEqualTo(message);
    }

    private List<String> authorities(String email) {
        return jdbc.queryForList("select a.authority_name from jhi_user_authority a join jhi_user u on u.id = a.user_id where u.email = ?",
            String.class, email);
    }

    private List<String> devices(String email) {
        // coalesce writes - for a null access token, since concatenating a null would make the
        // whole row's text null.
        return jdbc.queryForList("select d.device_type || ' ' || d.device_id || ' ' || d.push_token || ' ' || coalesce(d.access_token, '-')"
            + " from user_device_info d join jhi_user u on u.id = d.user_id where u.email = ?", String.class, email);
    }

    /**
     * Each row reads the network and social id, separated by a space.
     */
    private List<String> socialLogins(String email) {
        return jdbc.queryForList("select s.social_network || ' ' || s.social_user_id from user_social_login s join jhi_user u on u.id = s.user_id"
            + " where u.email = ?", String.class, email);
    }

    /**
     * Uploads a one-file multipart form and answers the imageUrl the endpoint returns.
     */
    private String upload(String token, String content) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("profilePicture", file("me.png", content));
        ResponseEntity<JsonNode> response = call(HttpMethod.POST, ACCOUNT + "/upload-profile", token, form);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        return response.getBody().get("imageUrl").asText();
    }

    /**
     * A plain RestTemplate throws on a 4xx answer, and the delete test relies on that.
     */
    private static String download(String url) {
        return new RestTemplate().getForObject(URI.create(url), String.class);
    }
}
