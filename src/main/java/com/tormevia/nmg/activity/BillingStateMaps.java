/*
 * Builds two arrays, indexed by enum ordinal, that turn each listed ClientSetup and
 * PurchaseCallbackState constant into a fixed small number; any constant not listed reads 0.
 */
package com.tormevia.nmg.activity;

import com.tormevia.nmg.viewmodel.ClientSetup;
import com.tormevia.nmg.viewmodel.PurchaseCallbackState;

// Switch tables for the billing enums.
public abstract class BillingStateMaps {
    /**
     * Index with ClientSetup.ordinal(): SUCCESS gives 1, FAILED gives 2, and any other constant
     * gives 0.
     */
    public static final int[] $SwitchMap$com$tormevia$nmg$viewmodel$ClientSetup;
    public static final int[] $SwitchMap$com$tormevia$nmg$viewmodel$PurchaseCallbackState;

    static {
        int[] clientSetupMap = new int[ClientSetup.values().length];
        // Each assignment has its own try, so if one constant is missing at runtime only its
        // NoSuchFieldError is swallowed and only that entry stays 0.
        try {
            clientSetupMap[ClientSetup.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            clientSetupMap[ClientSetup.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tormevia$nmg$viewmodel$ClientSetup = clientSetupMap;
        int[] purchaseStateMap = new int[PurchaseCallbackState.values().length];
        try {
            purchaseStateMap[PurchaseCallbackState.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            purchaseStateMap[PurchaseCallbackState.UPLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            purchaseStateMap[PurchaseCallbackState.UPLOADING_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            purchaseStateMap[PurchaseCallbackState.UPLOADING_SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tormevia$nmg$viewmodel$PurchaseCallbackState = purchaseStateMap;
    }
}
