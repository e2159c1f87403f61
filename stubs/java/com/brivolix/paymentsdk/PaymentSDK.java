// Stand-in for com.brivolix.paymentsdk.PaymentSDK, the maker's sign-in SDK (not rebuilt here): it
// keeps the URL it is given and refuses every login.
package com.brivolix.paymentsdk;

import android.util.Log;

public class PaymentSDK {

    private static final String TAG = "PaymentSDK";
    private static PaymentSDK instance;

    private String url;
    private String params;

    private PaymentSDK() {
    }

    public static synchronized PaymentSDK getInstance() {
        if (instance == null) {
            instance = new PaymentSDK();
        }
        return instance;
    }

    public void initwithURL(String url, String params) {
        this.url = url;
        this.params = params;
    }

    /** There is no sign-in service behind this stand-in, so no token is ever returned. */
    public String loginSyncToken(String user, String password, String method) {
        Log.d(TAG, "loginSyncToken: refused (" + method + " " + url + "?" + params + ")");
        return null;
    }
}
