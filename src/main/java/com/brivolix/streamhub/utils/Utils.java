package com.brivolix.streamhub.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class Utils {

    /**
     * Logs an analytics event tagged with the device language; every extra parameter is stored as
     * its string form.
     */
    public static void logEvent(Context context, String event, Bundle param) {
        Bundle bundle = new Bundle();
        String language = Locale.getDefault().getLanguage();
        // Language is sent under the key "Country", with "NA" if none.
        bundle.putString("Country", language == null ? "NA" : language);
        if (param != null) {
            for (String key : param.keySet()) {
                // Null values are dropped rather than logged.
                if (param.get(key) != null)
                    bundle.putString(key, param.get(key).toString());
            }
        }

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (null != firebaseAnalytics) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

}
