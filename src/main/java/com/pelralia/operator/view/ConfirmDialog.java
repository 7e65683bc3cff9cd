/*
 * A message dialog with a confirm button and an optional cancel button, whose text, visibility and
 * click handlers are set by the constructor and applied to the layout in onCreate. Each
 * constructor chains to a shorter one and then sets one more field, so any field not passed keeps
 * its default: cancel shown, no cancel handler, and the layout's own confirm text.
 */
package com.pelralia.operator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.operator.R;

public class ConfirmDialog extends Dialog {

  private String message;

  private TextView messageView;

  private View.OnClickListener confirmListener;

  /**
   * Package-visible, unlike the other fields; it holds the context given at construction.
   */
  Context context;

  private View.OnClickListener cancelListener;

  private boolean showCancel = true;

  private String confirmText;

  public ConfirmDialog(Context context, int themeResId, String message,
      View.OnClickListener confirmListener) {
    super(context, themeResId);
    this.context = context;
    this.message = message;
    this.confirmListener = confirmListener;
  }

  public ConfirmDialog(Context context, int themeResId, String message,
      View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
    this(context, themeResId, message, confirmListener);
    this.cancelListener = cancelListener;
  }

  public ConfirmDialog(Context context, int themeResId, String message, String confirmText,
      View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
    this(context, themeResId, message, confirmListener, cancelListener);
    this.confirmText = confirmText;
  }

  public ConfirmDialog(Context context, int themeResId, String message, String confirmText,
      boolean showCancel, View.OnClickListener confirmListener,
      View.OnClickListener cancelListener) {
    this(context, themeResId, message, confirmText, confirmListener, cancelListener);
    this.showCancel = showCancel;
  }

  public ConfirmDialog(Context context, int themeResId, String message, String confirmText,
      View.OnClickListener confirmListener) {
    this(context, themeResId, message, confirmListener);
    this.confirmText = confirmText;
  }

  /**
   * The fields are read only here, when the dialog is first created, and there are no setters, so
   * the constructor values are the ones shown. Tapping confirm runs only the given listener, and
   * the dialog stays open unless that listener dismisses it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.confirm_dialog);
    TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
    tvConfirm.setOnClickListener(confirmListener);
    // A null or empty confirmText keeps the button text from the layout.
    if (!TextUtils.isEmpty(confirmText)) {
      tvConfirm.setText(confirmText);
    }
    if (!showCancel) {
      tvCancel.setVisibility(View.GONE);
    } else {
      if (cancelListener != null) {
        tvCancel.setOnClickListener(cancelListener);
      } else {
        tvCancel.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            dismiss();
          }
        });
      }
    }
    messageView = (TextView) findViewById(R.id.tv_msg);
    messageView.setText(message);
  }
}
