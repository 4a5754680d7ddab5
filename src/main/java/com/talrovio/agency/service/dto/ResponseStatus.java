package com.talrovio.agency.service.dto;

/**
 * The agency panel's answer: a localized message, the HTTP status and the time.
 */
public class ResponseStatus extends com.talrovio.service.dto.ResponseStatus {

    public ResponseStatus(String message, int status, long timestamp) {
        super(message, status, timestamp);
    }
}
