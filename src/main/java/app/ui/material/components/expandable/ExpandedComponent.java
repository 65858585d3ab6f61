/*
 * Lets a view report, through one boolean, whether it is currently expanded.
 */
package app.ui.material.components.expandable;

/** A view that is expanded or collapsed. */
public interface ExpandedComponent {

    boolean getExpansionState();
}
