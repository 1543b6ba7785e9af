/*
 * Announces a finished subscription on the default EventBus so any registered subscriber can
 * react, then closes the web screen that reported it.
 */
package com.tormevia.nmg.activity;

import com.tormevia.nmg.model.NmgMessageEvent;

import org.greenrobot.eventbus.EventBus;

/** The web subscription page reported a completed subscription: tell the screens, then close. */
public final class SubscriptionCompletion {
    public static void complete(WebViewActivity activity) {
        EventBus.getDefault().post(new NmgMessageEvent.SubscriptionSuccessEvent());
        activity.finish();
    }
}
