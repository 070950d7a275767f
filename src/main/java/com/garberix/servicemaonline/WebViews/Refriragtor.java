/*
 * Loads one fixed https page into a WebView and routes its links through the inner client. The
 * load is started before the connectivity check. If no network is active, a dialog that only its
 * buttons can close lets the user go back or relaunch the screen, and onCreate returns. Otherwise
 * a three-second timer hides the progress bar and shows the WebView.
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

public class Refriragtor extends AppCompatActivity {

    ProgressBar progressBar;
    /**
     * Holds the page address; assigned once in onCreate and used only for the initial load.
     */
    String url;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_refriragtor);
        this.progressBar = findViewById(R.id.progressref);
        this.url = "https://www.localservices.example/refrigerator-repair-service/";
        this.webView = findViewById(R.id.webviewsref);
        this.webView.loadUrl(this.url);
        WebSettings settings = this.webView.getSettings();
        // Scripts on the page run; together with DOM storage this lets pages that keep state in
        // localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Refusing mixed content blocks any http resource requested by the https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The dialog appears when there is no active network or when that network is neither
        // connected nor connecting.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    Refriragtor.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A fresh copy of this screen starts from the original intent and redoes the
                    // load and the check; this one is then dismissed and finished.
                    Refriragtor.this.startActivity(Refriragtor.this.getIntent());
                    dialog.dismiss();
                    Refriragtor.this.finish();
                }
            });
            dialog.show();
            // Skipping the timer means the progress bar is never hidden by this code when offline.
            return;
        }
        // Posted to the main thread; the 3000 ms is a fixed wait, not tied to any page-finished
        // callback.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Refriragtor.this.progressBar.setVisibility(ProgressBar.GONE);
                Refriragtor.this.webView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Web links load in this same WebView; other schemes (phone, mail, apps) open in the app
         * that handles them. Returning true marks the navigation handled.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // http and https links stay in this WebView, and every other scheme is handed to the
            // system.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return true;
            }
            try {
                Refriragtor.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            // True is returned on every path, so the WebView never loads a URL itself through this
            // callback.
            return true;
        }
    }
}
