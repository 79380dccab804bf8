/*
 * Fills each row of a fans list from a User: nickname, avatar, title line and a follow toggle
 * button. getBaseView inflates or reuses the row through a ViewHolder kept in the view's tag, then
 * binds the user at that position. Tapping the button calls followUser with the row position.
 * followUser sends the current follow status to UserCtl and, on success, flips that status in the
 * shared list and redraws the rows, so the button's text and icon follow the model.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.ArrayList;

/**
 * Description：粉丝适配器
 */
public class FansAdapter extends BasicAdapter<User> {

    /**
     * Host activity, used for inflating, image loading, resources and the hint messages shown
     * after a follow request.
     */
    private BaseActivity activity;

    /**
     * The list goes to the base adapter, which exposes it as list and through getItem; followUser
     * later reads and changes entries of that same list.
     */
    public FansAdapter(BaseActivity activity, ArrayList<User> lists) {
        super(lists);
        this.activity = activity;
    }


    @Override
    public View getBaseView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // four child views are looked up once and stored in the tag. Otherwise the stored holder
        // is reused, so every binding below must set each view again.
        ViewHolder holder = null;
        final User user = (User) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cancatcs_fans, null);
            holder.svUserHeadr = (SimpleDraweeView) convertView.findViewById(R.id.iv_fans_img);
            holder.btnAttention = (DrawableleftCenterTextView) convertView.findViewById(R.id.btn_fans_attention);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_fans_content);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_fans_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item skips binding, and the recycled row keeps what it showed before.
        if (user != null) {
            // A missing or empty nickname is shown as empty text, which still overwrites the name
            // a recycled row showed before.
            String name = "";
            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                name = user.getNickname();
            }
            holder.tvName.setText(name);

            // The avatar URL is the server root plus the stored path plus the "@!header" suffix.
            // If there is no path, no load is issued and the image is cleared.
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                activity.loadImage(holder.svUserHeadr, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
            } else {
                holder.svUserHeadr.setImageURI((Uri) null);
            }

            if (user.getFollow_id() == UserCtl.getInstance().getUserId()) { // 自己不可以关注自己，隐藏关注按钮
                // Visibility is set in both branches because a recycled row may have had the
                // button hidden for another user.
                holder.btnAttention.setVisibility(View.GONE);
            } else {
                holder.btnAttention.setVisibility(View.VISIBLE);
            }

            // Status 0 means not followed and shows the unfollow icon with 关注; every other value,
            // not only 1, counts as followed. The drawable's bounds come from its minimum size
            // before it is placed left of the text.
            if (user.getFollowStatus() == 0) {
                Drawable drawable1 = activity.getResources().getDrawable(R.drawable.icon_unfollow);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                holder.btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                holder.btnAttention.setText("关注");
            } else {
                Drawable drawable1 = activity.getResources().getDrawable(R.drawable.icon_follow);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                holder.btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                holder.btnAttention.setText("已关注");
            }

            // A new listener is set on every bind so the captured position matches the item this
            // row now shows.
            holder.btnAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser(position);
                }
            });

            String title = "";
            if (ValidateHelper.isNotEmptyString(user.getTitle())) {
                title = user.getTitle();
            }
            holder.tvContent.setText(title);
        }

        return convertView;
    }


    /**
     * 关注
     */
    private void followUser(final int position) {
        // A null entry sends nothing. The request carries the user and follow ids and the current
        // status as the type, e.g. status 0 is sent as type "0".
        if (list.get(position) != null) {
            User u = new User();
            u.setUser_id(list.get(position).getUser_id());
            u.setFollow_id(list.get(position).getFollow_id());
            // The status at request time is kept so the callback can tell whether the entry
            // changed while the request was pending.
            final int requestStatus = list.get(position).getFollowStatus();
            u.setType(requestStatus + "");
            UserCtl.getInstance().followUser(u, new ResponseListener() {

                @Override
                public void onSuccess() {
                    // A response for a status that has since changed leaves the model as it is.
                    if (list.get(position).getFollowStatus() != requestStatus) {
                        return;
                    }
                    // Toggle: 0 becomes 1 with the hint 已关注, and any other value becomes 0 with
                    // 已取消; notifyDataSetChanged then rebinds the rows so the button matches the
                    // new status.
                    if (list.get(position).getFollowStatus() == 0) {
                        list.get(position).setFollowStatus(1);
                        activity.showHintLoading("已关注", true);
                    } else {
                        list.get(position).setFollowStatus(0);
                        activity.showHintLoading("已取消", true);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    // On failure the status is left as it was and only a hint is shown.
                    activity.showHintLoading("操作失败", false);
                }
            });
        }
    }


    /**
     * Caches the row's child views in its tag so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        TextView tvName, tvContent;
        DrawableleftCenterTextView btnAttention;
        SimpleDraweeView svUserHeadr;
    }
}
