// Stand-in for the KKPlayer native video player: its native library isn't here, so starting it does nothing.
package com.ic70.kkplayer.kkplayer;

public class CJniKKPlayer {
    public void GIni() {
    }
}
