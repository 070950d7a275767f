/*
 * Opens one fixed https page in an embedded WebView and keeps web navigation inside it through the
 * inner client. onCreate starts the load, then checks the active network. With no network, a modal
 * dialog offers leaving or relaunching the screen, and the method returns early. When online, a
 * progress bar covers a fixed three-second wait before the WebView is shown.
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

public class Pickup extends AppCompatActivity {

    ProgressBar progressBar;
    /**
     * Set once in onCreate and read only by the loadUrl call below.
     */
    String url;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pickup);
        this.progressBar = findViewById(R.id.progresspickup);
        this.url = "https://www.localservices.example/pickup-delivery/";
        this.webView = findViewById(R.id.webviewspickup);
        this.webView.loadUrl(this.url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Under this mode, a secure page never loads plain-http images or scripts.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null result means there is no active network, and a network that is still connecting
        // counts as online.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            // With both flags off, the back key and outside taps cannot close the dialog, so only
            // its two buttons do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    Pickup.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Relaunching with the same intent makes a new instance repeat the whole
                    // check; this copy then closes its dialog and finishes.
                    Pickup.this.startActivity(Pickup.this.getIntent());
                    dialog.dismiss();
                    Pickup.this.finish();
                }
            });
            dialog.show();
            // Returning here skips the delayed swap below, so both views keep the visibility the
            // layout gave them.
            return;
        }
        // The no-argument Handler posts to the main thread's looper here, and the swap waits 3000
        // ms whatever the page's real load state.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Pickup.this.progressBar.setVisibility(ProgressBar.GONE);
                Pickup.this.webView.setVisibility(View.VISIBLE);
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
                Pickup.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            // Returning true even when no app took the link stops the WebView from trying to load
            // a scheme it cannot show.
            return true;
        }
    }
}
