/*
 * Full-window overlay added on top of an activity's decor view. onDraw fills it with the
 * background colour and clears a circle centred on the target view. A custom guide view is placed
 * just below the target, with its right edge at the target's left edge. Instances come only from
 * Builder, and show must follow build once the target is laid out, because it reads the target's
 * window position and size. A tap anywhere on the overlay goes to the callback, and hide takes the
 * overlay away.
 */
package com.belnorex.peiyu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 引导层：盖在页面上的半透明背景，在目标控件处挖出圆形，旁边显示自定义的引导图
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        LEFT_BOTTOM
    }

    public enum MyShape {
        CIRCULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity activity;
    private View targetView;
    private View customGuideView;
    private int bgColor;
    private OnClickCallback onClickCallback;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetLocation = new int[2];

    private GuideView(Context context) {
        super(context);
        // The context must be an Activity, because show needs its window.
        activity = (Activity) context;
        // A ViewGroup skips onDraw by default, so drawing must be turned on for the background and
        // the hole to appear.
        setWillNotDraw(false);
        // A software layer gives the overlay its own offscreen buffer, so the CLEAR paint erases
        // only the overlay's pixels and the page shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // CLEAR makes the pixels under the circle fully transparent instead of painting over them.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    public void show() {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's origin is the window's origin, so these window coordinates can be used
        // directly as offsets inside the overlay.
        targetView.getLocationInWindow(targetLocation);
        // LEFT_BOTTOM：引导图的右边与目标左边对齐，顶部在目标下方
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        // With ALIGN_PARENT_RIGHT, a right margin of the content width minus the target's left x
        // puts the guide's right edge at the target's left edge; for example, width 1080 and x 800
        // give 280.
        lp.rightMargin = content.getWidth() - targetLocation[0];
        // The guide's top goes to the target's bottom; for example, y 300 and height 100 place it
        // at 400.
        lp.topMargin = targetLocation[1] + targetView.getHeight();
        addView(customGuideView, lp);
        // MATCH_PARENT inside the decor view makes the overlay cover the whole window, so it
        // catches every tap.
        content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // getParent is the decor view that show added the overlay to, so hide must come after
        // show.
        removeAllViews();
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is drawn first and the hole is cut from it afterwards; in the reverse order
        // the hole would be painted over.
        canvas.drawColor(bgColor);
        // The radius is half the larger side; for example, a 200x100 target gives radius 100,
        // centred on the target's middle.
        float radius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f;
        canvas.drawCircle(targetLocation[0] + targetView.getWidth() / 2f, targetLocation[1] + targetView.getHeight() / 2f, radius, holePaint);
    }

    /**
     * Fluent setup in which each setter writes straight into the single GuideView that build
     * returns.
     */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            // The view is created at once, so the context given to newInstance must already be the
            // Activity the overlay will cover.
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            guideView.customGuideView = customGuideView;
            return this;
        }

        public Builder setDirection(Direction direction) {
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnClickCallback(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
