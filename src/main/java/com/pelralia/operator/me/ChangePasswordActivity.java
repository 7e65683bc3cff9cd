/*
 * Lets the logged-in operator set a new password by typing it twice. The submit button is enabled
 * only while both fields hold non-blank text. submit compares the two trimmed entries and sends
 * the request only when they match; otherwise it shows a mismatch toast and sends nothing. On
 * success it shows the callback's string and closes the screen.
 */
package com.pelralia.operator.me;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.net.StringKeyCallback;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;

import okhttp3.Request;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_new_password)
    TextInputEditText etNewPassword;
    @BindView(R.id.et_new_password_repeat)
    TextInputEditText etNewPasswordRepeat;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        watchInput(etNewPassword);
        watchInput(etNewPasswordRepeat);
    }

    /**
     * Same two-field rule as the login screen: each watcher notes in beforeTextChanged whether the
     * other field is blank, because only its own field changes during the edit. For example, "abc"
     * in one field and an empty repeat field keeps the button disabled.
     */
    private void watchInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            boolean otherEmpty = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editText == etNewPassword) {
                    otherEmpty = TextUtils.isEmpty(etNewPasswordRepeat.getText().toString().trim());
                } else {
                    otherEmpty = TextUtils.isEmpty(etNewPassword.getText().toString().trim());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !otherEmpty) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        String newPassword = etNewPassword.getText().toString().trim();
        String newPasswordRepeat = etNewPasswordRepeat.getText().toString().trim();
        // The comparison uses the trimmed values, so "abc " and "abc" count as equal and "abc" is
        // what gets sent.
        if (!newPassword.equals(newPasswordRepeat)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.error_password_not_consistence));
        } else {
            // The request uses the operator id saved at login, or -1 if none was saved, and the
            // callback is built with the key "message" for the string it delivers to onSuccess.
            api.updatePassword(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), newPassword, new StringKeyCallback(getApplicationContext(), "message") {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    LoadingHelper.show(ChangePasswordActivity.this, "正在提交...");
                }

                @Override
                public void onAfter(int id) {
                    LoadingHelper.dismiss();
                    super.onAfter(id);
                }

                @Override
                public void onSuccess(String s) {
                    ToastUtil.show(getApplicationContext(), s);
                    // The screen closes only on success. After a failed request both entries stay
                    // in place, so the user can submit again.
                    finish();
                }
            });
        }
    }
}
