/* Plain stand-in for Bugly's UpgradeInfo (see Beta): an upgrade that a check found. */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String newFeature;
    /** 2 when the upgrade is forced. */
    public int upgradeType;
}
