/*
 * Fills a list of topic themes, one row per TopicThemeMdel, reusing convertView and its tagged
 * ViewHolder when the list hands one back. Each row shows the theme header wrapped in hash signs,
 * the content text, a screen-wide cover image and two counters.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class ThemeTopicAdapter extends BasicAdapter<TopicThemeMdel> {

    private BaseActivity activity;
    public ThemeTopicAdapter(BaseActivity activity,ArrayList<TopicThemeMdel> lists) {
        super(lists);
        this.activity = activity;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TopicThemeMdel theme = (TopicThemeMdel) getItem(position);
        // A new row is inflated and its child views looked up only when no recycled view is given;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_theme_topic,null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_theme_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_theme_content);
            holder.tvCheckCount = (TextView) convertView.findViewById(R.id.tv_theme_check_count);
            holder.tvMessCount = (TextView) convertView.findViewById(R.id.tv_theme_message_count);
            holder.ivImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_theme_image);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row's views as they were, which for a recycled view means the
        // previous item's content.
        if (theme != null) {
            String title = "";
            if (ValidateHelper.isNotEmptyString(theme.getTheme_header())) {
                title = theme.getTheme_header();
            }
            // An empty header still yields "##".
            holder.tvTitle.setText("#"+title+"#");
            String content = "";
            if (ValidateHelper.isNotEmptyString(theme.getTheme_content())) {
                content = theme.getTheme_content();
            }
            holder.tvContent.setText(content);
            String url = "";
            if (ValidateHelper.isNotEmptyString(theme.getContent_url())) {
                url = theme.getContent_url();
            }
            // Sizing runs on every bind. The image always loads, and an empty content_url gives
            // just the server path plus the "@!body" suffix.
            initImgLp(holder.ivImage);
            activity.loadImage(holder.ivImage, UserCtl.getUrlPath()+url+ "@!body",false);
            holder.tvCheckCount.setText(theme.getOnlookers_user_num()+"");
            holder.tvMessCount.setText(theme.getCommentTotal_num()+"");
        }
        return convertView;
    }
    private void initImgLp(SimpleDraweeView iv){
        int sWidth = MethordUtil.getScreenWidthPixels(activity);
        // Height is half the screen width, e.g. a 1080-pixel screen gives 1080 by 540.
        // RelativeLayout params assume the image's parent is a RelativeLayout.
        int height = sWidth/2 ;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sWidth,height);
        iv.setLayoutParams(lp);
    }
    /**
     * Static, so it holds no reference to the adapter; its fields are set once when a row is
     * inflated.
     */
    private static class ViewHolder{
        TextView tvTitle;//标题
        TextView tvContent;//内容
        TextView tvCheckCount;//查看数量
        TextView tvMessCount;//留言数量
        SimpleDraweeView ivImage;//图片
    }
}
