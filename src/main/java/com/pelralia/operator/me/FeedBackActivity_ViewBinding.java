/*
 * Fills the five form fields of a FeedBackActivity from its layout and clears them on unbind. No
 * listeners are attached here, because initView sets the radio-group listener itself.
 */
package com.pelralia.operator.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  public FeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the layout lacks the id or the view has
    // another type.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", RadioButton.class);
    target.etProblemDesc = Utils.findRequiredViewAsType(source, R.id.et_problem_desc, "field 'etProblemDesc'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;
    target.rb1 = null;
    target.rb2 = null;
    target.etProblemDesc = null;
    target.etContact = null;

    this.target = null;
  }
}
