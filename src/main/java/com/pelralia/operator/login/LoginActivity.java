/*
 * Shows the operator login screen and keeps the login button enabled only while both account and
 * password hold non-blank text. A successful login stores the operator's id and authority level,
 * ties the push client to that id, and replaces this screen with the main screen. initView binds
 * the views and attaches one watcher to each field. login sends the trimmed credentials through
 * the shared api with this screen's tag, and its callback shows a loading dialog from onBefore
 * until onAfter.
 */
package com.pelralia.operator.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.debug.log.Logger;
import com.igexin.sdk.PushManager;
import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.MainActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.model.LoginModel;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;

import okhttp3.Request;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_account)
    TextInputEditText etAccount;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView or Android throws, so the no-title
        // and fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // Binding assigns etAccount, etPassword and btnLogin and wires the button to login;
        // watchInput uses all three fields, so it must run after this call.
        ButterKnife.bind(this);
        watchInput(etAccount);
        watchInput(etPassword);
    }

    @OnClick(R.id.btn_login)
    public void login(View view) {
        // Both values are trimmed, so leading or trailing spaces never reach the server, and
        // whitespace-only input is sent as an empty string.
        final String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        api.login(tag, account, password, new ObjectCallback<LoginModel>(getApplicationContext(), LoginModel.class) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingHelper.show(LoginActivity.this, "登录中...");
            }

            @Override
            public void onAfter(int id) {
                LoadingHelper.dismiss();
                super.onAfter(id);
            }

            @Override
            public void onSuccess(LoginModel loginModel) {
                // The clerk id saved as operator_id is what the other screens read back to
                // identify the operator, falling back to -1 when nothing was saved.
                PrefsUtil.putValue(getApplicationContext(), "operator_id", loginModel.getClerk_id());
                PrefsUtil.putValue(getApplicationContext(), "level", loginModel.getAuthority());

                // The alias is the clerk id with a fixed prefix; for example, clerk id 42 gives
                // the alias client_id_42.
                PushManager.getInstance().bindAlias(getApplicationContext(), "client_id_" + loginModel.getClerk_id());
                Logger.i(loginModel.getClerk_id() + "");
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // finish removes the login screen, so pressing Back from the main screen does not
                // return here.
                finish();
            }
        });
    }

    /**
     * Each watcher reads the other field in beforeTextChanged. That field cannot change during
     * this edit, so its state still holds in afterTextChanged. For example, account "bob" with
     * password "  " leaves the button disabled, because the trimmed password is empty.
     */
    private void watchInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            boolean otherEmpty = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editText == etAccount) {
                    otherEmpty = TextUtils.isEmpty(etPassword.getText().toString().trim());
                } else {
                    otherEmpty = TextUtils.isEmpty(etAccount.getText().toString().trim());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !otherEmpty) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }
}
