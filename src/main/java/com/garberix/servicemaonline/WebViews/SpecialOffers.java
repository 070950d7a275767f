/*
 * Presents a fixed https page in a WebView, with scripts and DOM storage turned on. onCreate
 * starts the load, installs the inner client and then checks the active network. If the check
 * fails, a dialog lets the user finish or relaunch this screen, and nothing else runs. If it
 * passes, the WebView replaces the progress bar after three seconds, and the inner client keeps
 * web links in place while handing other schemes to the system.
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

public class SpecialOffers extends AppCompatActivity {

    ProgressBar progressBar;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_special_offers);
        // Hidden three seconds after an online start; left untouched when the offline dialog
        // shows.
        this.progressBar = findViewById(R.id.progresspecial);
        this.webView = findViewById(R.id.webviewspecial);
        this.webView.loadUrl("https://www.localservices.example/specialoffers/");
        WebSettings settings = this.webView.getSettings();
        // Enables page scripts, which the loaded site may need for its content.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // With mixed content never allowed, http resources on this https page are not loaded.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting passes this check, so only an absent or disconnected
        // one shows the dialog.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    SpecialOffers.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Starting a new instance with the same intent repeats the load and the
                    // network test from scratch.
                    SpecialOffers.this.startActivity(SpecialOffers.this.getIntent());
                    dialog.dismiss();
                    SpecialOffers.this.finish();
                }
            });
            dialog.show();
            // The early return leaves the delayed reveal unscheduled.
            return;
        }
        // The fixed 3000 ms wait runs on the main thread whether or not the page has finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SpecialOffers.this.progressBar.setVisibility(ProgressBar.GONE);
                SpecialOffers.this.webView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Web links load in this same WebView; other schemes (phone, mail, apps) open in the app
         * that handles them. Returning true marks the navigation handled.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // isNetworkUrl accepts http and https addresses only, so other schemes skip this
            // branch.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return true;
            }
            try {
                SpecialOffers.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            // This is reached after the intent, or after no app took it; both count as handled.
            return true;
        }
    }
}
