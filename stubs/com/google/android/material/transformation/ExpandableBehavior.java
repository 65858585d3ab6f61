/*
 * Stand-in for Material's ExpandableBehavior, with only the members that app.ui.expand uses, which served
 * Material builds keep from other packages.
 */
package com.google.android.material.transformation;

import android.view.View;

/**
 * Unlike Material's class, this extends nothing, not CoordinatorLayout.Behavior.
 */
public abstract class ExpandableBehavior {
    /** The expanded state. */
    public int currentState;

    /** Changes child, which depends on dependency, to the expanded state given. */
    public abstract boolean onExpandedStateChange(View dependency, View child, boolean expanded, boolean animated);
}
