/*
 * Binds each MiaomuModel in the given list to a card in a RecyclerView. onBindViewHolder hands the
 * model and its position to ViewHolder.refresh, which fills the text fields, rebuilds the small
 * grid of size entries through addtalbleStrs, clears and reloads up to three thumbnails through
 * the host activity's loadImage, and sets a card click that opens SeedlingDetailsActivity.
 * Visibility and images depend on the model and are set again on each bind, because holders are
 * reused for other rows.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.SeedlingDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class MiaomuListAdapter extends RecyclerView.Adapter<MiaomuListAdapter.ViewHolder> {

    private ArrayList<MiaomuModel> lists = new ArrayList<MiaomuModel>();
    private BaseActivity mContext;

    public MiaomuListAdapter(BaseActivity context, ArrayList<MiaomuModel> lists) {
        this.mContext = context;
        // Keeps the caller's list object itself, so getItemCount and binding read its current
        // contents.
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View view = View.inflate(mContext, R.layout.miaomu_list_item_layout, null);
        ViewHolder holder = null;
        if (holder == null) {
            // holder is always null at this point, so a new ViewHolder is created for each call.
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MiaomuModel model = lists.get(position);
        if (model != null) {
            holder.refresh(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Entries for item_gridview; owned by this holder, refilled on each bind, and read
         * directly by GridAdapter.
         */
        private ArrayList<String> strLists = new ArrayList<>();
        private CardView cardView;
        private SquareImageView img1, img2, img3;
        private TextView tvName, tvCarPay, tvNum, tvHeight, tvDes1, tvDes2, tvDes3, tvContact, tvPhone, tvAddress;
        private OVGridView item_gridview;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.miaomu_list_item);
            img1 = (SquareImageView) itemView.findViewById(R.id.miaomu_img1);
            img2 = (SquareImageView) itemView.findViewById(R.id.miaomu_img2);
            img3 = (SquareImageView) itemView.findViewById(R.id.miaomu_img3);
            tvName = (TextView) itemView.findViewById(R.id.tv_miaomu_name);
            tvCarPay = (TextView) itemView.findViewById(R.id.tv_miaomu_car_pay);
            tvNum = (TextView) itemView.findViewById(R.id.tv_miaomu_num);
            tvHeight = (TextView) itemView.findViewById(R.id.tv_miaomu_hight);
            tvDes1 = (TextView) itemView.findViewById(R.id.tv_miaomu_des1);
            tvDes2 = (TextView) itemView.findViewById(R.id.tv_miaomu_des2);
            tvDes3 = (TextView) itemView.findViewById(R.id.tv_miaomu_des3);
            tvContact = (TextView) itemView.findViewById(R.id.tv_miaomu_contact_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_miaomu_phonenum);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_miaomu_address);


            item_gridview = (OVGridView) itemView.findViewById(R.id.item_gridview);
        }

        public void refresh(final MiaomuModel model, int position) {
            tvName.setText(model.getPlant_name());
            tvNum.setText("数量：" + model.getNum() + model.getUnit());
            tvCarPay.setText("装车价：￥" + model.getLoading_price());
            tvHeight.setText("高度：" + model.getHeignt() + " cm");
            tvDes1.setText("冠幅：" + model.getCrown() + " cm");
            addtalbleStrs(model);
            // Diameter, when present, takes tvDes2 and pushes branch point to tvDes3; without it
            // branch point moves up to tvDes2 and tvDes3 is hidden. For example, an empty diameter
            // with branch point "80" gives tvDes2 "分枝点：80 cm" and hides tvDes3. Each branch sets
            // visibility both ways since a reused holder may have hidden a view.
            if (!ValidateHelper.isNotEmptyString(model.getDiameter())) {
                tvDes3.setVisibility(View.GONE);
                if (!ValidateHelper.isNotEmptyString(model.getBranch_point())) {
                    tvDes2.setVisibility(View.GONE);
                } else {
                    tvDes2.setVisibility(View.VISIBLE);
                    tvDes2.setText("分枝点：" + model.getBranch_point() + " cm");
                }
            } else {
                tvDes2.setVisibility(View.VISIBLE);
                tvDes2.setText("胸径：" + model.getDiameter() + " cm");
                if (!ValidateHelper.isNotEmptyString(model.getBranch_point())) {
                    tvDes3.setVisibility(View.GONE);
                } else {
                    tvDes3.setVisibility(View.VISIBLE);
                    tvDes3.setText("分枝点：" + model.getBranch_point() + " cm");
                }
            }
            tvContact.setText("联系人：" + model.getNickname());
            tvPhone.setText("电话：" + model.getMobile());
            tvAddress.setText("苗源地址：" + model.getNursery_address());

            // Cleared first so a reused holder shows no pictures of the previous item where this
            // one has fewer than three.
            img1.setImageDrawable(null);
            img2.setImageDrawable(null);
            img3.setImageDrawable(null);
            String imgListStr = model.getShow_pic();
            if (ValidateHelper.isNotEmptyString(imgListStr)) {
                ArrayList<Picture> pictureData = new ArrayList<>();
                // show_pic holds a JSON array of Picture; only indexes 0 to 2 are shown, in img1
                // to img3, and any further entries are ignored.
                pictureData = (ArrayList<Picture>) JSONHelper.jsonToList(imgListStr, Picture.class);
                for (int i = 0; i < pictureData.size(); i++) {
                    if (pictureData.get(i) != null) {
                        if (i == 0) {
                            // A null picture or an empty t_url loads nothing, so that image view
                            // stays empty.
                            if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url()))
                                mContext.loadImage(img1, UserCtl.getUrlPath() + pictureData.get(i).getT_url(), false);
                        } else if (i == 1) {
                            if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url()))
                                mContext.loadImage(img2, UserCtl.getUrlPath() + pictureData.get(i).getT_url(), false);
                        } else if (i == 2) {
                            if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url()))
                                mContext.loadImage(img3, UserCtl.getUrlPath() + pictureData.get(i).getT_url(), false);
                        }
                    }
                }
            }
            // Replaced on each bind so the click carries this row's model and position.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the nursery id, the list position, and a false
                    // question_isMyself flag.
                    bundle.putInt("seeding_id", model.getNursery_id());
                    bundle.putInt("seeding_index", position);
                    bundle.putBoolean("question_isMyself", false);
                    mContext.startActivityByClass(SeedlingDetailsActivity.class, bundle);
                }
            });
        }

        /**
         * Collects a labeled entry for each non-empty size field, in the order height, crown,
         * diameter, branch point, and gives the grid a new adapter over them. A model with height
         * "120", an empty crown and diameter "5" yields two entries: "高度：120 cm" and "胸径：5 cm".
         */
        private void addtalbleStrs(MiaomuModel model) {
            // the holder is recycled, so drop the previous item's entries
            strLists.clear();
            if (ValidateHelper.isNotEmptyString(model.getHeignt()))
                strLists.add("高度：" + model.getHeignt() + " cm");
            if (ValidateHelper.isNotEmptyString(model.getCrown()))
                strLists.add("冠幅：" + model.getCrown() + " cm");
            if (ValidateHelper.isNotEmptyString(model.getDiameter()))
                strLists.add("胸径：" + model.getDiameter() + " cm");
            if (ValidateHelper.isNotEmptyString(model.getBranch_point()))
                strLists.add("分枝点：" + model.getBranch_point() + " cm");

            item_gridview.setAdapter(new GridAdapter(strLists));
        }

        /**
         * Grid adapter over strLists; getBaseView builds a fresh TextView on every call and does
         * not reuse the passed view.
         */
        private class GridAdapter extends BasicAdapter {

            public GridAdapter(List lists) {
                super(lists);
            }

            @Override
            public View getBaseView(int position, View view, ViewGroup group) {
                TextView textView = new TextView(mContext);

                textView.setText(strLists.get(position));
                // Text size is in scaled pixels, since setTextSize without a unit uses sp.
                textView.setTextSize(12);
                textView.setTextColor(MiaomuListAdapter.this.mContext.getResources().getColor(R.color.font_color_2c2c2e));

                // Positions 1, 3 and so on, every second entry, get a 12 px left padding.
                if ((position + 1) % 2 == 0) {
                    textView.setPadding(12, 0, 0, 0);
                }

                return textView;
            }
        }

    }
}
