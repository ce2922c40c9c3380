package io.itit.lib.utils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    /**
     * Writes what is left of the stream to the file, making its folder when missing; the stream stays open.
     * False when it could not be written.
     */
    public static boolean saveToFile(InputStream in, File file) {
        // mkdirs is called even when the folder exists, and its false result is ignored; a real
        // failure shows up when the file is opened.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Logger.e("save " + file + " failed: " + e);
            return false;
        }
    }
}
