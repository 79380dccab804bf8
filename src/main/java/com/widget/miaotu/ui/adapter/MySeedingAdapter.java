/*
 * Binds the user's own seedling listings into a RecyclerView of item_my_seeding cards.
 * onBindViewHolder passes each non-null MiaomuModel to ViewHolder.setSeedingData, which fills the
 * name, location, loading price and quantity. It then uses status to choose the state label and
 * what a card tap does: details for 0, the edit form for 1 and a review dialog for 2. The cover
 * image comes from the first entry of the show_pic JSON list, and the delete icon hands the row to
 * MySeedingListener.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.MiaomuPostActivity;
import com.widget.miaotu.ui.activity.SeedlingDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MySeedingListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.SeedingCheckPop;
import com.widget.miaotu.ui.views.SquareImageView;

import java.util.ArrayList;

public class MySeedingAdapter extends RecyclerView.Adapter<MySeedingAdapter.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor; getItemCount and onBindViewHolder both
     * read it.
     */
    private ArrayList<MiaomuModel> lists = new ArrayList<>();
    private BaseActivity mContext;
    private MySeedingListener mlistener;
    /**
     * Holds only the most recently created holder. onBindViewHolder binds through its own
     * parameter, which shadows this field.
     */
    private ViewHolder holder;

    public MySeedingAdapter(BaseActivity mContext, ArrayList<MiaomuModel> lists, MySeedingListener listener) {
        this.mContext = mContext;
        this.lists = lists;
        this.mlistener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view.
        View view = View.inflate(mContext, R.layout.item_my_seeding, null);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries are not bound.
        MiaomuModel model = lists.get(position);
        if (model != null) {
            holder.setSeedingData(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvAdress shows the location in parentheses; tvState shows either the creation time or a
         * review label.
         */
        private TextView tvName, tvAdress, tvState, tvPrice, tvNum;
        private SquareImageView svImage;
        private CardView cardView;
        private ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv_my_seeding);
            svImage = (SquareImageView) itemView.findViewById(R.id.sv_my_seeding_image);
            tvName = (TextView) itemView.findViewById(R.id.tv_my_seeding_name);
            tvAdress = (TextView) itemView.findViewById(R.id.tv_my_seeding_address);
            tvState = (TextView) itemView.findViewById(R.id.tv_my_seeding_state);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_my_seeding_price);
            tvNum = (TextView) itemView.findViewById(R.id.tv_my_seeding_num);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_item_my_seeding_delete);

        }

        public void setSeedingData(final MiaomuModel model, final int position) {
            tvName.setText(model.getPlant_name());
            String address = "";
            if (ValidateHelper.isNotEmptyString(model.getLocation())) {
                // Location "Jiangsu" becomes "(Jiangsu)"; an empty location leaves the view blank.
                address = "(" + model.getLocation() + ")";
            }
            tvAdress.setText(address);
            // A price of 120 shows as "装车价：￥120".
            tvPrice.setText("装车价：￥" + model.getLoading_price());
            // Quantity and unit are joined with no separator, so num 50 with unit "株" gives
            // "数量：50株".
            tvNum.setText("数量：" + model.getNum() + model.getUnit());
            String time = "";
            if (ValidateHelper.isNotEmptyString(model.getCreate_time())) {
                time = YocavaHelper.stringToDate(model.getCreate_time());
            }
            // Status 0 shows the creation time and opens SeedlingDetailsActivity marked as the
            // user's own listing, with the nursery id under "seeding_id" and the row position. Any
            // status other than 0, 1 or 2 sets no label text and no new tap handler.
            if (model.getStatus() == 0) {
                tvState.setText(time);
                tvState.setTextColor(Color.parseColor("#BEBEBE"));
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("seeding_id", model.getNursery_id());
                        bundle.putInt("seeding_index", position);
                        bundle.putBoolean("question_isMyself", true);
                        mContext.startActivityByClass(SeedlingDetailsActivity.class, bundle);
                    }
                });
            } else if (model.getStatus() == 1) {
                // Status 1 shows "未通过" and reopens MiaomuPostActivity in edit mode with the
                // nursery id and position.
                tvState.setText("未通过");
                tvState.setTextColor(Color.parseColor("#E87975"));
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("nursery_id", model.getNursery_id());
                        bundle.putBoolean("edit",true);
                        bundle.putInt("index",position);
                        mContext.startActivityByClass(MiaomuPostActivity.class, bundle);
                    }
                });
            } else if (model.getStatus() == 2) {
                // Status 2 shows "待审核"; a tap only shows the SeedingCheckPop dialog and does not
                // navigate.
                tvState.setText("待审核");
                tvState.setTextColor(Color.parseColor("#F5A844"));
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SeedingCheckPop.getInstance().showDialog(mContext, "");
                    }
                });
            }

            //设置苗木图片
            String imagelist = model.getShow_pic();
            // Cleared first so that a recycled card does not show the previous row's cover while
            // the new one loads or when this row has none.
            svImage.setImageDrawable(null);
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                // The first picture's t_url is the cover. An empty string or an empty parsed list
                // loads nothing, so the image view stays empty.
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    String coverImage = pictures.get(0).getT_url();
                    // The URL is the base path, the picture's t_url and "@!body". Here false is
                    // passed where the avatar loads pass true.
                    mContext.loadImage(svImage, UserCtl.getUrlPath() + coverImage + "@!body", false);
                }
            }

            //删除苗木
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal is left to the listener; this adapter never changes the list itself.
                    mlistener.DeleteData(position,model);
                }
            });

        }
    }
}
