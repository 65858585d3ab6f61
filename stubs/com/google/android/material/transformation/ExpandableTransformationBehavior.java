/*
 * Stand-in for Material's ExpandableTransformationBehavior, with only the members that app.ui.expand
 * uses, which served Material builds keep from other packages.
 */
package com.google.android.material.transformation;

import android.animation.AnimatorSet;
import android.view.View;

import app.ui.expand.ExpandableAnimationEndListener;

public abstract class ExpandableTransformationBehavior extends ExpandableBehavior {
    /** The transformation to run; null once it has ended. */
    public AnimatorSet currentAnimation;

    /** Runs the transformation in currentAnimation, to its end at once when not animated. */
    @Override
    public boolean onExpandedStateChange(View dependency, View child, boolean expanded, boolean animated) {
        // Material's version cancels any running animation and builds a new one; this stub runs
        // only the stored one.
        if (currentAnimation == null) {
            return false;
        }
        AnimatorSet transformation = currentAnimation;
        transformation.addListener(new ExpandableAnimationEndListener(this));
        transformation.start();
        if (!animated) {
            transformation.end();
        }
        return true;
    }
}
