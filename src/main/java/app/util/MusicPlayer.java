/*
 * Plays audio from URLs through MediaPlayer: one looping background player held in a field, and
 * fire-and-forget one-shot sounds. Both go through play, which prepares asynchronously and starts
 * the player in the prepared callback. playMusic stops and releases the current music player
 * before creating the next, so at most one looping player is held at a time.
 */
package app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music (one looping player, replaced by the next playMusic) and one-shot sounds.
 */
public class MusicPlayer {

    private static MusicPlayer instance;

    private MediaPlayer musicPlayer;

    private MusicPlayer() {
    }

    /**
     * The context argument is not used; the single instance is created lazily under the class
     * lock.
     */
    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null)
            instance = new MusicPlayer();
        return instance;
    }

    public synchronized void playMusic(String url) {
        stop();
        // If play fails it returns null, which leaves no music player, so later pause and stop do
        // nothing.
        musicPlayer = play(url, true);
    }

    public synchronized void pause() {
        if (musicPlayer != null && musicPlayer.isPlaying())
            musicPlayer.pause();
    }

    public synchronized void stop() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * The player is not kept: it releases itself on completion. The method is not synchronized
     * because it touches no shared field.
     */
    public void playSound(String url) {
        play(url, false);
    }

    /**
     * Starts the player once it is prepared; a one-shot player is released when it completes.
     */
    private MediaPlayer play(String url, boolean looping) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            if (!looping) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("farm_log", "play failed: " + url, e);
            player.release();
            return null;
        }
        return player;
    }
}
