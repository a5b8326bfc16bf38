/*
 * Shows a small view in its own application-level window over an activity, lets the user drag it,
 * and on release snaps it horizontally to the nearer side. show must run first, because it sets
 * the context, window manager, screen size and layout params that every other method uses. The
 * DragLayout root turns touches into onMove calls during a drag and one onTouchUp at its end.
 * Subclasses can override inflateContent, initLayoutParams, onMove and onTouchUp to change
 * content, window setup or movement.
 */
package com.ss.union.vapp.buoy;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.vapp.VAppManager;

/**
 * A draggable view in its own window over an activity; by default it shows the float ball and
 * docks to the nearer screen edge when released.
 */
public class BaseBuoyView {
    protected Context context;
    protected FrameLayout rootLayout;
    protected WindowManager.LayoutParams layoutParams;
    protected int screenWidth;
    protected int screenHeight;
    private WindowManager windowManager;

    public void show(Activity activity, int x, int y) {
        context = activity;
        windowManager = activity.getWindowManager();
        // VAppManager's cached size is preferred. A value of 0 means it was never set, so the
        // activity's current metrics are read instead.
        screenWidth = VAppManager.getScreenWidth() > 0 ? VAppManager.getScreenWidth() : getScreenWidth(activity);
        screenHeight = VAppManager.getScreenHeight() > 0 ? VAppManager.getScreenHeight() : getScreenHeight(activity);
        // The order matters: the root must exist before inflateContent adds children to it, and
        // the params must exist before x and y are set.
        rootLayout = new DragLayout(activity);
        inflateContent();
        initLayoutParams();
        // Because of the TOP|START gravity set in initLayoutParams, x and y are offsets from the
        // top-left corner.
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.addView(rootLayout, layoutParams);
    }

    public void dismiss() {
        // The parent check skips a view that was never added or has already been removed.
        if (rootLayout != null && rootLayout.getParent() != null) {
            windowManager.removeView(rootLayout);
        }
    }

    protected void inflateContent() {
        ImageView ball = new ImageView(context);
        ball.setImageResource(ResourceUtil.getInstance().getDrawableId("lg_float_ball"));
        // 48 dp through DisplayUtil; for example, density 3.0 gives 144 px.
        int size = DisplayUtil.dp2px(48);
        rootLayout.addView(ball, new FrameLayout.LayoutParams(size, size));
    }

    protected void initLayoutParams() {
        // TYPE_APPLICATION ties the window to the activity's token. FLAG_NOT_FOCUSABLE leaves key
        // input with the activity. FLAG_FULLSCREEN keeps the status bar hidden while the window
        // shows, and TRANSLUCENT lets transparent pixels show what lies beneath.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    public void onMove(int rawX, int rawY, int dx, int dy) {
        // dx and dy are the change since the previous handled move, so adding them keeps the view
        // moving with the finger.
        layoutParams.x += dx;
        layoutParams.y += dy;
        updateViewLayout();
    }

    public void onTouchUp(int rawX, int rawY) {
        // measure(0, 0) passes UNSPECIFIED specs to get the content's natural width. The snap
        // compares the view's centre with the screen's: with screenWidth 1080 and width 144, x 500
        // gives centre 572 > 540 and moves to 936, while x 300 gives 372 and moves to 0. Only x
        // changes; y stays where the drag left it.
        rootLayout.measure(0, 0);
        int width = rootLayout.getMeasuredWidth();
        moveToX(layoutParams.x + width / 2 > screenWidth / 2 ? screenWidth - width : 0);
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void updateViewLayout() {
        // Skipped while the view is detached, so moves after dismiss change only the params.
        if (rootLayout.getParent() != null) {
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }
    }

    public void moveToX(int x) {
        layoutParams.x = x;
        updateViewLayout();
    }

    /**
     * Takes over a touch once it moves past the touch slop; a shorter touch stays a click.
     */
    private class DragLayout extends FrameLayout {
        /**
         * Scaled distance in pixels that a touch must travel before it counts as a drag.
         */
        private final int touchSlop;
        /**
         * The down point anchors the slop test for the whole gesture, while last point advances
         * with each handled move so deltas stay incremental.
         */
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragging;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * track always returns true, so interception begins on the first move past the slop. Until
         * then children keep the touch, and a short tap reaches them as a click.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return track(event) && dragging;
        }

        /**
         * Returning true keeps the rest of the gesture here even when no child took ACTION_DOWN.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            track(event);
            return true;
        }

        private boolean track(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Straight-line distance from the down point. With a slop of 24 px, a 10 by 20
                    // px move (about 22.4) is still a tap and a 20 by 20 px move (about 28.3)
                    // starts a drag.
                    if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // On the first dragging move, lastX and lastY still hold the down point,
                        // so the travel made inside the slop is applied at once and the view
                        // catches up with the finger.
                        onMove((int) event.getRawX(), (int) event.getRawY(), (int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled drag also snaps to a side; a tap never reaches onTouchUp.
                    if (dragging) {
                        onTouchUp((int) event.getRawX(), (int) event.getRawY());
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
