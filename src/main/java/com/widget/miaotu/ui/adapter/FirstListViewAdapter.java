/*
 * Binds information items into a home-page list: cover image, play marker, title, description,
 * source and upload time. Each row is inflated once and its child views are cached in a ViewHolder
 * stored in the row's tag. Every bind of a non-null InformationModel then sets each view again, so
 * a recycled row takes on the new item's content.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class FirstListViewAdapter extends BasicAdapter {

    private Context mContext;

    public FirstListViewAdapter(Context context, List lists) {
        super(lists);
        mContext = context;
    }

    @Override
    public View getBaseView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A new row is inflated and its views looked up only when there is no view to reuse;
        // otherwise the holder from the tag is used.
        if (view == null) {
            view = View.inflate(mContext, R.layout.first_pager_item_listview_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.iv_play = (ImageView) view.findViewById(R.id.iv_play);
            viewHolder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //设置数据
        InformationModel informationModel = (InformationModel) getItem(i);
        // A null item skips binding, and the recycled row keeps its old content.
        if (informationModel != null) {

            //是否是视频
            if (informationModel.getImg_type() == 4) {
                // Only img_type 4 shows the play icon; it is hidden for any other type so a
                // recycled row does not keep it.
                viewHolder.iv_play.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_play.setVisibility(View.GONE);
            }

            //图片
            String url = informationModel.getInfo_url();
            // info_url holds a JSON array of pictures. Only the first one's t_url is shown, with
            // the server root in front and "@!body" after it. A null or empty parse result leaves
            // the cover empty.
            viewHolder.iv_cover.setImageURI((Uri) null);
            if (ValidateHelper.isNotEmptyString(url)) {
                // JSONHelper parses the string into Picture objects. For example, a first t_url of
                // a/b.jpg is loaded from the server root followed by a/b.jpg@!body, not in
                // full-size form.
                List<Picture> datas = JSONHelper.jsonToList(url, Picture.class);
                if (datas != null && datas.size() > 0) {
                    Picture picture = datas.get(0);
                    String picurl = picture.getT_url();
                    if (ValidateHelper.isNotEmptyString(picurl)) {
                        ((BaseActivity) mContext).loadImage(viewHolder.iv_cover, UserCtl.getUrlPath() + picurl + "@!body", false);
                    }
                }
            }

            //标题
            viewHolder.tv_title.setText(informationModel.getInfo_title());

            //描述
            viewHolder.tv_des.setText(informationModel.getInfomation_desc());

            //来源
            viewHolder.tv_name.setText(informationModel.getInfo_from());

            //时间
            viewHolder.tv_time.setText(YocavaHelper.stringToHomeDate(informationModel.getUploadtime()));
        }
        return view;
    }

    /**
     * Holds the six child views found once per inflated row.
     */
    private class ViewHolder {
        private SimpleDraweeView iv_cover;
        private TextView tv_title;
        private TextView tv_des;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_play;
    }
}
