/*
 * Form for editing a customer's name, sex and remark. It is pre-filled from the InfoIntent extra
 * and submitted with editCustomer through an RxModel created on first save. The two sex views act
 * as a pair of options through their selected state. A loading dialog covers the request; success
 * shows the server message and closes the screen, and failure shows the message and keeps the
 * form. onDestroy disposes the model and dismisses the dialog.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class CustomEditActivity extends BaseTitleActivity implements View.OnClickListener {
  private TextView maleView, femaleView, saveButton, remarkCount;
  private EditText nameInput, remarkInput;

  private InfoIntent intentInfo;
  /**
   * Created on first save and reused on later saves, so onDestroy only has to dispose one
   * instance.
   */
  private RxModel presenter;
  private LoadingDialog loadingDialog;

  public static void start(Context context, InfoIntent info) {
    Intent intent = new Intent(context, CustomEditActivity.class);
    intent.putExtra("extra_intent", info);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_edit);

    // Order matters: populateViews needs the bound views, and listeners come first so that filling
    // in the remark triggers the watcher and the counter shows its starting length.
    bindViews();
    setListeners();
    populateViews();
  }

  private void populateViews() {
    Intent intent = getIntent();
    intentInfo = intent.getParcelableExtra("extra_intent");
    String name = intentInfo.customerName;
    nameInput.setText(name);
    // Puts the cursor at the end of the filled-in text.
    nameInput.setSelection(name.length());
    String remark = intentInfo.remark;
    remarkInput.setText(remark);
    remarkInput.setSelection(remark.length());

    // Any sexDesc other than the male title string selects the female option.
    if (TextUtils.equals(intentInfo.sexDesc, "先生")) {
      maleView.setSelected(true);
    } else {
      femaleView.setSelected(true);
    }
  }

  @Override
  protected String getTitleText(TextView textView) {
    return "编辑客户";
  }

  private void bindViews() {
    maleView = (TextView) findViewById(R.id.tv_man);
    femaleView = (TextView) findViewById(R.id.tv_woman);
    nameInput = (EditText) findViewById(R.id.et_name);
    remarkInput = (EditText) findViewById(R.id.et_remark);
    remarkCount = (TextView) findViewById(R.id.tv_remark_count);
    saveButton = (TextView) findViewById(R.id.tv_save);
  }

  private void setListeners() {
    maleView.setOnClickListener(this);
    femaleView.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    remarkInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        int count = s.length();
        // Shows the current remark length through the edit_limit format string; for example, 12
        // characters passes 12.
        remarkCount.setText(getString(R.string.edit_limit, count));
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The two cases select one view and clear the other, so exactly one option stays selected
      // after any tap.
      case R.id.tv_man:
        maleView.setSelected(true);
        femaleView.setSelected(false);
        break;
      case R.id.tv_woman:
        maleView.setSelected(false);
        femaleView.setSelected(true);
        break;
      case R.id.tv_save:
        save();
        break;
    }
  }

  private void save() {
    // Only emptiness after trimming is checked here; the "1-10" in the message is not enforced in
    // this method.
    String name = nameInput.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showToast(this, "姓名长度1-10", false);
      return;
    }
    final String remark = remarkInput.getText().toString().trim();
    // Sent as "M" or "F", the same codes CustomerListModel reads when building sexDesc.
    String sex = maleView.isSelected() ? "M" : "F";

    if (presenter == null) {
      presenter = new RxModel(this);
    }
    String token = AppPrefs.getInstance().getToken();
    HashMap<String, Object> params = new HashMap<>();
    params.put("customerName", name);
    // The id comes from the extra, so this updates the customer that opened the screen.
    params.put("id", intentInfo.id);
    params.put("remark", remark);
    params.put("sex", sex);
    RequestBody body = presenter.toJsonBody(params);
    Flowable observable = presenter.getApiService().editCustomer(token, body);
    // A new dialog is made on each save and the field points to the latest, which is the one
    // onDestroy dismisses.
    loadingDialog = new LoadingDialog.Builder(this)
        .create();
    loadingDialog.show();
    presenter.request(observable,
        new ResponseCallback<HttpResponse<Object>>() {
          @Override
          public void onFailure(Throwable throwable, String message) {
            loadingDialog.dismiss();
            // Uses the server or network message directly; the screen stays open so the user can
            // retry.
            ToastUtils.showToast(getBaseContext(), message, false);
          }

          @Override
          public void onSuccess(HttpResponse<Object> response) {
            loadingDialog.dismiss();
            ToastUtils.showToast(
                getBaseContext(), response.message, false);
            // Closing returns to the detail screen, whose onResume reloads the edited data.
            finish();
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.dispose();
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }
}
