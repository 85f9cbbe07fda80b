package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, the phone's speaker, which no registry serves. It plays
 * nothing and only keeps its state: play starts it and stop ends it.
 */
public class Sound {
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    /**
     * The loop count and the data are ignored and nothing sounds, so the state stays playing until
     * stop is called. A real Nokia Sound stops when playback ends.
     */
    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
