/*
 * Runs a one-off alpha fade on a view after a delay, and setFillAfter keeps the final alpha
 * instead of snapping back when the animation ends.
 */
package com.calrira.sportquiz.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationHelper
{
    public static void fadeElement(float fromAlpha, float toAlpha, long startOffset, long duration, View element)
    {
        AlphaAnimation fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);

        fadeAnimation.setStartOffset(startOffset);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);

        element.startAnimation(fadeAnimation);
    }
}
