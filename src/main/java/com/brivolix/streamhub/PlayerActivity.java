package com.brivolix.streamhub;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.streamhub.model.AppSettings;
import com.brivolix.streamhub.model.Flashvar;
import com.brivolix.streamhub.model.ItemData;
import com.brivolix.streamhub.utils.Constant;
import com.brivolix.streamhub.utils.Utils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Plays the item passed as JSON under "ItemData" in the media server's embedded web player.
 */
public class PlayerActivity extends AppCompatActivity {
    private GeneralSettings generalSettings;
    private ItemData itemData;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        generalSettings = GeneralSettings.getInstance();
        generalSettings.processStyle(this, generalSettings.config.styles, true, true, false);

        // Callers must supply the "ItemData" extra. metaData and mediaData are dereferenced below
        // without checks.
        itemData = new Gson().fromJson(getIntent().getStringExtra("ItemData"), ItemData.class);

        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.actionbar_gridfeed, null);
        TextView textView = layout.findViewById(R.id.toolbar_title);
        textView.setText(itemData.metaData.title);
        textView.setTextColor(generalSettings.actionBarButtonColor);
        layout.setBackground(null);
        getSupportActionBar().setCustomView(layout);

        // Held in a final local for the client. It runs after every page that finishes loading in
        // this WebView, not just the first.
        final String cleanerJavascript = generalSettings.config.appSettings.cleanerJavascript_android;
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (cleanerJavascript != null) {
                    view.evaluateJavascript(cleanerJavascript, null);
                }
            }
        });
        webView.loadUrl(playerUrl());

        Bundle param = new Bundle();
        param.putString("entry_id", itemData.mediaData.entryId);
        param.putString("title", itemData.metaData.title);
        Utils.logEvent(this, Constant.kPlayContent, param);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private String playerUrl() {
        AppSettings appSettings = generalSettings.config.appSettings;
        // Worked example: server S, partner 123, uiconf 9 and entry e give
        // "S/p/123/sp/12300/embedIframeJs/uiconf_id/9/partner_id/123?iframeembed=true&entry_id=e".
        // The entry id is appended without encoding.
        StringBuilder url = new StringBuilder(appSettings.mediaServer)
                .append("/p/").append(appSettings.mediaPartnerID)
                .append("/sp/").append(appSettings.mediaPartnerID)
                .append("00/embedIframeJs/uiconf_id/").append(appSettings.mediaUiConfID)
                .append("/partner_id/").append(appSettings.mediaPartnerID)
                .append("?iframeembed=true&entry_id=").append(itemData.mediaData.entryId);

        if (generalSettings.config.playerSettings != null && generalSettings.config.playerSettings.flashvars != null) {
            for (Flashvar flashvar : generalSettings.config.playerSettings.flashvars) {
                // One flashvar entry can add up to three parameters, appended in list order. "ks"
                // always comes last.
                if (flashvar.key != null) appendFlashvar(url, flashvar.key, flashvar.value);
                if (flashvar.chromecastUseKalturaPlayer != null) appendFlashvar(url, "chromecast.useKalturaPlayer", flashvar.chromecastUseKalturaPlayer);
                if (flashvar.sourceSelectorPlugin != null) appendFlashvar(url, "sourceSelector.plugin", flashvar.sourceSelectorPlugin);
            }
        }
        if (appSettings.ks != null) appendFlashvar(url, "ks", appSettings.ks);
        return url.toString();
    }

    private void appendFlashvar(StringBuilder url, String name, String value) {
        try {
            // Only the value is encoded, and a null value becomes the text "null". For example, "a
            // b" is sent as "a+b".
            url.append("&flashvars[").append(name).append("]=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
