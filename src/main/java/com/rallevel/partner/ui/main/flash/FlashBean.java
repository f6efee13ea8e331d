package com.rallevel.partner.ui.main.flash;

import com.rallevel.partner.app.SafeProGuard;

import java.io.File;

public class FlashBean implements SafeProGuard {
	public long id;
	public String imgUrl;
	public String linkUrl;
	public String imgPostion;
	public String channel;
	public String title;

	public String imgName;
	public String imgSuffix;

	// Filled in on the device after the download; never part of the reply (Gson skips transient fields).
	public transient File localFile;
}
