/*
 * Lists LogisticsModel goods entries through BasicAdapter, using the logistics_goods_item_layout
 * row. getBaseView inflates the row and has the ViewHolder look up its user header, car
 * requirement, goods type, distance and order and share button views. It then stores the holder in
 * the view's tag and passes the model at that position to refresh.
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

public class LogisticsGoodsAdapter extends BasicAdapter {

    /**
     * The same list that is given to the base class, held here by reference.
     */
    private ArrayList<LogisticsModel> logisticsModels;
    private LogisticsModel logisticsModel;
    private Context context;

    public LogisticsGoodsAdapter(Context context, ArrayList<LogisticsModel> dataList) {
        super(dataList);
        this.context = context;
        logisticsModels = dataList;
    }

    @Override
    public View getBaseView(int position, View convertView,
                            ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            // The goods row layout is inflated without a parent view.
            convertView = View.inflate(context,R.layout.logistics_goods_item_layout, null);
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

        TextView tvCarType;
        TextView tvAuth;
        TextView tvTime;
        TextView tvDistanceforMy;
        TextView tvUserName;
        TextView tvCompanyName;
        TextView tvIndustry;
        TextView tvCarLong;
        TextView tvCarWeight;
        TextView tvGoodsType;
        TextView tvDistance;
        Button btnShare;
        Button btnOrder;
        SimpleDraweeView ivHeadView;
        ImageView tvUserLevel;

        public void initView(final int position, View convertView) {
            // The avatar, level, user name, company, industry and verification views use the same
            // ids as the car list's row header.
            ivHeadView = (SimpleDraweeView)convertView.findViewById(R.id.siv_item_logistucs_head);
            tvUserLevel = (ImageView)convertView.findViewById(R.id.tv_item_logistucs_userLevel);
            tvUserName = (TextView) convertView.findViewById(R.id.tv_item_logistucs_userName);
            tvCompanyName = (TextView) convertView.findViewById(R.id.tv_item_logistucs_companyName);
            tvIndustry = (TextView) convertView.findViewById(R.id.tv_item_logistucs_industry);
            tvAuth = (TextView) convertView.findViewById(R.id.tv_logistics_auth);
            // The car type, length and weight views here describe what a goods entry asks for,
            // next to its goods type and distance.
            tvCarType = (TextView) convertView.findViewById(R.id.tv_item_logistucs_goods_carType);
            tvCarLong = (TextView) convertView.findViewById(R.id.tv_item_logistucs_goods_carLong);
            tvCarWeight = (TextView) convertView.findViewById(R.id.tv_item_logistucs_goods_carWeight);
            tvGoodsType = (TextView) convertView.findViewById(R.id.tv_item_logistucs_goods_goodsType);
            tvDistance = (TextView) convertView.findViewById(R.id.tv_item_logistucs_goods_distance);
            btnOrder = (Button) convertView.findViewById(R.id.btn_item_logistucs_order);
            btnShare = (Button) convertView.findViewById(R.id.btn_item_logistucs_share);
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
