/*
 * Lets the logged-in operator submit a new mobile number. The submit button is enabled only while
 * the field holds non-blank text, and a click sends the trimmed number together with the stored
 * operator id. On success it posts an IdNamePair to the default EventBus, shows the string the
 * callback hands over, and closes. A loading dialog covers the request from onBefore to onAfter.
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
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class ChangeMobileActivity extends BaseActivity {
    @BindView(R.id.et_new_mobile)
    TextInputEditText etNewMobile;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_mobile);
        ButterKnife.bind(this);
        // Shows the action bar's up arrow, which gives the screen a way back without submitting.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        watchInput(etNewMobile);
    }

    private void watchInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, which matches the trim that submit
                // applies before sending.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        String newMobile = etNewMobile.getText().toString().trim();
        // The operator id is the value saved at login; if none was saved, the request carries -1.
        // The callback is built with the key "message", and the string it passes to onSuccess is
        // the text the toast shows.
        api.updateMobile(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), newMobile, new StringKeyCallback(getApplicationContext(), "message") {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingHelper.show(ChangeMobileActivity.this, "正在提交...");
            }

            @Override
            public void onAfter(int id) {
                LoadingHelper.dismiss();
                super.onAfter(id);
            }

            @Override
            public void onSuccess(String s) {
                // Posting to the default bus lets any subscriber registered for IdNamePair react
                // to the change without holding a reference to this screen.
                EventBus.getDefault().post(new IdNamePair(1, "手机号修改成功!"));
                ToastUtil.show(getApplicationContext(), s);
                finish();
            }
        });
    }
}
