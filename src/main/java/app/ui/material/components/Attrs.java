package app.ui.material.components;

/** The attribute ids that ThemeOverlayHelper reads. */
public final class Attrs {
    public static final int theme = androidx.appcompat.R.attr.theme;
    public static final int materialThemeOverlay = com.talvimex.tts.R.attr.materialThemeOverlay;
}
