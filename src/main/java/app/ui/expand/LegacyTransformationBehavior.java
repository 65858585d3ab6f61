/*
 * Deprecated alias that adds nothing to LegacyScrimBehaviorBase.
 */
package app.ui.expand;

import app.ui.material.components.reveal.LegacyScrimBehaviorBase;

@Deprecated
public class LegacyTransformationBehavior extends LegacyScrimBehaviorBase {}
