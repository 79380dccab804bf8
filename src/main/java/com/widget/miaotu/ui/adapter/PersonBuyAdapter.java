/*
 * Renders WantBuyModel purchase requests into rows of the shared item_allproduct layout.
 * getBaseView builds or reuses a row and puts a label chosen by urgency level in front of the
 * variety name. It hides the price and fills the spec line from getGoodsNameText, the time from
 * the upload time, and an image grid from a JSON string. The user header, type icon and
 * agree/comment bar are hidden once when a row is inflated, and nothing here shows them again.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AgreeCommentPop;
import com.widget.miaotu.ui.views.ImageGridViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonBuyAdapter extends BasicAdapter {

    BaseActivity activity;
    User user;

    public PersonBuyAdapter(BaseActivity activity, List list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        // The item is cast to WantBuyModel, so an element of another type throws
        // ClassCastException here. A null item skips all binding, so a recycled row keeps whatever
        // its previous item showed.
        final WantBuyModel allProviderModel = (WantBuyModel) getItem(position);
        ViewHolder holder = null;
        // A row is inflated only when there is no view to recycle. The holder caches the child
        // views and is stored as the row's tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_allproduct, null);
            holder.llUserInfo = (RelativeLayout) convertView.findViewById(R.id.ll_pro_user_info);
            // These sections are hidden only at creation. Binding never touches them, so they stay
            // hidden on every reuse.
            holder.llUserInfo.setVisibility(View.GONE);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_pro_user_info_type);
            holder.ivType.setVisibility(View.GONE);
            holder.tvGoodsname = (TextView) convertView.findViewById(R.id.tv_item_product_goodsname);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_product_price);
            holder.tvProDesc = (TextView) convertView.findViewById(R.id.tv_item_product_descripition);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_item_product_delete);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_product_time);
            holder.ivComment = (ImageView) convertView.findViewById(R.id.iv_item_product_comment);
            holder.gridView = (ImageGridViewLinearLayout) convertView.findViewById(R.id.gv_item_product_image);
            holder.llAgreeComment = (LinearLayout) convertView.findViewById(R.id.ll_agree_comment);
            holder.llAgreeComment.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (allProviderModel != null) {

            //求购
            String goodsNameStr = "";
            // Urgency ids 1, 2 and 3 each have their own bracketed label, and any other value,
            // such as 0 or 4, falls back to the generic want-to-buy label. With id 2 and variety
            // "X", the title is the immediate-purchase label, a space, then "X".
            if (allProviderModel.getUrgency_level_id() == 1) {
                goodsNameStr = "【询价】 " + allProviderModel.getVarieties();
            } else if (allProviderModel.getUrgency_level_id() == 2) {
                goodsNameStr = "【立即采购】 " + allProviderModel.getVarieties();
            } else if (allProviderModel.getUrgency_level_id() == 3) {
                goodsNameStr = "【近期采购】 " + allProviderModel.getVarieties();
            } else {
                goodsNameStr = "【求购】 " + allProviderModel.getVarieties();
            }

            holder.tvPrice.setVisibility(View.GONE);

            holder.tvGoodsname.setText(goodsNameStr);
            holder.tvProDesc.setText(getGoodsNameText(allProviderModel));
            holder.tvTime.setText(YocavaHelper.stringToDate(allProviderModel.getUploadtime()));

            // An empty string, a null parse result or an empty list all hide the grid. Visibility
            // is set in every branch because a recycled row may still show the previous item's
            // images.
            String imageUlrs = allProviderModel.getWant_buy_url();
            if (ValidateHelper.isNotEmptyString(imageUlrs)) {
                ArrayList<Picture> imageViews = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs, Picture.class);
                if (imageViews != null && imageViews.size() > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setImageUrls(imageViews);
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
            } else {
                holder.gridView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 获取货物参数信息
     */
    private String getGoodsNameText(WantBuyModel buyModel) {
        // Each measurement is turned into text by concatenation and compared with "0.0", the text
        // of a zero double, so a zero value drops its segment. A diameter of 5.0 gives "#杆径5.0cm"
        // followed by three spaces as a separator.
        String diaStr = "" + buyModel.getRod_diameter();
        if (diaStr.equals("0.0")) {
            diaStr = "";
        } else {
            diaStr = "#杆径" + diaStr + "cm   ";
        }

        String crownStr = "";
        String crownFStr = "" + buyModel.getCrown_width_s();
        String crownTStr = "" + buyModel.getCrown_width_e();
        // A start and end pair gives four cases. Both zero gives nothing, and one non-zero value
        // is shown alone. Both set gives "start-end": start 30.0 and end 50.0 give
        // "#冠幅30.0-50.0cm", and start 30.0 with end 0.0 gives "#冠幅30.0cm".
        if (crownFStr.equals("0.0") && crownTStr.equals("0.0")) {
            crownStr = "";
        } else if (!crownFStr.equals("0.0") && crownTStr.equals("0.0")) {
            crownStr = "#冠幅" + crownFStr + "cm   ";
        } else if (crownFStr.equals("0.0") && !crownTStr.equals("0.0")) {
            crownStr = "#冠幅" + crownTStr + "cm   ";
        } else if (!crownFStr.equals("0.0") && !crownTStr.equals("0.0")) {
            crownStr = "#冠幅" + crownFStr + "-" + crownTStr + "cm   ";
        }

        String heightStr = "";
        String heightFStr = "" + buyModel.getHeight_s();
        String heightTStr = "" + buyModel.getHeight_e();
        if (heightFStr.equals("0.0") && heightTStr.equals("0.0")) {
            heightStr = "";
        } else if (!heightFStr.equals("0.0") && heightTStr.equals("0.0")) {
            heightStr = "#高度" + heightFStr + "cm   ";
        } else if (heightFStr.equals("0.0") && !heightTStr.equals("0.0")) {
            heightStr = "#高度" + heightTStr + "cm   ";
        } else if (!heightFStr.equals("0.0") && !heightTStr.equals("0.0")) {
            // This range form ends with two spaces, while the other segments use three.
            heightStr = "#高度" + heightFStr + "-" + heightTStr + "cm  ";
        }

        String foStr = "" + buyModel.getBranch_point();
        if (foStr.equals("0.0")) {
            foStr = "";
        } else {
            foStr = "#分枝点" + foStr + "cm";
        }

        // Segments join in a fixed order: diameter, crown width, height, then branch point. If
        // every value is zero the result is an empty string, and the description line shows blank.
        return diaStr + crownStr + heightStr + foStr;
    }

    /**
     * Filled once when the row is inflated and found again through the row's tag on reuse.
     */
    public class ViewHolder {

        private LinearLayout llChatContent;
        private TextView tvAgreeContent;
        private TextView tvCommentMore;

        private AgreeCommentPop agreeCommentPop;

        private RelativeLayout llUserInfo;
        private ImageView ivType;
        private TextView tvGoodsname;
        private TextView tvPrice;
        private TextView tvProDesc;
        private TextView tvDelete;
        private TextView tvTime;
        public ImageView ivComment;
        private TextView tvIdentity;
        private SimpleDraweeView svPhoto;
        private TextView tvName;
        private TextView tvDesc;
        private ImageGridViewLinearLayout gridView;
        private LinearLayout llAgreeComment;


    }

}
