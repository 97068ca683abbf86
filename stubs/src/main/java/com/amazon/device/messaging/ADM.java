// Stand-in for Amazon Device Messaging on the device (the device's service is not rebuilt): ADM is
// supported here; startRegister() makes a new registration id, keeps it for the app and delivers
// the registration intent to the app's ADM receivers; startUnregister() drops it and delivers the
// unregistration.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {
    public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    private final Context context;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Always true here; the real ADM depends on the device.
     */
    public boolean isSupported() {
        return true;
    }

    public String getRegistrationId() {
        return registrations().getString(EXTRA_REGISTRATION_ID, null);
    }

    /**
     * Makes a random UUID locally and broadcasts it at once; the real ADM gets the id from
     * Amazon's service later.
     */
    public void startRegister() {
        String registrationId = UUID.randomUUID().toString();
        registrations().edit().putString(EXTRA_REGISTRATION_ID, registrationId).apply();
        deliver(new Intent(ACTION_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    public void startUnregister() {
        String registrationId = getRegistrationId();
        registrations().edit().remove(EXTRA_REGISTRATION_ID).apply();
        deliver(new Intent(ACTION_REGISTRATION).putExtra(EXTRA_UNREGISTERED, registrationId));
    }

    private SharedPreferences registrations() {
        return context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
    }

    private void deliver(Intent intent) {
        intent.setPackage(context.getPackageName()).addCategory(context.getPackageName());
        context.sendBroadcast(intent, "com.amazon.device.messaging.permission.RECEIVE");
    }
}
