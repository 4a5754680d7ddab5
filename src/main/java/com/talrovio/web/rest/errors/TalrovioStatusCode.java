/*
 * Defines application status codes as an enum implementing Zalando Problem's StatusType, so each
 * constant can stand where that library expects a status. Each constant pairs an int code with a
 * dotted lowercase reason string, both fixed by the constructor and read back through the two
 * overridden getters. The codes run consecutively from 10010 to 10047 with no repeats. Because of
 * that, getDocAppStatusCode can map a number back to its constant by a plain scan.
 */
package com.talrovio.web.rest.errors;

import org.zalando.problem.StatusType;

public enum TalrovioStatusCode implements StatusType
{
    /**
     * Codes rise by one per constant in declaration order, with the blank-line groupings skipping
     * no numbers.
     */
    USERNAME_PASSWORD_INVALID (10010, "username.password.failed.validation"),
    USER_LOGGED_INTO_ANOTHER_DEVICE (10011, "user.loggedin.into.another.device"),
    INVALID_FIELD (10012, "invalid.field"),
    USERNAME_INVALID (10013, "invalid.user.name"),
    BAD_CREDENTIALS (10014, "bad.credentials"),

    USER_NOT_FOUND (10015, "user.not.found"),
    FULL_AUTHENTICATION_REQUIRED (10016, "full.authentication.required"),
    USER_ACCOUNT_NOT_ACTIVE (10017, "user.account.not.active"),
    CURRENT_USER_NOT_FOUND (10018, "current.user.not.found"),
    USER_EMAIL_ALREADY_EXIST (10019, "user.email.already.exist"),
    USER_SOCIAL_LOGIN_ALREADY_EXIST (10020, "user.social.login.already.exist"),
    USER_SOCIAL_LOGIN_DOES_NOT_BELONG (10021, "user.social.login.does.not.belong"),


    USER_ACCOUNT_STATUS_PENDING (10022, "user.account.status.pending"),
    USER_ACCOUNT_STATUS_DISABLED (10023, "user.account.status.disabled"),
    USER_ACCOUNT_STATUS_DELETED (10024, "user.account.status.deleted"),



    USER_PASSWORD_NOT_SET (10025, "user.password.not.set"),
    USER_EMAIL_NOT_REGISTERED (10026, "user.email.not.registered"),
    USER_EMAIL_RESET_OTP_INVALID (10027, "user.email.reset.otp.invalid"),
    USER_EMAIL_RESET_OTP_EXPIRED (10028, "user.email.reset.otp.expired"),
    ONLY_USER_CAN_USE_PANEL (10029, "only.user.can.use.panel"),
    ONLY_AGENCY_CAN_USE_PANEL (10030, "only.agency.can.use.panel"),
    ONLY_ADMIN_CAN_USE_PANEL (10031, "only.admin.can.use.panel"),
    USER_NOT_FOUND_RESET (10032, "user.not.found.reset"),
    USER_NOT_FOUND_VERIFICATION (10033, "user.not.found.verification"),
    USER_PASSWORD_INCORRECT (10034, "user.password.incorrect"),
    FILE_UPLOAD_ERROR (10035, "file.upload.error"),
    FILE_DELETE_ERROR (10036, "file.delete.error"),
    REQUEST_HEADER_NOT_SET (10037, "request.header.not.set"),
    INVALID_ACCESS_TOKEN (10038, "invalid.access.token"),
    AGENCY_NAME_ALREADY_EXIST (10039, "agency.name.already.exist"),
    AGENCY_EMAIL_ALREADY_EXIST (10040, "agency.email.already.exist"),
    COMPANY_NATIONAL_ID_ALREADY_EXIST (10041, "company.national.id.already.exist"),
    AGENCY_NOT_FOUND (10042, "agency.not.found"),
    USER_NOT_FOUND_ACTIVATION (10043, "user.not.found.activation"),
    ROLE_ID_INVALID (10044, "role.id.invalid"),
    AGENT_ID_NOT_NULL (10045, "agent.id.not.null"),
    AGENT_ID_INVALID (10046, "agent.id.invalid"),
    AGENT_STATUS_UPDATE_ERROR (10047, "agent.status.update.error");





    /**
     * Distinct across all constants, which keeps the reverse lookup unambiguous.
     */
    private final int code;
    private final String reason;

    /**
     * Runs once per constant when the enum class is initialised; the fields never change
     * afterwards.
     */
    TalrovioStatusCode(int statusCode, String reasonPhrase) {
        this.code = statusCode;
        this.reason = reasonPhrase;
    }

    /**
     * Linear scan returning the first constant whose code equals the argument: 10026 gives
     * USER_EMAIL_NOT_REGISTERED, while 10009 or 10048 gives null, so callers must check for null.
     */
    public static TalrovioStatusCode getDocAppStatusCode(int statusCode){
        // values() returns a fresh copy of the constants array on each call.
        for(TalrovioStatusCode talrovioStatusCode: TalrovioStatusCode.values()){
            if(talrovioStatusCode.getStatusCode()==statusCode){
                return talrovioStatusCode;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public int getStatusCode() {
        return code;
    }

    /** {@inheritDoc} */
    @Override
    public String getReasonPhrase() {
        return reason;
    }

}
