/*
 * Copies one stream into another in 8 KB chunks.
 */
package com.example.haoyunhl.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    // 复制流的内容，完成后关闭两者
    public void copyFile(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Stops at a read of 0 or -1; the finally block closes both streams even when copying
            // fails.
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } finally {
            is.close();
            os.close();
        }
    }
}
