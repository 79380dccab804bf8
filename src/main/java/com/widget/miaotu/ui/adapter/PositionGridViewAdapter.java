/*
 * ListView-style counterpart of PositionGridView1Adapter. It binds PositionTag cells of
 * logistics_more_check_layout through a holder stored in each view's tag. Every call sets the name
 * text, a checked or unchecked background and a hidden check icon.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class PositionGridViewAdapter extends BasicAdapter<PositionTag> {

    BaseActivity activity;
    List<PositionTag> userList;

    public PositionGridViewAdapter(BaseActivity activity, List<PositionTag> list) {
        super(list);
        this.activity = activity;
        // This is the same list reference passed to the base constructor, so item changes are seen
        // through both.
        this.userList = list;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        PositionTag tagModel = (PositionTag) getItem(position);
        gridHolder gholder = null;
        // Views are looked up only when a cell is first inflated. Recycled cells return the cached
        // holder from their tag.
        if (convertView == null) {
            gholder = new gridHolder();
            convertView = View.inflate(activity, R.layout.logistics_more_check_layout, null);
            gholder.tv = (TextView) convertView.findViewById(R.id.tv_name);
            gholder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
            gholder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_logistics_layout);
            convertView.setTag(gholder);
        } else {
            gholder = (gridHolder) convertView.getTag();
        }

        if (tagModel != null) {
            String tag = tagModel.getJob_name();
            if (ValidateHelper.isNotEmptyString(tag)) {
                gholder.tv.setText(tag);
            } else {
                gholder.tv.setText("");
            }

            // Both branches set the background because a recycled cell still shows the last item's
            // state.
            if (tagModel.isCheck()) {
                gholder.layout.setBackgroundColor(activity.getResources().getColor(R.color.bg_theme_color_55c9c4));
            } else {
                gholder.layout.setBackgroundResource(R.drawable.pop_item_selector);
            }
        }
        // This runs even for a null item, so the check icon is never shown.
        gholder.iv_choose.setVisibility(View.INVISIBLE);
        return convertView;
    }

    private class gridHolder {
        TextView tv;
        ImageView iv_choose;
        RelativeLayout layout;
    }
}
