/*
 * Lists LogisticsModel car entries through BasicAdapter, using the logistics_car_item_layout1 row.
 * getBaseView inflates the row and has the ViewHolder look up its avatar, user, company, route,
 * car detail and button views. It then stores the holder in the view's tag and passes the model at
 * that position to the holder's refresh. Model lookup goes through the base class's getItem.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.LogisticsModel;

import java.util.ArrayList;

public class LogisticsCarAdapter extends BasicAdapter {

    /**
     * The same list that is given to the base class, held here by reference.
     */
    private ArrayList<LogisticsModel> logisticsModels;
    private LogisticsModel logisticsModel;
    private Context context;

    public LogisticsCarAdapter(Context context, ArrayList<LogisticsModel> dataList) {
        super(dataList);
        this.context = context;
        logisticsModels = dataList;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            // The row layout is inflated without a parent view.
            convertView = View.inflate(context,R.layout.logistics_car_item_layout1, null);
            // initView runs once per inflated row and stores each child view in the holder's
            // fields.
            viewHolder.initView(position, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item skips refresh, and the newly inflated row is returned as laid out.
        LogisticsModel logisticsModel = (LogisticsModel) getItem(position);
        if (logisticsModel != null) {
            viewHolder.refresh(position, logisticsModel);
        }
        return convertView;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter instance.
     */
    private class ViewHolder {
        Button btnSub;
        Button btnPhone;
        TextView tvCarNumber;
        TextView tvTime;
        TextView tvDistanceforMy;
        TextView tvUserName;
        TextView tvCompanyName;
        TextView tvIndustry;
        ImageView tvUserLevel;
        TextView tvAuth;
        TextView tvStart;
        TextView tvEnd;
        TextView tvCarType;
        TextView tvCarLong;
        TextView tvCarWeight;
        TextView tvCarMarker;
        SimpleDraweeView ivHeadView;

        public void initView(int position, View convertView) {
            ivHeadView = (SimpleDraweeView)convertView.findViewById(R.id.siv_item_logistucs_head);
            tvUserLevel = (ImageView)convertView.findViewById(R.id.tv_item_logistucs_userLevel);
            tvUserName = (TextView) convertView.findViewById(R.id.tv_item_logistucs_userName);
            tvCompanyName = (TextView) convertView.findViewById(R.id.tv_item_logistucs_companyName);
            tvIndustry = (TextView) convertView.findViewById(R.id.tv_item_logistucs_industry);
            tvAuth = (TextView) convertView.findViewById(R.id.tv_logistics_auth);
            tvStart = (TextView) convertView.findViewById(R.id.tv_logistics_item_car_start);
            tvEnd = (TextView) convertView.findViewById(R.id.tv_logistics_item_car_end);
            btnPhone = (Button) convertView.findViewById(R.id.btn_logistics_item_car_phone);
            btnSub = (Button) convertView.findViewById(R.id.btn_logistics_item_car_sub);
            // The car number view is cast to Button but held as a TextView; Button extends
            // TextView, so this compiles, and the cast only succeeds if that layout view is a
            // Button.
            tvCarNumber = (Button) convertView.findViewById(R.id.tv_logistics_item_car_number);
            tvCarType = (TextView) convertView.findViewById(R.id.tv_logistics_item_car_type);
            tvCarLong = (TextView) convertView.findViewById(R.id.tv_logistics_item_car_long);
            tvCarWeight = (TextView) convertView.findViewById(R.id.tv_logistics_item_car_weight);
            tvCarMarker = (TextView) convertView.findViewById(R.id.tv_logistics_item_car_meaker);
            // The publish time and own-distance views carry btn_ ids but are held as plain
            // TextViews.
            tvTime = (TextView) convertView.findViewById(R.id.btn_item_logistucs_publishTime);
            tvDistanceforMy = (TextView) convertView.findViewById(R.id.btn_item_logistucs_distanceforMy);
        }

        /**
         * Receives the position and the model that getBaseView fetched for it.
         */
        public void refresh(final int position, LogisticsModel logisticsModels) {
        }

    }

}
