/*
 * Animator listener that gives a circular-reveal widget an overlay drawable for the length of one
 * animation: the drawable is set when the animation starts and replaced with null when it ends.
 * The behavior argument is not kept.
 */
package app.ui.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import app.ui.material.components.reveal.CircularRevealWidget;

import com.google.android.material.transformation.FabTransformationBehavior;

public class CircularRevealOverlayListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealWidget;
    public final Drawable overlayDrawable;

    @Override
    public void onAnimationEnd(Animator animator) {
        // Null removes the overlay so it does not remain after the transition.
        revealWidget.setCircularRevealOverlayDrawable(null);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        revealWidget.setCircularRevealOverlayDrawable(overlayDrawable);
    }

    public CircularRevealOverlayListener(FabTransformationBehavior behavior, CircularRevealWidget revealWidget, Drawable overlayDrawable) {
        this.revealWidget = revealWidget;
        this.overlayDrawable = overlayDrawable;
    }
}
