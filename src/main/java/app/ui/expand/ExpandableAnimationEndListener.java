/*
 * Clears the behavior's current-animation field when an animation ends, so the behavior no longer
 * holds a reference to a finished animation.
 */
package app.ui.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public class ExpandableAnimationEndListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    @Override
    public void onAnimationEnd(Animator animation) {
        behavior.currentAnimation = null;
    }

    public ExpandableAnimationEndListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }
}
