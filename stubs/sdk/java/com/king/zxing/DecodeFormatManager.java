// Stand-in for zxing-lite's DecodeFormatManager: the sets of barcode formats a scan may look for.
package com.king.zxing;

import java.util.Collection;
import java.util.Collections;

public class DecodeFormatManager {
    public static final Collection<String> QR_CODE_FORMATS = Collections.singleton("QR_CODE");
}
