/*
 * Drives the upload bridge calls end to end: a camera photo or video, an album pick, the recording
 * screen, and the voice calls. The test plays the other app's part by writing the expected file
 * and delivering the activity result, and the upload then reaches ExampleApplication.BACKEND.
 * awaitUpload groups the three signs of success: the page's callback with the server's attachId,
 * the success toast, and the stored bytes. Cancel and failure paths are checked by an unchanged
 * upload count and the absence of any callback.
 */
package io.itit.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;

import io.itit.example.ExampleApplication;
import io.itit.lib.activity.RecordActivity;
import io.itit.lib.activity.WrapperActivity;
import io.itit.lib.event.MessageEvent;
import io.itit.lib.fragment.WebInjectedFragment;
import io.itit.lib.http.HttpUtils;
import io.itit.lib.utils.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class UploadTest extends AppTest {

    @Before
    public void mediaScanner() {
        // Before each test, registers Pages.MediaScanner under the MediaStore authority so calls
        // to that authority reach it.
        Robolectric.setupContentProvider(Pages.MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The page's callback got the attachId the server made for the last upload, and the upload's bytes. */
    private static byte[] awaitUpload(WebInjectedFragment page, String callback) {
        // Waits for the callback, then takes the last key of the backend's uploads. This relies on
        // that map keeping insertion order and on no other upload arriving in between.
        Pages.waitFor(() -> Pages.lastUrl(page).startsWith("javascript:(" + callback));
        String attachId = new ArrayList<>(ExampleApplication.BACKEND.uploads.keySet()).get(ExampleApplication.BACKEND.uploads.size() - 1);
        // The attachId reaches the page as a JSON object inside a single-quoted string argument.
        assertEquals("javascript:(" + callback + "('{\"attachId\":\"" + attachId + "\"}'));", Pages.lastUrl(page));
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        return ExampleApplication.BACKEND.uploads.get(attachId);
    }

    private static void writePhoto(File file) throws Exception {
        // Writes a 3000 x 2000 JPEG at quality 90, large enough that the upload must shrink it.
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The camera wrote the file the intent asked for and answered OK. */
    private static void recorded(Activity activity, Intent camera, byte[] content) throws Exception {
        // Writes to the path of the intent's EXTRA_OUTPUT URI, then delivers RESULT_OK with no
        // data intent, as a camera that saved to the given file does.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), content);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void cameraPhotoIsShrunkAndUploaded() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        Pages.itf(page).uploadCameraImageWithUrlCallback("upload/image", "onUp");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        writePhoto(new File(photo));
        ExifInterface exif = new ExifInterface(photo);
        // The EXIF tag says rotate 90, so the 3000 x 2000 landscape is uploaded as a 500 x 750
        // portrait: turned to 2000 x 3000, then each side cut to a quarter.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        byte[] jpeg = awaitUpload(page, "onUp");
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(500, uploaded.getWidth());
        assertEquals(750, uploaded.getHeight());
    }

    @Test
    public void cancelledCameraUploadsNothing() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        int uploads = ExampleApplication.BACKEND.uploads.size();
        // Both the photo and the video calls are cancelled after their output file exists, so an
        // existing but unused file must not be uploaded.
        for (boolean video : new boolean[]{false, true}) {
            if (video) {
                Pages.itf(page).uploadCameraVideoWithUrlCallback("upload/video", "onUp");
            } else {
                Pages.itf(page).uploadCameraImageWithUrlCallback("upload/image", "onUp");
            }
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
            shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        }
        // About a second of combined looper and real time lets any background upload finish before
        // the count is compared.
        for (int i = 0; i < 20; i++) {
            Pages.idle(50);
            Thread.sleep(50);
        }
        assertEquals(uploads, ExampleApplication.BACKEND.uploads.size());
        assertEquals(page.url, Pages.lastUrl(page));
    }

    @Test
    public void chooserRunsTheAlbumPickAndItsUpload() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        Pages.itf(page).uploadImageWithUrlCallback("upload/image", "onAlbum");
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choosing position 1 of the chooser, the album item, starts an ACTION_PICK for a result.
        chooser.onItemSelected(chooser, new View(activity), 1, "上传相册图片", false);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writePhoto(picked);
        // The picked file comes back as the result's data URI, while the camera paths read
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        awaitUpload(page, "onAlbum");
    }

    @Test
    public void aFailedUploadShowsFailureAndCallsNothing() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        // A path the backend does not serve makes the upload fail. The failure toast shows and the
        // page's callback is never loaded.
        Pages.itf(page).uploadCameraVideoWithUrlCallback("no/such/path", "onUp");
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        recorded(activity, video, new byte[10]);
        Pages.waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.url, Pages.lastUrl(page));
    }

    @Test
    public void cameraVideoIsUploaded() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        Pages.itf(page).uploadCameraVideoWithUrlCallback("upload/video", "onVideo");
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        // The video intent limits recording to 60 seconds.
        assertEquals(60, video.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        byte[] movie = "a small movie".getBytes();
        recorded(activity, video, movie);
        assertArrayEquals(movie, awaitUpload(page, "onVideo"));
    }

    /**
     * Builds a touch at x 10 and the given y with zero times. A negative y lies above the button,
     * which the record screen treats as the cancel zone.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    @Test
    public void recordScreenRecordsCancelsAndUploads() throws Exception {
        WrapperActivity activity = Pages.startPage("index.html");
        WebInjectedFragment page = Pages.fragment(activity);
        Pages.itf(page).showRecordViewWithUrlCallback("upload/voice", "onVoice");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        View button = record.findViewById(R.id.record_btn);
        ImageView mic = (ImageView) record.findViewById(R.id.mic_image);
        android.widget.TextView hint = (android.widget.TextView) record.findViewById(R.id.recording_hint);
        VoiceRecorder recorder = VoiceRecorder.getInstance();

        // Pressing the button starts the recorder and shows the talk view. After 300 ms the mic
        // image shows the mic1 drawable.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        assertTrue(recorder.isRecording());
        assertEquals(View.VISIBLE, record.findViewById(R.id.view_talk).getVisibility());
        Pages.idle(300);
        assertEquals(R.drawable.mic1, shadowOf(mic.getDrawable()).getCreatedFromResId());
        // Moving above the button switches the hint to the release-to-cancel text and shows the cx
        // image. Lifting the finger there stops recording and deletes the file.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -50));
        assertEquals("松开手指，取消发送", hint.getText().toString());
        assertEquals(R.drawable.cx, shadowOf(mic.getDrawable()).getCreatedFromResId());
        String discarded = recorder.getVoiceFilePath();
        Files.write(new File(discarded).toPath(), new byte[5]);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -50));
        assertFalse(recorder.isRecording());
        assertFalse(new File(discarded).exists());

        // An immediate release is too short, so a toast shows and the screen stays open.
        // ACTION_CANCEL also stops recording and releases the wake lock.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        Files.write(new File(recorder.getVoiceFilePath()).toPath(), "amr voice".getBytes());
        // 251 s of looper time triggers the too-long warning toast. Recording goes on, and the
        // later release still finishes the screen and uploads the file.
        Pages.idle(251000);
        assertEquals("录音时间过长,可能导致上传失败", ShadowToast.getTextOfLatestToast());
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertTrue(record.isFinishing());
        assertArrayEquals("amr voice".getBytes(), awaitUpload(page, "onVoice"));
    }

    @Test
    public void voiceCallsRecordPlayAndUpload() throws Exception {
        WebInjectedFragment page = Pages.fragment(Pages.startPage("index.html"));
        // Callback names are set first. stopRecord returns the file path and also passes it to
        // onRecorded.
        Pages.itf(page).onVoiceRecordEnd("onRecorded");
        Pages.itf(page).onVoicePlayEnd("onPlayed");
        Pages.itf(page).startRecord();
        String path = VoiceRecorder.getInstance().getVoiceFilePath();
        Files.write(new File(path).toPath(), "voice".getBytes());
        assertEquals(path, Pages.itf(page).stopRecord());
        assertEquals("javascript:(onRecorded('" + path + "'));", Pages.lastUrl(page));

        // ShadowMediaPlayer needs media info for the path, here 5000 ms long with no preparation
        // delay, before playVoice can use it. Stopping then calls onPlayed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Pages.itf(page).playVoice(path);
        Pages.itf(page).pauseVoice(path);
        Pages.itf(page).stopVoice(path);
        assertEquals("javascript:(onPlayed());", Pages.lastUrl(page));

        // The upload sends the last recorded file, whose bytes were written above.
        Pages.itf(page).uploadVoiceWithUrlCallback("upload/voice", "onUploaded");
        assertArrayEquals("voice".getBytes(), awaitUpload(page, "onUploaded"));
    }

    /**
     * Collects the message of each UPDATE MessageEvent posted on EventBus, in posting order.
     */
    public static class Progress {
        final List<String> percents = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            if (event.type == MessageEvent.UPDATE) {
                percents.add(event.message);
            }
        }
    }

    @Test
    public void readingAResponsePostsItsProgress() throws Exception {
        // The collector is registered only around the request and unregistered in finally, so
        // later tests do not reach it. The last progress message must be 100.
        Progress progress = new Progress();
        EventBus.getDefault().register(progress);
        try {
            assertEquals("{\"version\":1}", HttpUtils.httpGet("version"));
        } finally {
            EventBus.getDefault().unregister(progress);
        }
        assertEquals("100", progress.percents.get(progress.percents.size() - 1));
    }
}
