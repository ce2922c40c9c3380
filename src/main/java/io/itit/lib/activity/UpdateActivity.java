/*
 * Shows download progress and moves on when the download is done. It is registered on the default
 * EventBus from onCreate to onDestroy. UPDATE MessageEvents drive the progress bar and text. A
 * sticky DownloadVersionEvent finishes this screen and opens MainWrapperActivity.
 */
package io.itit.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.itit.lib.R;
import io.itit.lib.event.DownloadVersionEvent;
import io.itit.lib.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown while a new web package downloads; when it is in place, opens MainWrapperActivity again.
 */
public class UpdateActivity extends Activity {

    ProgressBar progressBar;
    TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        progressText = (TextView) findViewById(R.id.update_text);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event.type == MessageEvent.UPDATE) {
            // The message must be a whole-number percent string such as "42"; it sets the bar and
            // the text "正在更新 42%".
            progressBar.setProgress(Integer.parseInt(event.message));
            progressText.setText("正在更新 " + event.message + "%");
        }
    }

    /**
     * Sticky means an event posted before this activity registered is still delivered at
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(DownloadVersionEvent event) {
        // Removing the sticky event stops later registrations from receiving it and opening the
        // main screen again.
        EventBus.getDefault().removeStickyEvent(event);
        startActivity(new Intent(this, MainWrapperActivity.class));
        finish();
    }
}
