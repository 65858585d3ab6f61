/*
 * Shows or hides a scrim view around one animation. When showing, the view becomes VISIBLE as the
 * animation starts, so the fade-in can be seen. When hiding, it becomes INVISIBLE only after the
 * animation ends, so the fade-out can be seen.
 */
package app.ui.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.transformation.FabTransformationScrimBehavior;

public class ScrimVisibilityListener extends AnimatorListenerAdapter {
    public final boolean visible;
    public final View view;

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!visible) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public ScrimVisibilityListener(
            FabTransformationScrimBehavior behavior, boolean visible, View view) {
        this.visible = visible;
        this.view = view;
    }
}
