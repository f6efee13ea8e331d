/*
 * Screen where the user types a remark of up to maxRemarkLength characters for one estate entry
 * and submits it. initViews reads the EstateDetailBean passed in the intent. It also installs a
 * length filter and a text watcher that keeps the counter label in step with the text.
 * onViewClicked sends the trimmed text through EstateRepository.updateDescription. On success it
 * posts EstateChangedEvent on the default EventBus, which EstateDetailActivity uses to reload, and
 * then closes itself.
 */
package com.rallevel.partner.ui.report;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.weidget.EmojiLengthFilter;

import org.greenrobot.eventbus.EventBus;

public class AddRemarkActivity extends TemplateActivity {

  @BindView(R.id.estate_add_remark)
  EditText estateAddRemark;
  @BindView(R.id.estate_add_remark_count)
  TextView estateAddRemarkCount;

  /**
   * Cap shared by the input filter and the watcher. The watcher writes the literal "100" when the
   * cap is reached, so the label matches the cap only while this stays 100.
   */
  private int maxRemarkLength = 100;
  /**
   * Set when the limit is first reached so that truncation and the toast happen once. Cleared
   * again as soon as the text drops below the cap.
   */
  private boolean limitToastShown = false;
  private String remarkCountText;
  private EstateDetailBean estateDetail;

  @Override
  protected int getSubContentLayout() {
    return R.layout.activity_add_remark;
  }

  @Override
  protected String getTitleText(TextView titleTv) {
    return getString(R.string.estate_add_remark);
  }

  @Override
  protected void initViews() {

    // EstateDetailActivity sends the bean under this key. Its buildEntryId is the id the update
    // request targets.
    estateDetail = (EstateDetailBean) getIntent().getSerializableExtra("estateDetailBean");
    // Starts the counter at "0" before any text is typed.
    estateAddRemarkCount
        .setText(String.format(getResources().getString(R.string.estate_edit_remark_count), "0"));
    estateAddRemark
        .setFilters(new InputFilter[]{new EmojiLengthFilter(maxRemarkLength)});
    estateAddRemark.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        int remarkLength = s.toString().length();
        if (remarkLength >= maxRemarkLength) {
          if (!limitToastShown) {
            limitToastShown = true;
            // Truncating with setText re-enters afterTextChanged. The flag is already true by
            // then, so the nested call only rewrites the label and does not loop; the outer call
            // then writes the "100" label and shows the toast.
            estateAddRemark.setText(s.toString().substring(0, maxRemarkLength));
            remarkCountText = String
                .format(getResources()
                    .getString(R.string.estate_edit_remark_count), "100");
            ToastUtils.showToast(context, R.string.estate_edit_remark_toast, false);
          }
        } else {
          remarkCountText = String
              .format(getResources()
                  .getString(R.string.estate_edit_remark_count), "" + remarkLength);
          limitToastShown = false;
        }
        // While the text stays at the cap after the toast, remarkCountText is not recomputed, so
        // the label keeps its last value.
        estateAddRemarkCount.setText(remarkCountText);
      }
    });
  }

  @Override
  protected void initData() {

  }

  @OnClick(R.id.estate_add_remark_commit)
  public void onViewClicked() {
    String description = estateAddRemark.getText().toString().trim();
    // Length is measured after trim, so "  a " counts as 1 and is rejected. Any text with two or
    // more characters after trimming is sent.
    if (description.length() <= 1) {
      ToastUtils.showToast(context, "您输入的字数不够！", false);
    } else {

      // The dialog stays up until one of the two callbacks dismisses it.
      loadingDialog.show();
      getCompositeDisposable().add(
          RxHttpUtil.subscribe(
              new EstateRepository(context)
                  .updateDescription(estateDetail.buildEntryId, description),
              new ResultCallback<HttpResponse<String>>() {
                @Override
                public void onError(Throwable throwable, String msg) {
                  ErrorLogger.log(throwable);
                  loadingDialog.dismiss();
                  ToastUtils.showToast(context, msg, false);
                }

                @Override
                public void onSuccess(HttpResponse<String> result) {
                  ToastUtils.showToast(context, "添加备注成功", false);
                  // EstateDetailActivity subscribes to this event and reloads its detail, so the
                  // new remark is listed there once this screen finishes.
                  EventBus.getDefault()
                      .post(new EstateChangedEvent());
                  loadingDialog.dismiss();
                  finish();
                }
              }));
    }
  }
}
