/*
 * Latest-version response fields, all kept as strings; the update helper compares isUpdate and
 * isForce against "Y".
 */
package com.rallevel.partner.ui.main.version;

import com.rallevel.partner.app.SafeProGuard;

public class VersionBean implements SafeProGuard {
    public String content;
    public String createDateStr;
    public String isForce;
    public String isUpdate;
    public String latestVersionCode;
    public String latestVersionName;
    public String url;
    public String userVersion;
}
