/*
 * Displays one fixed https page inside a WebView and keeps http and https navigation in it.
 * onCreate configures the view and installs the inner client, then checks connectivity. If
 * offline, a non-cancelable dialog offers back or retry, and onCreate returns before the reveal is
 * scheduled. If online, the progress bar gives way to the WebView after three seconds.
 */
package com.garberix.servicemaonline.WebViews;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.garberix.servicemaonline.R;

public class Services extends AppCompatActivity {
    /**
     * Covers the screen until the delayed task hides it; that task is scheduled only when a
     * network is present.
     */
    ProgressBar progressBar;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_services);
        this.progressBar = findViewById(R.id.progresssatmd);
        this.webView = findViewById(R.id.webviewsatmd);
        this.webView.loadUrl("https://localservices.example/services/");
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // An https page cannot pull in http content under this mode.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no network, so that case and a disconnected
        // network both lead to the dialog.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            // Neither the back key nor a touch outside closes the dialog; the user must choose
            // back or retry.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    Services.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Retry restarts this screen with the same intent, then closes the dialog
                    // before finishing so it is not left on a destroyed activity.
                    Services.this.startActivity(Services.this.getIntent());
                    dialog.dismiss();
                    Services.this.finish();
                }
            });
            dialog.show();
            return;
        }
        // The Handler is built on the main thread, so the visibility changes run there after a
        // fixed 3000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Services.this.progressBar.setVisibility(ProgressBar.GONE);
                Services.this.webView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Web links load in this same WebView; other schemes (phone, mail, apps) open in the app
         * that handles them. Returning true marks the navigation handled.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // For example, an https link reloads here, while a "tel:123" link falls through to the
            // intent below.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return true;
            }
            try {
                Services.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            // Claiming the navigation handled keeps the WebView from attempting a non-web scheme.
            return true;
        }
    }
}
