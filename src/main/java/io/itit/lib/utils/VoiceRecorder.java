/*
 * Keeps one shared recorder whose state moves between idle and recording. startRecording drops any
 * running take, opens a new timestamped file under the app folder, starts the MediaRecorder and
 * posts a StartRecordEvent. stopRecoding and discardRecording both end the take through release,
 * which frees the recorder and sets the state back to idle. The start time and file path stay in
 * fields, so the length and file of the last take can be read afterwards.
 */
package io.itit.lib.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.orhanobut.logger.Logger;

import io.itit.lib.AppUtils;
import io.itit.lib.event.StartRecordEvent;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Records the microphone to an AMR file, one recording at a time.
 */
public class VoiceRecorder {
    public static final int MSG_UPDATE_RECORD_DURATION = 1;
    public static final int RECORD_STATUS_IDLE = 0;
    public static final int RECORD_STATUS_RECORDING = 1;
    /** Milliseconds between two refreshes of the record screen. */
    public static final int UPDATE_GAP_TIME = 100;

    private static final VoiceRecorder instance = new VoiceRecorder();

    public MediaRecorder mRecorder;
    public int mRecordStatus = RECORD_STATUS_IDLE;
    private long startTime;
    private String voiceFilePath;

    public static VoiceRecorder getInstance() {
        return instance;
    }

    public void startRecording() {
        // This keeps at most one recording at a time: a running take is stopped and its file
        // deleted before the new one opens.
        discardRecording();
        File file = new File(AppUtils.APP_FOLDER, "voice/rec" + System.currentTimeMillis() + ".amr");
        // mkdirs creates the voice folder on first use and does nothing if it already exists.
        file.getParentFile().mkdirs();
        voiceFilePath = file.getAbsolutePath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(voiceFilePath);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // The recorder is freed before rethrowing, so a failed prepare leaves no half-built
            // recorder behind and the state stays idle.
            release();
            throw new IllegalStateException("recorder not ready", e);
        }
        mRecorder.start();
        startTime = SystemClock.elapsedRealtime();
        mRecordStatus = RECORD_STATUS_RECORDING;
        EventBus.getDefault().post(new StartRecordEvent(file));
    }

    /** Stops the recording and returns its length in seconds; 0 when nothing was recorded. */
    public int stopRecoding() {
        if (!isRecording()) {
            return 0;
        }
        // The length is read before release, because getRecordTime returns 0 once the state is
        // idle.
        int length = getRecordTime();
        release();
        return new File(voiceFilePath).exists() ? length : 0;
    }

    public void discardRecording() {
        if (isRecording()) {
            release();
            new File(voiceFilePath).delete();
        }
    }

    private void release() {
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when it is stopped right after start; the error is logged and the release
            // still goes ahead.
            mRecorder.stop();
        } catch (RuntimeException e) {
            Logger.e("stop recorder failed: " + e);
        }
        mRecorder.release();
        mRecorder = null;
        mRecordStatus = RECORD_STATUS_IDLE;
    }

    public boolean isRecording() {
        return mRecordStatus == RECORD_STATUS_RECORDING;
    }

    /** Seconds since the recording started. */
    public int getRecordTime() {
        // The result is in whole seconds, truncated: 2900 ms since the start gives 2.
        return isRecording() ? (int) ((SystemClock.elapsedRealtime() - startTime) / 1000) : 0;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }
}
