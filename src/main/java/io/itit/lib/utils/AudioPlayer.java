/*
 * Keeps at most one MediaPlayer in a shared instance. playFile releases the current player before
 * making a new one, so starting a file stops the one playing.
 */
package io.itit.lib.utils;

import android.media.MediaPlayer;

import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * Plays one voice file at a time.
 */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    private MediaPlayer player;

    public static AudioPlayer get() {
        return instance;
    }

    public void playFile(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare is synchronous, so the caller waits until the file is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Logger.e("play " + path + " failed: " + e);
            // A file that fails to load releases its player, leaving nothing to pause or stop.
            stop();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            // Clearing the field makes later pause and stop calls do nothing.
            player = null;
        }
    }
}
