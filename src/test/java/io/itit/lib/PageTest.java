/*
 * Exercises the page activity and its WebInjectedFragment through the bridge object pages call as
 * itf, the WebViewClient the fragment installs, and touch and back events. The tests cover opening
 * pages by push or present and closing them, back walking the WebView history before finishing,
 * the left-edge swipe, which links open in the app and which leave through an outside intent,
 * reloading, pull to refresh, and the JavaScript callbacks the fragment sends on load, refresh,
 * error and resume. Started activities are read one at a time from the application's shadow queue,
 * so the order of nextStarted calls must match the order of the starts.
 */
package io.itit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.itit.lib.activity.MainWrapperActivity;
import io.itit.lib.activity.WrapperActivity;
import io.itit.lib.fragment.WebInjectedFragment;

import in.srain.cube.views.ptr.PtrHandler;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

public class PageTest extends AppTest {

    /**
     * Pops the next intent the application started. Robolectric returns null once the queue is
     * empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Sends a down, move and up sequence at y 300 over 100 ms, passing through halfway to toX.
     * Going from x 5 to 600 counts as an edge swipe, while starting at x 200 does not.
     */
    private static void swipe(WrapperActivity page, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX / 2, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void pushPresentAndClosePages() throws Exception {
        WrapperActivity page = Pages.startPage("index.html");
        WebInjectedFragment fragment = Pages.fragment(page);
        // pushView starts another WrapperActivity and passes the page name unchanged in the URL
        // extra.
        Pages.itf(fragment).pushView("detail.html");
        Intent pushed = nextStarted();
        assertEquals(WrapperActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("detail.html", pushed.getStringExtra("URL"));

        // presentView starts the same activity with the PRESENT extra set to true. A page built
        // from that intent hides its toolbar.
        Pages.itf(fragment).presentView("mine.html");
        Intent presented = nextStarted();
        assertTrue(presented.getBooleanExtra("PRESENT", false));
        WrapperActivity present = Robolectric.buildActivity(WrapperActivity.class, presented).setup().get();
        assertEquals(View.GONE, Pages.fragment(present).toolbar.getVisibility());
        // A presented page ignores both the back key and the edge swipe, so only closePresentView
        // finishes it.
        present.onBackPressed();
        swipe(present, 5, 600);
        assertFalse(present.isFinishing());
        Pages.itf(Pages.fragment(present)).closePresentView();
        assertTrue(present.isFinishing());

        // popToRootView starts the main activity, while popView finishes the page that called it.
        Pages.itf(fragment).popToRootView();
        assertEquals(MainWrapperActivity.class.getName(), nextStarted().getComponent().getClassName());
        Pages.itf(fragment).popView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backWalksHistoryThenCloses() throws Exception {
        WrapperActivity page = Pages.startPage("index.html");
        WebInjectedFragment fragment = Pages.fragment(page);
        String detail = "file://" + page.getFilesDir() + "/webroot/detail.html";
        // loadView loads the given URL into the same WebView instead of starting a new page.
        Pages.itf(fragment).loadView(detail);
        assertEquals(detail, Pages.lastUrl(fragment));
        // Two history entries are pushed onto the shadow WebView so it can go back. One back press
        // then calls goBack once and keeps the page open.
        shadowOf(fragment.webView).pushEntryToHistory(fragment.url);
        shadowOf(fragment.webView).pushEntryToHistory(detail);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(fragment.webView).getGoBackInvocations());
        // The second press finishes the page instead of stepping back again.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesAPushedPage() throws Exception {
        WrapperActivity page = Pages.startPage("index.html");
        // A swipe that starts 200 px from the left edge does nothing. Only one starting near the
        // edge, at x 5, finishes the pushed page.
        swipe(page, 200, 600);
        assertFalse(page.isFinishing());
        swipe(page, 5, 600);
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksOpenPagesWhenWhiteListedElseTheBrowser() throws Exception {
        WrapperActivity page = Pages.startPage("index.html");
        WebInjectedFragment fragment = Pages.fragment(page);
        WebViewClient client = shadowOf(fragment.webView).getWebViewClient();

        // A relative link is resolved against filesDir/webroot and opened as a new page, with its
        // query string kept.
        client.shouldOverrideUrlLoading(fragment.webView, "detail.html?id=1");
        assertEquals("file://" + page.getFilesDir() + "/webroot/detail.html?id=1", nextStarted().getStringExtra("URL"));

        client.shouldOverrideUrlLoading(fragment.webView, "http://127.0.0.1:9/news.html");
        assertEquals("http://127.0.0.1:9/news.html", nextStarted().getStringExtra("URL"));

        client.shouldOverrideUrlLoading(fragment.webView, "http://127.0.0.1.example.org/a.html");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1.example.org/a.html", browser.getDataString());
        assertEquals(fragment.url, Pages.lastUrl(fragment));

        // Non-http schemes such as tel also leave through an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(fragment.webView, "tel:10086");
        Intent tel = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:10086", tel.getDataString());
    }

    @Test
    public void aMainTabOpensLinksInPagesButOthersInTheBrowser() throws Exception {
        MainWrapperActivity main = Pages.startMain();
        // The main screen's first tab is taken straight from the fragment manager. It follows the
        // same rule: the listed host opens as a page, and other hosts open through ACTION_VIEW.
        WebInjectedFragment tab = (WebInjectedFragment) main.getSupportFragmentManager().getFragments().get(0);
        WebViewClient client = shadowOf(tab.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(tab.webView, "http://127.0.0.1:9/news.html");
        assertEquals("http://127.0.0.1:9/news.html", nextStarted().getStringExtra("URL"));
        client.shouldOverrideUrlLoading(tab.webView, "http://example.org/a.html");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void reloadViewShowsTheNewView() throws Exception {
        WebInjectedFragment fragment = Pages.fragment(Pages.startPage("index.html"));
        // After reloadView and a looper run, the fragment's webView field must be the attached
        // view found under R.id.webView, so the field and the layout agree.
        fragment.reloadView();
        Pages.idle(10);
        assertTrue(fragment.webView.isAttachedToWindow());
        assertEquals(fragment.webView, fragment.getView().findViewById(R.id.webView));
    }

    @Test
    public void bouncesTurnPullToRefreshOffAndOn() throws Exception {
        WebInjectedFragment fragment = Pages.fragment(Pages.startPage("index.html"));
        // The pull-to-refresh handler is a private field of the frame, read by reflection. With
        // bounces off, checkCanDoRefresh answers false; once they are on again, it answers true.
        PtrHandler handler = ReflectionHelpers.getField(fragment.rotateHeaderWebViewFrame, "mPtrHandler");
        View header = fragment.rotateHeaderWebViewFrame.getHeaderView();
        Pages.itf(fragment).setEnableBounces(false);
        assertFalse(handler.checkCanDoRefresh(fragment.rotateHeaderWebViewFrame, fragment.webView, header));
        Pages.itf(fragment).setEnableBounces(true);
        assertTrue(handler.checkCanDoRefresh(fragment.rotateHeaderWebViewFrame, fragment.webView, header));
    }

    @Test
    public void pageLifeCallsThePage() throws Exception {
        ActivityController<WrapperActivity> controller = Pages.pageController("index.html");
        WrapperActivity page = controller.get();
        WebInjectedFragment fragment = Pages.fragment(page);
        WebViewClient client = shadowOf(fragment.webView).getWebViewClient();
        // Finishing a page load makes the fragment call onITFNativeLoaded in the page.
        client.onPageFinished(fragment.webView, fragment.url);
        assertEquals("javascript:(onITFNativeLoaded());", Pages.lastUrl(fragment));

        fragment.rotateHeaderWebViewFrame.autoRefresh();
        // autoRefresh advances through timed steps, so the clock moves 10 ms per looper task
        // across 200 tasks (2 s) until the refresh-begin callback has been sent.
        for (int i = 0; i < 200; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("javascript:(onITFNativeRefreshBegin());", Pages.lastUrl(fragment));

        // A host lookup error hides the WebView, shows the refresh button and sets the title text
        // to 错误 (error). Clicking the button shows the WebView again and reloads it exactly once.
        client.onReceivedError(fragment.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", fragment.url);
        View refresh = fragment.getView().findViewById(R.id.refreshBtn);
        assertEquals(View.GONE, fragment.webView.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals("错误", ((TextView) fragment.getView().findViewById(R.id.textView)).getText().toString());
        int reloads = shadowOf(fragment.webView).getReloadInvocations();
        refresh.performClick();
        assertEquals(View.VISIBLE, fragment.webView.getVisibility());
        assertEquals(reloads + 1, shadowOf(fragment.webView).getReloadInvocations());

        // onAttach stores a callback name that the fragment calls after the activity resumes. A
        // pause, a resume and 300 ms of looper time then produce onBack().
        Pages.itf(fragment).onAttach("onBack");
        controller.pause().resume();
        Pages.idle(300);
        assertEquals("javascript:(onBack());", Pages.lastUrl(fragment));
    }
}
