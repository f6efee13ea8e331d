/*
 * Waits 1.5 seconds after creation, then asks for permissions and opens the guide or main screen.
 * A delayed message on StartupHandler fires after 1500 ms. If PermissionUtils.requestPermissions
 * returns false, the next page opens at once; otherwise onPermissionsGranted takes the same path
 * later. goToNextPage empties the handler queue so the delayed message cannot open a second page.
 */
package com.rallevel.partner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.rallevel.partner.ui.base.BaseActivity;
import com.rallevel.partner.ui.guide.GuideActivity;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.PermissionUtils;

import java.lang.ref.WeakReference;

public class StartupActivity extends BaseActivity
{
	/**
	 * Holds the activity only weakly, so a pending delayed message does not keep a finished
	 * activity alive; a collected activity turns the message into a no-op.
	 */
	private static class StartupHandler extends Handler
	{
		private WeakReference<StartupActivity> activityRef;
		
		public StartupHandler(StartupActivity activity)
		{
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			StartupActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					case WELCOME_ACTIVITY:  // 延迟显示其他Activity
						if (!PermissionUtils.requestPermissions(activity, permissions)) {
							activity.goToNextPage();
						}
						break;
					default:
						break;
				}
			}
		}
	}
	
	private static final int WELCOME_ACTIVITY = 10;
	private StartupHandler handler;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new StartupHandler(this);
		handler.sendEmptyMessageDelayed(WELCOME_ACTIVITY, 1500);
	}
	
	@Override
	protected void onPermissionsGranted()
	{
		goToNextPage();
	}
	
	private void goToNextPage()
	{
		// 移除消息监听
		handler.removeCallbacksAndMessages(null);
		// 是否需要引导界面
		Intent intent = AppPrefs.getInstance().isGuide() ?
				new Intent(StartupActivity.this, MainActivity.class) :
				new Intent(StartupActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the delayed message when the activity is destroyed within the 1500 ms, so
		// handleMessage never runs for it.
		handler.removeCallbacksAndMessages(null);
	}
}
