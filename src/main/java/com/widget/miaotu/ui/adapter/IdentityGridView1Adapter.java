/*
 * Binds a list of IdentityTag options to RecyclerView cells, each showing the tag's title, with
 * the theme color as background when the tag is checked. It uses the same cell layout and the same
 * binding rules as IdentityGridViewAdapter. IdentityTitle1Adapter builds one per group and handles
 * the clicks, so this adapter only draws the check flags it is given.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class IdentityGridView1Adapter<T> extends RecyclerBaseAdapter<IdentityTag> {

    private BaseActivity context;

    /**
     * The list is stored in the base class through setDataList and read back as mDataList when
     * cells are bound.
     */
    public IdentityGridView1Adapter(BaseActivity context, List<IdentityTag> lists) {
       this.context = context;
        super.setDataList(lists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the cell's root layout params from the XML are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_more_check_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so its holder keeps whatever it showed for its previous item.
        IdentityTag identityTag = mDataList.get(position);
        if(identityTag != null){
            ((ViewHolder)holder).refresh(identityTag,position);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        RelativeLayout layout;
        ImageView iv_choose;

        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_name);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
            layout = (RelativeLayout) view.findViewById(R.id.rl_logistics_layout);
        }

        /**
         * A missing or empty title clears the text instead of leaving a recycled cell's old title.
         * The check flag chooses between a solid theme color and the selector drawable, so every
         * bind resets the background one way or the other.
         */
        public void refresh(final IdentityTag model, int position){
            if (model != null) {
                String identity = model.getTitle_name();
                if (ValidateHelper.isNotEmptyString(identity)) {
                    tv.setText(identity);
                } else {
                    tv.setText("");
                }
                if (model.isCheck()) {
                    layout.setBackgroundColor(context.getResources()
                            .getColor(R.color.bg_theme_color_55c9c4));
                } else {
                    layout.setBackgroundResource(R.drawable.pop_item_selector);
                }
            }
            // The choose icon is hidden on every bind, even for a null model, so selection shows
            // only through the background.
            iv_choose.setVisibility(View.INVISIBLE);
        }
    }
}
