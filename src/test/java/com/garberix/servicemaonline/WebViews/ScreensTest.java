/*
 * Runs the same four checks against each of eight screens, each paired with the URL it must load
 * first. Every test builds the activity through its full startup and locates the WebView and
 * ProgressBar with ScreenLauncher.find. It moves time forward with the shadow main looper.
 * Together the tests cover the first load with JavaScript on, the three-second reveal, how links
 * from the page are routed, and the non-cancelable no-internet dialog. That dialog appears when
 * the active network is null or disconnected and has back and retry buttons. Network state is set
 * with ScreenLauncher.setNetwork before the activity is built.
 */
package com.garberix.servicemaonline.WebViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Each screen's page, links and no-internet dialog, through the manifest and resources. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Each case is named after its first parameter, the screen class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Rows are passed to the constructor in order: the activity class, then its expected URL.
        // The comparison is an exact string match, so the www prefix, or its absence, matters.
        return Arrays.asList(new Object[][] {
            {Pickup.class, "https://www.localservices.example/pickup-delivery/"},
            {PlumberServices.class, "https://www.localservices.example/plumbing-services/"},
            {Refriragtor.class, "https://www.localservices.example/refrigerator-repair-service/"},
            {Services.class, "https://localservices.example/services/"},
            {SpecialOffers.class, "https://www.localservices.example/specialoffers/"},
            {Store.class, "https://localservices.example/grocery-store-mandi-himachal/"},
            {Suggestions.class, "https://localservices.example/suggestions/"},
            {Texibooking.class, "https://www.localservices.example/taxi-bookings/"},
        });
    }

    private final Class<? extends Activity> screen;
    private final String url;

    public ScreensTest(Class<? extends Activity> screen, String url) {
        this.screen = screen;
        this.url = url;
    }

    /**
     * setup runs create, start and resume, so the first load has happened and any dialog exists
     * when this returns.
     */
    private Activity open() {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Searches only the activity's own content tree, not dialog windows.
     */
    private View view(Activity activity, Class<? extends View> type) {
        return ScreenLauncher.find(activity.findViewById(android.R.id.content), type);
    }

    @Test
    public void opensItsPageAndRevealsItAfterThreeSeconds() {
        Activity activity = open();
        WebView webView = (WebView) view(activity, WebView.class);
        View progress = view(activity, ProgressBar.class);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // At two seconds the bar still shows and the page is INVISIBLE. One more second makes the
        // bar GONE and the page VISIBLE, so the reveal falls after two seconds and no later than
        // three.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // With the default network no dialog may have been created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void keepsWebLinksInItsWebViewAndHandsOthersOn() {
        Activity activity = open();
        WebView webView = (WebView) view(activity, WebView.class);
        String link = "https://www.localservices.example/other/";
        // Calls the client as if a link in the page were tapped. An https link is claimed (true),
        // loaded in the same WebView, and starts no activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A tel: link is also claimed but not loaded: the last URL stays the previous link, and an
        // ACTION_VIEW intent carrying tel:12345 is started instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:12345"));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:12345", call.getDataString());
    }

    @Test
    public void offlineDialogBacksOutOrRelaunches() {
        // No active network at all; this must be set before open because the screen checks it at
        // startup.
        ScreenLauncher.setNetwork(null);
        Activity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Five seconds is past the usual three-second reveal, yet while offline the page stays
        // hidden behind the progress bar.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view(activity, WebView.class).getVisibility());
        assertEquals(View.VISIBLE, view(activity, ProgressBar.class).getVisibility());

        // Back finishes the screen without starting anything.
        dialog.findViewById(com.garberix.servicemaonline.R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The network is still null, so a second instance shows the dialog too. Its retry button
        // starts an intent equal to the screen's own launch intent, aimed at the same class, and
        // finishes the current instance.
        Activity second = open();
        ShadowDialog.getLatestDialog().findViewById(com.garberix.servicemaonline.R.id.retry).performClick();
        Intent relaunch = shadowOf(second).getNextStartedActivity();
        assertEquals(second.getIntent(), relaunch);
        assertEquals(screen.getName(), relaunch.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void networkNeitherConnectedNorConnectingShowsTheDialog() {
        // A network that exists and is available but is in the DISCONNECTED state must be treated
        // like no network.
        ScreenLauncher.setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
