package com.tormevia.nmg.viewmodel;

/** The billing client's connection state. */
public enum BillingClientLifecycle$ClientSetup {
    UNKNOWN, SUCCESS, FAILED
}
