/*
 * Event sent on EventBus when an update is available, with forced taken from isForce.
 */
package com.rallevel.partner.ui.main.version;

public class VersionInfo {
    public String versionName;
    public boolean forced;
    public String url;
    public String content;
}
