/*
 * Collects a feedback report. initView inflates the form and turns the checked radio button into a
 * type code. The submit menu item checks the type and the description, then sends them with the
 * contact, the stored operator id and the app version. A loading dialog is shown in onBefore and
 * dismissed in onAfter. On success the returned message is toasted and the screen closes.
 */
package com.pelralia.operator.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.net.StringKeyCallback;
import com.pelralia.operator.util.AppInfo;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;

import okhttp3.Request;

/**
 * 反馈
 */

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.et_problem_desc)
    EditText etProblemDesc;
    @BindView(R.id.et_contact)
    EditText etContact;
    /**
     * Stays null until the user checks a radio button; that is how submit detects that no type was
     * chosen.
     */
    private String feedbackType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_1 maps to "1", and every other checked id, such as rb_2, maps to "2".
                if (checkedId == R.id.rb_1) {
                    feedbackType = "1";
                } else {
                    feedbackType = "2";
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:
                // Each validation failure shows a toast and returns true, which consumes the menu
                // event without sending anything.
                if (TextUtils.isEmpty(feedbackType)) {
                    ToastUtil.show(getApplicationContext(), "请选择反馈类型");
                    return true;
                }

                String problemDesc = etProblemDesc.getText().toString().trim();
                if (TextUtils.isEmpty(problemDesc)) {
                    ToastUtil.show(getApplicationContext(), "请输入问题描述");
                    return true;
                }

                // Input made only of whitespace trims to empty, so it also takes the single-space
                // branch.
                String trim = etContact.getText().toString().trim();
                final String contact;
                if (TextUtils.isEmpty(trim)) {
                    //无联系方式时要传空格
                    contact = " ";
                } else {
                    contact = trim;
                }

                // Falls back to -1 when no operator id is stored; the cast expects the stored
                // value to be an Integer.
                int operator_id = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
                String appVersion = AppInfo.getInstance().getVersionName(getApplicationContext());
                // The handler returns true right after handing the request to api; the outcome
                // arrives later through the callbacks below.
                api.submitFeedback(this.tag, operator_id, feedbackType, problemDesc, contact, appVersion, new StringKeyCallback(getApplicationContext(), "message") {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingHelper.show(FeedBackActivity.this, "正在提交...");
                    }

                    @Override
                    public void onSuccess(String message) {
                        ToastUtil.show(getApplicationContext(), message);
                        finish();
                    }

                    @Override
                    public void onAfter(int id) {
                        // Pairs with onBefore, so the loading dialog opened for this request is
                        // dismissed when the call finishes.
                        LoadingHelper.dismiss();
                        super.onAfter(id);
                    }
                });
                return true;

        }
        // Items other than submit fall through to the base class.
        return super.onOptionsItemSelected(item);
    }
}
