/*
 * Grows a view's width in small steps toward a queue of targets, drawing a progress bar that fades
 * out when full. addProgress turns a percent of total into a target width and queues it with a
 * step size. Handler message 18 repeats every millisecond, takes the queued targets in order and
 * widens the view until the queue is drained. When the width has reached total, fadeOut hides the
 * view, and reset then empties the queue so the next run starts at zero width.
 */
package com.pelralia.operator.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ProgressController {

  private List<Integer> targets = new ArrayList<>();

  private List<Integer> increments = new ArrayList<>();

  private View view;

  /**
   * Built with new Handler() in the constructor, so the controller must be created on a thread
   * with a Looper, normally the main thread that owns the view.
   */
  private Handler handler;

  private int currentTarget = 0;

  private int step = 0;

  private int currentWidth = 0;

  private int stepCount = 0;

  private int maxValue = 10;

  private int radius = 3;//dp

  /**
   * True while a message-18 loop is pending, which keeps addProgress from starting a second loop.
   */
  private boolean running = false;

  private int total = 0;

  private int index = 0;

  private void reset() {
    currentTarget = 0;
    step = 0;
    currentWidth = 0;
    stepCount = 0;
    maxValue = 10;
    // radius returns to 3 dp here, so a value from setRadius does not survive a fade.
    radius = 3;//dp
    running = false;
    index = 0;
    // The reached targets go too, so the next load starts from an empty queue. After release the
    // lists are gone.
    if (targets != null) {
      targets.clear();
      increments.clear();
    }
  }

  /**
   * Call this last, because it drops pending ticks and nulls the queues and handler that
   * addProgress and the loop use.
   */
  public void release() {
    if (this.targets != null) {
      this.targets.clear();
      this.targets = null;
    }
    if (this.increments != null) {
      this.increments.clear();
      this.increments = null;
    }
    if (this.handler != null) {
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
  }

  public ProgressController(View view, int total) {
    initHandler();
    this.total = total;
    this.view = view;
  }

  public void addProgress(int progress) {
    // Progress outside 1..100 is ignored. For example, total 1000 and progress 50 give a target of
    // 500. From an empty queue the distance is 500, so the step is 500*2/100 = 10. A distance of
    // 100 or less, including a negative one from a lower percent, uses step 2.
    if (progress <= 100 && progress > 0) {
      this.maxValue = this.total * progress / 100;
      int initValue = 0;
      if (this.targets.size() != 0) {
        initValue = this.targets.get(this.targets.size() - 1);
      }
      int dValue = this.maxValue - initValue;
      int step = (dValue <= 100) ? 2 : (int) (dValue * 2 / 100.0);
      this.targets.add(this.maxValue);
      this.increments.add(step);
      if (!this.running) {
        this.running = true;
        handler.sendEmptyMessage(18);
      }
    }
  }

  public ProgressController setRadius(int rd) {
    this.radius = rd;
    return this;
  }

  private void initHandler() {
    handler = new Handler() {
      @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 18:
            // Once the current target is reached, the next queued one is taken. When the queue is
            // empty the loop stops, and it fades out only once the width has reached the total.
            if (currentWidth >= currentTarget) {
              if (targets.size() == index) {
                if (currentWidth >= total) {
                  fadeOut();
                }
                running = false;
                return;
              } else {
                currentTarget = targets.get(index);
                step = increments.get(index);
                index++;
              }
            }
            // The base width passed in is the view's current layout width, so the view only grows.
            applyWidth(step, view.getLayoutParams().width);
            handler.sendEmptyMessageDelayed(18, 1);
        }
      }
    };
  }

  /**
   * 代码更改宽度
   */
  private void applyWidth(int s, int curWidth) {
    int realStep = s;
    if (realStep > 9) {
      realStep = 9;
    }
    // The width is the tick count times the step capped at 9, not a running sum. A step of 10
    // gives 9px per tick, so 20 ticks give 180px.
    currentWidth = stepCount * realStep;
    if (currentWidth >= curWidth) {
      // The layout is replaced only when the new width is not below the present one. The new
      // RelativeLayout.LayoutParams replace the old ones, so the view's parent must be a
      // RelativeLayout, and any earlier rules or margins are dropped.
      view.setLayoutParams(new RelativeLayout.LayoutParams(currentWidth,
          dpToPx(view.getContext(), radius)));
    }
    stepCount++;
  }

  /**
   * Truncates toward zero, so 3 dp at density 2.75 gives 8 px.
   */
  public int dpToPx(Context context, int dp) {
    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
    return (int) px;
  }

  private void fadeOut() {
    // A half-second fade from opaque to clear. The end listener restores the view to zero width
    // and full opacity, ready for the next addProgress.
    ObjectAnimator ani = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
    ani.setDuration(500);
    ani.setInterpolator(new DecelerateInterpolator());
    ani.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        reset();
        view.setLayoutParams(new RelativeLayout.LayoutParams(0, dpToPx(view.getContext(), radius)));
        view.setAlpha(1.0f);
      }
    });
    ani.start();
  }
}
