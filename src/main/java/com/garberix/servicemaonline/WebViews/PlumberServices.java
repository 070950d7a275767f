/*
 * Shows a fixed https page in a WebView with scripts, DOM storage and wide viewport enabled.
 * onCreate issues the load first, then asks the connectivity service for the active network. If
 * there is none, a dialog offers back or retry and onCreate stops there. When online, the WebView
 * is revealed after a fixed three-second delay, and the inner client routes every link the page
 * opens.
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

public class PlumberServices extends AppCompatActivity {

    /**
     * Hidden by the delayed task only on the online path; the offline path leaves it as laid out.
     */
    ProgressBar progressBar;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_plumber_services);
        this.progressBar = findViewById(R.id.progress);
        this.webView = findViewById(R.id.webview);
        this.webView.loadUrl("https://www.localservices.example/plumbing-services/");
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Mixed content is refused, so http subresources on an https page are blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null NetworkInfo, or one neither connected nor connecting, counts as offline.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Dismissed before finishing so the dialog window does not outlive the
                    // activity.
                    dialog.dismiss();
                    PlumberServices.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The same intent relaunches this screen, so the new instance reloads the page
                    // and checks the network again.
                    PlumberServices.this.startActivity(PlumberServices.this.getIntent());
                    dialog.dismiss();
                    PlumberServices.this.finish();
                }
            });
            dialog.show();
            return;
        }
        // Runs on the main thread after 3000 ms, independent of when the page actually finishes
        // loading.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PlumberServices.this.progressBar.setVisibility(ProgressBar.GONE);
                PlumberServices.this.webView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    /**
     * Non-static inner class, so it can start activities through the enclosing screen.
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * Web links load in this same WebView; other schemes (phone, mail, apps) open in the app
         * that handles them. Returning true marks the navigation handled.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only http and https addresses load in place; for example "tel:123" falls through to
            // a view intent.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return true;
            }
            try {
                PlumberServices.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            return true;
        }
    }
}
