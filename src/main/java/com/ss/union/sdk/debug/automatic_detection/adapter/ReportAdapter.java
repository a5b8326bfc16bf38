/*
 * List adapter that renders a DetectionReport as one header row of report details followed by one
 * row per detect item. getCount, getItemViewType and getViewTypeCount share this layout: position
 * 0 is the header, and every later position p shows report.items[p - 1], so the two row kinds are
 * recycled separately. setReport swaps in a new report and asks the list to redraw. Rows of failed
 * items can be tapped to show or hide their numbered error text. That open state is written back
 * into the DetectItem's hasErrors field, so it survives rebinding.
 */
package com.ss.union.sdk.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;
import com.ss.union.sdk.debug.automatic_detection.model.DetectItem;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionReport;

public class ReportAdapter extends BaseAdapter {
    /**
     * View type ids must lie in the range 0 to getViewTypeCount() - 1 for the list's view
     * recycling.
     */
    private static final int VIEW_TYPE_BASIC_INFO = 0;
    private static final int VIEW_TYPE_DETECT_ITEM = 1;

    private DetectionReport report;

    public ReportAdapter(DetectionReport report) {
        this.report = report;
    }

    public void setReport(DetectionReport report) {
        this.report = report;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No report means no rows. A report without items still shows its header, and a report
        // with 3 items gives 4 rows.
        if (report == null) {
            return 0;
        }
        if (report.items == null) {
            return 1;
        }
        return report.items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are dispatched by view type, so a convertView handed back always has the same kind,
        // and the tag cast in each branch holds.
        if (getItemViewType(position) == VIEW_TYPE_BASIC_INFO) {
            return getBasicInfoView(position, convertView, parent);
        }
        return getDetectItemView(position, convertView, parent);
    }

