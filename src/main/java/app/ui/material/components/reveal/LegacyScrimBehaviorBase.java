/*
 * Names FabTransformationScrimBehavior in the app's package without adding or overriding anything.
 */
package app.ui.material.components.reveal;

import com.google.android.material.transformation.FabTransformationScrimBehavior;

public class LegacyScrimBehaviorBase extends FabTransformationScrimBehavior {}
