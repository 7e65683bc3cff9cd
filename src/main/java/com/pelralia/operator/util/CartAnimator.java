/*
 * Plays a fly-to-cart effect: start puts the given view on a new transparent full-size layer,
 * centres it on the start point, slides it toward the target image for 400 ms, then removes the
 * layer. The layer goes on the window's decor view or on a supplied container. Each flight keeps
 * its own layer reference, so overlapping flights clean up independently. createBallBitmap renders
 * the ball image from a list-item layout into a bitmap, and the static methods hide views or fade
 * them in.
 */
package com.pelralia.operator.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelralia.operator.R;

public class CartAnimator {

    private Activity activity;
    private ViewGroup overlay;
    private ImageView target;
    ScaleAnimation scaleAnim;
    TranslateAnimation translateHorizontal;
    TranslateAnimation translateVertical;
    AnimationSet animSet;

    public CartAnimator(Activity activity, ImageView target) {
        this.activity = activity;
        this.target = target;
        this.scaleAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
    }

    public Bitmap createBallBitmap() {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.food_list_item_operation, null);
        ImageView ball = (ImageView) view.findViewById(R.id.iv_ball);
        BitmapConverter converter = new BitmapConverter();

        return converter.toBitmap(ball);
    }

    /**
     * Sets margins so the view's centre lands on the point, based on its current size; a view not
     * yet laid out has width and height 0, so its top-left corner lands there instead. The params
     * are LinearLayout ones, which match the layer attachOverlay creates.
     */
    private View positionView(ViewGroup parent, View v, int[] location) {
        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.leftMargin = x - (v.getWidth() / 2);
        p.topMargin = y - (v.getHeight() / 2);
        v.setLayoutParams(p);

        return v;
    }

    /**
     * Uses the window's decor view when no container is given. Each call adds a new full-size
     * layer, which start() takes off again when its flight ends.
     */
    private ViewGroup attachOverlay(ViewGroup overlayContainer) {
        ViewGroup p;
        if (overlayContainer == null) {
            p = (ViewGroup) this.activity.getWindow().getDecorView();
        } else {
            p = overlayContainer;
        }

        LinearLayout ll = new LinearLayout(this.activity);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        ll.setBackgroundResource(android.R.color.transparent);
        p.addView(ll);

        return ll;
    }

    public void start(final View view, int[] startPosition, final ViewGroup overlayContainer) {
        overlay = attachOverlay(overlayContainer);
        // The overlay field is replaced on each call, so the end listener uses this local copy to
        // remove the right layer.
        final ViewGroup layer = overlay;
        overlay.addView(view);
        final View overlayView = positionView(overlay, view, startPosition);

        int[] destPosition = new int[2];
        target.getLocationInWindow(destPosition);

        // The horizontal move ends about half the target's width from the window's left edge,
        // whatever the target's own x: starting at x 600 with an 80 px wide target gives deltaX
        // -560. The vertical move uses window coordinates to reach the target's top edge.
        int deltaX = 0 - startPosition[0] + target.getMeasuredWidth() / 2;
        int deltaY = destPosition[1] - startPosition[1];
        translateHorizontal = new TranslateAnimation(-20, deltaX, 0, 0);
        translateHorizontal.setInterpolator(new LinearInterpolator());
        translateHorizontal.setRepeatCount(0);
        translateHorizontal.setFillAfter(true);
        translateVertical = new TranslateAnimation(0, 0, 0, deltaY);
        translateVertical.setInterpolator(new AccelerateInterpolator());
        translateVertical.setRepeatCount(0);
        translateHorizontal.setFillAfter(true);
        // Passing false lets each translation keep its own interpolator, linear across and
        // accelerating down, so together they trace a curve; the set's 400 ms duration is pushed
        // to both.
        animSet = new AnimationSet(false);
        animSet.setFillAfter(false);
        animSet.addAnimation(translateVertical);
        animSet.addAnimation(translateHorizontal);
        animSet.setDuration(400);
        overlayView.startAnimation(animSet);

        // Attaching the listener after startAnimation still works, because the animation only
        // begins on the next draw.
        animSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                // Removed after the current draw pass, which is still going through the layer.
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) layer.getParent()).removeView(layer);
                    }
                });
                if (translateHorizontal != null) {
                    translateHorizontal = null;
                }
                if (translateVertical != null) {
                    translateVertical = null;
                }
                if (animSet != null) {
                    animSet = null;
                }
            }
        });
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(400)
                .setListener(null);
    }

    public static void crossFade(View showView, View hideView) {
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);
        showView.animate().alpha(1f).setDuration(400)
                .setListener(null);
        hideView.setVisibility(View.GONE);
     }
}
