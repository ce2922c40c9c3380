/*
 * File helpers for the library. Named folders under APP_FOLDER are created on first request. A
 * folder of the APK's assets is copied, subfolders included, into the app's files folder. A zip
 * file is unpacked into a folder. Both copy paths write through IOUtil.saveToFile and turn its
 * false result into an IOException.
 */
package io.itit.lib;

import android.content.Context;
import android.content.res.AssetManager;

import io.itit.lib.utils.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUtils {

    /**
     * The app's folder on external storage; ITITApplication sets it.
     */
    public static String APP_FOLDER;

    public static File getDownloadsPath() {
        return folder("downloads");
    }

    public static File getImagePath() {
        return folder("images");
    }

    /**
     * APP_FOLDER must be set before this is called. mkdirs returns false when the folder already
     * exists, so its result is not checked.
     */
    private static File folder(String name) {
        File folder = new File(APP_FOLDER, name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Copies assets/dir, with its subfolders, to filesDir/dir.
     */
    public static void copyAssetDirToFiles(Context context, String dir) throws IOException {
        AssetManager assets = context.getAssets();
        new File(context.getFilesDir(), dir).mkdirs();
        // AssetManager can't say whether a name is a folder, so any name whose listing is
        // non-empty is treated as one and copied by recursion.
        for (String name : assets.list(dir)) {
            String path = dir + "/" + name;
            if (assets.list(path).length > 0) {
                copyAssetDirToFiles(context, path);
            } else {
                try (InputStream in = assets.open(path)) {
                    // Throwing here stops the whole walk at the first file that can't be written.
                    if (!IOUtil.saveToFile(in, new File(context.getFilesDir(), path))) {
                        throw new IOException("could not copy " + path);
                    }
                }
            }
        }
    }

    public static void upZipFile(File zipFile, String folder) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names keep their slashes, so "css/a.css" lands in folder/css/a.css.
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (!IOUtil.saveToFile(zip, file)) {
                    throw new IOException("could not unzip " + entry.getName());
                }
            }
        }
    }
}
