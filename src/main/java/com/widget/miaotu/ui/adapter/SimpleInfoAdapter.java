/*
 * Lists information items through BasicAdapter: getBaseView inflates a fresh item layout for each
 * position and fills it from the matching InformationModel. ViewHolder_1 looks up the child views
 * once per inflated layout. It then writes the title, source, upload time, view total and a cover
 * image into them. The cover comes from the first entry of the item's info_url, parsed as a JSON
 * list of pictures.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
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

import java.util.ArrayList;

/**
 * 通用info
 */

public class SimpleInfoAdapter extends BasicAdapter {
    private final int TYPE_COUNT=3;
    private final int TYPE_ZERO=0;
    private final int TYPE_ONE=1;
    private final int TYPE_TWO=2;
    ArrayList<InformationModel> informationModels=new ArrayList<>();
    private Context context;

    public SimpleInfoAdapter(Context context, ArrayList<InformationModel> informations) {
        super(informations);
        this.context = context;
        this.informationModels = informations;
    }

    @Override
    public int getViewTypeCount() {
        // Three types are declared, yet getItemViewType returns TYPE_ONE for every position, so
        // only one layout is ever used.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ONE;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        ViewHolder_1 holder_1;
        // a new item view is inflated on every call
        if (true) {
            holder_1 = new ViewHolder_1();
            convertView = View.inflate(context,R.layout.information_item_type_1_layout,null);
            // The holder is stored as the view's tag after init has looked up all child views.
            holder_1.init(position,convertView);
            convertView.setTag(holder_1);
        } else {
            holder_1 = (ViewHolder_1) convertView.getTag();
        }
        // getItem comes from BasicAdapter, which was given the same list in the constructor.
        InformationModel informationModel = (InformationModel) getItem(position);
        holder_1.refresh(position, informationModel);
        return convertView;
    }

    //包含图片
    private class ViewHolder_1{
        private SimpleDraweeView cover;
        private TextView tv_title;//标题
        private TextView tv_type;//来源
        private TextView ivType;//包含类型
        private TextView tv_time;//时间
        private TextView tv_seenum;//查看数目
        private ImageView iv_play;
        private int position;

        public void init(int position, View view) {
            this.position = position;
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_seenum = (TextView) view.findViewById(R.id.tv_seenum);
            ivType = (TextView) view.findViewById(R.id.tv_type_img);
            iv_play =(ImageView) view.findViewById(R.id.iv_play);
            // The type label is hidden for every item.
            ivType.setVisibility(View.GONE);

        }

        public void refresh(int position, InformationModel informationModel) {

            // Only img_type 4 shows the play icon; other values leave it at the layout default.
            // Because each row view is newly inflated, no earlier item's setting carries over.
            if (informationModel.getImg_type() == 4){
                iv_play.setVisibility(View.VISIBLE);
            }
            tv_title.setText(informationModel.getInfo_title());
            tv_type.setText(informationModel.getInfo_from());
            tv_time.setText(YocavaHelper.stringToInfoDate(informationModel.getUploadtime()));
            // Appending an empty string turns the view total into text for setText.
            tv_seenum.setText(informationModel.getView_Total() + "");
            String imgurl = informationModel.getInfo_url();
            if (ValidateHelper.isNotEmptyString(imgurl)) {
                // Only the first picture's t_url is used, and the URL is the UserCtl path, then
                // t_url, then the "@!body" suffix. The cast on context requires the adapter to be
                // built with a BaseActivity.
                ArrayList<Picture> pictureArray = (ArrayList<Picture>) JSONHelper.jsonToList(imgurl, Picture.class);
                if(pictureArray != null && pictureArray.size()>0){
                    String picurl = pictureArray.get(0).getT_url();
                    if (ValidateHelper.isNotEmptyString(picurl)) {
                        ((BaseActivity)context).loadImage(cover, UserCtl.getUrlPath() + picurl + "@!body", false);
                    }
                }
            }
        }
    }
}
