/*
 * Holds UNKNOWN, SUCCESS or FAILED as the billing connection's state.
 */
package com.tormevia.nmg.viewmodel;

/** The billing client's connection state. */
public enum ClientSetup {
    UNKNOWN, SUCCESS, FAILED
}
