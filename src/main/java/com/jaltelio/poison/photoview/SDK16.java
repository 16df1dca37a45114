/*
 * Static wrapper for View.postOnAnimation, which runs the Runnable on the next animation frame; it
 * targets API 16.
 */
package com.jaltelio.poison.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Implement certain SDK 16 methods.
 */
@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view,
                                       Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
