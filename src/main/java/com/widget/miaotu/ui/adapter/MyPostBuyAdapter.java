/*
 * Shows the current user's own want-to-buy posts in a RecyclerView list, one row per WantBuyModel.
 * The adapter keeps the list passed to its constructor and reads it for both the item count and
 * each bind. The inner ViewHolder looks up its views once and fills them in setData. Each row
 * pairs post data with the signed-in user's avatar and nickname from UserCtl, builds a one-line
 * spec summary, shows attached pictures in a grid, and opens ProductDetailsActivity for a result
 * when tapped.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class MyPostBuyAdapter extends RecyclerBaseAdapter {

    /**
     * Rows are read from this reference; the constructor replaces the empty default with the
     * caller's list, so later changes to that list are what the adapter counts and binds.
     */
    List<WantBuyModel> wantBuyModels = new ArrayList<>();

    BaseActivity mactivity;

    Intent intent;

    /**
     * The list must not be null, since getItemCount and onBindViewHolder use it directly; the same
     * list is also handed to the base class through setDataList.
     */
    public MyPostBuyAdapter(BaseActivity mactivity, List<WantBuyModel> list) {
        super();
        this.mactivity = mactivity;
        this.wantBuyModels = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mactivity).inflate(
                R.layout.item_my_post_product, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WantBuyModel wantBuyModel = wantBuyModels.get(i);
        // A null entry skips setData, so a recycled holder keeps whatever it showed for its
        // previous row.
        if (wantBuyModel != null) {
            ((ViewHolder) viewHolder).setData(wantBuyModel, i);
        }
    }

    @Override
    public int getItemCount() {
        return wantBuyModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private SimpleDraweeView svPhoto;

        private TextView tvName;

        private TextView tvTime;


        private TextView tvGoodsname;

        private TextView tvDesc;

        private NineGridLayout gridView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            svPhoto = (SimpleDraweeView) view
                    .findViewById(R.id.iv_item_post_product_head);
            tvName = (TextView) view
                    .findViewById(R.id.tv_item_post_product_name);
            tvTime = (TextView) view
                    .findViewById(R.id.tv_item_post_product_time);
            tvGoodsname = (TextView) view
                    .findViewById(R.id.tv_item_post_product_goodsname);
            tvDesc = (TextView) view
                    .findViewById(R.id.tv_item_post_product_desc);
            gridView = (NineGridLayout) view
                    .findViewById(R.id.gv_item_post_product_image);
        }

        /**
         * Fills every view of the row from the model and rebinds the click listener, so calling it
         * again on a recycled holder replaces all earlier content.
         */
        public void setData(final WantBuyModel model, final int position) {
            String goodNameStr = "【求购】 " + model.getVarieties();
            tvGoodsname.setText(goodNameStr);

            // Avatar and nickname come from UserCtl rather than the model, so every row shows the
            // same signed-in user; with no stored image the default head drawable is used.
            if (ValidateHelper
                    .isNotEmptyString(UserCtl.getInstance().getUserImage())) {
                mactivity.loadImage(svPhoto,
                        UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage()
                                + "@!header", true);
            } else {
                svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            tvName.setText(UserCtl.getInstance().getUserNickname());
            tvTime.setText(YocavaHelper.stringToDate(model.getUploadtime()));
            // The quantity part is always present; each later part is dropped when its value
            // prints as "0.0", which treats zero as not filled in.
            String num = "#数量" + model.getNumber() + "株   ";
            String catiber = model.getRod_diameter() + "";
            if (catiber.equals("0.0")) {
                catiber = "";
            }else {
                catiber = "#" + "杆径" + catiber + "cm   ";
            }

            // Crown width has a start and an end: a single non-zero value is shown alone, two give
            // a range (30.0 and 50.0 yield "#冠幅30.0-50.0cm   "), and both zero leave it out;
            // height below follows the same four cases.
            String swidth = "";
            String s1=model.getCrown_width_s()+"";
            String s2=model.getCrown_width_e()+"";
            if (s1.equals("0.0")&&s2.equals("0.0")){
                swidth="";
            }else if (!s1.equals("0.0")&&s2.equals("0.0")){
                swidth = "#" + "冠幅" + s1 + "cm   ";
            }else if (s1.equals("0.0")&&!s2.equals("0.0")){
                swidth = "#" + "冠幅" + s2 + "cm   ";
            }else if (!s1.equals("0.0")&&!s2.equals("0.0")){
                swidth = "#" + "冠幅" + s1+"-"+s2 + "cm   ";
            }
            String height = "";
            String h1=model.getHeight_s()+"";
            String h2=model.getHeight_e()+"";
            if (h1.equals("0.0")&&h2.equals("0.0")){
                height="";
            }else if (!h1.equals("0.0")&&h2.equals("0.0")){
                height="#" + "高度" + h1 + "cm   ";
            }else if (h1.equals("0.0")&&!h2.equals("0.0")){
                height="#" + "高度" + h2 + "cm   ";
            }else if (!h1.equals("0.0")&&!h2.equals("0.0")){
                height="#" + "高度" + h1+"-"+h2 + "cm  ";
            }
            String branch = model.getBranch_point() + "";
            if (branch.equals("0.0")) {
                branch = "";
            }else {
                branch = "#" + "分枝点" + branch + "cm";
            }
            // Parts are joined in the fixed order quantity, rod diameter, crown width, height,
            // branch point, each carrying its own trailing spaces as separator.
            String detail = num + catiber + swidth + height + branch;
            tvDesc.setText(detail);

            // The picture field holds JSON parsed into Picture objects; the grid is shown only
            // when parsing yields at least one, otherwise hidden so a recycled row does not keep
            // old images.
            String imageUlrs = model.getWant_buy_url();
            if (ValidateHelper.isNotEmptyString(imageUlrs)){
                List<Picture> wPicture = JSONHelper.jsonToList(imageUlrs, Picture.class);
                ArrayList<Picture> pictures= (ArrayList<Picture>) wPicture;
                if (pictures != null && pictures.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setmImageUrlList(pictures);
                }else {
                    gridView.setVisibility(View.GONE);
                }
            }else {
                gridView.setVisibility(View.GONE);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(mactivity, ProductDetailsActivity.class);
                    if (model != null) {
                        //进入详情
                        intent.putExtra("pro_type", "buy");
                        intent.putExtra("person_sell",3);
                        intent.putExtra("index",position);
                        intent.putExtra("product_id", model.getWant_buy_id());
                        mactivity.startActivityForResult(intent,120);
                    }
                }
            });
        }
    }
}
