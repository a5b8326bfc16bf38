/*
 * A draggable floating button that docks to the left or right screen edge and is either collapsed
 * or expanded with a side label. A tap on a collapsed button expands it toward its side and posts
 * message 99 to a main-looper handler, which collapses it 4000 ms later. A tap on an expanded
 * button opens the detection detail dialog. Dragging moves the window, with x frozen while
 * expanded and y clamped to margins for the current orientation, and cancels any pending collapse.
 * On release the button snaps to the edge of the half it is in and keeps its expanded or collapsed
 * state. An orientation change refreshes the screen size and resets it to collapsed at the right
 * edge.
 */
package com.ss.union.sdk.debug.automatic_detection.ui;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.union.gamecommon.listener.ClickListenerWrapper;
import com.ss.union.gamecommon.util.NotchUtil;
import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.sdk.base.navigation.Navigator;
import com.ss.union.sdk.common.ui.layout.LGScreenOrientationFrameLayout;
import com.ss.union.vapp.buoy.BaseBuoyView;
import com.ss.union.vapp.buoy.DisplayUtil;

public class DetectionFloatView extends BaseBuoyView implements LGScreenOrientationFrameLayout.OrientationListener {

    /**
     * Visible only in LEFT_EXPEND; every other transition and hideLabels set it to GONE.
     */
    private TextView leftLabel;
    /**
     * Visible only in RIGHT_EXPEND.
     */
    private TextView rightLabel;
    private LGScreenOrientationFrameLayout container;
    /**
     * Starts as RIGHT_NORMAL, matching the collapseRight call that updatePosition ends with.
     */
    private FloatState state = FloatState.RIGHT_NORMAL;

    /**
     * True in landscape; selects landscapeMargins over portraitMargins for clamping and the edge
     * offset.
     */
    private boolean landscape;

    /**
     * Pixel insets from the screen edges; top and bottom bound vertical dragging, and left is the
     * x used for left docking.
     */
    static class Margins {
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * EXPEND states show one label and an extend background; the side chooses the edge that x
     * snaps to.
     */
    enum FloatState {
        LEFT_NORMAL, LEFT_EXPEND, RIGHT_NORMAL, RIGHT_EXPEND
    }

    private Margins landscapeMargins = new Margins();
    private Margins portraitMargins = new Margins();

