/*
 * Binds OperatorInfoActivity to its layout. The constructor finds tv_version for the version field
 * and attaches debounced click listeners to five views, which forward to the activity's
 * changePassword, changeMobile, feedBack, checkUpdate and exitLogin handlers. unbind nulls that
 * field, detaches every listener and clears target; calling it a second time throws
 * IllegalStateException.
 */
package com.pelralia.operator.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.operator.R;

public class OperatorInfoActivity_ViewBinding<T extends OperatorInfoActivity> implements Unbinder {
  protected T target;

  private View viewChangePassword;

  private View viewChangeMobile;

  private View viewFeedback;

  private View viewCheckUpdate;

  private View viewExitLogin;

  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here with an exception
   * naming the field or method that needed it.
   */
  public OperatorInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Only the handler is bound for this view; the private field is the sole reference unbind uses
    // to remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'changePassword'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_mobile, "method 'changeMobile'");
    viewChangeMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeMobile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'feedBack'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'checkUpdate'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'exitLogin'");
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitLogin(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // before touching any view.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersion = null;

    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewChangeMobile.setOnClickListener(null);
    viewChangeMobile = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;

    this.target = null;
  }
}
