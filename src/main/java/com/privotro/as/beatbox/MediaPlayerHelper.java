/*
 * Plays one raw sound resource: play creates a MediaPlayer if none exists, starts it, and on
 * completion calls stop, which releases the player. The next play then builds a fresh one.
 */
package com.privotro.as.beatbox;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPlayerHelper {
    MediaPlayer player;
    int id;
    Context context;

    public MediaPlayerHelper(int id, Context context) {
        this.id = id;
        this.context = context;
    }

    public void play() {
        if (player == null) {
            player = MediaPlayer.create(context, id);
        }
        player.start();

        // The listener is set after start, and completion releases the player and clears its
        // reference.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop();
            }
        });
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
