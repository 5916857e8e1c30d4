/*
 * Plays one raw resource on a loop. init creates the player and stop releases it, so play works
 * again only after another init.
 */
package com.pelvavik.newapp.control.manager;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 循环播放一段 raw 资源（来电铃声）。
 */
public class MediaPlayerHelper {
    private MediaPlayer mediaPlayer;

    public void init(Context context, int rawRes) {
        // MediaPlayer.create returns null when the resource cannot be prepared, and every other
        // method then does nothing.
        mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
    }

    public void play() {
        // The isPlaying check keeps a second play() from restarting the sound.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field after release makes later calls no-ops instead of calls on a
            // released player.
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
