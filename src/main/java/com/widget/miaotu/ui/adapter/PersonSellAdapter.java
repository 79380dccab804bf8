/*
 * Renders SupplyModel supply offers into item_allproduct rows. Each row shows the supply label
 * before the variety, the unit price after a yuan sign, a spec line from getGoodsNameText, the
 * upload time and an image grid parsed from JSON. Rows are created or recycled through a
 * ViewHolder kept in the view tag. On each bind a click listener is attached to the comment icon.
 * The user header, type icon and agree/comment bar are hidden at creation and stay hidden.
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
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AgreeCommentPop;
import com.widget.miaotu.ui.views.ImageGridViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonSellAdapter extends BasicAdapter {

    BaseActivity activity;
    User user;

    public PersonSellAdapter(BaseActivity activity, List list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        // A null item skips binding, so a recycled row keeps the previous item's content. An
        // element that is not a SupplyModel throws ClassCastException.
        final SupplyModel allProviderModel = (SupplyModel) getItem(position);
        ViewHolder holder = null;
        // Child views are looked up only for a newly inflated row. Recycled rows get the cached
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_allproduct, null);
            holder.llUserInfo = (RelativeLayout) convertView.findViewById(R.id.ll_pro_user_info);
            // These sections are hidden only at creation and binding never shows them, so every
            // reuse keeps them hidden.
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

            String goodsNameStr = "【供应】 " + allProviderModel.getVarieties();

            // Visibility and text are both set on each bind, so a reused row never keeps an older
            // price. A unit price of 12.5 shows as "￥12.5".
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText("￥" + allProviderModel.getUnit_price());

            holder.tvGoodsname.setText(goodsNameStr);
            holder.tvProDesc.setText(getGoodsNameText(allProviderModel));
            holder.tvTime.setText(YocavaHelper.stringToDate(allProviderModel.getUploadtime()));

            // The grid is hidden when the string is empty, the parsed list is null or the list has
            // no pictures. Every branch sets visibility, so images from a recycled row never
            // linger.
            String imageUlrs = allProviderModel.getSupply_url();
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

            // This runs on every bind. A view holds a single OnClickListener, so each call
            // replaces the last one instead of stacking them.
            setOnClickEvent(holder.ivComment, holder);

        }

        return convertView;
    }

    /**
     * 获取货物参数信息
     */
    private String getGoodsNameText(SupplyModel buyModel) {
        // Concatenation gives the text of the value, and "0.0" is the text of a zero double, so
        // zero means the measurement is left out. A diameter of 8.0 gives "#杆径8.0cm" plus three
        // spaces.
        String diaStr = "" + buyModel.getRod_diameter();
        if (diaStr.equals("0.0")) {
            diaStr = "";
        } else {
            diaStr = "#杆径" + diaStr + "cm   ";
        }

        String crownStr = "";
        String crownFStr = "" + buyModel.getCrown_width_s();
        String crownTStr = "" + buyModel.getCrown_width_e();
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
        // If only the end is set, it is shown alone. Start 0.0 and end 120.0 take the third branch
        // and give "#高度120.0cm"; both set give "#高度start-endcm" with two trailing spaces.
        if (heightFStr.equals("0.0") && heightTStr.equals("0.0")) {
            heightStr = "";
        } else if (!heightFStr.equals("0.0") && heightTStr.equals("0.0")) {
            heightStr = "#高度" + heightFStr + "cm   ";
        } else if (heightFStr.equals("0.0") && !heightTStr.equals("0.0")) {
            heightStr = "#高度" + heightTStr + "cm   ";
        } else if (!heightFStr.equals("0.0") && !heightTStr.equals("0.0")) {
            heightStr = "#高度" + heightFStr + "-" + heightTStr + "cm  ";
        }

        String foStr = "" + buyModel.getBranch_point();
        // Branch point comes last, so it has no trailing separator.
        if (foStr.equals("0.0")) {
            foStr = "";
        } else {
            foStr = "#分枝点" + foStr + "cm";
        }

        // The order is fixed: diameter, crown, height, branch point. With every value zero the
        // description is an empty string.
        return diaStr + crownStr + heightStr + foStr;
    }

    //更多按钮的点击事件
    private void setOnClickEvent(View view, final ViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    default:
                        break;
                }
            }


        });
    }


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
