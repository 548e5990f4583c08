/*
 * Runs on IntentService's worker thread, so the blocking token request stays off the UI thread.
 * The token is stored before the broadcast is sent, so a receiver that reads RemoteConfig then
 * finds it.
 */
package com.ralviria.magicbrush.gcm_notification;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.ralviria.magicbrush.R;

/**
 * Gets a push token for the app's sender, keeps it in RemoteConfig as "gcm_token" and tells the
 * home screen with the local "registrationComplete" broadcast.
 */
public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        // The sender id comes from the gcm_sender_id string resource, and "GCM" is the scope.
        String token = instanceID.getToken(getString(R.string.gcm_sender_id), "GCM");
        RemoteConfig.getInstance(this).putString("gcm_token", token);
        // The broadcast is local, so only receivers registered inside this app get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
