/*
 * Binds each TopicModel to a list_item_topic row and picks the footer bar from the tag string
 * given at construction: "topicall", "topicuser" or "topiccollect". Rows reuse a ViewHolder kept
 * in the view's tag, so every bind first hides all three footer bars and then shows the one that
 * the tag and the topic's author call for. The topic's picture JSON is parsed into a grid, and
 * tapping a picture opens ImagePagerActivity. Taps on the head, comment, agree, share and delete
 * controls go to the AllListClickListener along with the row position and topic. showAlertDialog
 * asks the user to confirm a delete, sends it through TopicCtl, and on success removes the item
 * and refreshes the list.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：话题列表
 *
 */
public class AllTopicAdapter extends BasicAdapter implements ListAdapter {

    private BaseActivity activity;
    private List<TopicModel> list;
    /**
     * Reassigned on every getBaseView call, so it only ever holds the holder of the row bound most
     * recently.
     */
    private ViewHolder holder = null;
    /**
     * Points to the ImageStringAdapter created for the last row whose topic had pictures.
     */
    private ImageStringAdapter adapter;
    private ListView listView;
    private String tag;
    /**
     * Replaced with a fresh instance in showAlertDialog before each delete request.
     */
    private CollectModel collectModel = new CollectModel();
    /**
     * Author of the topic bound most recently; it is overwritten only when that topic has author
     * info.
     */
    private User user = null;
    /**
     * Set to true when a bound topic has getHasClickLike() == 1.
     */
    boolean isAgree = false;
    private AllListClickListener listListener;

    /**
     * 适配器
     *
     * @param activity activity
     * @param list     数据列表
     */
    public AllTopicAdapter(BaseActivity activity, List<TopicModel> list, ListView listView, String tag, AllListClickListener listener) {
        // BasicAdapter serves getCount and getItem from the list passed to super. The list field
        // here keeps the caller's reference, and showAlertDialog removes items from it by index.
        super(list);
        this.activity = activity;
        this.list = list;
        this.listView = listView;
        this.tag = tag;
        this.listListener = listener;
    }

