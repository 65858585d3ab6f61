/* Stand-in for Material's FabTransformationBehavior: the type that app.ui.expand's listeners take. */
package com.google.android.material.transformation;

/**
 * This is concrete here; Material's class is abstract.
 */
public class FabTransformationBehavior extends ExpandableTransformationBehavior {}
