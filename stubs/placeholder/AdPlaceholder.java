// The ad stand-ins' own helper, part of no outside SDK: the plain placeholder every stand-in ad
// shows, and the plain "not interested" reasons dialog.
package placeholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final String[] REASONS = {"不感兴趣", "内容重复", "看过了"};

    /**
     * A blue block reading "广告", with a control reading controlText at its top right (none when
     * null); onShow runs the first time the block is attached to a window.
     */
    public static FrameLayout create(Context context, String controlText, View.OnClickListener onControl,
            View.OnClickListener onClick, final Runnable onShow) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFF3F51B5);
        root.addView(text(context, "广告"), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (controlText != null) {
            TextView control = text(context, controlText);
            control.setPadding(16, 8, 16, 8);
            control.setOnClickListener(onControl);
            root.addView(control, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        root.setOnClickListener(onClick);
        if (onShow != null) {
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    onShow.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return root;
    }

    /**
     * Covers the activity's content with the view.
     */
    public static void cover(Activity activity, View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Lists the reasons; choosing one goes to onSelected, cancelling to onCancel.
     */
    public static void showReasons(Activity activity, DialogInterface.OnClickListener onSelected,
            DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(activity)
                .setItems(REASONS, onSelected)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(onCancel)
                .show();
    }

    private static TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
