/*
 * Response to saveMemberInfo. ExperiencePresenter uses its id when no experience id was passed in.
 */
package com.rallevel.partner.ui.my.apply;

import com.rallevel.partner.app.SafeProGuard;

public class SaveExperienceData implements SafeProGuard {
    public String id;
    public String memberId;
    public String memberWorkId;
}
