/*
 * One-shot pre-draw hook that syncs an ExpandableBehavior with its expandable component just
 * before the view's next draw. If the behavior's current state still equals the state expected
 * when the hook was added, it applies the component's expansion state without animation.
 */
package app.ui.expand;

import app.ui.material.components.expandable.ExpandedComponent;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

public class ExpandOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View view;
    public final int expectedState;
    public final ExpandedComponent expandedComponent;

    @Override
    public boolean onPreDraw() {
        // The listener is removed first so that it runs only once.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (behavior.currentState == expectedState) {
            behavior.onExpandedStateChange((View) expandedComponent, view, expandedComponent.getExpansionState(), false);
        }
        // Returning false cancels this draw pass, so the next pass draws the updated state.
        return false;
    }
    
    public ExpandOnPreDrawListener(
            ExpandableBehavior behavior,
            View view,
            int expectedState,
            ExpandedComponent expandedComponent) {
        this.behavior = behavior;
        this.view = view;
        this.expectedState = expectedState;
        this.expandedComponent = expandedComponent;
    }
}
