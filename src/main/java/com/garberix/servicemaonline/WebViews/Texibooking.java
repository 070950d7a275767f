/*
 * Displays a fixed https page in a WebView and routes its links through the inner client. onCreate
 * begins the load, then asks for the active network. If none is connected or connecting, a dialog
 * offers finishing or relaunching the screen, and onCreate ends early. If a network is found, the
 * progress bar is swapped for the WebView after three seconds.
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

public class Texibooking extends AppCompatActivity {

    ProgressBar progressBar;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_texibooking);
        // Stays in place until the delayed task hides it, which happens only when online.
        this.progressBar = findViewById(R.id.progresstexi);
        this.webView = findViewById(R.id.webviewtexi);
        this.webView.loadUrl("https://www.localservices.example/taxi-bookings/");
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Plain-http resources are refused on this https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null NetworkInfo covers the no-network case; isConnectedOrConnecting also counts a
        // network that is still coming up as online.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCancelable(false);
            // Disabling cancel and outside-touch dismissal forces a choice between back and retry.
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    Texibooking.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A new instance started from the same intent reruns the load and the check;
                    // this one then closes its dialog and finishes.
                    Texibooking.this.startActivity(Texibooking.this.getIntent());
                    dialog.dismiss();
                    Texibooking.this.finish();
                }
            });
            dialog.show();
            // The early return skips the reveal, so the progress bar is not hidden.
            return;
        }
        // The fixed 3000 ms timer runs on the main thread, whatever the page's real progress.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Texibooking.this.progressBar.setVisibility(ProgressBar.GONE);
                Texibooking.this.webView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    /**
     * Non-static, so it can launch activities through the enclosing screen.
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * Web links load in this same WebView; other schemes (phone, mail, apps) open in the app
         * that handles them. Returning true marks the navigation handled.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // For example, an https link loads here, while "tel:123" is passed on to another app.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return true;
            }
            try {
                Texibooking.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            return true;
        }
    }
}
