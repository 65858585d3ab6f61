/*
 * Deprecated alias that adds nothing to LegacyBehaviorBase.
 */
package app.ui.expand;

import app.ui.material.components.reveal.base.LegacyBehaviorBase;

@Deprecated
public class LegacyFabTransformationBehavior extends LegacyBehaviorBase {}
