/*
 * Drives the in-app web page screen (NoTitleWebView) through the screens that open it: the login
 * agreement link, the settings rows, and hand-built intents carrying URL, title or type extras.
 * Most tests build the calling screen with Robolectric, click one of its views, take the intent
 * that click started from the caller's shadow, and build the page from that intent with page. This
 * way the page is checked with exactly the extras the caller put. The shadow WebView reports the
 * last URL it was given, and the main looper's clock is advanced by hand to reach the load
 * timeout.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.misanor.youbangbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help and agreement pages (NoTitleWebView) and About, as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class NoTitleWebViewTest {

    /**
     * setup runs create, start and resume, so the title bar and WebView are filled in before any
     * assertion reads them.
     */
    private static NoTitleWebView page(Intent intent) {
        return Robolectric.buildActivity(NoTitleWebView.class, intent).setup().get();
    }

    private static String title(NoTitleWebView a) {
        return text(a, R.id.title_center_text);
    }

    /**
     * The shadow WebView only records the URL passed to loadUrl, and that recorded URL is what the
     * tests compare.
     */
    private static String loaded(NoTitleWebView a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void theLoginsAgreementLinkShowsTheShippedAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.urlTv).performClick();
        // getNextStartedActivity pops the intent the click queued, so each click is paired with
        // exactly one read of it.
        NoTitleWebView a = page(shadowOf(login).getNextStartedActivity());
        assertEquals("油帮帮服务协议", title(a));
        assertEquals("file:///android_asset/xieyi.html", loaded(a));
        // Besides the loaded URL, the test opens the bundled asset and checks its text, so a URL
        // naming a missing or different file fails here.
        try (InputStream in = a.getAssets().open("xieyi.html")) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("油帮帮服务协议"));
        }
    }

    @Test
    public void settingsOpensTheQuestionsPageAndAbout() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.setting_question).performClick();
        NoTitleWebView a = page(shadowOf(s).getNextStartedActivity());
        assertEquals("常见问题", title(a));
        assertEquals("http://www.appvendor.example/service_agreement/help/question.html", loaded(a));
        s.findViewById(R.id.setting_about).performClick();
        // About is built from the intent Settings started, and its first content child is read as
        // the single TextView holding the name and version.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("油帮帮\nV1.2.9", text.getText().toString());
    }

    @Test
    public void aPageNotLoadedInTwentySecondsShowsTheErrorViewWhichReloadsOnTap() {
        NoTitleWebView a = page(new Intent(RuntimeEnvironment.getApplication(), NoTitleWebView.class)
                .putExtra("commwebview_url", "http://www.help-site.example/help.html").putExtra("commwebview_title", "帮助"));
        View error = a.findViewById(R.id.net_err_layout);
        // On the paused main looper, delayed posts run only when the clock is advanced. At 19 s
        // the error view is still hidden, and 2 s more (21 s in total) crosses the timeout, so the
        // test pins the timeout between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.webView).getVisibility());
        // Tapping the error view hides it again and shows the WebView once more.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void anAdvertPageGoesBackToTheStationHall() {
        // The type extra set to 1 marks an advert page; its back arrow must start Main2Activity
        // and finish this screen.
        NoTitleWebView ad = page(new Intent(RuntimeEnvironment.getApplication(), NoTitleWebView.class)
                .putExtra("commwebview_url", "https://app.fuelservice.example/files/splash1.html").putExtra("commwebview_type", 1));
        ad.findViewById(R.id.title_left_iv).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aFailedPictureOfALoadedPageKeepsThePageShown() {
        NoTitleWebView a = page(new Intent(RuntimeEnvironment.getApplication(), NoTitleWebView.class)
                .putExtra("commwebview_url", "http://www.help-site.example/help.html").putExtra("commwebview_title", "帮助"));
        WebView web = (WebView) a.findViewById(R.id.webView);
        // Calls the installed WebViewClient's error callback directly, with a request for a
        // picture that is not the main frame and a null error. After this failure the page must
        // stay visible and the error layout hidden.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://www.help-site.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.net_err_layout).getVisibility());
    }
}
