package io.itit.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.itit.lib.fragment.InjectedFragment;

public class Utils {

    /**
     * The settings the pages need: JavaScript, storage, and file pages that load other files.
     */
    public static void initWebView(InjectedFragment fragment, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Without a WebChromeClient, WebView does not handle JavaScript alerts and similar page
        // dialogs.
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * The file path of a picked image: a file URI's path, or the media store's DATA column of a content URI.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor; a null cursor is allowed there and skipped.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        // Returns null when the content URI yields no row.
        return null;
    }
}
