/*
 * Shows only the avatar of each user in the list passed in, one row per user from
 * R.layout.item_agree. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

// 解释: 支持头像

public class AgreeAdapter extends BasicAdapter {
    /*1.视图的复用
    2.内部类ViewHolder的创建进一步提高listview的性能;
	*/
    BaseActivity activity;
    List<User> userList;

    public AgreeAdapter(BaseActivity activity, List<User> userList) {
        super(userList);
        this.activity = activity;
        this.userList = userList;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        User data = (User) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_agree, null);
            holder.svPhoto = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_agree_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null user skips both branches, so the recycled view keeps its old image.
        if (data != null) {
            String heed_image_url = data.getHeed_image_url();
            // A non-empty path is prefixed with UserCtl.getUrlPath() and given a fixed "@!header"
            // suffix before loading.
            if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + heed_image_url + "@!header", true);
            } else {
                // The default head drawable is set explicitly, so a recycled row never keeps
                // another user's avatar.
                holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
        }
        return convertView;
    }


    private static class ViewHolder {
        private SimpleDraweeView svPhoto;
    }
}
