package com.talrovio.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A localized message with the HTTP status and the time (epoch milliseconds) of the answer.
 */
@Data
@AllArgsConstructor
public class ResponseStatus {

    private String message;

    private int status;

    private long timestamp;
}
