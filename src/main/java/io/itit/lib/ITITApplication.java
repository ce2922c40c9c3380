package io.itit.lib;

import android.app.Application;
import android.os.Environment;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.itit.lib.dao.DBHelper;
import io.itit.lib.utils.LocationUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The application an app subclasses: it supplies the tabs, colours, images and web package version the
 * library's screens use.
 */
public abstract class ITITApplication extends Application {

    /**
     * The backend's base URL, ending in a slash; HttpUtils reads it once, when it loads.
     */
    public static String BASIC_URL = "http://localhost/";

    /**
     * The WeChat app id getIWXAPI registers.
     */
    public static String WX_APP_ID = "";

    private IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first, to the external storage root joined with the package name, for
        // example <external>/io.itit.example.
        AppUtils.APP_FOLDER = new File(Environment.getExternalStorageDirectory(), getPackageName()).getAbsolutePath();
        // Opens the database singleton now, so that DBHelper's static getDataByKey and insertValue
        // find an instance.
        DBHelper.getDaoSession(this);
        LocationUtils.init(this);
    }

    /**
     * Synchronized so that two threads cannot both create and register an instance. WX_APP_ID is
     * read at the first call, so later changes to it are not seen.
     */
    public synchronized IWXAPI getIWXAPI() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            iwxapi.registerApp(WX_APP_ID);
        }
        return iwxapi;
    }

    /** The tab titles, one a tab. */
    public abstract List<String> getTabName();

    /** The page of each tab, file:///android_asset/webroot/... for the bundled web package. */
    public abstract List<String> getUrls();

    /** Drawable ids of the tab icons. */
    public abstract int[] getTabIcons();

    /** Drawable ids of the icons of the selected tab. */
    public abstract int[] getTabSelectedIcons();

    /** The drawables pages name for their nav button images. */
    public abstract HashMap<String, Integer> getImages();

    /** The text of the pull-to-refresh header. */
    public abstract String getName();

    /**
     * Colour values as ARGB ints, of the kind Color.rgb builds.
     */
    public abstract int getMainColor();

    public abstract int getMainColorDark();

    /** A colour resource id. */
    public abstract int getTitleTextColor();

    /** Hosts whose links open in a new page. */
    public abstract List<String> getWhiteListUrls();

    /** The version of the web package in assets/webroot. */
    public abstract int getVersion();
}
