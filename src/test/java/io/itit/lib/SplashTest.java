/*
 * Checks what the splash screen does on start. It either copies the asset webroot into the files
 * directory and stores VERSION and HAS_COPIED, or skips the copy, and in both cases finishes and
 * starts the main screen once. The copy and hand-off do not complete in one looper pass, so the
 * tests combine Pages.waitFor, looper idling and real sleeps.
 */
package io.itit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import io.itit.example.SplashActivity;
import io.itit.lib.activity.MainWrapperActivity;
import io.itit.lib.utils.PreferencesUtils;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTest {

    @Test
    public void firstStartCopiesWebrootAndOpensMainOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        File index = new File(app.getFilesDir(), "webroot/index.html");
        // Waiting for the finish is not enough on its own. Two more seconds of looper time let any
        // delayed start run before the start queue is read.
        Pages.waitFor(splash::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(index.exists());
        assertEquals(1, PreferencesUtils.getInt(app, "VERSION"));
        assertTrue(PreferencesUtils.getBoolean(app, "HAS_COPIED"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWrapperActivity.class.getName(), next.getComponent().getClassName());
        // A second read of the queue must be null, so main was started exactly once.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        controller.destroy();
        // Destroying the splash must unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(splash));
    }

    @Test
    public void laterStartsCopyOnlyForAHigherAppVersion() throws Exception {
        // installed already copies the files and stores VERSION 1. Deleting index.html shows
        // whether a later start copies again.
        Application app = Pages.installed();
        File index = new File(app.getFilesDir(), "webroot/index.html");
        index.delete();
        SplashActivity same = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        // With the stored version equal to the app's, nothing is copied, and main still opens.
        assertFalse(index.exists());
        assertTrue(same.isFinishing());
        assertEquals(MainWrapperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Storing 0 makes the app's version higher, so this start copies again and writes VERSION
        // 1.
        PreferencesUtils.putInt(app, "VERSION", 0);
        SplashActivity higher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Pages.waitFor(() -> higher.isFinishing() && PreferencesUtils.getInt(app, "VERSION") == 1);
        Thread.sleep(300);
        Pages.idle(100);
        assertTrue(index.exists());
        assertEquals(MainWrapperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only one main start is queued for the second splash, because the first splash's start
        // was already taken from the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
