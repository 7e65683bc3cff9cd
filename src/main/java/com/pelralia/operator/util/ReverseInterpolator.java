/*
 * Mirrors another interpolator by returning 1 minus its value, which runs an animation backward;
 * the default delegate is linear, so an input of 0.25 gives 0.75.
 */
package com.pelralia.operator.util;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ReverseInterpolator implements Interpolator {

    private Interpolator delegate;

    public ReverseInterpolator(Interpolator delegate) {
        this.delegate = delegate;
    }

    public ReverseInterpolator() {
        this(new LinearInterpolator());
    }

    @Override
    public float getInterpolation(float input) {
        return 1.0f - delegate.getInterpolation(input);
    }
}
