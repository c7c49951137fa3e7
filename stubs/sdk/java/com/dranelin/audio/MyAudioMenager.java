// Stand-in for the DVR SDK's MyAudioMenager (a DVR's sound, a device): keeps the on/off state it is given; no
// sound arrives to play.
package com.dranelin.audio;

public class MyAudioMenager {
    private static final MyAudioMenager instance = new MyAudioMenager();
    private int state;

    public static MyAudioMenager getInstance() {
        return instance;
    }

    public void setAudioCtrl(int type, int position, int onOff) {
        state = onOff;
    }

    public int getAudioState() {
        return state;
    }
}
