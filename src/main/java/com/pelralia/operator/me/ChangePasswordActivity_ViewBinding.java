/*
 * Connects ChangePasswordActivity's two password fields and its submit button to the layout's
 * views, and sends debounced clicks on that button to submit. unbind nulls the three fields,
 * detaches the click listener and drops the target. A second unbind finds target null and throws
 * IllegalStateException.
 */
package com.pelralia.operator.me;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
    protected T target;

    private View submitView;

    public ChangePasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", TextInputEditText.class);
        target.etNewPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.et_new_password_repeat, "field 'etNewPasswordRepeat'", TextInputEditText.class);
        // One lookup serves both the btnSubmit field and the click binding; the view is kept in
        // submitView so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etNewPassword = null;
        target.etNewPasswordRepeat = null;
        target.btnSubmit = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
