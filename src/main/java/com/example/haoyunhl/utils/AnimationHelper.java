/*
 * Builds a horizontal shake animation for a view.
 */
package com.example.haoyunhl.utils;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 抖动动画类
 */

public class AnimationHelper {

    public static Animation shakeAnimation(int counts){
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        // The sine cycles swing the offset between -10 and +10 px, so counts 5 gives five swings
        // in 1000 ms.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return  translateAnimation;
    }

}
