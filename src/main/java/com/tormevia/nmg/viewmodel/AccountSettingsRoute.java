/*
 * Supplies the EventParams screen path and screen name for an account-settings route chosen by an
 * integer id. Ids 0, 1 and 2 each pick a path, and any other id falls back to the id-0 path.
 */
package com.tormevia.nmg.viewmodel;

import com.tormevia.nmg.utils.EventParams;

public final class AccountSettingsRoute implements EventParams {
    public final int routeId;

    public AccountSettingsRoute(int routeId) {
        this.routeId = routeId;
    }

    @Override
    public final String getScreenPath() {
        // Example: routeId 1 gives "/login_reg/email_update", and routeId 7 gives the same path as
        // 0.
        switch (this.routeId) {
            case 0:
                return "/login_reg/verify_by";
            case 1:
                return "/login_reg/email_update";
            case 2:
                return "/login_reg/login_reg_home";
            default:
                return "/login_reg/verify_by";
        }
    }

    @Override
    public final String getScreenName() {
        // Every branch returns the same name, so only the path varies with routeId.
        switch (this.routeId) {
            case 0:
                return "account_settings";
            case 1:
                return "account_settings";
            case 2:
                return "account_settings";
            default:
                return "account_settings";
        }
    }
}
