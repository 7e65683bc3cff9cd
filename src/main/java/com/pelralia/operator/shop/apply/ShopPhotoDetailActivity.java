/*
 * Full-screen photo viewer that zooms an image out from the screen rectangle it occupied in the
 * calling screen and shrinks it back on exit. The source rectangle comes from the orig_x, orig_y,
 * orig_width and orig_height extras. Paths starting with /storage are decoded by BitmapSampler;
 * any other URL goes to Picasso. A global layout listener does two passes. The first records where
 * the photo view was laid out, then moves and resizes it onto the source rectangle. The second
 * builds an ExpandAnimation back to the recorded size and position and removes the listener.
 * Tapping the photo or background, or pressing back, replays that animation for the shrink and
 * then finishes.
 */
package com.pelralia.operator.shop.apply;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import com.squareup.picasso.Picasso;
import com.pelralia.operator.R;
import com.pelralia.operator.util.BitmapSampler;
import com.pelralia.operator.util.ExpandAnimation;
import com.pelralia.operator.util.ReverseInterpolator;
import com.pelralia.operator.util.ViewUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShopPhotoDetailActivity extends AppCompatActivity {

  private PhotoView photoView;
  /**
   * Starts fully transparent, fades in as the photo expands and out as it shrinks; tapping it also
   * exits.
   */
  private View backgroundView;

  // 原图的位置、宽高
  private int origX, origY, origWidth, origHeight;
  // 展示区域的屏幕位置、宽高
  private float viewScreenX, viewScreenY;
  private int viewWidth, viewHeight;

  // 缩放动画
  private ExpandAnimation zoomAnimation;
  /**
   * Milliseconds, shared by the zoom and the background fade.
   */
  private final int animDuration = 200;

  //需要加载的图片 URL
  private String imageUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                     View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                     View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                     View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                                     View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                     View.SYSTEM_UI_FLAG_FULLSCREEN);

    setContentView(R.layout.activity_shop_photo_detail);

    backgroundView = findViewById(R.id.dummy);
    ViewUtil.setAlpha(backgroundView, 0f);
    backgroundView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitWithAnimation();
      }
    });

    photoView = (PhotoView) findViewById(R.id.imageView);
    photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        exitWithAnimation();
      }
    });

    // 原图参数
    origX = getIntent().getIntExtra("orig_x", 0);
    origY = getIntent().getIntExtra("orig_y", 0);
    origWidth = getIntent().getIntExtra("orig_width", 0);
    origHeight = getIntent().getIntExtra("orig_height", 0);
    imageUrl = getIntent().getStringExtra("img_url");

    // 加载缩放图
    if (imageUrl.startsWith("/storage")) {
      // Paths under /storage are local files decoded through the sampler. Anything else goes to
      // Picasso.
      Bitmap bitmap = BitmapSampler.loadSampledBitmap(getApplicationContext(), imageUrl);
      photoView.setImageBitmap(bitmap);
    } else {
      // RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of transparency.
      Picasso.with(this).load(imageUrl).config(Bitmap.Config.RGB_565).into(photoView);
    }

    photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      private boolean positioned = false;

      @Override
      @SuppressWarnings("deprecation")
      public void onGlobalLayout() {
        if (photoView.getViewTreeObserver().isAlive()) {
          // First pass: the view has its full layout size, which is recorded before it is shrunk.
          if (!positioned) {
            viewScreenX = ViewUtil.getLocationOnScreen(photoView)[0];
            viewScreenY = ViewUtil.getLocationOnScreen(photoView)[1];
            viewWidth = photoView.getWidth();
            viewHeight = photoView.getHeight();

            // 将原图放置在展示的区域
            photoView.getLayoutParams().height = origHeight;
            photoView.getLayoutParams().width = origWidth;
            ViewUtil.setX(photoView, origX);
            ViewUtil.setY(photoView, origY);
            // The new layout fires this listener again, landing in the else branch.
            photoView.requestLayout();

            positioned = true;
          } else {
            zoomAnimation = new ExpandAnimation(photoView, viewWidth, viewHeight, viewScreenX, viewScreenY);
            zoomAnimation.setDuration(animDuration);
            zoomAnimation.setAnimationListener(new EmptyAnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
                photoView.setVisibility(View.VISIBLE);

                // 背景透明度渐变
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                  backgroundView.animate().alpha(1).setDuration(animDuration);
                } else {
                  backgroundView.startAnimation(ViewUtil.createAlphaAnimation(animDuration, 0f, 1f));
                }
              }
            });
            photoView.setAnimation(zoomAnimation);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              // Removing the listener stops later layouts, such as those during photo zooming,
              // from rebuilding the animation.
              photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
              photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
          }
        }
      }
    });
  }

  /**
   * 隐藏虚拟按键
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reapplies the same flags as onCreate whenever the window regains focus.
    if (hasFocus) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                       View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                       View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                       View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                                       View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                       View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }

  @Override
  public void onBackPressed() {
    // Back goes through the same shrink instead of closing at once.
    exitWithAnimation();
  }

  /**
   * 缩小动画后退出
   */
  boolean exiting = false;
  private void exitWithAnimation() {
    if (!exiting) {
      exiting = true;
      // Before the second layout pass has built the zoom there is nothing to replay.
      if (zoomAnimation == null) {
        finish();
        return;
      }

      // The same ExpandAnimation object is replayed with ReverseInterpolator for the shrink toward
      // the source rectangle.
      zoomAnimation.setInterpolator(new ReverseInterpolator());
      // Replaces the entry listener, so the fade-in no longer runs when the animation restarts.
      zoomAnimation.setAnimationListener(new EmptyAnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          backgroundView.startAnimation(ViewUtil.createAlphaAnimation(animDuration, 1f, 0f));
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          finish();
          // A zero transition leaves the shrink as the only visible exit effect.
          overridePendingTransition(0, 0);
        }
      });
      photoView.startAnimation(zoomAnimation);
    }
  }

  /**
   * No-op base so each listener overrides only the callbacks it needs.
   */
  private static class EmptyAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart (Animation animation) {}
    @Override
    public void onAnimationEnd   (Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
  }

}
