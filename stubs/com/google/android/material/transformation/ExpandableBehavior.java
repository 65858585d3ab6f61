/*
 * Stand-in for Material's ExpandableBehavior, with only the members of the app's bundled Material build
 * that app.ui.expand uses (no served Material build has them).
 */
package com.google.android.material.transformation;

import android.view.View;

public abstract class ExpandableBehavior {
    /** The expanded state. */
    public int a_4;

    /** Changes child, which depends on dependency, to the expanded state given. */
    public abstract boolean a(View dependency, View child, boolean expanded, boolean animated);
}
