/* Stand-in for Material's FabTransformationScrimBehavior: the type that app.ui.expand's listeners take. */
package com.google.android.material.transformation;

/**
 * Material's class fades the scrim; this stub adds nothing.
 */
public class FabTransformationScrimBehavior extends ExpandableTransformationBehavior {}
