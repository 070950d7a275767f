/*
 * Runs one named activity from this package under Robolectric and prints what it shows: the URL
 * its WebView last loaded, whether the progress bar and the page are shown, and whether a dialog
 * is showing. The screen name comes from the "screen" system property, with Pickup as the default.
 * When "offline" is set, the active network is cleared before the activity is built. ScreensTest
 * reuses setNetwork and find.
 */
package com.garberix.servicemaonline.WebViews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts one screen under Robolectric, which hosts the app here, and prints what it shows:
 * mvn -B test -Dtest=ScreenLauncher -Dscreen=Pickup [-Doffline=true]
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {

    @Test
    public void launch() throws ClassNotFoundException {
        String screen = System.getProperty("screen", "Pickup");
        // Boolean.getBoolean is true only when the property equals "true", ignoring case. The
        // network must be cleared before setup, because the screen checks it while it starts.
        if (Boolean.getBoolean("offline")) {
            setNetwork(null);
        }
        // The class name is this package plus the screen name, so Pickup becomes
        // com.garberix.servicemaonline.WebViews.Pickup. asSubclass throws ClassCastException for a
        // non-Activity, and setup runs create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(ScreenLauncher.class.getPackage().getName() + "." + screen)
                        .asSubclass(Activity.class)).setup().get();
        // Advances the main looper three seconds so delayed posts due by then run; ScreensTest
        // shows the page is revealed at that point.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View root = activity.findViewById(android.R.id.content);
        WebView webView = (WebView) find(root, WebView.class);
        // Returns the most recent dialog created in this run, or null if none was, hence the null
        // check below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("screen: " + screen
                + "\nloaded url: " + shadowOf(webView).getLastLoadedUrl()
                + "\nprogress bar showing: " + find(root, ProgressBar.class).isShown()
                + "\npage showing: " + webView.isShown()
                + "\nno-internet dialog showing: " + (dialog != null && dialog.isShowing()));
    }

    /** Makes info the network that the screens find active. */
    static void setNetwork(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** The first view of the given type in the tree under view. */
    static View find(View view, Class<? extends View> type) {
        // The view is tested before its children, so the search is depth-first in layout order and
        // the first match wins.
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test in the loop condition skips the loop for leaf views; null comes back
        // only when no view in the subtree matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
