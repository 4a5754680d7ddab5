/*
 * Five agent status constants; their declaration order fixes each one's ordinal().
 */
package com.talrovio.admin.constants;

public enum AgentStatus {
    PENDING,
    APPROVED,
    PUBLISHED,
    CLOSED,
    REJECTED
}
