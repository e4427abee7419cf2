/*
 * Stand-in for the game framework the screens were written against (not available): the music,
 * played only while the sound setting is on.
 */
package com.framework.audio;

import com.badlogic.gdx.audio.Music;
import com.gamekit.core.ProgressBase;

public final class MusicTrack {
    public Music track;

    public MusicTrack(Music track) {
        this.track = track;
    }

    /** Plays, looping, while the sound setting is on; stops it when it is off. */
    public void play() {
        if (track == null) {
            return;
        }
        if (ProgressBase.soundOn) {
            track.setLooping(true);
            track.play();
        } else {
            track.stop();
        }
    }

    public void play(float volume) {
        if (track != null) {
            track.setVolume(volume);
        }
        play();
    }
}
