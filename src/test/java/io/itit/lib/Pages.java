package io.itit.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import io.itit.lib.activity.MainWrapperActivity;
import io.itit.lib.activity.WrapperActivity;
import io.itit.lib.fragment.WebInjectedFragment;
import io.itit.lib.utils.InjectedJs;
import io.itit.lib.utils.PreferencesUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Helpers of the tests: the screens as the splash leaves them, the page's bridge, and the main looper.
 */
public class Pages {

    /** Runs the main looper, its clock going on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, but each round moves the main looper's clock on by 50
        // ms. The condition is first checked after one idle, never before.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // A short real sleep gives background threads time to work, since their progress
                // does not follow the looper's clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the call on a thread of its own, as a page's bridge call runs, then the main looper. */
    public static void fromPage(Runnable call) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals.
        Throwable[] failure = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridge.start();
        // Joining first means anything the call posted to the main looper is queued before
        // idle(10) runs it.
        bridge.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        idle(10);
    }

    public static void idle(long millis) {
        // Runs every main-looper task due within the given span of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The web package copied and its version stored, as the splash leaves them. */
    public static Application installed() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The files are copied before the flag and version are stored, so the stored state never
        // claims a copy that is not there.
        AppUtils.copyAssetDirToFiles(app, "webroot");
        PreferencesUtils.putBoolean(app, "HAS_COPIED", true);
        // Version 1 is what a first start leaves stored, as SplashTest checks.
        PreferencesUtils.putInt(app, "VERSION", 1);
        return app;
    }

    public static MainWrapperActivity startMain() throws IOException {
        installed();
        MainWrapperActivity main = Robolectric.buildActivity(MainWrapperActivity.class).setup().get();
        // Gives tasks posted during setup with delays of up to 600 ms their turn.
        idle(600);
        return main;
    }

    public static WrapperActivity startPage(String url) throws IOException {
        return pageController(url).get();
    }

    public static ActivityController<WrapperActivity> pageController(String url) throws IOException {
        installed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class).putExtra("URL", url);
        // setup() takes the activity through create, start and resume.
        ActivityController<WrapperActivity> page = Robolectric.buildActivity(WrapperActivity.class, intent).setup();
        idle(100);
        return page;
    }

    public static WebInjectedFragment fragment(FragmentActivity activity) {
        // Null when nothing sits in id_content; a ClassCastException when it is not a
        // WebInjectedFragment.
        return (WebInjectedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    /** The bridge object a page calls as itf. */
    public static InjectedJs itf(WebInjectedFragment fragment) {
        // Null when no interface is registered under "itf".
        return (InjectedJs) shadowOf(fragment.webView).getJavascriptInterface("itf");
    }

    /** The last URL the page's WebView was handed, after the main looper ran. */
    public static String lastUrl(WebInjectedFragment fragment) {
        // Idles first, so that a loadUrl the bridge posted to the main looper is counted.
        idle(10);
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    /** The device's media scanner, which the platform asks when a camera intent carries a file URI: it keeps the file's URI. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // The answer carries the path back as a file URI under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Nothing is stored, so queries, inserts and changes find or make nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
