/*
 * Shows one or more images in a vertical list. The "URL" extra is read as a String or a String[].
 * One ImageView per URL is added in order. Each image is loaded on its own background thread and
 * then set on the UI thread.
 */
package io.itit.lib.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;

import io.itit.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the image of extra "URL", or each image when it is an array; http(s) and file URLs.
 */
public class ShowImageActivity extends Activity {

    LinearLayout imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        imageList = (LinearLayout) findViewById(R.id.image_list);
        Object extra = getIntent().getExtras().get("URL");
        // A single URL is wrapped in a one-item array, so both extra types take the same loop.
        String[] urls = extra instanceof String[] ? (String[]) extra : new String[]{(String) extra};
        for (String url : urls) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            // The tag keeps the URL the view shows.
            imageView.setTag(url);
            imageList.addView(imageView);
            // Network reads can't run on the main thread, so each URL gets its own thread.
            new Thread(() -> {
                Bitmap bitmap = load(url);
                // A null bitmap from a failed load leaves the view empty.
                runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            }).start();
        }
    }

    private static Bitmap load(String url) {
        if (url.startsWith("file:")) {
            return BitmapFactory.decodeFile(Uri.parse(url).getPath());
        }
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null when the bytes are not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.e("load " + url + " failed: " + e);
            return null;
        }
    }
}
