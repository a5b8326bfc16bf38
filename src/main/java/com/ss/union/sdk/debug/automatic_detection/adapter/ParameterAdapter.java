/*
 * List adapter that shows one row per DetectionTarget. Each row shows the target's key as its name
 * and the target's first id as its value. Row taps go to an optional ItemClickListener. getView
 * reuses recycled rows through a ParameterViewHolder kept in the view's tag, so a row's child
 * views are looked up by resource name only when the row is inflated. The listener field is read
 * at tap time, so setListener also takes effect for rows already shown.
 */
package com.ss.union.sdk.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.gamecommon.listener.ClickListenerWrapper;
import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionTarget;

import java.util.List;

public class ParameterAdapter extends BaseAdapter {
    private List<DetectionTarget> items;

    private ItemClickListener listener;

    public ParameterAdapter(List<DetectionTarget> items) {
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; rows are bound straight from the list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ParameterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtil.getInstance().getLayoutId("lg_detection_parameter_item"), parent, false);
            holder = new ParameterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParameterViewHolder) convertView.getTag();
        }

        // The row's target is captured as final so the click listener below reports this exact
        // target.
        final DetectionTarget target = items.get(position);
        holder.nameView.setText(target.key);
        holder.valueView.setText(target.getFirstId());
        // The last row hides its divider. The else branch is needed because a recycled view may
        // come from a last row that had its divider hidden.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled row reports its current target rather
        // than the one it first showed.
        holder.layoutView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(target);
                }
            }
        }));
        return convertView;
    }

    private static class ParameterViewHolder {
        View itemView;
        LinearLayout layoutView;
        TextView nameView;
        TextView valueView;
        View dividerView;

        ParameterViewHolder(View itemView) {
            this.itemView = itemView;
            layoutView = findView("lg_detection_parameter_item_layout");
            nameView = findView("lg_detection_parameter_tv_name");
            valueView = findView("lg_detection_parameter_tv");
            dividerView = findView("lg_detection_parameter_divider_view");
        }

        <T extends View> T findView(String id) {
            // Finds the view id by its resource name through ResourceUtil, and the result is cast
            // to whatever view type the caller's field expects.
            return itemView.findViewById(ResourceUtil.getInstance().getResourceId("id", id));
        }
    }

    public interface ItemClickListener {
        void onItemClick(DetectionTarget target);
    }
}