    // collapses an expanded float view when the delayed message 99 arrives
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 99:
                    // Only expanded states collapse, so a message arriving after the view is
                    // already collapsed does nothing.
                    switch (state) {
                        case LEFT_EXPEND:
                            collapseLeft();
                            break;
                        case RIGHT_EXPEND:
                            collapseRight();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void inflateContent() {
        View detectionView = LayoutInflater.from(context)
                .inflate(ResourceUtil.getInstance().getLayoutId("lg_automatic_detection_float_view"), rootLayout, false);
        rootLayout.addView(detectionView);
        initViews();
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();

        // With FLAG_LAYOUT_IN_SCREEN, window coordinates are taken against the whole screen;
        // clearing FLAG_FULLSCREEN means this window does not ask to hide the status bar.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // On a notched device a left-docked button in landscape sits 44dp in from the edge;
        // without a notch it docks at x = 0.
        landscapeMargins.left = NotchUtil.hasNotch(context) ? DisplayUtil.dp2px(44.0F) : 0;
        landscapeMargins.top = DisplayUtil.dp2px(31.0F);
        landscapeMargins.right = 0;
        landscapeMargins.bottom = DisplayUtil.dp2px(32.0F);

        portraitMargins.left = 0;
        portraitMargins.top = DisplayUtil.dp2px(44.0F);
        portraitMargins.right = 0;
        portraitMargins.bottom = DisplayUtil.dp2px(34.0F);

        // Positioning runs in a posted runnable, so the measuring and collapseRight happen after
        // the current setup work has returned.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                updatePosition();
            }
        });
    }

    private void updatePosition() {
        // A spec of 0 is UNSPECIFIED with size 0, so this yields the content's natural size.
        rootLayout.measure(0, 0);

        layoutParams.x = screenWidth - rootLayout.getMeasuredWidth();
        // Places the button a third of the way down, less 77dp; e.g. screenHeight 1920 with 44dp =
        // 132 px and 33dp = 99 px gives y = 640 - 132 - 99 = 409.
        layoutParams.y = screenHeight / 3 - DisplayUtil.dp2px(44.0F) - DisplayUtil.dp2px(33.0F);

        // collapseRight re-measures and sets x again, so whatever the previous state, the view
        // ends collapsed and flush with the right edge.
        collapseRight();
    }

    private void initViews() {
        container = findView("lg_automatic_detection_float_layout_root");
        leftLabel = findView("lg_detection_float_view_tv_left");
        rightLabel = findView("lg_detection_float_view_tv_right");

        // The container reports configuration changes to onOrientationChanged.
        container.setScreenOrientationListener(this);
        // A first tap expands toward the docked side; only a tap while expanded opens the detail
        // dialog.
        container.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case LEFT_EXPEND:
                    case RIGHT_EXPEND:
                        openDetail();
                        break;
                    case LEFT_NORMAL:
                        expandLeft();
                        break;
                    case RIGHT_NORMAL:
                        expandRight();
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    private void scheduleCollapse() {
        // The collapse fires unless hideLabels removes message 99 first, as every drag step does.
        handler.sendEmptyMessageDelayed(99, 4000);
    }

    @Override
    public void onMove(int rawX, int rawY, int dx, int dy) {
        // While expanded only y follows the finger, so the label stays against its edge.
        if (!isExpanded()) {
            layoutParams.x += dx;
        }
        layoutParams.y += dy;

        // y is held between the top margin and screen height minus bottom margin minus container
        // height; e.g. portrait height 2000, bottom 102 and container 150 cap y at 1748. x is
        // bounded only on the left, and only in landscape.
        if (landscape) {
            if (!isExpanded()) {
                layoutParams.x = Math.max(landscapeMargins.left, layoutParams.x);
            }
            layoutParams.y = Math.max(landscapeMargins.top, layoutParams.y);
            layoutParams.y = Math.min(getScreenHeight(context) - landscapeMargins.bottom - container.getMeasuredHeight(), layoutParams.y);
        } else {
            layoutParams.y = Math.max(portraitMargins.top, layoutParams.y);
            layoutParams.y = Math.min(getScreenHeight(context) - portraitMargins.bottom - container.getMeasuredHeight(), layoutParams.y);
        }

        // Cancelling the pending collapse keeps a dragged expanded view open until onTouchUp
        // re-expands it, which schedules a new collapse.
        hideLabels();
        updateViewLayout();
    }

    @Override
    public void onTouchUp(int rawX, int rawY) {
        super.onTouchUp(rawX, rawY);

        // Chooses the side from the window's x against half the width; e.g. width 1080 and x 600
        // docks right because 600 > 540.
        if (layoutParams.x > screenWidth / 2) {
            if (isExpanded()) {
                expandRight();
            } else {
                collapseRight();
            }
        } else {
            if (isExpanded()) {
                expandLeft();
            } else {
                collapseLeft();
            }
        }
    }

    /**
     * Left-docking x: the notch inset in landscape, 0 in portrait.
     */
    private int currentEdgeMargin() {
        if (landscape) {
            return landscapeMargins.left;
        } else {
            return portraitMargins.left;
        }
    }

    /**
     * Collapsing does not remove a pending message 99; when it later arrives in a NORMAL state the
     * handler ignores it.
     */
    private void collapseLeft() {
        state = FloatState.LEFT_NORMAL;
        container.setBackgroundResource(ResourceUtil.getInstance().getDrawableId("lg_detection_left_normal_bg"));
        leftLabel.setVisibility(View.GONE);
        rightLabel.setVisibility(View.GONE);
        rootLayout.measure(0, 0);
        moveToX(currentEdgeMargin());
    }

    private void expandLeft() {
        state = FloatState.LEFT_EXPEND;
        container.setBackgroundResource(ResourceUtil.getInstance().getDrawableId("lg_detection_left_extend_bg"));
        leftLabel.setVisibility(View.VISIBLE);
        rightLabel.setVisibility(View.GONE);
        rootLayout.measure(0, 0);
        moveToX(currentEdgeMargin());
        scheduleCollapse();
    }

    private void collapseRight() {
        state = FloatState.RIGHT_NORMAL;
        container.setBackgroundResource(ResourceUtil.getInstance().getDrawableId("lg_detection_right_normal_bg"));
        leftLabel.setVisibility(View.GONE);
        rightLabel.setVisibility(View.GONE);
        // Labels change visibility before measuring, so the measured width, and the x derived from
        // it, match the new content.
        rootLayout.measure(0, 0);
        // Subtracting the measured width puts the view's right edge flush with the screen's right
        // edge.
        moveToX(screenWidth - rootLayout.getMeasuredWidth());
    }

    private void expandRight() {
        state = FloatState.RIGHT_EXPEND;
        container.setBackgroundResource(ResourceUtil.getInstance().getDrawableId("lg_detection_right_extend_bg"));
        leftLabel.setVisibility(View.GONE);
        rightLabel.setVisibility(View.VISIBLE);
        rootLayout.measure(0, 0);
        moveToX(screenWidth - rootLayout.getMeasuredWidth());
        scheduleCollapse();
    }

    /**
     * A collapsed button being dragged takes the oval background; its side background returns when
     * onTouchUp collapses it again.
     */
    private void hideLabels() {
        if (!isExpanded()) {
            container.setBackgroundResource(ResourceUtil.getInstance().getDrawableId("lg_oval_bg_detection_float_view"));
            leftLabel.setVisibility(View.GONE);
            rightLabel.setVisibility(View.GONE);
        }
        handler.removeMessages(99);
    }

    private boolean isExpanded() {
        return state == FloatState.LEFT_EXPEND || state == FloatState.RIGHT_EXPEND;
    }

    @Override
    public void onOrientationChanged(Configuration config) {
        landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Sizes are re-read because updatePosition, the snapping and the right-edge x all use
        // screenWidth and screenHeight.
        screenWidth = getScreenWidth(context);
        screenHeight = getScreenHeight(context);

        updatePosition();
    }

    private <T extends View> T findView(String name) {
        // Resolves the id from its resource name; the result is cast unchecked to whatever type
        // the caller assigns it to.
        return rootLayout.findViewById(ResourceUtil.getInstance().getResourceId("id", name));
    }

    private void openDetail() {
        Navigator.DialogUtil.showDetectionDetail(context);
    }
}
