package com.telvator.welearning.tools;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import timber.log.Timber;

/**
 * Audio playback on a MediaPlayer. The SeekBar (max 100) follows the position once a second while
 * playing.
 */
public class Player implements MediaPlayer.OnPreparedListener {

    public MediaPlayer mediaPlayer;
    private final SeekBar skbProgress;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private boolean wantPlay;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (prepared && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    skbProgress.setProgress((int) ((long) skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration));
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Player(SeekBar skbProgress) {
        this.skbProgress = skbProgress;
        // Kept small: the activity multiplies the progress by the duration in int.
        skbProgress.setMax(100);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * Loads url (a file path or an http address) and starts it once prepared.
     */
    public void playUrl(String url) {
        prepared = false;
        wantPlay = true;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Timber.e(e, "playUrl %s", url);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (wantPlay) {
            play();
        }
    }

    public void play() {
        wantPlay = true;
        if (prepared) {
            mediaPlayer.start();
            handler.removeCallbacks(updater);
            handler.post(updater);
        }
    }

    /** Stops the player for good and frees it, as its screen goes. */
    public void release() {
        prepared = false;
        handler.removeCallbacks(updater);
        mediaPlayer.release();
    }

    public void pause() {
        wantPlay = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
