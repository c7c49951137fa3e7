/*
 * Builds 500 ms vertical slide animations measured in the view's own height, where 1 is one height
 * downward and -1 one height upward.
 */
package com.example.haoyunhl.utils.AnimUtils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图移入/移出的平移动画
 */
public class AnimationUtil {
    private static final long DURATION = 500;

    /** 从底部移出 */
    public static TranslateAnimation moveToViewBottom() {
        return move(0.0f, 1.0f);
    }

    /** 从底部移入原位置 */
    public static TranslateAnimation moveToViewLocation() {
        return move(1.0f, 0.0f);
    }

    /** 从顶部移入原位置 */
    public static TranslateAnimation moveToViewHeadLocation() {
        return move(-1.0f, 0.0f);
    }

    /** 从顶部移出 */
    public static TranslateAnimation moveToViewHeadBottom() {
        return move(0.0f, -1.0f);
    }

    /**
     * Only Y moves, in multiples of the view's own height; moveToViewLocation, for example, runs
     * from 1.0 (one height below) to 0 (resting place).
     */
    private static TranslateAnimation move(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
