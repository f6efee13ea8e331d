/*
 * Shows the user's level screen: a level name and icon, a bar of current against target points,
 * partner-status text, and links to the level rules, bonus and commission pages. initContent looks
 * up the views and starts in the loading state. Every onResume and every ApplyHelper event from
 * the bus calls loadLevelInfo, which posts the selected city id with the stored token. On success,
 * bindLevelInfo fills the views and stores the two reward URLs that the bonus and commission links
 * open later. The RxModel is created on the first load and disposed in onDestroy.
 */
package com.rallevel.partner.ui.my.integal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.apply.ApplyHelper;
import com.rallevel.partner.ui.my.points.EarnPointsActivity;
import com.rallevel.partner.ui.weidget.HorizontalLevelBar;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DialUtils;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.partner.util.StringUtils;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralLevelFragment extends ToolbarFragment {
    private HorizontalLevelBar levelBar;
    private TextView descText, levelText, levelRuleView, becomePartnerText, checkText;
    private ImageView levelIcon;
    private RxModel presenter;
    /**
     * Set in getSubtitle and reused as the web page title when the rule link is tapped.
     */
    private String levelRuleTitle;
    /**
     * Both URLs stay null until a load succeeds, so a tap on the bonus or commission link before
     * then passes null to WebActivity.
     */
    private String rewardRightUrl;
    private String commissionRightUrl;

    public static IntegralLevelFragment newInstance(Bundle args) {
        IntegralLevelFragment fragment = new IntegralLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_integral_level;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * Hides the toolbar's back view, so this screen shows no back button.
     */
    protected void initBackView(View backView) {
        backView.setVisibility(View.GONE);
    }

    @Override
    protected String getTitle(TextView centerView) {
        return getString(R.string.my_level);
    }

    /**
     * Keeps the right-hand toolbar view as levelRuleView and starts it hidden; bindLevelInfo shows
     * it only when the response carries a rule URL.
     */
    @Override
    protected String getSubtitle(TextView rightView) {
        levelRuleView = rightView;
        rightView.setTextColor(context.getResources().getColor(R.color.red_unclick_color));
        String string = getString(R.string.level_rule);
        rightView.setVisibility(View.GONE);
        levelRuleTitle = string;
        return string;
    }

    @Override
    protected void initContent(View contentView) {
        levelBar = (HorizontalLevelBar) contentView.findViewById(R.id.level_bar);
        levelIcon = (ImageView) contentView.findViewById(R.id.iv_level_icon);
        descText = (TextView) contentView.findViewById(R.id.tv_desc);
        levelText = (TextView) contentView.findViewById(R.id.tv_level);
        contentView.findViewById(R.id.tv_integral_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EarnPointsActivity.start(context);
            }
        });
        becomePartnerText = (TextView) contentView.findViewById(R.id.tv_become_partner);
        checkText = (TextView) contentView.findViewById(R.id.tv_check);
        TextView rightView  = (TextView) contentView.findViewById(R.id.tv_bonus);
        TextView commissionView  = (TextView) contentView.findViewById(R.id.tv_commission);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWebWithOperation(context,getString(R.string.bonus_reward),rewardRightUrl,true);
            }
        });
        commissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWebWithOperation(context,getString(R.string.commission_reward),commissionRightUrl,true);
            }
        });

        // The screen stays in the loading state until loadLevelInfo switches it to content or
        // empty.
        showLoading();
    }

    /**
     * Reloads on every resume, so the level and status are fetched again after the user comes back
     * from a screen opened here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLevelInfo();
    }

    private void loadLevelInfo() {
        // Created once and reused by later reloads; onDestroy disposes it.
        if (presenter == null) {
            presenter = new RxModel(context);
        }
        String token = AppPrefs.getInstance().getToken();
        // The request body holds only the city id, taken from the city saved in preferences.
        String cityId = StringUtils.getCityId(AppPrefs.getInstance().getFeatureSelectCity());
        HashMap<String, Object> map = new HashMap<>();
        map.put("cityId",cityId);
        RequestBody body = presenter.toJsonBody(map);
        Flowable observable = presenter.getApiService().getIntegralLevelInfo(token,body);
        presenter.request(observable, new ResponseCallback<HttpResponse<IntegralLevelInfo>>() {

            @Override
            public void onFailure(Throwable e, String message) {
                showEmpty();
            }

            @Override
            public void onSuccess(HttpResponse<IntegralLevelInfo> integralLevelInfoHttpResponse) {
                IntegralLevelInfo info = integralLevelInfoHttpResponse.data;
                // A successful response with no data is treated like a failure and shows the empty
                // state.
                if (info == null) {
                    showEmpty();
                } else {
                    bindLevelInfo(info);
                    showContent();
                }
            }
        });
    }

    private void bindLevelInfo(final IntegralLevelInfo info) {
        // levelType "02" selects the VIP icon; any other value, null included, gets the normal
        // icon, because TextUtils.equals accepts nulls.
        boolean isVipLevel = TextUtils.equals(info.levelType, "02");
        final String levelRuleUrl = info.levelRuleUrl;
        levelRuleView.setVisibility(TextUtils.isEmpty(levelRuleUrl) ? View.GONE : View.VISIBLE);
        levelText.setText(info.levelName);
        levelIcon.setImageResource(isVipLevel ? R.drawable.ic_level_vip : R.drawable.ic_level_normal);
        descText.setText(info.wordDesc);
        // The target points become the bar's maximum and the current points its progress, e.g.
        // targetPoint 1000 and currentPoint 300 give max 1000 and progress 300.
        int max = info.targetPoint;
        int progress = info.currentPoint;
        levelBar.setMax(max);
        levelBar.setProgress(progress);
        // auditStatus "00" shows statusDesc as a tappable become-partner entry; "01" or "02" hides
        // that entry and shows statusDesc in checkText instead; any other value changes neither
        // view, so what an earlier load set stays on screen.
        if (TextUtils.equals(info.auditStatus, "00")) {
            becomePartnerText.setText(info.statusDesc);
            becomePartnerText.setVisibility(View.VISIBLE);
            becomePartnerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only isHasManager equal to 1 opens the user info screen; any other value
                    // shows the contact dialog.
                    showPartnerAction(info.isHasManager == 1);
                }
            });

        } else if (TextUtils.equals(info.auditStatus, "02") || TextUtils.equals(info.auditStatus, "01")) {
            becomePartnerText.setVisibility(View.GONE);
            checkText.setText(info.statusDesc);
            checkText.setVisibility(View.VISIBLE);
        }
        // The listener is set even while the rule view is hidden; levelRuleUrl is a final local,
        // so each load's own URL is opened.
        levelRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWeb(context, levelRuleTitle, levelRuleUrl);
            }
        });


        rewardRightUrl = info.rewardRightUrl;
        commissionRightUrl = info.commissionRightUrl;
    }

    /**
     * With a manager, opens the fragment registered under R.id.user_info with empty arguments.
     * Otherwise it builds a dialog whose "确定" button only dismisses it and whose "联系客服" button
     * dismisses it and then dials the service number through DialUtils.
     */
    private void showPartnerAction(boolean hasManager) {
        if (hasManager) {
            FragmentLauncher.start(context, R.id.user_info, new Bundle());
        } else {
            new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setTitle(R.string.contact_customer).setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DialUtils.dial(context, "4000000000,000#");
                }
            }).create().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if no load ever ran, hence the check before dispose.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    /**
     * Any ApplyHelper event posted on the bus reloads the level info, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyHelper helper) {
        loadLevelInfo();
    }

}
