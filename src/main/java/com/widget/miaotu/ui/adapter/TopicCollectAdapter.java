/*
 * Renders a list of collected topics. Each row reuses the generic topic item layout, hides its
 * comment, own-post and date sections, and shows the collection bar with the collected time and a
 * cancel control. getBaseView takes the row's CollectListModel and fills the author's name, a
 * composed location and company line, title tag and avatar from its nested User, then the topic
 * text, address and picture grid from its TopicModel. Cancel clicks go to the AllListClickListener
 * given to the constructor, and author clicks open PersonActivity through the host BaseActivity.
 * The topicModel and user fields are overwritten on every bind, so they only hold the most
 * recently bound row's data.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicCollectAdapter extends BasicAdapter {
    private BaseActivity activity;
    /**
     * Scratch fields reassigned for each bound row. The click handlers read from their own row's
     * collect instead, so they stay correct after later rows rebind these fields.
     */
    TopicModel topicModel;
    User user=null;
    ListView listView;
    private List<CollectListModel> collectListModels;
    private AllListClickListener listListener;
    private ImageStringAdapter adapter;
    // 构造，需要传入收藏列表
    public TopicCollectAdapter(BaseActivity activity, List<CollectListModel> collectListModels, ListView listView,AllListClickListener listListener) {
        // The list goes to BasicAdapter, and rows are read back only through getItem;
        // collectListModels keeps a reference to the same list.
        super(collectListModels);
        this.activity = activity;
        this.collectListModels = collectListModels;
        this.listView=listView;
        this.listListener=listListener;
    }

    /**
     * Builds one row. The view and its ViewHolder are created once and then reused through the
     * view's tag, so any value that differs between rows has to be set again on each bind, not
     * only at inflation.
     */
    @Override
    public View getBaseView(final int position, View view, ViewGroup viewGroup) {
        final CollectListModel collect = (CollectListModel) getItem(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null);
            viewHolder.llUserInfo= (LinearLayout) view.findViewById(R.id.topic_ll_user_info_top);
            viewHolder.tvIdentity= (TextView) view.findViewById(R.id.topic_tv_provide_user_item_identity);
            viewHolder.topicPhoto = (SimpleDraweeView) view.findViewById(R.id.topic_iv_provide_user_item_head);
            viewHolder.ivBq=(ImageView) view.findViewById(R.id.topic_iv_provide_item_bq);
            viewHolder.ivSex=(ImageView) view.findViewById(R.id.topic_iv_provide_user_item_sex);
            viewHolder.ivIndustry=(ImageView) view.findViewById(R.id.topic_iv_provide_user_item_industry);
            viewHolder.ivType=(ImageView) view.findViewById(R.id.topic_iv_provide_user_item_type);
            // ivType is hidden once at inflation and nothing below makes it visible again, so the
            // image set on it two lines later is not shown by this adapter.
            viewHolder.ivType.setVisibility(View.GONE);
            viewHolder.tvName=(TextView) view.findViewById(R.id.topic_tv_provide_user_item_name);
            viewHolder.tvCompany=(TextView) view.findViewById(R.id.topic_tv_provide_user_item_company);
            viewHolder.ivType.setImageResource(R.drawable.ic_topic_bz);
            viewHolder.tvTopicContent=(TextView) view.findViewById(R.id.topic_tv_topic_description);
            viewHolder.gvImage=(NineGridLayout) view.findViewById(R.id.topic_gv_topic_image);

            viewHolder.tvTime=(TextView) view.findViewById(R.id.topic_tv_topic_date);
            viewHolder.tvAddress=(TextView) view.findViewById(R.id.topic_tv_topic_address);
            viewHolder.llOtherProlist= (LinearLayout) view.findViewById(R.id.rl_topic_comment);
            viewHolder.llSelfProlist=(LinearLayout) view.findViewById(R.id.topic_ll_self_pro_list_bottom_layout);
            viewHolder.rlCollectList= (LinearLayout) view.findViewById(R.id.topic_rl_user_check_layout);
            viewHolder.tvCollectTime=(TextView) view.findViewById(R.id.topic_tv_include_collect_time);
            viewHolder.tvCollectCancel=(TextView) view.findViewById(R.id.topic_tv_include_collect_cancel);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // These visibility calls run on each bind. The topic layout carries comment lists,
        // own-post controls and a post date that this collection list keeps hidden, and the
        // collection bar must always be visible.
        viewHolder.llOtherProlist.setVisibility(View.GONE);
        viewHolder.rlCollectList.setVisibility(View.VISIBLE);
        viewHolder.llSelfProlist.setVisibility(View.GONE);
        viewHolder.tvTime.setVisibility(View.GONE);
        if(collect!=null){
            String collectTime="";
            // An empty or missing collection time leaves the label blank instead of being passed
            // to stringToDate.
            if(ValidateHelper.isNotEmptyString(collect.getCollectionTime())){
                collectTime=YocavaHelper.stringToDate(collect.getCollectionTime());
            }
            viewHolder.tvCollectTime.setText(collectTime);
            // A new listener is attached on each bind, so a recycled row reports its current
            // position and model to CancleCollect rather than those of the row it first showed.
            viewHolder.tvCollectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.CancleCollect(position,collect);
                }
            });
            // Rows without topic info only get the collection bar filled in.
            if(collect.getSelectTopicInfo()!=null){
                topicModel=collect.getSelectTopicInfo();
                if(topicModel.getUserChildrenInfo()!=null){
                    user = topicModel.getUserChildrenInfo();
                    String nikename ="";
                    if(!ValidateHelper.isEmptyString(user.getNickname())){
                        nikename = user.getNickname();
                    }
                    viewHolder.tvName.setText(nikename);
                    // Joins province, company and position. The province is followed by " | " when
                    // the company or position is present, and company and position are separated
                    // by a space. For example, province P, company C and an empty position give "P
                    // | C"; province only gives "P"; all three empty give an empty string.
                    String desc="";
                    String provice = user.getCompany_province();
                    String company = user.getCompany_name();
                    String job = user.getPosition();
                    if(ValidateHelper.isNotEmptyString(provice)){
                        if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
                            desc=provice+" | "+company+" "+job;
                        }else if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isEmptyString(job)){
                            desc=provice+" | "+company;
                        }else if(ValidateHelper.isEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
                            desc=provice+" | "+job;
                        }else {
                            desc = provice;
                        }
                    }else{
                        if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
                            desc=company+" "+job;
                        }else if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isEmptyString(job)){
                            desc=company;
                        }else if(ValidateHelper.isEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
                            desc=job;
                        }
                    }
                    viewHolder.tvCompany.setText(desc);
                    // A title is shown with a "#" prefix. An empty title clears the label, so a
                    // reused row does not keep another user's tag.
                    if(ValidateHelper.isNotEmptyString(user.getTitle())){
                        viewHolder.tvIdentity.setText("#"+user.getTitle());
                    }else{
                        viewHolder.tvIdentity.setText("");
                    }
                    String imageUrl =user.getHeed_image_url();
                    // A non-empty avatar path is resolved against UserCtl.getUrlPath() with
                    // "@!header" appended; otherwise the bundled default head drawable is set.
                    if(ValidateHelper.isNotEmptyString(imageUrl)) {
                        activity.loadImage(viewHolder.topicPhoto, UserCtl.getUrlPath()+ imageUrl + "@!header", true);
                    }else{
                        viewHolder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                    }
                    // Opening the profile needs a network connection, and a toast is shown without
                    // one. The User is passed as a Serializable extra under "toperson". It is read
                    // from this row's collect at click time, not from the shared user field.
                    viewHolder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MethordUtil.isNetworkConnected(activity)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("toperson", collect.getSelectTopicInfo().getUserChildrenInfo());
                                activity.startActivityByClass(PersonActivity.class, bundle);
                            } else {
                                activity.showToast("网络连接失败，请检查网络");
                            }
                        }
                    });
                }
                // Missing topic text is shown as an empty string, so a reused row's old content is
                // replaced.
                String content ="";
                if(ValidateHelper.isNotEmptyString(topicModel.getTopic_content())){
                    content = topicModel.getTopic_content();
                }
                viewHolder.tvTopicContent.setText(content);
                String time ="";
                if(ValidateHelper.isNotEmptyString(topicModel.getUploadtime())){
                    time = YocavaHelper.stringToDate(topicModel.getUploadtime());
                }
                viewHolder.tvTime.setText(time);
                //地址
                if(ValidateHelper.isNotEmptyString(topicModel.getAddress())){
                    viewHolder.tvAddress.setVisibility(View.VISIBLE);
                    String myAddress = topicModel.getAddress();
                    viewHolder.tvAddress.setText(myAddress);
                }else{
                    viewHolder.tvAddress.setVisibility(View.GONE);
                }

                // topic_url holds JSON text that is parsed into Picture objects. The nine-grid is
                // shown only when parsing yields at least one picture, and hidden for empty text,
                // a null result or an empty list.
                String imageUlrs =topicModel.getTopic_url();
                if(ValidateHelper.isNotEmptyString(imageUlrs)){
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs,Picture.class);
                    if(pictures!=null&&pictures.size()>0){
                        viewHolder.gvImage.setVisibility(View.VISIBLE);
                        viewHolder.gvImage.setmImageUrlList(pictures);
                    }else{
                        viewHolder.gvImage.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.gvImage.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Holds the child views looked up once at inflation, kept as the row view's tag. This adapter
     * assigns only the user, topic, address, list-section and collection fields; the comment, like
     * and edit fields stay null here.
     */
    private static class ViewHolder {
        //评论相关
        LinearLayout rlComment;
        CheckBox cbComment;
        TextView tvCommentCount;
        LinearLayout llComment;
        //点赞相关
        CheckBox cbAgree;
        TextView tvAgreeCount;
        LinearLayout llAgree;
        LinearLayout rlDelete,rlEdit,rlShare;
        //主topic相关
        SimpleDraweeView topicPhoto;
        LinearLayout llUserInfo;
        TextView tvIdentity;
        ImageView ivBq;
        ImageView ivSex;
        ImageView ivIndustry;
        ImageView ivType;
        TextView tvName,tvCompany;
        TextView tvTopicContent;
        NineGridLayout gvImage;

        TextView tvTime,tvAddress;
        //自己评论列表
        LinearLayout llSelfProlist;
        //别人评论列表
        LinearLayout llOtherProlist;
        // 收藏
        LinearLayout rlCollectList;
        //收藏内容
        TextView tvCollectTime,tvCollectCancel;
    }

}
