/*
 * Plain stand-in for Bugly's Beta, the vendor's update service, with only the members that the app calls.
 * The served client runs only once started with the app's own Bugly id, which the app doesn't hold, and it
 * asks the vendor's servers, which can't be reached here: so no check finds an upgrade.
 */
package com.tencent.bugly.beta;

public class Beta {

    /** Asks for a hot fix: there is none to be had. */
    public static void checkHotFix() {
    }

    /** Asks for an upgrade, as the user does: no update server answers. */
    public static void checkUpgrade() {
    }

    /** Asks for an upgrade: no update server answers, so none is known. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }

    /** The upgrade that the last check found, or null. */
    public static UpgradeInfo getUpgradeInfo() {
        // Always null here; Bugly returns the upgrade its last check found.
        return null;
    }
}
