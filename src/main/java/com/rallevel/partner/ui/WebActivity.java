/*
 * Shows a URL in an X5WebView under a title bar, wrapped in a loading, error and content state
 * layout, with an optional apply bar. Each of the three static starters packs a title, a url and
 * optional flags into the intent. onCreate reads them, wires the listeners and loads the page. The
 * WebViewClient stores any load error code, and when the page finishes it picks the error or
 * content state; reload resets that code. In apply mode the confirm tab enables the apply button
 * and the cancel tab disables it. Submitting sends recordId, and an ApplyHelper event on EventBus
 * closes the screen.
 */
package com.rallevel.partner.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.my.apply.ApplyHelper;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.ui.weidget.X5WebView;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseTitleActivity
{
	private String title = "";
	private String url = "";
	private X5WebView webView;
	private MultipleStateLayout stateLayout;
	private View applyLayout;
	private TextView cancelView, okView;
	private View applyButton;
	private boolean applyEnabled;
	private String recordId;
	private int errorCode;
	private boolean showOperation;
	
	public static void startWeb(Context context, String title, String url)
	{
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	public static void startWebWithOperation(Context context, String title, String url, boolean showOperation)
	{
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// The flag is stored under the key "show_gep", which parseIntent reads into showOperation
		// to show or hide the gap view.
		intent.putExtra("show_gep", showOperation);
		context.startActivity(intent);
	}
	
	/**
	 * recordId becomes the id sent by submitApply; applyEnabled turns on EventBus registration and
	 * the apply bar.
	 */
	public static void startWebForApply(Context context, String title, String url, String recordId, boolean applyEnabled)
	{
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("id", recordId);
		intent.putExtra("apply", applyEnabled);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		// parseIntent runs before super.onCreate, so the fields read by getTitleText and
		// configureGapView are already set if the base class calls them during its own onCreate.
		parseIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initViews();
		bindListeners();
		reload();
	}
	
	private void parseIntent()
	{
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// An empty or missing extra leaves the "" default in place, so title and url are never
		// null.
		if (!TextUtils.isEmpty(title)) {
			this.title = title;
		}
		String url = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		}
		applyEnabled = intent.getBooleanExtra("apply", false);
		// Registration depends on the same flag that onDestroy checks before it unregisters, so
		// the two calls always pair.
		if (applyEnabled) EventBus.getDefault().register(this);
		
		recordId = intent.getStringExtra("id");
		
		showOperation = intent.getBooleanExtra("show_gep", false);
	}
	
	@Override
	protected String getTitleText(TextView titleView)
	{
		return title;
	}
	
	@Override
	protected void configureGapView(View view)
	{
		view.setVisibility(showOperation ? View.VISIBLE : View.GONE);
	}
	
	private void initViews()
	{
		stateLayout = findViewById(R.id.layout_state);
		webView = findViewById(R.id.web_view);
		applyLayout = findViewById(R.id.apply_layout);
		cancelView = findViewById(R.id.tv_cancel);
		okView = findViewById(R.id.tv_ok);
		applyButton = findViewById(R.id.tv_apply);
	}
	
	private void bindListeners()
	{
		// 选中取消项，禁用申请按钮
		cancelView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancelView.setSelected(true);
				updateTabStyle(cancelView);
				okView.setSelected(false);
				updateTabStyle(okView);
				applyButton.setEnabled(false);
			}
		});
		// 选中确认项，启用申请按钮
		okView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				okView.setSelected(true);
				updateTabStyle(okView);
				cancelView.setSelected(false);
				updateTabStyle(cancelView);
				applyButton.setEnabled(true);
			}
		});
		// Cancel starts selected with its icon refreshed; the apply button's starting enabled
		// state is left to the layout.
		cancelView.setSelected(true);
		updateTabStyle(cancelView);
		
		// 提交申请
		applyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitApply();
			}
		});
		
		// 错误页面重新加载
		stateLayout.setOnErrorClickLinstener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				reload();
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setDatabaseEnabled(true);
		// Uses a hardware layer from KitKat (API 19) up and a software layer below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				ErrorLogger.log("WebActivity", "onPageStarted");
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				ErrorLogger.log("WebActivity", "onPageFinished");
				// For a failed load, onReceivedError runs before onPageFinished and stores a
				// nonzero code, so the error state wins; a clean load keeps the 0 set by reload
				// and shows the content.
				if (errorCode != 0) {
					showError();
				} else {
					showContent();
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				ErrorLogger.log("WebActivity", "onReceivedError %d", errorCode);
				// The qualified name is needed because the parameter hides the field.
				WebActivity.this.errorCode = errorCode;
			}
		});
		
		// The cache, including disk files because of the true argument, and the history are
		// cleared once at setup; the loading state then shows until onPageFinished.
		webView.clearCache(true);
		webView.clearHistory();
		showLoading();
	}
	
	private void updateTabStyle(TextView tabView)
	{
		// 根据选中状态切换左侧图标
		Drawable check = getResources().getDrawable(
				tabView.isSelected() ? R.drawable.ic_report_disable : R.drawable.ic_check_normal);
		// setCompoundDrawables draws within the drawable's own bounds, so they are set to its
		// minimum size first; without them the icon does not show.
		check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
		tabView.setCompoundDrawables(check, null, null, null);
	}
	
	private void reload()
	{
		showLoading();
		// Clearing the code before loading lets a retry from the error page succeed after an
		// earlier failure.
		errorCode = 0;
		webView.loadUrl(ApiClient.localize(url));
	}
	
	private void showLoading()
	{
		stateLayout.showLoading();
	}
	
	private void showError()
	{
		stateLayout.showError();
	}
	
	private void showContent()
	{
		stateLayout.showContent();
		// The apply bar appears only once content has loaded, and only in apply mode.
		applyLayout.setVisibility(applyEnabled ? View.VISIBLE : View.GONE);
	}
	
	// 提交申请
	private void submitApply()
	{
		// Shows a loading dialog, then posts {"id": recordId} with the stored token through
		// RxModel. The dialog is dismissed on either outcome. A failure shows errorMessage as a
		// toast; a success opens the apply_result destination through FragmentLauncher.
		final WebActivity activity = this;
		final LoadingDialog dialog = new LoadingDialog.Builder(this).create();
		dialog.show();
		RxModel model = new RxModel(this);
		String token = AppPrefs.getInstance().getToken();
		Map<String, Object> params = new HashMap<>();
		params.put("id", recordId);
		
		model.request(model.getApiService().submitApply(token, model.toJsonBody(params)),
				new ResponseCallback<HttpResponse<Object>>()
				{
					@Override
					public void onFailure(Throwable throwable, String errorMessage)
					{
						ToastUtils.showToast(activity, errorMessage, false);
						dialog.dismiss();
					}
					
					@Override
					public void onSuccess(HttpResponse<Object> response)
					{
						dialog.dismiss();
						FragmentLauncher.start(activity, R.id.apply_result, null);
					}
				});
	}
	
	/**
	 * Runs on the main thread for each posted ApplyHelper. Only apply-mode instances are
	 * registered, and only they finish.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ApplyHelper event)
	{
		// 关闭当前界面
		if (applyEnabled) finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// The view is removed from its parent before destroy, and the field is cleared so this
		// block runs only once.
		if (webView != null) {
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
		if (applyEnabled) EventBus.getDefault().unregister(this);
	}
}
