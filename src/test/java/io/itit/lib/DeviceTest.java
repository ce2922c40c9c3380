/*
 * Robolectric tests of the bridge calls that reach device features: QR scanning through
 * CaptureActivity and the shadowed camera, contact picking from a fake contacts provider, opening
 * a map, reading a location, and the image viewer. Each feature is driven by capturing the intent
 * the page starts and then building or answering that activity. The test then checks the
 * javascript: callback URL the page last loaded.
 */
package io.itit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.itit.lib.activity.CaptureActivity;
import io.itit.lib.activity.ShowImageActivity;
import io.itit.lib.activity.WrapperActivity;
import io.itit.lib.fragment.WebInjectedFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DeviceTest extends AppTest {

    @Test
    public void qrCodeOfACameraFrameIsDecodedForThePage() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        Pages.itf(page).scanQRCode("onScan");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scanner is built from the exact intent the page started, so its result can be fed
        // back to the page below.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();

        // The private camera field is read by reflection so frames can be fed into the shadowed
        // preview callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame, the camera's default preview format, holds width*height luma bytes plus
        // half as many again for chroma, so 640x480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        // An all-white frame holds no code, so the scanner must keep running.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(!capture.isFinishing());
        BitMatrix code = new QRCodeWriter().encode("itit-42", BarcodeFormat.QR_CODE, size.height, size.height);
        // The code is drawn as a size.height square in the top-left of the luma plane; row y
        // starts at byte y * size.width, so each pixel sits at y * size.width + x.
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.height; x++) {
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("javascript:(onScan('itit-42'));", Pages.lastUrl(page));

        Pages.itf(page).scanQRCode("onScan");
        // A cancelled scan still calls back, with an empty string.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:(onScan(''));", Pages.lastUrl(page));
    }

    /** The device's contacts: Ann with two numbers, Bob with none. */
    public static class Contacts extends Pages.MediaScanner {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone queries and contact lookups are told apart by URI prefix; numbers exist only
            // when the selection ends in =1, that is, for contact 1.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (selection.endsWith("=1")) {
                    phones.addRow(new Object[]{"110"});
                    phones.addRow(new Object[]{"120"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // The contact id is the URI's last segment: 1 gives Ann with HAS_PHONE_NUMBER 1, and
            // any other id gives Bob with 0.
            long id = Long.parseLong(uri.getLastPathSegment());
            contact.addRow(new Object[]{id, id == 1 ? "Ann" : "Bob", id == 1 ? 1 : 0});
            return contact;
        }
    }

    @Test
    public void pickedContactWithItsNumbers() throws Exception {
        // The fake provider is registered under the contacts authority, so the bridge's contact
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        // Both contacts go through the same pick flow: Ann's two numbers are joined with a comma,
        // and Bob's empty list gives an empty phones string.
        for (int id = 1; id <= 2; id++) {
            Pages.itf(page).showAddressBookPeoplePicker("onContact");
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
            assertEquals(id == 1 ? "javascript:(onContact({\"fullName\":\"Ann\",\"phones\":\"110,120\"}));"
                    : "javascript:(onContact({\"fullName\":\"Bob\",\"phones\":\"\"}));", Pages.lastUrl(page));
        }
    }

    @Test
    public void mapLocationAndImages() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        // The map opens in another app chosen by package, with the latitude and longitude in the
        // URI query.
        Pages.itf(page).showMapViewerWithTitleRemarkLatitudeLongitude("公司", "", 31.2, 121.5);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertTrue(map.getDataString().contains("lat=31.2&lon=121.5"));

        // Before any location is known, the bridge shows a toast about the missing location
        // permission and calls back with no argument.
        Pages.itf(page).getGeoLocation("onLocation");
        assertEquals("应用未获得定位权限,无法获取到位置!", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:(onLocation());", Pages.lastUrl(page));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        // simulateLocation gives the shadow a last known GPS fix, which the next call reports as
        // latitude and longitude JSON.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Pages.itf(page).getGeoLocation("onLocation");
        assertEquals("javascript:(onLocation({\"latitude\":31.25,\"longitude\":121.5}));", Pages.lastUrl(page));

        // A real 40x30 PNG in the cache folder gives the viewer a file URL to load.
        File image = new File(activity.getCacheDir(), "a.png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = Uri.fromFile(image).toString();
        Pages.itf(page).showImagesViewer(new String[]{url, url});
        Intent show = shadowOf(activity).getNextStartedActivity();
        // The viewer shows one image view per URL, so two entries give two children even when they
        // repeat.
        LinearLayout list = (LinearLayout) Robolectric.buildActivity(ShowImageActivity.class, show).setup().get().findViewById(R.id.image_list);
        assertEquals(2, list.getChildCount());
        // The test waits until the second view has a drawable before checking that its width is
        // 40.
        Pages.waitFor(() -> ((ImageView) list.getChildAt(1)).getDrawable() != null);
        assertEquals(40, ((ImageView) list.getChildAt(1)).getDrawable().getIntrinsicWidth());
        Pages.itf(page).showImageViewer(url);
        // The single-image call sends a one-element array under the same URL extra.
        assertEquals(1, ((String[]) shadowOf(activity).getNextStartedActivity().getExtras().get("URL")).length);
    }
}
