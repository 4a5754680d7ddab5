/*
 * Drives the account flows end to end over HTTP: activating an agency admin, verifying a user's
 * email, changing a password, and resetting one either by a mailed key or by a six-digit code.
 * Keys and codes are cut out of the newest mail to the address with a regex and replayed against
 * the endpoints. Columns are read or backdated with JDBC to check that keys are cleared and to
 * force expiry. Each test makes its own unique email, so no accounts are shared, and most flows
 * end by signing in with the new password and replaying the used key or code to prove it works
 * once only.
 */
package com.talrovio.web.rest;

import static org.assertj.core.api.Assertions.assertThat;

import com.talrovio.IntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

/**
 * J2 to J8: activation, email verification, password change and the password resets by key and
 * by one-time code, with their mails.
 */
class AccountResourceTest extends IntegrationTest {

    /**
     * Searches only the newest mail and returns the first capture group of the first match; the
     * assertion fails the test when nothing matches, and an empty list makes get(-1) throw.
     */
    private static String lastMatch(List<String> mails, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(mails.get(mails.size() - 1));
        assertThat(matcher.find()).isTrue();
        return matcher.group(1);
    }

    private String signUpAgencyAdmin(String email) {
        String name = email.substring(0, email.indexOf('@'));
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("agencyName", name);
        form.add("agencyEmail", "office-" + email);
        form.add("companyNationalId", name);
        form.add("firstName", "Agency");
        form.add("email", email);
        form.add("password", "password1");
        // The sign-up is multipart, so the registration document travels as a file part beside the
        // text fields.
        form.add("commercialRegistration", file("registration.pdf", "registration"));
        assertThat(post("/api/v1/agency/agency-sign-up", form).getStatusCode()).isEqualTo(HttpStatus.OK);
        return email;
    }

