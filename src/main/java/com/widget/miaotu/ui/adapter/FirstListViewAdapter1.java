/*
 * Binds recommended topic items into a home-page list: cover image, title, author nickname and
 * creation time. The cover field holds either a full http or https URL, which is loaded as it is,
 * or a JSON array of pictures whose first t_url is appended to the server root. Row views are
 * cached in a ViewHolder stored in the tag and are set again on each bind of a non-null item.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class FirstListViewAdapter1 extends BasicAdapter {

    private Context mContext;

    public FirstListViewAdapter1(Context context, List lists) {
        super(lists);
        mContext = context;
    }

    @Override
    public View getBaseView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; otherwise the cached holder
        // comes from the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.first_pager_item_listview_item_layout1, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TopicRecommendListModel topicRecommendListModel = (TopicRecommendListModel) getItem(i);
        // A null item skips binding, and the recycled row keeps what it showed before.
        if (topicRecommendListModel != null) {
            String url = topicRecommendListModel.getShow_image();
            // Cleared first so that a recycled row with no usable cover for the new item does not
            // show the previous item's image.
            viewHolder.iv_cover.setImageURI((Uri) null);
            if (ValidateHelper.isNotEmptyString(url)) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    ((BaseActivity) mContext).loadImage(viewHolder.iv_cover, url, false);
                } else {
                    // A null or empty parse result, or an empty first t_url, leaves the cover
                    // cleared.
                    List<Picture> datas = JSONHelper.jsonToList(url, Picture.class);
                    if (datas != null && datas.size() > 0) {
                        Picture picture = datas.get(0);
                        String picurl = picture.getT_url();
                        if (ValidateHelper.isNotEmptyString(picurl)) {
                            ((BaseActivity) mContext).loadImage(viewHolder.iv_cover, UserCtl.getUrlPath() + picurl, false);
                        }
                    }
                }
            }

            //标题
            viewHolder.tv_title.setText(topicRecommendListModel.getRecommend_title());

            //来源
            viewHolder.tv_name.setText(topicRecommendListModel.getNickname());

            //时间
            viewHolder.tv_time.setText(YocavaHelper.stringToHomeDate(topicRecommendListModel.getCreate_time()));

        }
        return view;
    }

    /**
     * Holds the four child views found once per inflated row.
     */
    private class ViewHolder {
        private SimpleDraweeView iv_cover;
        private TextView tv_title;
        private TextView tv_name;
        private TextView tv_time;
    }
}
