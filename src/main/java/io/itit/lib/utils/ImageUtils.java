/*
 * Prepares photos for upload. readPictureDegree turns the EXIF orientation tag into a rotation
 * angle. compressBitmap uses that angle to write a smaller, upright JPEG copy. It decodes the size
 * first, picks a power-of-two sample so the longest side is at most MAX_SIDE, decodes at that
 * scale, and rotates if needed. It then saves at quality 80 under the images folder.
 */
package io.itit.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.orhanobut.logger.Logger;

import io.itit.lib.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    /** The rotation the image's EXIF orientation asks for: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // A missing tag, ORIENTATION_NORMAL and the flipped orientations all map to 0.
                    return 0;
            }
        } catch (IOException e) {
            Logger.e("read exif of " + path + " failed: " + e);
            return 0;
        }
    }

    /**
     * Writes the image, no side longer than MAX_SIDE and turned upright by degree, as a JPEG under
     * AppUtils.getImagePath(), and returns its path.
     */
    public static String compressBitmap(String path, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Integer division. For 4000×3000, 4000 and 2000 are over 1280 but 1000 is not, so the
        // sample is 4 and the decode is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // This makes a rotated copy; at 90 or 270, width and height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The name comes from the current time in milliseconds, and getImagePath creates the
        // folder if it is missing.
        File file = new File(AppUtils.getImagePath(), "thumb" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Logger.e("compress " + path + " failed: " + e);
        }
        return file.getAbsolutePath();
    }
}
