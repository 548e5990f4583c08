package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push service's instance ID (GCM is not served): the ID is made once per
 * install and kept in the app's preferences; a token is that ID bound to the sender and scope.
 * No server is asked and no message will ever arrive.
 */
public class InstanceID {
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    private String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    /**
     * Never blocks or throws IOException, unlike the real getToken; the same sender and scope
     * always give the same token.
     */
    public String getToken(String authorizedEntity, String scope) {
        return getId() + ":" + scope + ":" + authorizedEntity;
    }
}
