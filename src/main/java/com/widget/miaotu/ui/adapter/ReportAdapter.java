/*
 * Shows each report reason string as one list row, reusing each row's holder through the view tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * 举报
 */
public class ReportAdapter extends BasicAdapter {
    private BaseActivity mContext;
    private List<String> report;
    private ListView xlistview;
    private LayoutInflater inflater = null;

    public ReportAdapter(BaseActivity context, List<String> report, ListView xlistview) {
        super(report);
        this.mContext = context;
        this.report = report;
        this.xlistview = xlistview;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        ViewHolder hotel = null;
        // A new row is inflated only when no view is offered for reuse; a reused row brings its
        // holder back from the tag.
        if (convertView == null) {
            hotel = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_report, null);
            hotel.tvProvice = (TextView) convertView.findViewById(R.id.tv_report_select);
            convertView.setTag(hotel);
        } else {
            hotel = (ViewHolder) convertView.getTag();
        }
        // The text comes from this class's own reference to the list also given to the superclass,
        // so both read the same items.
        hotel.tvProvice.setText(report.get(position));
        return convertView;
    }


    private static class ViewHolder {
        TextView tvProvice;
    }
}
