/*
 * Fills in the settings the library's ITITApplication asks for. There are two tabs on pages of the
 * bundled web package, with platform drawables as icons and nav images, a blue theme, and the
 * loopback host for links. The static block runs once, when the class is initialised. It starts
 * the AppBackend and points BASIC_URL at it before any instance or screen reads that URL.
 */
package io.itit.example;

import android.graphics.Color;

import io.itit.backend.AppBackend;
import io.itit.lib.ITITApplication;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The example app's settings: two tabs on the bundled web package, and BASIC_URL at the backend replacement,
 * which serves example/assets/webroot as version VERSION.
 */
public class ExampleApplication extends ITITApplication {
    /**
     * One constant feeds both the backend and getVersion, so the app and the backend report the
     * same package version.
     */
    public static final int VERSION = 1;
    public static final AppBackend BACKEND = new AppBackend(new File("example/assets/webroot"), VERSION);

    static {
        try {
            BASIC_URL = BACKEND.start();
        } catch (IOException e) {
            // A static initializer can't throw a checked exception, so a failed start is rethrown
            // unchecked and the class fails to initialise.
            throw new UncheckedIOException(e);
        }
        WX_APP_ID = "wx-example";
    }

    @Override
    public List<String> getTabName() {
        // The names, URLs, icons and selected icons are matched by index, so all four lists must
        // stay in the same order with two entries each.
        return Arrays.asList("首页", "我的");
    }

    @Override
    public List<String> getUrls() {
        return Arrays.asList("file:///android_asset/webroot/index.html", "file:///android_asset/webroot/mine.html");
    }

    @Override
    public int[] getTabIcons() {
        return new int[]{android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_myplaces};
    }

    @Override
    public int[] getTabSelectedIcons() {
        return new int[]{android.R.drawable.ic_menu_search, android.R.drawable.ic_menu_mylocation};
    }

    @Override
    public HashMap<String, Integer> getImages() {
        HashMap<String, Integer> images = new HashMap<>();
        // These keys are the names pages use for nav button images.
        images.put("add", android.R.drawable.ic_menu_add);
        images.put("back", android.R.drawable.ic_menu_revert);
        return images;
    }

    @Override
    public String getName() {
        return "ITIT";
    }

    @Override
    public int getMainColor() {
        // Color.rgb gives an opaque colour, here 0xFF1565C0.
        return Color.rgb(0x15, 0x65, 0xC0);
    }

    @Override
    public int getMainColorDark() {
        return Color.rgb(0x0D, 0x47, 0xA1);
    }

    @Override
    public int getTitleTextColor() {
        return android.R.color.white;
    }

    @Override
    public List<String> getWhiteListUrls() {
        return Arrays.asList("127.0.0.1");
    }

    @Override
    public int getVersion() {
        return VERSION;
    }
}
