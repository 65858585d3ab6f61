/*
 * Holds only a reveal's radius, as a public mutable float.
 */
package app.ui.material.components.reveal;

/** The state of a circular reveal. */
public class RevealInfo {
    public float radius;
}
