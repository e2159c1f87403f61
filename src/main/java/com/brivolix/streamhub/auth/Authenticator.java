package com.brivolix.streamhub.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivolix.paymentsdk.PaymentSDK;
import com.brivolix.streamhub.GeneralSettings;
import com.brivolix.streamhub.MainActivity;

/**
 * Account authenticator that hands out tokens cached in AccountManager and logs in again through
 * PaymentSDK when none is cached.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    private static final String TAG = "com.brivolix.streamhub.auth.Authenticator";
    Context mContext;

    public Authenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        //ignore this one
        throw new UnsupportedOperationException();
    }

    /**
     * The authenticator does not create the account itself. It returns an intent that opens
     * MainActivity in add-account mode, carrying the response so the activity can reply.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        final Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("application_id", accountType);
        intent.putExtra("full_access", authTokenType);
        intent.putExtra("is_adding_new_account", true); //new account
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) throws NetworkErrorException {
        AccountManager am = AccountManager.get(mContext);

        // A cached token is returned as is, without checking whether it has expired.
        String authToken = am.peekAuthToken(account, authTokenType);

        // try to refresh the access token
        if (TextUtils.isEmpty(authToken)) {
            final GeneralSettings generalSettings = GeneralSettings.getInstance();
            final PaymentSDK paymentSDK = PaymentSDK.getInstance();

            // The SDK is only pointed at a URL when paymentURL is set. Otherwise loginSyncToken
            // uses whatever state PaymentSDK already has.
            if (generalSettings.config.appSettings.paymentURL != null) {
                paymentSDK.initwithURL(generalSettings.config.appSettings.paymentURL, "lang=" + GeneralSettings.locale);
            }

            String userName = account.name;
            String password = am.getPassword(account);

            // This is a synchronous network login with the stored password. It must not run on the
            // main thread.
            authToken = paymentSDK.loginSyncToken(userName, password, generalSettings.loginMethod);
        }

        // An empty or null token falls through to the re-login intent below.
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // No token could be obtained, so the user has to log in again:
        // return an intent that opens MainActivity to re-prompt for credentials.
        final Intent intent = new Intent(mContext, MainActivity.class);
        // Same extras as addAccount except the "is_adding_new_account" flag, so MainActivity can
        // tell a re-login from a new account.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra("application_id", account.type);
        intent.putExtra("full_access", authTokenType);
        final Bundle reLoginBundle = new Bundle();
        reLoginBundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return reLoginBundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        // Returning null tells AccountManager the result will arrive through the response, but
        // nothing here ever sends one.
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException {
        return super.getAccountRemovalAllowed(response, account);
    }

    @Override
    public Bundle finishSession(AccountAuthenticatorResponse response, String accountType, Bundle options) throws NetworkErrorException {
        return super.finishSession(response, accountType, options);
    }
}
