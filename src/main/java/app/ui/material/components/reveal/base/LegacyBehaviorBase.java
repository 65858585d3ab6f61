/*
 * Names FabTransformationBehavior in the app's package without adding or overriding anything.
 */
package app.ui.material.components.reveal.base;

import com.google.android.material.transformation.FabTransformationBehavior;

public class LegacyBehaviorBase extends FabTransformationBehavior {}
