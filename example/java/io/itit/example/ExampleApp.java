/*
 * Runs the example app on Robolectric's simulated device and prints what each screen shows. It
 * launches SplashActivity, then repeatedly waits for the next activity the current one starts,
 * opens it with that intent, and prints its content. While waiting, it advances the main looper's
 * clock and lets real time pass. After the splash screen, it lists the web files copied into the
 * app's files folder. For MainWrapperActivity, it prints each tab's title, the URL its WebView
 * last loaded, and whether that file exists. The run ends when no new activity starts within five
 * seconds of wall time.
 */
package io.itit.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import io.itit.lib.ITITApplication;
import io.itit.lib.R;
import io.itit.lib.activity.MainWrapperActivity;
import io.itit.lib.fragment.ViewPagerAdapter;
import io.itit.lib.fragment.WebInjectedFragment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example's start, with Robolectric as the device: the backend replacement runs (ExampleApplication starts
 * it), SplashActivity launches, each activity it starts is followed, and what each screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("backend replacement at " + ITITApplication.BASIC_URL);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity: shows its welcome image and copies assets/webroot");
        while (screen != null) {
            // Each screen gets five seconds of wall time to start the next one.
            long end = System.currentTimeMillis() + 5000;
            Intent next;
            // getNextStartedActivity takes the next queued intent, so each started activity is
            // seen once. Each round sleeps 10 ms, so there are at most about 500 rounds. That
            // means the looper's clock can move up to about 25 s while the wall clock moves 5 s.
            while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                // Advancing the looper runs tasks posted with a delay, such as a timed move to the
                // next screen; without it, nothing scheduled would ever run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            // This runs after the wait, so the copy started during the splash has had time to
            // finish; screen still holds the previous screen here.
            if (screen instanceof SplashActivity) {
                File webroot = new File(app.getFilesDir(), "webroot");
                System.out.println("  copied into " + webroot + ": " + Arrays.toString(webroot.list()));
            }
            // A null intent means the wait timed out, which ends the outer loop.
            screen = next == null ? null : open(next);
        }
        System.out.println("no more screens opened");
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name its component explicitly, as intents built from a class do. The
        // class name is then loaded to build that activity type.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent lets the activity read its extras; setup takes it through create,
        // start and resume.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advancing 600 ms runs work posted at start, such as page loads, before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        System.out.println(type.getSimpleName() + ":");
        if (activity instanceof MainWrapperActivity) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.sliding_tabs);
            ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Every tab page is cast to WebInjectedFragment, and mTabs is read in the same
                // order as the tab strip's children.
                WebInjectedFragment page = (WebInjectedFragment) adapter.mTabs.get(i);
                String url = shadowOf(page.webView).getLastLoadedUrl();
                System.out.println("  tab " + i + " \"" + ((TextView) tabs.getChildAt(i).findViewById(R.id.sliding_textView)).getText()
                        + "\": WebView loads " + url + (new File(url.substring("file://".length())).exists() ? " (file present)" : " (missing)"));
            }
            // Only the first tab's own view is read here.
            System.out.println("  first tab's title: " + ((TextView) adapter.mTabs.get(0).getView().findViewById(R.id.textView)).getText());
        }
        return activity;
    }
}
