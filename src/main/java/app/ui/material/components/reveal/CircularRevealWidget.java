/*
 * Callers read and replace a view's RevealInfo through a getter and setter pair, and set the
 * overlay drawable separately.
 */
package app.ui.material.components.reveal;

import android.graphics.drawable.Drawable;

/** A view that a circular reveal shows: its reveal state and the drawable laid over it while it runs. */
public interface CircularRevealWidget {

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    void setCircularRevealOverlayDrawable(Drawable drawable);
}
