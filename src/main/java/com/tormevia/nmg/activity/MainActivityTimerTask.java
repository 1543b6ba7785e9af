/*
 * Timer task that, each time the Timer runs it, starts a RemoteConfigRefresh for the main activity
 * through AppUtils from the Timer's background thread.
 */
package com.tormevia.nmg.activity;

import com.tormevia.nmg.utils.AppUtils;

import java.util.TimerTask;

public final class MainActivityTimerTask extends TimerTask {
    public final MainActivity activity;

    public MainActivityTimerTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        AppUtils.runCoroutine(new RemoteConfigRefresh(this.activity, null));
    }
}
