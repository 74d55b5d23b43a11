/*
 * Plays one audio file through a MediaPlayer built from a FileProvider content URI, with play,
 * pause, resume, mute and release controls. A released flag is set by release() and also when
 * playback completes. Once it is set, pause, resume and setMuted do nothing and isPlaying reports
 * false; play() does not check the flag.
 */
package com.selvivex.ktv.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.fileshare.provider.FileProviderHelper;

import java.io.File;

/**
 * plays an audio file with MediaPlayer
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    private MediaPlayer player;
    /**
     * True after release() or after playback reaches the end.
     */
    private boolean released;

    public AudioPlayer(Context context, File file) {
        // MediaPlayer.create returns null when the file cannot be prepared; every method then does
        // nothing.
        this.player = MediaPlayer.create(context, FileProviderHelper.getUriForFile(context, file));
        if (player != null) {
            player.setOnCompletionListener(this);
        }
    }

    public void play() {
        if (player == null) {
            return;
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (released || player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (released || player == null) {
            return;
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        released = true;
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        player = null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion only sets the flag; the player stays allocated until release() is called.
        this.released = true;
    }

    public boolean isPlaying() {
        return !released && player != null && player.isPlaying();
    }

    public void setMuted(boolean mute) {
        if (player == null)
            return;

        if (released) {
            return;
        }
        if (mute) {
            player.setVolume(0, 0);
        } else {
            // Unmuting sets both channels to 0.8, not to full volume.
            player.setVolume(0.8F, 0.8F);
        }
    }


}
