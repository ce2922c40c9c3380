/*
 * Records a voice clip while the user holds a button, and uploads it when the button is released.
 * The touch listener drives the VoiceRecorder instance. A press shows the overlay, takes a screen
 * wake lock and starts recording. Sliding above the button marks the clip for cancel. Release then
 * either discards it, rejects a non-positive length, or uploads the file to the intent's URL and
 * closes the screen. A StartRecordEvent on the EventBus starts the ChatHandler loop, which redraws
 * the microphone level image until the recorder leaves its recording state.
 */
package io.itit.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lazylibrary.util.ToastUtils;
import com.orhanobut.logger.Logger;

import io.itit.lib.R;
import io.itit.lib.event.StartRecordEvent;
import io.itit.lib.http.HttpUtils;
import io.itit.lib.utils.VoiceRecorder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordActivity extends Activity {


    // 显示语音消息view
    private View recordingContainer;

    // 显示录音提示
    private TextView recordingHint;

    // 显示录音图像
    private ImageView mMicIv;



    // 按住录音按钮
    ImageButton btnPressToSpeak;

    // 录音相关
    private VoiceRecorder voiceRecorder;

    // 更新ui
    private final Handler chatHandler = new ChatHandler(this);

    // 判断是否手势上滑
    private boolean micCancel = false;

    // 录音时保持屏幕亮起
    private PowerManager.WakeLock wakeLock;



    /**
     * Upload target from the "URL" intent extra. It is passed to HttpUtils.uploadFile on release
     * and is null when the extra is absent.
     */
    private String url;

    /**
     * Filled from the "CALLBACK" intent extra in onCreate.
     */
    private String callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The recording screen runs fullscreen. onStop clears the same flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_record);

        btnPressToSpeak = (ImageButton) findViewById(R.id.record_btn);
        btnPressToSpeak.setOnTouchListener(new PressToSpeakListen());
        recordingContainer = findViewById(R.id.view_talk);
        mMicIv = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        // Created once here, but held only during a press; "rec" is just the lock's tag.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "rec");
        // The touch listener and ChatHandler both read this one instance, and its status decides
        // when the refresh loop stops.
        voiceRecorder = VoiceRecorder.getInstance();

        url = getIntent().getStringExtra("URL");
        callback = getIntent().getStringExtra("CALLBACK");

        ToastUtils.showToast(this, "摁住REC按钮开始录音");
        // Registered here and unregistered only in onDestroy, so StartRecordEvent still reaches
        // this activity while it is stopped.
        EventBus.getDefault().register(this);
    }


    /**
     * Starts the refresh loop 100 ms after the event, and ChatHandler then reschedules itself.
     * Each event posts its own first message, so two events during one recording run two chains
     * side by side.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartRecordEvent event) {
        Message msg = Message.obtain();
        msg.what = VoiceRecorder.MSG_UPDATE_RECORD_DURATION;
        chatHandler.sendMessageDelayed(msg, 100);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // setFlags writes (flags & mask) into the masked bits, and ~FLAG_FULLSCREEN &
        // FLAG_FULLSCREEN is 0, so this call clears fullscreen.
        getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 改变话筒图标
     *
     * @param mMicIv
     */
    public void setImgByVol(ImageView mMicIv) {
        int volume = 9;
        // Without an active media recorder nothing changes, and the last image stays on screen.
        if (voiceRecorder.mRecorder != null) {
            // Integer division by 600 gives a ratio, 20·log10 turns that ratio into decibels, and
            // every 3 dB is one image step. Example: amplitude 6000 gives ratio 10, then 20 dB,
            // then step 6, which shows mic7; any amplitude below 1200 gives ratio 0 or 1, so 0 dB
            // and mic1.
            int ratio = voiceRecorder.mRecorder.getMaxAmplitude() / 600;
            int db = 0;// 分贝
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio));
            // log10 is only taken for a ratio of 2 or more, so db is never negative, and the cap
            // holds loud input at step 9 (mic10). Example: ratio 54 gives 34 dB, which is step 11,
            // capped to 9.
            volume = (db / 3) > 9 ? 9 : (db / 3);
            switch (volume) {
                case 0:
                    mMicIv.setImageResource(R.drawable.mic1);
                    break;
                case 1:
                    mMicIv.setImageResource(R.drawable.mic2);
                    break;
                case 2:
                    mMicIv.setImageResource(R.drawable.mic3);
                    break;
                case 3:
                    mMicIv.setImageResource(R.drawable.mic4);
                    break;
                case 4:
                    mMicIv.setImageResource(R.drawable.mic5);
                    break;
                case 5:
                    mMicIv.setImageResource(R.drawable.mic6);
                    break;
                case 6:
                    mMicIv.setImageResource(R.drawable.mic7);
                    break;
                case 7:
                    mMicIv.setImageResource(R.drawable.mic8);
                    break;
                case 8:
                    mMicIv.setImageResource(R.drawable.mic9);
                    break;
                case 9:
                    mMicIv.setImageResource(R.drawable.mic10);
                    break;

            }
        }
    }

    /**
     * 按住说话listener
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true from ACTION_DOWN is what delivers the later MOVE and UP events of
            // this gesture to the view; returning false gives the gesture up.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        v.setPressed(true);
                        // Keeps the screen on for the whole press; every exit path below (failure,
                        // move after the recorder stopped, release, cancel) checks isHeld before it
                        // releases, so a lock is never released twice.
                        wakeLock.acquire();

                        // The overlay is shown before recording starts, so the catch below has to
                        // hide it again if startRecording throws.
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText("手指上滑，取消发送");
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);

                        voiceRecorder.startRecording();


                    } catch (Exception e) {
                        // Undoes each step of the try (pressed state, wake lock, partial
                        // recording, overlay), then returns false so no further events of this
                        // gesture arrive.
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(RecordActivity.this, "录音失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // The recorder can stop while the finger is still down; the overlay is then
                    // hidden and each further move is absorbed.
                    if (!voiceRecorder.isRecording()) {
                        v.setPressed(false);
                        recordingContainer.setVisibility(View.INVISIBLE);
                        if (wakeLock.isHeld())
                            wakeLock.release();

                        return true;
                    }
                    // Y is relative to the button, so a negative value means the finger is above
                    // its top edge.
                    if (event.getY() < 0) {
                        // The cancel text, the icon and micCancel change only while
                        // getRecordTime() is below 200; past that point, only the hint background
                        // changes.
                        if (voiceRecorder.getRecordTime() < 200) {
                            recordingHint.setText("松开手指，取消发送");
                            mMicIv.setImageResource(R.drawable.cx);
                            // While this flag is set, ChatHandler does not replace the cancel icon
                            // with the level image.
                            micCancel = true;
                        }
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        if (voiceRecorder.getRecordTime() < 200)
                            recordingHint.setText("手指上滑，取消发送");
                        // Sliding back down clears the flag, so the level image returns on the
                        // next tick.
                        micCancel = false;
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    // Release decides cancel again from Y rather than from micCancel, so letting
                    // go above the button always discards the clip.
                    micCancel = false;
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    // If the recorder has already stopped, release only resets the pressed state,
                    // the flag and the wake lock.
                    if (voiceRecorder.isRecording()) {
                        if (event.getY() < 0) {
                            voiceRecorder.discardRecording();
                            recordingContainer.setVisibility(View.INVISIBLE);
                        } else {
                            try {
                                // The returned length decides the outcome: only a positive value
                                // is uploaded.
                                int length = voiceRecorder.stopRecoding();
                                if (length > 0) {
                                    ToastUtils.showToast(getApplicationContext(), "开始上传");
                                    // Sends the recorded file to url under the name rec.amr, then
                                    // closes the screen.
                                    HttpUtils.uploadFile(voiceRecorder.getVoiceFilePath(), 4, url, "rec.amr");
                                    recordingContainer.setVisibility(View.INVISIBLE);
                                    finish();
                                } else {
                                    // A zero or negative length shows the too-short icon and a
                                    // toast, and the screen stays open for another try.
                                    mMicIv.setImageResource(R.drawable.th);
                                    Toast.makeText(RecordActivity.this, "录音时间过短", Toast.LENGTH_SHORT).show();
                                    RecordActivity.this.runOnUiThread(() -> recordingContainer.setVisibility(View.INVISIBLE));
                                }
                            } catch (Exception e) {
                                Logger.e("录音失败"+e.getLocalizedMessage());
                                recordingContainer.setVisibility(View.INVISIBLE);
                            }

                        }
                    }
                    return true;
                // Covers CANCEL and any other action: the recording is discarded, the wake lock
                // released and the overlay hidden.
                default:
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }

    /**
     * 录音时定时刷新话筒图标并提示录音时长
     */
    private static class ChatHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity reachable; once
         * the activity is gone, the tick is dropped and the loop ends.
         */
        private final WeakReference<RecordActivity> mActivity;

        public ChatHandler(RecordActivity activity) {
            mActivity = new WeakReference<RecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordActivity activity = mActivity.get();
            if (activity != null) {
                Message new_msg = Message.obtain();
                new_msg.what = VoiceRecorder.MSG_UPDATE_RECORD_DURATION;
                int recordTimeTmp = activity.voiceRecorder.getRecordTime();
                // The loop runs only while mRecordStatus equals RECORDING; the first tick after
                // that posts nothing, which ends the chain.
                if (activity.voiceRecorder != null
                        && activity.voiceRecorder.mRecordStatus == VoiceRecorder.RECORD_STATUS_RECORDING) {
                    if (!activity.micCancel)
                        activity.setImgByVol(activity.mMicIv);
                    // From a record time of 250 on, the warning toast appears again on every tick
                    // until recording stops.
                    if (recordTimeTmp >= 250) {

                        Toast.makeText(activity, "录音时间过长,可能导致上传失败", Toast.LENGTH_SHORT).show();
                    }
                    // Each tick posts the next one UPDATE_GAP_TIME later.
                    activity.chatHandler.sendMessageDelayed(new_msg, VoiceRecorder.UPDATE_GAP_TIME);
                }
            }
        }

    }
}
