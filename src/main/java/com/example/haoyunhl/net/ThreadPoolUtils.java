/*
 * Shares one background worker thread across the app; a slow task delays every task queued behind
 * it.
 */
package com.example.haoyunhl.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程：请求按提交的顺序逐个发出，回答也按这个顺序到达
 */
public class ThreadPoolUtils {
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
