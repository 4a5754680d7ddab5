/*
 * Two register source constants, SIGN_IN and AGENT, declared in that order.
 */
package com.talrovio.admin.constants;

public enum AgentRegisterSourceType {
    SIGN_IN,
    AGENT
}
