/*
 * Shapes animation progress with two hyperbola branches split at 0.5, slow near the ends and steep
 * near the middle.
 */
package com.garlero.sidly.view;

import android.view.animation.Interpolator;

public class CustomInterpolator implements Interpolator {

    private static final String TAG = "CustomInterpolator";

    public CustomInterpolator() {
    }

    /**
     * Input 0 gives 0.03/0.55 - 0.06 ≈ -0.0055, and input 1 mirrors this at ≈ 1.0055.
     */
    @Override
    public float getInterpolation(float input) {

        // f(x) = -0.03 / (x - 0.55) - 0.06
        // f(x) = 1 - 0.03 / (x - 0.45) + 0.06

        if (input <= 0.5f) {
            return -0.03f / (input - 0.55f) - 0.06f;
        } else {
            return 1.0f - 0.03f / (input - 0.45f) + 0.06f;
        }
    }
}
