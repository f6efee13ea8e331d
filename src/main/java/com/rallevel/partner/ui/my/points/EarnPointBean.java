/*
 * Groups a total point count with four action groups (build entry, basic, share and deal), each an
 * EarnPointActionBean, through plain getters and setters with no checks.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.app.SafeProGuard;

public class EarnPointBean implements SafeProGuard{

    private long pointTotal;
    /**
     * Each group stays null until its setter is called, and the getters return the stored
     * reference as is.
     */
    private EarnPointActionBean pointBuildEntry;
    private EarnPointActionBean pointBasic;
    private EarnPointActionBean pointShare;
    private EarnPointActionBean pointDeal;

    public long getPointTotal() {
        return pointTotal;
    }

    public EarnPointActionBean getPointBuildEntry() {
        return pointBuildEntry;
    }

    public EarnPointActionBean getPointShare() {
        return pointShare;
    }

    public EarnPointActionBean getPointDeal() {
        return pointDeal;
    }

    public EarnPointActionBean getPointBasic() {
        return pointBasic;
    }

    public void setPointTotal(long pointTotal) {
        this.pointTotal = pointTotal;
    }

    public void setPointBuildEntry(EarnPointActionBean pointBuildEntry) {
        this.pointBuildEntry = pointBuildEntry;
    }

    public void setPointShare(EarnPointActionBean pointShare) {
        this.pointShare = pointShare;
    }

    public void setPointDeal(EarnPointActionBean pointDeal) {
        this.pointDeal = pointDeal;
    }

    public void setPointBasic(EarnPointActionBean pointBasic) {
        this.pointBasic = pointBasic;
    }
}
