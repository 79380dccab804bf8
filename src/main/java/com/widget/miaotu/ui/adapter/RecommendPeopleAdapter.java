/*
 * A list adapter that shows recommended people, one ContactMode per row, with an avatar and a
 * nickname. getBaseView reuses convertView through a tagged ViewHolder. It loads the avatar from
 * the base path plus a "@!header" suffix, or shows a default head drawable when there is no path.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class RecommendPeopleAdapter extends BasicAdapter {
    BaseActivity activity;

    public RecommendPeopleAdapter(BaseActivity context, List<ContactMode> lists) {
        super(lists);
        this.activity = context;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        final ContactMode user = (ContactMode) getItem(position);
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            // A new view is inflated only when nothing is offered for reuse; its lookups are
            // cached in the tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_recommend_people, null);
            hold.svPhoto = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_recommend_people_head);
            hold.tvName = (TextView) convertView.findViewById(R.id.tv_item_recommend_people_name);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        // For a null item, the reused view keeps the previous person's avatar and name.
        if (user != null) {
            String imageUrl = user.getHeed_image_url();
            // Both branches set the avatar, so a recycled view never keeps the previous person's
            // image.
            if (ValidateHelper.isNotEmptyString(imageUrl))
                activity.loadImage(hold.svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            else
                hold.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            hold.tvName.setText(user.getNickname());
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView svPhoto;
        private TextView tvName;
    }

}
