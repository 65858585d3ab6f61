/*
 * When a reveal animation ends, sets the widget's reveal radius to Float.MAX_VALUE. That radius is
 * larger than any view, so the reveal circle encloses the whole widget whatever its size, rather
 * than stopping at the animation's last circle.
 */
package app.ui.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.ui.material.components.reveal.CircularRevealWidget;
import app.ui.material.components.reveal.RevealInfo;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealEndListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealWidget;

    @Override
    public void onAnimationEnd(Animator animation) {
        RevealInfo revealInfo = revealWidget.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        revealWidget.setRevealInfo(revealInfo);
    }

    public RevealEndListener(FabTransformationBehavior behavior, CircularRevealWidget revealWidget) {
        this.revealWidget = revealWidget;
    }
}
