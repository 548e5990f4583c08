package com.ralviria.magicbrush.gcm_notification;

import android.app.IntentService;
import android.content.Intent;

// SKELETON: to be written for real
public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
