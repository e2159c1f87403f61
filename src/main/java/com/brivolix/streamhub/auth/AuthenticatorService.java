package com.brivolix.streamhub.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets the system reach the account authenticator.
 */
public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new Authenticator for this service.
        return new Authenticator(this).getIBinder();
    }
}
