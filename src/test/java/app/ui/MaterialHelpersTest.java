/*
 * Checks three helpers on the application context, with no activity: ThemeOverlayHelper.wrap
 * applies an overlay once and only when the attributes name one, ExpandOnPreDrawListener runs a
 * pending transformation only when its state matches the behaviour's, and ScrimVisibilityListener
 * shows or hides a scrim around an animation.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import app.ui.expand.ExpandOnPreDrawListener;
import app.ui.expand.LegacyFabTransformationBehavior;
import app.ui.expand.ScrimVisibilityListener;
import app.ui.material.components.expandable.ExpandedComponent;
import app.ui.theme.overlay.ThemeOverlayHelper;

import com.talvimex.tts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Always reports itself expanded, so the listener test turns only on the state numbers passed
     * in.
     */
    static class Component extends View implements ExpandedComponent {
        Component(Context context) {
            super(context);
        }

        @Override
        public boolean getExpansionState() {
            return true;
        }
    }

    @Test
    public void wrapAppliesTheOverlayThatTheAttributesName() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = ThemeOverlayHelper.wrap(context, attrs, 0, 0);
        // The wrapped context must be a ContextThemeWrapper whose theme is the overlay style named
        // in the attribute.
        assertEquals(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // Wrapping an already wrapped context with the same attributes must return that same
        // object rather than nesting another wrapper.
        assertSame(wrapped, ThemeOverlayHelper.wrap(wrapped, attrs, 0, 0));
        // With no overlay attribute, the original context comes back as is.
        assertSame(context, ThemeOverlayHelper.wrap(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void preDrawRunsTheTransformationOnlyInTheExpectedStateAndClearsItAtItsEnd() {
        LegacyFabTransformationBehavior behavior = new LegacyFabTransformationBehavior();
        View child = new View(context);
        AnimatorSet transformation = new AnimatorSet();
        transformation.play(ValueAnimator.ofFloat(0f, 1f));
        behavior.currentAnimation = transformation;
        // State 1 is what the second listener below expects; the first expects 2, which does not
        // match.
        behavior.currentState = 1;

        new ExpandOnPreDrawListener(behavior, child, 2, new Component(context)).onPreDraw();
        // A mismatched state must leave currentAnimation in place.
        assertNotNull(behavior.currentAnimation);

        new ExpandOnPreDrawListener(behavior, child, 1, new Component(context)).onPreDraw();
        // With a matching state, the transformation must have run and ended by the time onPreDraw
        // returns, leaving currentAnimation null.
        assertNull(behavior.currentAnimation);
    }

    @Test
    public void scrimShowsAtTheStartAndHidesAtTheEnd() {
        View scrim = new View(context);
        // Starting invisible makes the first assertion show a real change.
        scrim.setVisibility(View.INVISIBLE);
        new ScrimVisibilityListener(null, true, scrim).onAnimationStart(null);
        assertEquals(View.VISIBLE, scrim.getVisibility());
        new ScrimVisibilityListener(null, false, scrim).onAnimationEnd(null);
        assertEquals(View.INVISIBLE, scrim.getVisibility());
    }
}