    @Test
    void activationKeyFromTheMailActivatesTheAccount() {
        String email = signUpAgencyAdmin(uniqueEmail("agency"));
        // The new agency admin can't authenticate before activation, so sign-in is only tried
        // after the key is used.
        assertThat(authenticate(email, "password1").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        String key = lastMatch(mailsTo(email), "activate\\?key=(\\w+)");

        assertThat(call(HttpMethod.GET, "/api/v1/account/activate?key=" + key, null, null).getStatusCode()).isEqualTo(HttpStatus.OK);

        // Using the key clears it, so the same link then answers 404 with its own error code.
        assertThat(column("activation_key", email)).isNull();
        signIn(email, "password1");
        assertError(call(HttpMethod.GET, "/api/v1/account/activate?key=" + key, null, null), HttpStatus.NOT_FOUND, 10043);
    }

    @Test
    void verificationKeyFromTheMailVerifiesTheEmail() {
        String email = uniqueEmail("verify");
        signUpUser(email, "password1");
        String key = lastMatch(mailsTo(email), "verify-email\\?key=(\\w+)");

        ResponseEntity<JsonNode> response = call(HttpMethod.GET, "/api/v1/account/verify-email?key=" + key, null, null);

        assertThat(response.getBody().get("message").asText()).isEqualTo("Email verified successfully");
        // The flag is compared with "t", the way PostgreSQL renders a true boolean as text.
        assertThat(column("is_email_verified", email)).isEqualTo("t");
        assertThat(column("email_verified_at", email)).isNotNull();
        assertThat(column("verification_key", email)).isNull();
        assertError(call(HttpMethod.GET, "/api/v1/account/verify-email?key=" + key, null, null), HttpStatus.NOT_FOUND, 10033);
    }

    @Test
    void changePasswordChecksTheCurrentOneAndTheLength() {
        String email = uniqueEmail("change");
        String token = signUpUser(email, "password1");

        // A wrong current password gets 400 with a specific error code, while a seven-character
        // new password gets only a plain 400; the third request is the only one that changes it,
        // as the sign-in with password2 proves.
        assertError(
            call(HttpMethod.POST, "/api/v1/account/change-password", token, Map.of("currentPassword", "wrong", "newPassword", "password2")),
            HttpStatus.BAD_REQUEST,
            10034
        );
        assertThat(call(HttpMethod.POST, "/api/v1/account/change-password", token, Map.of("currentPassword", "password1", "newPassword", "short7!"))
            .getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(call(HttpMethod.POST, "/api/v1/account/change-password", token, Map.of("currentPassword", "password1", "newPassword", "password2"))
            .getStatusCode()).isEqualTo(HttpStatus.OK);

        signIn(email, "password2");
    }

    @Test
    void resetByKeyMailsTheKeyThatFinishAccepts() {
        String email = uniqueEmail("reset");
        signUpUser(email, "password1");

        // The panel must match the kind of account, as the panel test shows; USER fits an account
        // made by signUpUser.
        ResponseEntity<JsonNode> init = post("/api/v1/account/reset-password/init", Map.of("email", email, "panel", "USER"));

        assertThat(init.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(column("reset_date", email)).isNotNull();
        // The key in the mailed link must equal the stored reset key, and finishing clears it, so
        // a replay gets 404.
        String key = lastMatch(mailsTo(email), "/account/reset/finish\\?key=(\\w+)");
        assertThat(key).isEqualTo(column("reset_key", email));
        assertThat(post("/api/v1/account/reset-password/finish", Map.of("key", key, "newPassword", "password2")).getStatusCode())
            .isEqualTo(HttpStatus.OK);
        assertThat(column("reset_key", email)).isNull();
        signIn(email, "password2");
        assertError(post("/api/v1/account/reset-password/finish", Map.of("key", key, "newPassword", "password3")), HttpStatus.NOT_FOUND, 10032);
    }

    @Test
    void resetKeyExpiresAfterADay() {
        String email = uniqueEmail("expired");
        signUpUser(email, "password1");
        post("/api/v1/account/reset-password/init", Map.of("email", email, "panel", "USER"));
        // Backdates the reset date by 25 hours so the key is older than a day; finish then answers
        // 404 with the same code as for an unknown key, not a separate expiry error.
        jdbc.update("update jhi_user set reset_date = reset_date - interval '25 hours' where email = ?", email);

        ResponseEntity<JsonNode> finish = post("/api/v1/account/reset-password/finish", Map.of("key", column("reset_key", email), "newPassword", "password2"));

        assertError(finish, HttpStatus.NOT_FOUND, 10032);
    }

    @Test
    void resetIsOnlyForRegisteredEmailsAndThePanelOfTheirAuthority() {
        String user = uniqueEmail("panel");
        signUpUser(user, "password1");
        String agencyAdmin = signUpAgencyAdmin(uniqueEmail("panel-agency"));

        // Each refusal has its own code: an unknown email, a user asking for the agency or admin
        // panel, and an agency admin asking for the user panel. None sends mail, so the user still
        // has only the sign-up mail.
        assertError(post("/api/v1/account/reset-password/init", Map.of("email", uniqueEmail("nobody"), "panel", "USER")), HttpStatus.NOT_FOUND, 10026);
        assertError(post("/api/v1/account/reset-password/init", Map.of("email", user, "panel", "AGENCY")), HttpStatus.BAD_REQUEST, 10030);
        assertError(post("/api/v1/account/reset-password/init", Map.of("email", user, "panel", "ADMIN")), HttpStatus.BAD_REQUEST, 10031);
        assertError(post("/api/v1/account/reset-password/init", Map.of("email", agencyAdmin, "panel", "USER")), HttpStatus.BAD_REQUEST, 10029);
        assertThat(mailsTo(user)).hasSize(1);

        // Matching requests succeed, and the mailed link path follows the panel:
        // /agency/reset/finish for the agency admin and /admin/reset/finish for the seeded
        // admin@localhost account.
        assertThat(post("/api/v1/account/reset-password/init", Map.of("email", agencyAdmin, "panel", "AGENCY")).getStatusCode())
            .isEqualTo(HttpStatus.OK);
        assertThat(lastMatch(mailsTo(agencyAdmin), "/agency/reset/finish\\?key=(\\w+)")).isEqualTo(column("reset_key", agencyAdmin));
        assertThat(post("/api/v1/account/reset-password/init", Map.of("email", "admin@localhost", "panel", "ADMIN")).getStatusCode())
            .isEqualTo(HttpStatus.OK);
        assertThat(lastMatch(mailsTo("admin@localhost"), "/admin/reset/finish\\?key=(\\w+)")).isEqualTo(column("reset_key", "admin@localhost"));
    }

    @Test
    void resetByCodeReplacesEarlierCodesAndGivesAKeyThatFinishAccepts() {
        String email = uniqueEmail("otp");
        signUpUser(email, "password1");
        Map<String, String> request = Map.of("email", email, "panel", "USER");

        // A code is sent twice; afterwards exactly one unexpired code remains for the email, and
        // it is the one in the newest mail.
        post("/api/v1/account/reset-password/send-otp", request);
        assertThat(post("/api/v1/account/reset-password/send-otp", request).getStatusCode()).isEqualTo(HttpStatus.OK);

        List<String> codes = jdbc.queryForList("select otp from user_otp where email = ? and expiration_time > now()", String.class, email);
        assertThat(codes).hasSize(1);
        String code = codes.get(0);
        assertThat(lastMatch(mailsTo(email), "<strong>(\\d{6})</strong>")).isEqualTo(code);

        // Verification takes the code alone as a query parameter, with no email; it returns a
        // reset key and deletes every code row for that email.
        ResponseEntity<JsonNode> verify = post("/api/v1/account/reset-password/verify-otp?otp=" + code, null);

        String resetKey = verify.getBody().get("resetKey").asText();
        assertThat(jdbc.queryForObject("select count(*) from user_otp where email = ?", Integer.class, email)).isZero();
        assertThat(post("/api/v1/account/reset-password/finish", Map.of("key", resetKey, "newPassword", "password2")).getStatusCode())
            .isEqualTo(HttpStatus.OK);
        signIn(email, "password2");
        // The used code is gone, so a replay gets 400 with a code other than the one an expired
        // code gets.
        assertError(post("/api/v1/account/reset-password/verify-otp?otp=" + code, null), HttpStatus.BAD_REQUEST, 10027);
    }

    @Test
    void expiredCodeIsRefused() {
        String email = uniqueEmail("otp-expired");
        signUpUser(email, "password1");
        post("/api/v1/account/reset-password/send-otp", Map.of("email", email, "panel", "USER"));
        // Moves the expiry one minute into the past while keeping the row, so the refusal comes
        // from the expiry check and not from an unknown code.
        jdbc.update("update user_otp set expiration_time = now() - interval '1 minute' where email = ?", email);
        String code = jdbc.queryForObject("select otp from user_otp where email = ?", String.class, email);

        assertError(post("/api/v1/account/reset-password/verify-otp?otp=" + code, null), HttpStatus.BAD_REQUEST, 10028);
    }
}
