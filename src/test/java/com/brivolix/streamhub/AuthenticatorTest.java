package com.brivolix.streamhub;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import com.brivolix.streamhub.auth.AuthenticatorService;
import com.brivolix.streamhub.model.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {
    private static final String TYPE = "com.brivolix.fgrtv";
    private Service service;
    private IAccountAuthenticator authenticator;
    /**
     * An array so the anonymous stub can store into it. Each call overwrites the earlier result.
     */
    private final Bundle[] result = new Bundle[1];
    private final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
        @Override
        public void onResult(Bundle value) {
            result[0] = value;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            // Any error reported by the authenticator fails the test.
            throw new AssertionError(message);
        }
    };

    @Before
    public void setUp() {
        // Gives the code under test fresh default app settings; this assumes the config object
        // already exists.
        GeneralSettings.getInstance().config.appSettings = new AppSettings();
        // Without this permission, the AccountManager calls below are refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        service = Robolectric.buildService(AuthenticatorService.class).create().get();
        // asInterface returns the local binder object, so the calls run in-process and
        // synchronously.
        authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }

    @Test
    public void getAuthTokenGivesTheCachedTokenOrAsksToLogInAgain() throws Exception {
        AccountManager accounts = AccountManager.get(service);
        Account cached = new Account("anna@example.com", TYPE);
        accounts.addAccountExplicitly(cached, "secret", null);
        // The cached token is stored under the same token type that is requested below.
        accounts.setAuthToken(cached, "full_access", "token-1");
        authenticator.getAuthToken(response, cached, "full_access", new Bundle());
        // The answer carries the token together with the account's name and type.
        assertEquals("token-1", result[0].getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals("anna@example.com", result[0].getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(TYPE, result[0].getString(AccountManager.KEY_ACCOUNT_TYPE));

        // No cached token: PaymentSDK refuses the stored password, so the user must log in again.
        Account expired = new Account("bob@example.com", TYPE);
        accounts.addAccountExplicitly(expired, "secret", null);
        authenticator.getAuthToken(response, expired, "full_access", new Bundle());
        // result[0] now holds the second answer, which has no token and a login intent instead.
        assertNull(result[0].getString(AccountManager.KEY_AUTHTOKEN));
        Intent login = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // The account type is passed as "application_id". The intent has no adding flag, and it
        // carries the response so the login can answer the original request.
        assertEquals(TYPE, login.getStringExtra("application_id"));
        assertFalse(login.hasExtra("is_adding_new_account"));
        assertTrue(login.hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
    }

    @Test
    public void addAccountOpensMainActivityToAddOne() throws Exception {
        // "full_access" is the token type; there are no required features, and the options are
        // empty.
        authenticator.addAccount(response, TYPE, "full_access", null, new Bundle());
        Intent intent = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_adding_new_account", false));
        // The requested token type is passed as an extra whose key is its own value.
        assertEquals("full_access", intent.getStringExtra("full_access"));
    }
}
