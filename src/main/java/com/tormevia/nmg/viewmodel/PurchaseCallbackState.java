/*
 * Tracks a receipt upload as UNKNOWN, UPLOADING, or its failed or successful end.
 */
package com.tormevia.nmg.viewmodel;

/** Where the upload of a purchase's receipt stands. */
public enum PurchaseCallbackState {
    UNKNOWN, UPLOADING, UPLOADING_FAILED, UPLOADING_SUCCESS
}
