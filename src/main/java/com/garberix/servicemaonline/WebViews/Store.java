/*
 * Shows a fixed https page in an embedded WebView whose links are handled by the inner client.
 * After the load is started, onCreate queries the connectivity service. With no usable network, a
 * dialog that ignores back and outside taps lets the user leave or relaunch the screen, and
 * onCreate returns. With a network, a three-second timer swaps the progress bar for the WebView.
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

public class Store extends AppCompatActivity {

    /**
     * Only the delayed task changes this bar, and that task exists only when online.
     */
    ProgressBar progressBar;
    WebView webView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_store);
        this.progressBar = findViewById(R.id.progressstore);
        this.webView = findViewById(R.id.webviewstore);
        this.webView.loadUrl("https://localservices.example/grocery-store-mandi-himachal/");
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Blocks plain-http subresources requested by the https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.setWebViewClient(new MyWebViewClient());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null means there is no active network; a connecting network is treated the same as a
        // connected one.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            final Dialog dialog = new Dialog(this, R.style.df_dialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    // Dismissing first keeps the dialog window from staying attached once the
                    // activity finishes.
                    Store.this.finish();
                }
            });
            dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Relaunches this screen with its original intent; the new instance loads the
                    // page and checks the network again.
                    Store.this.startActivity(Store.this.getIntent());
                    dialog.dismiss();
                    Store.this.finish();
                }
            });
            dialog.show();
            // Returning here means the progress bar and WebView keep their layout visibility.
            return;
        }
        // Posted on the main thread's looper, and the reveal comes after 3000 ms regardless of the
        // actual load time.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Store.this.progressBar.setVisibility(ProgressBar.GONE);
                Store.this.webView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    /**
     * Being an inner class lets it call startActivity on the enclosing screen.
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * Web links load in this same WebView; other schemes (phone, mail, apps) open in the app
         * that handles them. Returning true marks the navigation handled.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // An https or http link is loaded in place; a link such as "tel:123" goes to the
            // intent instead.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return true;
            }
            try {
                Store.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device takes this scheme, so the link does nothing.
            }
            return true;
        }
    }
}