    /**
     * Builds or recycles a row, then fills it from the topic at position. Every listener is set
     * again on each bind and captures this call's position and topic, so a recycled row never
     * reports an earlier item.
     */
    @Override
    public View getBaseView(final int position, View view, ViewGroup parent) {
        final TopicModel topic = (TopicModel) getItem(position);
        // A null view means nothing can be recycled, so the layout is inflated and every child is
        // looked up once into a new holder stored with setTag. Otherwise the holder is read back
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null);
            holder.llUserInfo = ((LinearLayout) view.findViewById(R.id.ll_user_info_top));
            holder.topicPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_provide_user_item_head);
            holder.ivBq = (ImageView) view.findViewById(R.id.iv_provide_item_bq);
            holder.ivSex = (ImageView) view.findViewById(R.id.iv_provide_user_item_sex);
            holder.ivIndustry = (ImageView) view.findViewById(R.id.iv_provide_user_item_industry);
            holder.ivType = (ImageView) view.findViewById(R.id.iv_provide_user_item_type);
            holder.tvName = (TextView) view.findViewById(R.id.tv_provide_user_item_name);
            holder.tvCompany = (TextView) view.findViewById(R.id.tv_provide_user_item_company);
            // The type icon is the same on every row, so it is set only once, when the row is
            // inflated.
            holder.ivType.setImageResource(R.drawable.ic_topic_bz);//类型
            holder.tvTopicContent = (TextView) view.findViewById(R.id.tv_topic_description);
            holder.gvImage = (OVGridView) view.findViewById(R.id.gv_topic_image);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_topic_date);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_topic_address);
            holder.llOtherProlist = ((LinearLayout) view.findViewById(R.id.rl_topic_comment));//其他人话题
            holder.llComment = (LinearLayout) view.findViewById(R.id.ll_topic_bootm_comment);//点赞评论
            holder.llAgree = (LinearLayout) view.findViewById(R.id.ll_topic_bootm_agree);
            holder.tvCommentCount = (TextView) view.findViewById(R.id.tv_topic_list_comment_count);
            holder.tvAgreeCount = (TextView) view.findViewById(R.id.tv_topic_list_agree_count);
            holder.ivAgree = (ImageView) view.findViewById(R.id.iv_topic_list_agree);
            holder.llSelfProlist = ((LinearLayout) view.findViewById(R.id.ll_self_pro_list_bottom_layout));//自己话题
            holder.rlShare = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_share);
            holder.rlComment = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_comment);
            holder.rlEdit = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_edit);
            holder.rlDelete = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_delete);
            holder.rlCollectList = (LinearLayout) view.findViewById(R.id.rl_user_check_layout);//收藏
            holder.tvCollectTime = (TextView) view.findViewById(R.id.tv_include_collect_time);
            holder.tvCollectCancel = (TextView) view.findViewById(R.id.tv_include_collect_cancel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getItem returns null when the adapter's list is empty, and in that case the recycled
        // view is returned as it is.
        if (topic != null) {
            // Hiding all three footer bars first keeps a recycled row from showing the bar of the
            // item it displayed before.
            holder.llOtherProlist.setVisibility(View.GONE);
            holder.rlCollectList.setVisibility(View.GONE);
            holder.llSelfProlist.setVisibility(View.GONE);
            // Name, company, head, sex and the header click are only refreshed when the topic has
            // author info.
            if (topic.getUserChildrenInfo() != null) {
                user = topic.getUserChildrenInfo();
                // tag must not be null. Any tag other than the three checked here leaves all three
                // footer bars hidden.
                if (tag.equals("topicall")) {
                    holder.llOtherProlist.setVisibility(View.VISIBLE);//其他人话题
                } else if (tag.equals("topicuser")) {
                    // On the "topicuser" list the author header is hidden. The self bar, with its
                    // edit button hidden, appears only when the author's id equals the logged-in
                    // user's id; other authors get the other-person bar.
                    holder.llUserInfo.setVisibility(View.GONE);
                    //自己话题
                    if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                        holder.llSelfProlist.setVisibility(View.VISIBLE);
                        holder.rlEdit.setVisibility(View.GONE);
                        holder.llOtherProlist.setVisibility(View.GONE);
                    } else {
                        holder.llSelfProlist.setVisibility(View.GONE);
                        holder.llOtherProlist.setVisibility(View.VISIBLE);
                    }
                } else if (tag.equals("topiccollect")) {//收藏
                    holder.rlCollectList.setVisibility(View.VISIBLE);
                }
                //名
                String nikename = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    nikename = user.getNickname();
                }
                holder.tvName.setText(nikename);
                //公司
                String company = "";
                if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
                    company = user.getCompany_name();
                }
                holder.tvCompany.setText(company);
                //头像
                String imageUrl = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(imageUrl)) {
                    // The image URL is built from the server path, the stored relative path and
                    // the "@!header" suffix.
                    activity.loadImage(holder.topicPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
                    holder.topicPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listListener.ClickHead(position,topic.getUserChildrenInfo().getHeed_image_url());
                        }
                    });
                } else {
                    holder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                    // Clearing the listener stops a recycled row without a head image from
                    // forwarding taps for the item it showed before.
                    holder.topicPhoto.setOnClickListener(null);
                }
                //性别
                String sex = user.getSexy() + "";
                if (sex.equals("2")) {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }
                //行业
                int type = user.getI_type_id();
                if (type == 0) {
                    holder.ivIndustry.setVisibility(View.GONE);
                } else {
                    holder.ivIndustry.setVisibility(View.GONE);
                    holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
                }
                //身份
                int identity = user.getIdentity_key();
                if (identity == 1) {
                    holder.ivBq.setVisibility(View.GONE);
                } else {
                    holder.ivBq.setVisibility(View.GONE);
                    holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
                }
                //跳转其他人
                holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MethordUtil.isNetworkConnected(activity)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("toperson", topic.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class, bundle);
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });
            }
            //话题
            String content = "";
            if (ValidateHelper.isNotEmptyString(topic.getTopic_content())) {
                content = topic.getTopic_content();
            }
            holder.tvTopicContent.setText(content);
            // 时间
            String time = "";
            if (ValidateHelper.isNotEmptyString(topic.getUploadtime())) {
                // uploadtime is converted by YocavaHelper.stringToDate before it is shown.
                time = YocavaHelper.stringToDate(topic.getUploadtime());
            }
            holder.tvTime.setText(time);
            // 设置位置
            if (ValidateHelper.isNotEmptyString(topic.getAddress())) {
                String myAddress = topic.getAddress();
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(myAddress);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }
            //话题图片
            String imagelist = topic.getTopic_url();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                // The cast to ArrayList lets the list be put into the Bundle with putSerializable,
                // and the final variable lets the click listener capture it.
                final ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    holder.gvImage.setVisibility(View.VISIBLE);
                    // Grid layout params come from MethordUtil.getParam, which is given the
                    // picture count.
                    RelativeLayout.LayoutParams params = MethordUtil.getParam(activity, holder.gvImage, pictures.size());
                    adapter = new ImageStringAdapter(activity, pictures, params, false, true, false);
                    holder.gvImage.setAdapter(adapter);
                    holder.gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (MethordUtil.isNetworkConnected(activity)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", i);
                                bundle.putBoolean("internet", true);
                                bundle.putSerializable("arrayPicture", pictures);
                                activity.startActivityByClass(ImagePagerActivity.class, bundle);
                            } else {
                                activity.showToast("网络连接失败，请检查网络");
                            }
                        }
                    });
                } else {
                    holder.gvImage.setVisibility(View.GONE);
                }
            } else {
                holder.gvImage.setVisibility(View.GONE);
            }
            //评论总数
            int comment = topic.getCommentTotal();
            // The counts are turned into text with + "" so that setText treats them as strings and
            // not as resource ids.
            holder.tvCommentCount.setText(comment + "");
            //点赞总数
            int agree = topic.getClickLikeTotal();
            holder.tvAgreeCount.setText(agree + "");
            //是否点赞
            if (topic.getHasClickLike() == 1) {
                isAgree = true;
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }
            //评论
            holder.llComment.setOnClickListener(new View.OnClickListener() {//话题评论
                @Override
                public void onClick(View v) {
                    listListener.CommentData(position,topic,false);
                }
            });
            //点赞
            holder.llAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.AgreeData(position,topic);
                }
            });
            //分享
            holder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.ShareData(position,topic);
                }
            });
            //删除
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.DeleteData(position,topic);
                }
            });
            //话题评论
            holder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.CommentData(position,topic,true);
                }
            });
        }
        return view;
    }

    /**
     * Shows a confirm dialog on the parent activity. Confirming sends a delete for topicModel's
     * id, and on success removes the item at index from the list.
     */
    public void showAlertDialog(final TopicModel topicModel, final int index) {
        ExitDialog.Builder builder = new ExitDialog.Builder(activity.getParent());
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The request body is a new CollectModel with only topic_id set.
                        collectModel = new CollectModel();
                        collectModel.setTopic_id(topicModel.getTopic_id());
                        TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                //更新界面
                                activity.showToast("删除成功");
                                // index must still match the topic's place in the list when the
                                // response arrives; the item is removed before
                                // notifyDataSetChanged redraws the rows.
                                list.remove(index);
                                AllTopicAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ErrorMdel errorMdel) {
                                Command.errorNoByShowToast(errorMdel, activity);
                            }
                        });
                        // The dialog closes as soon as the request has been sent, without waiting
                        // for the result.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Caches a row's child views so that findViewById runs only when the row is inflated.
     */
    private static class ViewHolder {
        LinearLayout llUserInfo;
        SimpleDraweeView topicPhoto;
        ImageView ivBq, ivSex, ivIndustry, ivType;
        TextView tvName, tvCompany;
        TextView tvTopicContent;
        TextView tvTime, tvAddress;
        OVGridView gvImage;
        LinearLayout llOtherProlist;
        TextView tvCommentCount;
        TextView tvAgreeCount;
        ImageView ivAgree;
        LinearLayout llComment;
        LinearLayout llAgree;
        CheckBox cbComment;
        CheckBox cbAgree;
        LinearLayout llSelfProlist;
        LinearLayout rlShare;
        LinearLayout rlComment;
        LinearLayout rlEdit;
        LinearLayout rlDelete;
        LinearLayout rlCollectList;
        TextView tvCollectTime;
        TextView tvCollectCancel;
    }
}
