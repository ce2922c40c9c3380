/*
 * Shows a splash image that fades from half to full opacity, copies the bundled webroot assets
 * into app storage when needed, then opens the next screen. Subclasses choose the image, the
 * duration and the target through the protected hooks. The copy starts 100 ms after the animation
 * begins and runs on its own thread; it records HAS_COPIED and VERSION and posts UPDATE_FINISH.
 * Navigation happens at animation end if the copy is already recorded, otherwise when that event
 * arrives.
 */
package io.itit.lib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;

import io.itit.lib.AppUtils;
import io.itit.lib.ITITApplication;
import io.itit.lib.R;
import io.itit.lib.event.MessageEvent;
import io.itit.lib.utils.PreferencesUtils;

import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WelcomeActivity extends Activity {

    ImageView welcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkPermissions();
        setContentView(R.layout.activity_welcome);

        welcome = (ImageView) findViewById(R.id.welcome);

        // -1 is the sentinel for no override; the layout's own image is then kept.
        if (getImageResid() != -1)
            welcome.setImageResource(getImageResid());

        initStartPage();
        // Registration comes before any UPDATE_FINISH can be posted, because the copy thread is
        // only started by a delayed post after the animation begins.
        EventBus.getDefault().register(this);

        // Clears the launcher badge count each time the splash is created.
        ShortcutBadger.removeCount(this);
        Logger.d("welcome oncreate");
    }

    /**
     * Only logs when either location permission is missing; nothing is requested.
     */
    private void checkPermissions() {
        // 检测是否有定位权限
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.e("没有定位权限!!!");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Handles the case where the copy finishes after the animation has ended, since
        // onAnimationEnd only navigates if the copy was already flagged as done; when it has
        // navigated already, the splash is finishing.
        if (event.type == MessageEvent.UPDATE_FINISH && !isFinishing()) {
            // Passing the complement with the same mask zeroes the fullscreen bit before the next
            // screen opens.
            getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            startActivity(new Intent(this, getJumpClass()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * -1 tells onCreate to keep the layout image; subclasses return a drawable id.
     */
    protected int getImageResid() {
        return -1;
    }


    final void copyAssets() {

        Boolean hasCopied = PreferencesUtils.getBoolean(getApplicationContext(), "HAS_COPIED");

        int version = PreferencesUtils.getInt(getApplicationContext(), "VERSION");
        // Copies when the assets were never copied, or when the stored VERSION is lower than the
        // application's current version.
        if (!hasCopied || version < ((ITITApplication) getApplication()).getVersion()) {

            // Both preferences are written only after the copy succeeds, so an IOException leaves
            // them unchanged and posts no UPDATE_FINISH.
            new Thread(() -> {
                try {
                    Logger.d("copy assets");
                    AppUtils.copyAssetDirToFiles(getApplicationContext(), "webroot");
                    PreferencesUtils.putBoolean(getApplicationContext(), "HAS_COPIED", true);
                    PreferencesUtils.putInt(getApplicationContext(), "VERSION", ((ITITApplication) getApplication()).getVersion());
                    // Posted from the worker thread; MAIN thread mode delivers it to the
                    // subscriber on the UI thread.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_FINISH, ""));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();

        }

    }

    private void initStartPage() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AlphaAnimation start_anima = new AlphaAnimation(0.5f, 1.0f);
        start_anima.setDuration(getDuaration());
        start_anima.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                Logger.d("onAnimationStart");
                //copy
                new Handler().postDelayed(() -> copyAssets(), 100);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                Logger.d("onAnimationEnd");
                // When only the version is newer, HAS_COPIED is already true from an earlier run,
                // so this navigates without waiting for the new copy.
                Boolean hasCopied = PreferencesUtils.getBoolean(getApplicationContext(), "HAS_COPIED");
                // If the copy has already finished, the app navigates here; otherwise the
                // UPDATE_FINISH event does it later. Each path calls finish(), and neither
                // navigates once the splash is finishing.
                if (hasCopied && !isFinishing()) {
                    getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    startActivity(new Intent(WelcomeActivity.this, getJumpClass()));
                    finish();
                }
            }
        });
        welcome.startAnimation(start_anima);
    }


    /**
     * Fade length in milliseconds; subclasses may override it.
     */
    protected long getDuaration() {
        return 1000;
    }

    /**
     * Default target after the splash; subclasses can return another activity class.
     */
    protected Class<?> getJumpClass() {
        return MainWrapperActivity.class;
    }

}
