package io.itit.lib.utils;

import java.io.File;

public class SystemUtils {

    /** The bytes of the files under the folder, with its subfolders. */
    public static long getOriDirSize(String path) {
        File file = new File(path);
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a missing path or an unreadable folder, which then counts as 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getOriDirSize(child.getPath());
            }
        }
        return size;
    }

    /** Deletes the folder and all under it. */
    public static void deleteDir(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getPath());
            }
        }
        // Children are deleted first, because File.delete fails on a folder that is not empty.
        file.delete();
    }
}
