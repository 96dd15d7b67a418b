/*
 * The app's background service, started with a service_type extra. No part of the app that is
 * here yet hands it work of a type it knows, so it does nothing with the intents it gets.
 */
package com.tormedex.service;

import android.app.IntentService;
import android.content.Intent;

public class DzIntentService extends IntentService {

    public DzIntentService() {
        super("DzIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
