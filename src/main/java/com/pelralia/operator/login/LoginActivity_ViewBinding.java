/*
 * Connects LoginActivity's annotated fields and its click handler to the views of the layout, and
 * undoes that in unbind. The constructor looks up each required view by id in source, stores it on
 * the target, and sends debounced clicks on the login button to login. unbind may run only once: a
 * second call finds target null and throws IllegalStateException.
 */
package com.pelralia.operator.login;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View loginView;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", TextInputEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
        // The same button view is stored in loginView so that unbind can detach its click listener
        // after clearing the target's fields.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etAccount = null;
        target.etPassword = null;
        target.btnLogin = null;

        loginView.setOnClickListener(null);
        loginView = null;

        this.target = null;
    }
}
