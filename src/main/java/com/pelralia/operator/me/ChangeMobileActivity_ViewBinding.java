/*
 * Connects ChangeMobileActivity's etNewMobile and btnSubmit fields to the layout's views and sends
 * debounced clicks on the submit button to submit. unbind clears both fields and the listener. It
 * throws IllegalStateException if the bindings are already cleared, so it may run only once per
 * binding.
 */
package com.pelralia.operator.me;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class ChangeMobileActivity_ViewBinding<T extends ChangeMobileActivity> implements Unbinder {
    protected T target;

    private View submitView;

    public ChangeMobileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etNewMobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'etNewMobile'", TextInputEditText.class);
        // The lookup throws with the given description if the layout lacks the id, rather than
        // leaving the field null.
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

        target.etNewMobile = null;
        target.btnSubmit = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
