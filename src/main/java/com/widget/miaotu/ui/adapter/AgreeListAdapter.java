/*
 * Shows each user in the list passed in as a row with an avatar, a nickname and an optional badge
 * icon. The avatar URL is built the same way as in AgreeAdapter, and rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

// 解释: 点赞列表数据

public class AgreeListAdapter extends BasicAdapter {
    /*1.视图的复用
    2.内部类ViewHolder的创建进一步提高listview的性能;
	*/
    BaseActivity activity;
    List<User> userList;
    boolean isInvite = false;

    public AgreeListAdapter(BaseActivity activity, List<User> userList) {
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
            // The holder stores the three views once, so later reuse skips findViewById.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_agree_layout, null);
            holder.svPhoto = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_agree_photo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_agree_name);
            holder.ivBq = (ImageView) convertView.findViewById(R.id.iv_comment_item_bq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            String heed_image_url = data.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                // The server path gets the UserCtl.getUrlPath() prefix and a fixed "@!header"
                // suffix.
                activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + heed_image_url + "@!header", true);
            } else {
                // The default head is set on every row without a URL, so a recycled row does not
                // show a previous avatar.
                holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            holder.tvName.setText(data.getNickname());
            // An identity_key of 0 or 1 hides the badge; any other value shows it with the icon
            // YocavaHelper.getPersonCard returns for that value. For example, 1 gives no badge and
            // 2 shows getPersonCard(2).
            int ms = data.getIdentity_key();
            if (ms == 1 || ms == 0) {
                // GONE rather than INVISIBLE, so the badge takes no space, and a recycled row that
                // had a badge loses it.
                holder.ivBq.setVisibility(View.GONE);
            } else {
                holder.ivBq.setVisibility(View.VISIBLE);
                holder.ivBq.setImageResource(YocavaHelper.getPersonCard(ms));

            }
        }
        return convertView;
    }


    private static class ViewHolder {
        private SimpleDraweeView svPhoto;
        private TextView tvName, tvPrice;
        private ImageView ivBq;
    }
}
