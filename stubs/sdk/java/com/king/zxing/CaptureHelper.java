// Stand-in for zxing-lite's CaptureHelper (the camera scanner's settings): the camera scans nothing, so the formats,
// beep and vibration for a found code change nothing.
package com.king.zxing;

import java.util.Collection;

public class CaptureHelper {
    public CaptureHelper decodeFormats(Collection<String> formats) {
        return this;
    }

    public CaptureHelper playBeep(boolean beep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }
}
