/*
 * Wraps a Context in the materialThemeOverlay style taken from a view's attributes. Any
 * android:theme or app theme attribute from the same attributes is then re-applied on top, so an
 * explicit view theme overrides the overlay.
 */
package app.ui.theme.overlay;

import com.talvimex.tts.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayHelper {

    /**
     * Index 0, android:theme, takes priority; index 1, the app theme attribute, is read only as a
     * fallback.
     */
    public static final int[] THEME_ATTRS = {
            android.R.attr.theme,
            R.attr.theme
    };

    public static final int[] OVERLAY_ATTRS = {
            R.attr.materialThemeOverlay
    };

    @NonNull
    public static Context wrap(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeOverlayResId = a.getResourceId(0, 0);
        a.recycle();

        // Wrapping is skipped when the context already wraps this exact overlay, so repeated calls
        // for nested views do not stack identical wrappers.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResId;

        // A zero id means no overlay was found in the attributes or the default style, and the
        // context is returned unchanged.
        if (themeOverlayResId != 0 && !alreadyWrapped) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeOverlayResId);

            // In case there also is a current theme specified in attrs, apply it on top of the
            // overlay.
            TypedArray themeAttr = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int newThemeResId = themeAttr.getResourceId(0, 0);
            int fallback = themeAttr.getResourceId(1, 0);
            themeAttr.recycle();

            if (newThemeResId == 0) {
                newThemeResId = fallback;
            }

            if (newThemeResId != 0) {
                // force set to true lets the theme's values replace the overlay's wherever both
                // define an attribute.
                wrapper.getTheme().applyStyle(newThemeResId, true);
            }
            return wrapper;
        }

        return context;
    }
}