    private View getBasicInfoView(int position, View convertView, ViewGroup parent) {
        BasicInfoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtil.getInstance().getLayoutId("lg_automatic_detection_basic_info_item"), parent, false);
            holder = new BasicInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BasicInfoHolder) convertView.getTag();
        }
        bindBasicInfo(holder);
        return convertView;
    }

    private void bindBasicInfo(BasicInfoHolder holder) {
        // Each label is a format string looked up by resource name and filled by String.format
        // with one report value.
        String idFormat = ResourceUtil.getInstance().getString("lg_automatic_detection_id_format");
        holder.idView.setText(String.format(idFormat, report.id));
        // Without items the count is 0, so a recycled view never keeps a previous report's count.
        String number_format = ResourceUtil.getInstance().getString("lg_automatic_detection_number_format");
        if (report.items != null) {
            holder.numberView.setText(String.format(number_format, report.items.size()));
        } else {
            holder.numberView.setText(String.format(number_format, 0));
        }
        String created_time_format = ResourceUtil.getInstance().getString("lg_automatic_detection_created_time_format");
        // The times come from DetectionReport, which formats its stored timestamps as yyyy-MM-dd
        // HH:mm.
        holder.createTimeView.setText(String.format(created_time_format, report.getCreatedTime()));
        String finished_time_format = ResourceUtil.getInstance().getString("lg_automatic_detection_finished_time_format");
        holder.finishTimeView.setText(String.format(finished_time_format, report.getFinishedTime()));
    }

    private View getDetectItemView(final int position, View convertView, ViewGroup parent) {
        final DetectItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtil.getInstance().getLayoutId("lg_automatic_detection_detection_item"), parent, false);
            holder = new DetectItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DetectItemHolder) convertView.getTag();
        }
        // Position 0 is the basic info row
        final DetectItem item = report.items.get(position - 1);
        // Binding runs on every call, fresh or recycled, because the holder still shows whatever
        // item used it last.
        bindDetectItem(holder, position, item);
        return convertView;
    }

    private void bindDetectItem(final DetectItemHolder holder, final int position, final DetectItem item) {
        holder.nameView.setText(item.name);

        // Any state other than PASS or FAIL, which here means UN_DETECTION, gets the un-handled
        // icon and text.
        switch (item.getState()) {
            case PASS:
                holder.stateIcon.setImageResource(ResourceUtil.getInstance().getDrawableId("lg_automatic_detection_pass"));
                holder.stateView.setText(ResourceUtil.getInstance().getString("lg_automatic_detection_state_pass"));
                break;
            case FAIL:
                holder.stateIcon.setImageResource(ResourceUtil.getInstance().getDrawableId("lg_automatic_detection_fail"));
                holder.stateView.setText(ResourceUtil.getInstance().getString("lg_automatic_detection_state_fail"));
                break;
            default:
                holder.stateIcon.setImageResource(ResourceUtil.getInstance().getDrawableId("lg_automatic_detection_un_handle"));
                holder.stateView.setText(ResourceUtil.getInstance().getString("lg_automatic_detection_state_un_handle"));
                break;
        }

        // The item's hasErrors flag doubles as the expanded flag. When it is set, the expand icon
        // turns 180 degrees and the error text shows; otherwise the icon is at 0 and the text is
        // hidden.
        if (item.hasErrors) {
            holder.expandIcon.setRotation(180);
            holder.errorView.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setRotation(0);
            holder.errorView.setVisibility(View.GONE);
        }
        // The error text is set even while hidden, so a later tap can expand it without a rebind.
        // describeErrors gives an empty string for an item with no errors.
        holder.errorView.setText(item.describeErrors());

        boolean isFail = item.getState() == DetectionTypes.ResultState.FAIL;
        holder.expandIcon.setVisibility(isFail ? View.VISIBLE : View.GONE);
        // Only the last row hides its divider. getCount includes the header row, so with 2 items
        // the last row is position 2.
        holder.dividerView.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);

        // Passed or undetected rows clear any listener set when the view was bound to a failed
        // item.
        holder.titleLayout.setOnClickListener(null);
        if (isFail) {
            // Tapping the title of a failed item toggles its error list
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap flips the model's flag as well as the views, so scrolling away and
                    // back rebinds the row in the same open or closed state.
                    if (item.hasErrors) {
                        item.hasErrors = false;
                        holder.errorView.setVisibility(View.GONE);
                        holder.expandIcon.setRotation(0);
                    } else {
                        item.hasErrors = true;
                        holder.errorView.setVisibility(View.VISIBLE);
                        holder.expandIcon.setRotation(180);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, matching the extra row counted in getCount.
        if (position == 0) {
            return VIEW_TYPE_BASIC_INFO;
        }
        return VIEW_TYPE_DETECT_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Base holder that keeps the inflated row and finds its children by resource name, shared by
     * both row kinds.
     */
    private static class ViewHolder {
        private View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        <T extends View> T findView(String id) {
            return itemView.findViewById(ResourceUtil.getInstance().getResourceId("id", id));
        }
    }

    private static class BasicInfoHolder extends ViewHolder {
        TextView idView;
        TextView numberView;
        TextView createTimeView;
        TextView finishTimeView;

        BasicInfoHolder(View itemView) {
            super(itemView);
            idView = findView("lg_automatic_detection_basic_info_id");
            numberView = findView("lg_automatic_detection_basic_info_number");
            createTimeView = findView("lg_automatic_detection_basic_info_create_time");
            finishTimeView = findView("lg_automatic_detection_basic_info_finish_time");
        }
    }

    private static class DetectItemHolder extends ViewHolder {
        TextView nameView;
        ImageView stateIcon;
        TextView stateView;
        ImageView expandIcon;
        TextView errorView;
        LinearLayout titleLayout;
        View dividerView;

        DetectItemHolder(View itemView) {
            super(itemView);
            nameView = findView("lg_automatic_detection_item_name");
            stateIcon = findView("lg_automatic_detection_item_iv_state");
            stateView = findView("lg_automatic_detection_item_tv_state");
            expandIcon = findView("lg_automatic_detection_item_iv_expand");
            errorView = findView("lg_automatic_detection_item_tv_error_reason");
            titleLayout = findView("lg_automatic_detection_item_title_layout");
            dividerView = findView("lg_automatic_detection_item_divider_view");
        }
    }
}
