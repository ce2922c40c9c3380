/*
 * Covers the web package update the main screen runs against ExampleApplication.BACKEND. A higher
 * version is downloaded, unpacked into the existing webroot and announced by starting
 * UpdateActivity. A broken package, or an equal or lower version, leaves VERSION at 1. Each test
 * sets the served package and version on the backend, and the @After method restores the example
 * webroot with ExampleApplication.VERSION for later tests.
 */
package io.itit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.itit.example.ExampleApplication;
import io.itit.lib.activity.MainWrapperActivity;
import io.itit.lib.activity.UpdateActivity;
import io.itit.lib.event.DownloadVersionEvent;
import io.itit.lib.utils.PreferencesUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

public class UpdateTest extends AppTest {

    /**
     * Holds the package folders built by each test; JUnit deletes them after every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void servedPackageBack() {
        ExampleApplication.BACKEND.setPackage(new File("example/assets/webroot"), ExampleApplication.VERSION);
    }

    @Test
    public void aHigherServerVersionIsDownloadedAndShown() throws Exception {
        // The v2 package holds only index.html and css/app.css. The later mine.html check shows
        // the update adds to webroot rather than clearing it.
        File v2 = folder.newFolder("v2");
        Files.write(new File(v2, "index.html").toPath(), "<h1>v2</h1>".getBytes(StandardCharsets.UTF_8));
        new File(v2, "css").mkdir();
        Files.write(new File(v2, "css/app.css").toPath(), "h1{}".getBytes(StandardCharsets.UTF_8));
        ExampleApplication.BACKEND.setPackage(v2, 2);

        MainWrapperActivity main = Pages.startMain();
        Application app = main.getApplication();
        // Download and unpacking finish outside the looper pass, so the test polls until VERSION
        // reads 2.
        Pages.waitFor(() -> PreferencesUtils.getInt(app, "VERSION") == 2);
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("<h1>v2</h1>", new String(Files.readAllBytes(new File(app.getFilesDir(), "webroot/index.html").toPath())));
        assertTrue(new File(app.getFilesDir(), "webroot/css/app.css").exists());
        assertTrue(new File(app.getFilesDir(), "webroot/mine.html").exists());
        // The main screen finishes after handing over to the update screen.
        Pages.waitFor(main::isFinishing);

        // UpdateActivity finishes at once and starts the main screen again.
        UpdateActivity updating = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        Pages.idle(10);
        assertTrue(updating.isFinishing());
        assertEquals(MainWrapperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPackageThatCannotBeUnzippedIsNotTaken() throws Exception {
        File v2 = folder.newFolder("v2");
        // index.html is made a directory, so the package entry index.html/x clashes with the file
        // of that name already in webroot.
        new File(v2, "index.html").mkdir();
        Files.write(new File(v2, "index.html/x").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        ExampleApplication.BACKEND.setPackage(v2, 2);
        MainWrapperActivity main = Pages.startMain();
        // The test waits for a start, sleeps while the download thread runs, then checks that
        // VERSION stayed 1, main stayed open and no DownloadVersionEvent was left sticky.
        Pages.waitFor(() -> shadowOf(main.getApplication()).getNextStartedActivity() != null);
        Thread.sleep(1000);
        Pages.idle(10);
        assertEquals(1, PreferencesUtils.getInt(main, "VERSION"));
        assertFalse(main.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(DownloadVersionEvent.class));
    }

    @Test
    public void theSameOrALowerVersionChangesNothing() throws Exception {
        // Serving version 0 against the stored 1 must start nothing and leave VERSION unchanged.
        ExampleApplication.BACKEND.setPackage(new File("example/assets/webroot"), 0);
        MainWrapperActivity main = Pages.startMain();
        Pages.idle(1000);
        Thread.sleep(500);
        Pages.idle(10);
        assertEquals(1, PreferencesUtils.getInt(main, "VERSION"));
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }
}
