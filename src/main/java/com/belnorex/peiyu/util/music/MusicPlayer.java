/*
 * Wraps one MediaPlayer that streams audio from a URL and passes its prepared, completion and
 * buffering events to a single OnMusicListener. It also copies the buffering percent onto an
 * optional SeekBar's secondary progress. playUrl resets the player before each new source, so it
 * can be called again with another URL. stop resets the player and reports stoped, and release
 * frees the player for good. A listener must be set before playback or stop, because every event
 * is sent to it.
 */
package com.belnorex.peiyu.util.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.belnorex.peiyu.util.LogUtil;

/**
 * 网络语音播放
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    public interface OnMusicListener {
        void onPrepared(MediaPlayer mediaPlayer);

        void onCompletion(MediaPlayer mediaPlayer);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void stoped();
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /** 显示缓冲进度，可以为null */
    private final SeekBar seekBar;
    private OnMusicListener listener;

    public MusicPlayer(Context context, SeekBar seekBar) {
        this.seekBar = seekBar;
        // The stream type is set once here and survives later reset calls only if set again, so it
        // applies to the first source.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    public void setOnMusicListener(OnMusicListener listener) {
        this.listener = listener;
    }

    /**
     * 异步准备，准备好后回调onPrepared
     */
    public void playUrl(String url) {
        try {
            // reset returns the player to the idle state, the only state that accepts
            // setDataSource, so a second URL can follow an earlier one.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // This class never calls start; starting playback is left to the listener once
            // onPrepared arrives.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad URL or a wrong player state is only logged, and the listener is not told.
            LogUtil.e("play " + url + " failed: " + e);
        }
    }

    public void stop() {
        mediaPlayer.reset();
        listener.stoped();
    }

    public void release() {
        // After release the player cannot be used again, and a later playUrl only ends in the
        // logged catch.
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        listener.onPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion(mp);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
            // percent runs from 0 to 100, so the secondary progress matches only if the SeekBar's
            // max is 100.
            seekBar.setSecondaryProgress(percent);
        }
        listener.onBufferingUpdate(mp, percent);
    }
}
