/*
 * Holds one player slot: play releases the old player before creating the next, and both
 * completion and stop free the player through release.
 */
package com.didi.es.sound;

import android.media.MediaPlayer;

import com.didi.es.main.BaseApplication;
import com.didi.es.util.Logger;

/**
 * 提示音播放：一次一个，播完即释放
 */
public class SoundManager {

    private static final SoundManager INSTANCE = new SoundManager();

    /**
     * The sound now playing, or null once it has ended or been stopped.
     */
    private MediaPlayer player;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    /**
     * Plays a raw sound resource; a sound still playing is stopped first.
     */
    public synchronized void play(int rawResId) {
        stop();
        MediaPlayer created = MediaPlayer.create(BaseApplication.getInstance(), rawResId);
        // MediaPlayer.create returns null when the resource cannot be prepared; nothing plays, and
        // player stays null.
        if (created == null) {
            Logger.error("SoundManager cannot play " + rawResId);
            return;
        }
        player = created;
        created.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Frees the player as soon as its sound ends.
                release(mp);
            }
        });
        created.start();
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            release(player);
        }
    }

    private synchronized void release(MediaPlayer mp) {
        mp.release();
        // Clears the field only if mp is still the current player, so an older player's completion
        // cannot drop a newer one.
        if (player == mp) {
            player = null;
        }
    }
}
