/*
 * A fixed-size dialog, centered on screen, that shows a progress message from the dialog_loading
 * layout. The content is inflated and the window size is set in the constructor, so setMessage can
 * change the text before or after the dialog is shown.
 */
package com.pelralia.operator.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.operator.R;

public class LoadingDialog extends Dialog {

  /**
   * Default size in dp, used by the three-argument constructor.
   */
  private static int width = 240;
  private static int height = 80;

  private TextView textView;

  public LoadingDialog(Context context, int themeResId, String msg) {
    this(context, width, height, themeResId, msg);
  }

  public LoadingDialog(Context context, int width, int height, int themeResId, String msg) {
    super(context, themeResId);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.dialog_loading, null);
    this.textView = (TextView) layout.findViewById(R.id.loading_text);
    textView.setText(msg);
    setContentView(layout);

    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    float mDensity = getDensity(context);
    // Sizes are given in dp and scaled by screen density, so at density 2 the defaults become 480
    // by 160 px.
    lp.width = (int) (width * mDensity);
    lp.height = (int) (height * mDensity);
    lp.gravity = Gravity.CENTER;
    window.setAttributes(lp);
  }

  public void setMessage(String msg) {
    if (this.textView != null) {
      this.textView.setText(msg);
    }
  }

  private float getDensity(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return metrics.density;
  }
}
