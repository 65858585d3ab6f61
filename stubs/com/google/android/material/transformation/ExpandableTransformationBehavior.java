/*
 * Stand-in for Material's ExpandableTransformationBehavior, with only the members of the app's bundled
 * Material build that app.ui.expand uses (no served Material build has them).
 */
package com.google.android.material.transformation;

import android.animation.AnimatorSet;
import android.view.View;

import app.ui.expand.ExpandableAnimationEndListener;

public abstract class ExpandableTransformationBehavior extends ExpandableBehavior {
    /** The transformation to run; null once it has ended. */
    public AnimatorSet b_3;

    /** Runs the transformation in b_3, to its end at once when not animated. */
    @Override
    public boolean a(View dependency, View child, boolean expanded, boolean animated) {
        if (b_3 == null) {
            return false;
        }
        AnimatorSet transformation = b_3;
        transformation.addListener(new ExpandableAnimationEndListener(this));
        transformation.start();
        if (!animated) {
            transformation.end();
        }
        return true;
    }
}
