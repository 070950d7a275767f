/*
 * Loads a fixed https page into a WebView configured for scripts, DOM storage and wide viewports.
 * The page load is started before the network check. If no network is active, onCreate shows a
 * blocking dialog with back and retry and returns. Otherwise it schedules a three-second reveal of
 * the WebView. The inner client keeps web links in the WebView and sends other schemes to the
 * system as view intents.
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

public class Suggestions extends AppCompatActivity {

    ProgressBar progressBar;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_suggestions);
        // Hidden by the delayed task when online; the offline path does not touch it.
        this.progressBar = findViewById(R.id.progresssuggetions);
        this.webView = findViewById(R.id.webviewsuggetions);
        this.webView.loadUrl("https://localservices.example/suggestions/");
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Makes the WebView honour the page's viewport meta tag instead of a fixed device-width
        // layout.
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // An https page here never loads http content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Both a missing NetworkInfo and a disconnected network lead to the dialog.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCancelable(false);
            // The dialog cannot be canceled, so only back or retry closes it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    Suggestions.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Retry starts a fresh copy of this screen from the same intent, then closes
                    // this copy.
                    Suggestions.this.startActivity(Suggestions.this.getIntent());
                    dialog.dismiss();
                    Suggestions.this.finish();
                }
            });
            dialog.show();
            return;
        }
        // Runs on the main thread after a fixed 3000 ms, not when the page signals it has loaded.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Suggestions.this.progressBar.setVisibility(ProgressBar.GONE);
                Suggestions.this.webView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Web links load in this same WebView; other schemes (phone, mail, apps) open in the app
         * that handles them. Returning true marks the navigation handled.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return true;
            }
            try {
                // Any non-web scheme is offered to other apps through a view intent.
                Suggestions.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            // Every path returns true, so the WebView never loads a link itself from this
            // callback.
            return true;
        }
    }
}
