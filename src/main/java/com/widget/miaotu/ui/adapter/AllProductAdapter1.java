/*
 * Renders a RecyclerView of supply and buy posts, one AllProviderModel per card, showing the
 * author, goods name and specs, a picture grid, a likes line and comment rows. onBindViewHolder
 * passes each model to ViewHolder.refresh, which fills the views and rebuilds the comment rows
 * from the model. Taps in a holder open the person, detail or login screens, a like/comment popup,
 * a reply input, or delete dialogs that call ProductCtl. When such a request succeeds, the
 * callback changes the shared list or the model's comment list and then calls
 * notifyDataSetChanged. Every holder reads the outer context, lists and fragment, and context is
 * cast to BaseActivity throughout.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentConfig;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.AllProviderBuyFragment;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AgreeCommentPop;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.InputWindow;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class AllProductAdapter1 extends RecyclerView.Adapter<AllProductAdapter1.ViewHolder> {

    /**
     * Must be a BaseActivity, because the holder casts it to BaseActivity to load images, start
     * activities and show dialogs.
     */
    private Context context;
    /**
     * The constructors replace this initial list with the caller's list, so update and deletions
     * change the caller's list in place.
     */
    private ArrayList<AllProviderModel> lists = new ArrayList<AllProviderModel>();
    /**
     * Null when the two-argument constructor is used; every use checks for null first and then
     * skips the comment-position measurement.
     */
    private AllProviderBuyFragment fragment;
    /**
     * Set whenever position 0 is bound. It stays null until the first row is bound, and because
     * holders are recycled it holds whichever holder last showed position 0.
     */
    private View firstView;
    /**
     * Used when comment and reply actions should tell the fragment which card and comment to
     * measure so it can position the input.
     */
    public AllProductAdapter1(Context context, AllProviderBuyFragment fragment, ArrayList<AllProviderModel> lists) {
        this.context = context;
        this.lists = lists;
        this.fragment = fragment;
    }

    public AllProductAdapter1(Context context, ArrayList<AllProviderModel> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * A null or empty data list is ignored and the current rows stay. Otherwise the shared list is
     * cleared, refilled with the given items and fully redrawn.
     */
    public void update(ArrayList<AllProviderModel> data) {
        if (ValidateHelper.isNotEmptyCollection(data)) {
            lists.clear();
            lists.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null until position 0 has been bound at least once.
     */
    public View getFirstPositionView() {
        return firstView;
    }

    @Override
    public AllProductAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_allproduct, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (position == 0) {
            firstView = holder.rootView;
        }
        // A null entry is not refreshed.
        AllProviderModel model = lists.get(position);
        if (model != null) {
            holder.refresh(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Returns null for an empty nickname. Otherwise the whole nickname is clickable and opens
     * PersonActivity with a new User that carries only the user id under "toperson". It is drawn
     * in text_color_687C63 with no underline or shadow.
     */
    private SpannableStringBuilder getCommentClickSpan(final BaseActivity activity, String nickname, final int userId) {
        SpannableStringBuilder sBuidler;
        if (!ValidateHelper.isNotEmptyString(nickname)) {
            sBuidler = null;
        } else {
            sBuidler = new SpannableStringBuilder(nickname);
            sBuidler.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, PersonActivity.class);
                    User user = new User();
                    user.setUser_id(userId);
                    intent.putExtra("toperson", user);
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                    ds.setColor(activity.getResources().getColor(R.color.text_color_687C63));
                }
            }, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A plain color span over the same range gives the nickname its color through the text
            // spans as well as through the click span's draw state.
            sBuidler.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_687C63)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sBuidler;
    }


    /**
     * Holds one card's views. refresh binds a model, and listeners set once in the constructor
     * read the fields model and position when tapped, so they always act on the most recent bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Compared with AllProviderModel.getType(): 2 marks a buy post and 1 marks a supply post.
         * Other values get neither label nor price handling.
         */
        private final int BUYTYPE = 2;

        private final int SUPPLYTYPE = 1;

        private SimpleDraweeView svPhoto;
        private ImageView ivType;
        private TextView tvName;
        private TextView tvIdentity;
        private TextView tvDesc;
        private TextView tvGoodsname;
        private TextView tvPrice;
        private TextView tvProDesc;
        private TextView tvDelete;
        private TextView tvTime;
        public ImageView ivComment;

        private NineGridLayout gridView;

        private LinearLayout llAgreeComment;
        private TextView tvAgreeContent;
        private LinearLayout llChatContent;
        private TextView tvCommentMore;

        /**
         * rootView, model and position are public so the popup and the fragment callbacks can
         * reach the card's view and data.
         */
        public View rootView;
        public AllProviderModel model;
        public int position;
        private AgreeCommentPop agreeCommentPop;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_pro_user_info_head);
            ivType = (ImageView) view.findViewById(R.id.iv_pro_user_info_type);
            tvName = (TextView) view.findViewById(R.id.tv_pro_user_info_name);
            tvIdentity = (TextView) view.findViewById(R.id.iv_pro_user_info_identity);
            tvDesc = (TextView) view.findViewById(R.id.tv_pro_user_info_desc);
            tvGoodsname = (TextView) view.findViewById(R.id.tv_item_product_goodsname);
            tvPrice = (TextView) view.findViewById(R.id.tv_item_product_price);
            tvProDesc = (TextView) view.findViewById(R.id.tv_item_product_descripition);
            tvDelete = (TextView) view.findViewById(R.id.tv_item_product_delete);
            tvTime = (TextView) view.findViewById(R.id.tv_item_product_time);
            ivComment = (ImageView) view.findViewById(R.id.iv_item_product_comment);
            gridView = (NineGridLayout) view.findViewById(R.id.gv_item_product_image);
            llAgreeComment = (LinearLayout) view.findViewById(R.id.ll_agree_comment);
            tvAgreeContent = (TextView) view.findViewById(R.id.tv_item_agree_nember);
            llChatContent = (LinearLayout) view.findViewById(R.id.ll_chatcontent);
            tvCommentMore = (TextView) view.findViewById(R.id.tv_provider_comment_more);
            // All three views get the same listener, which branches on the tapped view's id.
            setOnClickEvent(ivComment, this);
            setOnClickEvent(tvDelete, this);
            setOnClickEvent(tvCommentMore, this);
            rootView.setOnClickListener(new View.OnClickListener() { // 项目点击事件
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Looks up the item by the position stored in the last refresh, not by the
                    // adapter position at tap time.
                    final AllProviderModel allProviderModel = lists.get(position);
                    if (allProviderModel != null) {
                        // Type 1 sends "sell" and type 2 sends "buy"; any other type sends no
                        // pro_type extra. The extras also carry the index and the whole model
                        // under "toprocontent".
                        if (allProviderModel.getType() == SUPPLYTYPE) {
                            intent.putExtra("pro_type", "sell");
                        } else if (allProviderModel.getType() == BUYTYPE) {
                            intent.putExtra("pro_type", "buy");
                        }
                        intent.putExtra("index", position);
                        intent.putExtra("protag", true);
                        bundle.putSerializable("toprocontent", allProviderModel);
                        intent.putExtras(bundle);
                        ((BaseActivity) context).startActivityForResult(intent, 110);
                    }
                }
            });
        }

        /**
         * Binds the model to every view. Each branch sets visibility in both directions, because a
         * recycled holder still shows the previous card's state.
         */
        public void refresh(AllProviderModel allProviderModel, int position) {
            this.position = position;
            this.model = allProviderModel;
            // The header image path is UserCtl.getUrlPath() plus the stored url plus the
            // "@!header" suffix. An empty url skips loading entirely.
            String url = model.getUserInfo().getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(url)) {
                ((BaseActivity) context).loadImage(svPhoto,
                        UserCtl.getUrlPath() + url + "@!header", true);
            }
            if (model.getUserInfo() != null) {
                // The new listener reads the field model at tap time. It opens the author's page
                // only while the network is connected; otherwise the tap does nothing.
                svPhoto.setOnClickListener(new View.OnClickListener() { // 用户头像
                    @Override
                    public void onClick(View view) {
                        if (MethordUtil.isNetworkConnected((BaseActivity) context)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("toperson", model.getUserInfo());
                            ((BaseActivity) context).startActivityByClass(PersonActivity.class, bundle);
                        }
                    }
                });
            }

            tvName.setText(model.getUserInfo().getNickname());

            // A non-empty title is shown with a leading "#"; an empty one clears the text.
            if (ValidateHelper.isNotEmptyString(model.getUserInfo().getTitle())) {
                tvIdentity.setText("#" + model.getUserInfo().getTitle());
            } else {
                tvIdentity.setText("");
            }

            // Joins province, company and job. Example: "A", "B", "C" gives "A | B C"; "A" alone
            // gives "A"; no province with "B" and "C" gives "B C"; all three empty leaves "".
            String desc = "";

            String provice = model.getUserInfo().getCompany_province();
            String company = model.getUserInfo().getCompany_name();
            String job = model.getUserInfo().getPosition();

            if (ValidateHelper.isNotEmptyString(provice)) {
                // 三个都不为空
                if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                    desc = provice + " | " + company + " " + job;
                } else if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(job)) {
                    desc = provice + " | " + company;
                } else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                    desc = provice + " | " + job;
                } else { // 公司与职位都为空
                    desc = provice;
                }
            } else {
                if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                    desc = company + " " + job;
                } else if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(job)) {
                    desc = company;
                } else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                    desc = job;
                }
            }
            tvDesc.setText(desc);

            String goodNameStr = "";
            // Supply posts get the sell icon, a supply label before the variety, and the unit
            // price prefixed with ￥. Buy posts hide the price.
            if (model.getType() == SUPPLYTYPE) {
                ivType.setImageResource(R.drawable.ic_pro_type_sell);
                goodNameStr = "【供应】 " + model.getVarieties();
                tvPrice.setText("￥" + model.getUnit_price());
                tvPrice.setVisibility(View.VISIBLE);
            } else if (model.getType() == BUYTYPE) {
                ivType.setImageResource(R.drawable.ic_pro_type_buy);
                // For buy posts, urgency_level_id 1, 2 and 3 each select their own label. Any
                // other value, including 0, falls back to the generic want-to-buy label.
                if (model.getUrgency_level_id() == 1) {
                    goodNameStr = "【询价】 " + model.getVarieties();
                } else if (model.getUrgency_level_id() == 2) {
                    goodNameStr = "【立即采购】 " + model.getVarieties();
                } else if (model.getUrgency_level_id() == 3) {
                    goodNameStr = "【近期采购】 " + model.getVarieties();
                } else {
                    goodNameStr = "【求购】 " + model.getVarieties();
                }
                tvPrice.setText("");
                tvPrice.setVisibility(View.GONE);
            }
            tvGoodsname.setText(goodNameStr);
            // An empty spec string hides the description line. The text is built twice here, once
            // for the test and once for display.
            String goodTxt = getGoodsNameText(model);
            if (ValidateHelper.isNotEmptyString(goodTxt)) {
                tvProDesc.setVisibility(View.VISIBLE);
                tvProDesc.setText(getGoodsNameText(model));
            } else {
                tvProDesc.setVisibility(View.GONE);
            }
            tvTime.setText(YocavaHelper.stringToDate(model.getUploadtime()));
            // The delete link shows only when the post's author id equals the logged-in user's id.
            if (model.getUserInfo().getUser_id() == UserCtl.getInstance().getUserId()) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyCollection(model.getClickUserInfos())) {
                tvAgreeContent.setVisibility(View.VISIBLE);
                // LinkMovementMethod is needed so the ClickableSpans built by createAgreeList
                // actually receive taps.
                tvAgreeContent.setText(createAgreeList(model.getClickUserInfos()));
                tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvAgreeContent.setVisibility(View.GONE);
            }

            // The block holding likes and comments shows if either list is non-empty and hides
            // only when both are empty.
            if (ValidateHelper.isNotEmptyCollection(model.getCommentInfos()) || ValidateHelper.isNotEmptyCollection(model.getClickUserInfos())) {
                llAgreeComment.setVisibility(View.VISIBLE);
            } else {
                llAgreeComment.setVisibility(View.GONE);
            }

            // Rows are cleared first because setCommentContent appends and the holder may already
            // hold another card's rows. At most 5 are shown, and "more" appears only above 5.
            // Example: 8 comments gives 5 rows and a visible link; 3 comments gives 3 rows and no
            // link.
            if (ValidateHelper.isNotEmptyCollection(model.getCommentInfos())) {
                llChatContent.removeAllViews();
                llChatContent.setVisibility(View.VISIBLE);
                if (model.getCommentInfos().size() > 5) {
                    tvCommentMore.setVisibility(View.VISIBLE);
                } else {
                    tvCommentMore.setVisibility(View.GONE);
                }
                setCommentContent(5 > model.getCommentInfos().size() ? model.getCommentInfos().size() : 5, this);
            } else {
                llChatContent.removeAllViews();
                llChatContent.setVisibility(View.GONE);
                tvCommentMore.setVisibility(View.GONE);
            }

            // urls holds a JSON array parsed into Picture objects. An empty string, a null result
            // or an empty list hides the grid.
            String imageUlrs = model.getUrls();
            if (ValidateHelper.isNotEmptyString(imageUlrs)) {
                ArrayList<Picture> imageUrls = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs, Picture.class);
                if (imageUrls != null && imageUrls.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setmImageUrlList(imageUrls);
                } else {
                    gridView.setVisibility(View.GONE);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }
        }

        /**
         * Each numeric field is turned into text with +"" and counts as unset when that text is
         * "0.0". Set fields become "#label value cm" parts joined in a fixed order: rod diameter,
         * crown width, height, branch point.
         */
        private String getGoodsNameText(AllProviderModel model) {
            String lod_diameter = model.getRod_diameter() + "";
            if (lod_diameter.equals("0.0")) {
                lod_diameter = "";
            } else {
                lod_diameter = "#杆径" + lod_diameter + "cm   ";
            }
            String crown_from = "";
            String tmp_from = model.getCrown_width_s() + "";
            String tmp_to = model.getCrown_width_e() + "";
            // A range shows "from-to" when both ends are set, one value when only one end is set,
            // and nothing when neither is. Example: crown width start 0.0 and end 120.0 gives
            // "#冠幅120.0cm   ".
            if (tmp_from.equals("0.0") && tmp_to.equals("0.0")) {
                crown_from = "";
            } else if (!tmp_from.equals("0.0") && tmp_to.equals("0.0")) {
                crown_from = "#冠幅" + tmp_from + "cm   ";
            } else if (tmp_from.equals("0.0") && !tmp_to.equals("0.0")) {
                crown_from = "#冠幅" + tmp_to + "cm   ";
            } else if (!tmp_from.equals("0.0") && !tmp_to.equals("0.0")) {
                crown_from = "#冠幅" + tmp_from + "-" + tmp_to + "cm   ";
            }
            String hight = "";
            String high_from = model.getHeight_s() + "";
            String high_to = model.getHeight_e() + "";
            if (high_from.equals("0.0") && high_to.equals("0.0")) {
                hight = "";
            } else if (!high_from.equals("0.0") && high_to.equals("0.0")) {
                hight = "#高度" + high_from + "cm   ";
            } else if (high_from.equals("0.0") && !high_to.equals("0.0")) {
                hight = "#高度" + high_to + "cm   ";
            } else if (!high_from.equals("0.0") && !high_to.equals("0.0")) {
                hight = "#高度" + high_from + "-" + high_to + "cm  ";
            }
            // The branch point part ends with no trailing spaces because it is always the last
            // piece.
            String branch_point = model.getBranch_point() + "";
            if (branch_point.equals("0.0")) {
                branch_point = "";
            } else {
                branch_point = "#分枝点" + branch_point + "cm";
            }

            // When every field is unset the result is "", and refresh then hides the description
            // line.
            return lod_diameter + crown_from + hight + branch_point;

        }

        /**
         * Each liker's nickname is followed by one space, and the click span covers only the
         * nickname. Example: "Ann" then "Bo" gives "Ann Bo " with spans [0,3) and [4,6). Tapping a
         * name opens PersonActivity with a User that carries only that id.
         */
        private SpannableStringBuilder createAgreeList(List<AllProviderModel.ClickUserInfosBean> clicks) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            for (final AllProviderModel.ClickUserInfosBean info : clicks) {
                int start = spannable.length();
                spannable.append(formatText(info.getNickname()))
                        .append(" ");
                // The minus one leaves the trailing space outside the clickable range.
                int end = spannable.length() - 1;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent((BaseActivity) context, PersonActivity.class);
                        User user = new User();
                        user.setUser_id(info.getUser_id());
                        intent.putExtra("toperson", user);
                        ((BaseActivity) context).startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(((BaseActivity) context).getResources().getColor(R.color.text_color_06c1ae));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }

        /**
         * Dispatches by view id: the comment icon opens the like/comment popup, delete asks to
         * confirm removing the post, and "more" expands the comments.
         */
        private void setOnClickEvent(final View view, final ViewHolder holder) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.iv_item_product_comment) {
                        if (UserCtl.getInstance().isLogin()) {
                            // The popup is built once per holder from the model current at the
                            // first tap. Later taps pass the current holder.model to show.
                            if (agreeCommentPop == null) {
                                agreeCommentPop = new AgreeCommentPop((BaseActivity) context, holder.model);
                            }
                            agreeCommentPop.show(holder, AllProductAdapter1.this, holder.model, new AgreeCommentPop.CommentPopListener() {
                                @Override
                                public void commentListener() {
                                    // A PUBLIC comment config carries the card position, so the
                                    // fragment can measure where the input should sit. Nothing is
                                    // measured without a fragment.
                                    if (fragment != null) {
                                        CommentConfig config = new CommentConfig();
                                        config.commentType = CommentConfig.Type.PUBLIC;
                                        config.circlePosition = holder.position;
                                        fragment.measureCircleItemHighAndCommentItemOffset(config);
                                    }
                                }
                            });
                        } else {
                            // Not logged in: opens login with request code 1234 instead of the
                            // popup.
                            Intent intent = new Intent((BaseActivity) context, LoginActivity.class);
                            ((BaseActivity) context).startActivityForResult(intent, 1234);
                        }
                    } else if (id == R.id.tv_item_product_delete) { // 删除
                        showAlertDialog("确定删除", "确定删除这条信息？");
                    } else if (id == R.id.tv_provider_comment_more) { // 查看更多
                        // Replaces the 5 preview rows with up to 15 and hides the "more" link.
                        // Example: 20 comments gives 15 rows. The next refresh of this holder goes
                        // back to 5.
                        holder.llChatContent.removeAllViews();
                        holder.setCommentContent(15 > holder.model.getCommentInfos().size() ? holder.model.getCommentInfos().size() : 15, holder);
                        view.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * @param loopTimes 循环次数
         */
        private void setCommentContent(final int loopTimes, final ViewHolder holder) {
            List<AllProviderModel.CommentInfosBean> commentList = holder.model.getCommentInfos();
            for (int i = 0; i < loopTimes; i++) {
                // The index is copied into a final local so the click listener can report it as
                // commentPosition.
                final int finalI = i;
                AllProviderModel.CommentInfosBean comment = commentList.get(i);
                TextView commentItem = null;
                if (comment != null) {
                    commentItem = createCommentView(comment);
                    // The comment is stored as the row's tag, and the click handler reads it back
                    // from there.
                    commentItem.setTag(comment);
                    llChatContent.addView(commentItem);
                }
                commentItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof AllProviderModel.CommentInfosBean) {
                            final AllProviderModel.CommentInfosBean bean = (AllProviderModel.CommentInfosBean) v.getTag();
                            if (bean != null) {
                                // Tapping your own comment offers to delete it. For others'
                                // comments, a logged-in user gets a reply input and a logged-out
                                // user is sent to login with request code 1234.
                                if (bean.getUser_id() == UserCtl.getInstance().getUserId()) {
                                    showAlertDialog(bean);
                                } else if (UserCtl.getInstance().isLogin()) {
                                    if (fragment != null) {
                                        CommentConfig config = new CommentConfig();
                                        // A REPLY config carries both the comment index and the
                                        // card position, so the fragment can measure offsets to
                                        // that row.
                                        config.commentType = CommentConfig.Type.REPLY;
                                        config.commentPosition = finalI;
                                        config.circlePosition = holder.position;
                                        fragment.measureCircleItemHighAndCommentItemOffset(config);
                                    }

                                    // On send, the message becomes a reply to the tapped comment
                                    // on the holder's current model, and the input text is
                                    // cleared.
                                    InputWindow input = InputWindow.getInstance((BaseActivity) context);
                                    input.show(rootView, new InputWindow.PopWindowReplySendListener() {
                                        @Override
                                        public void replySendListener(String msg, InputWindow input, Object[] appendInfo) {
                                            replyComment(msg, model.getType(), bean);
                                            input.editText.setText("");
                                        }
                                    }, model, bean);
                                } else {
                                    Intent intent = new Intent((BaseActivity) context, LoginActivity.class);
                                    ((BaseActivity) context).startActivityForResult(intent, 1234);
                                }
                            }
                        }
                    }
                });
            }
        }

        /**
         * Builds a reply request. Buy posts fill the want_buy fields and supply posts fill the
         * supply fields, both keyed by news_id and the target comment id. For any other type no
         * request is sent.
         */
        private void replyComment(String msg, int type, AllProviderModel.CommentInfosBean bean) {
            CommentModel commentModel = new CommentModel();
            // Captured before the request so the reply lands on the post it was written for, even
            // if the holder is rebound before the response arrives.
            final AllProviderModel replyModel = model;
            commentModel.setUser_id(UserCtl.getInstance().getUserId());
            if (type == BUYTYPE) { // 求购
                commentModel.setWant_buy_id(model.getNews_id());
                commentModel.setWant_buy_comment(msg);
                commentModel.setReply_want_buy_comment_id(bean.getComment_id());
            } else if (type == SUPPLYTYPE) { // 供应
                commentModel.setSupply_id(model.getNews_id());
                commentModel.setSupply_comment(msg);
                commentModel.setReply_supply_comment_id(bean.getComment_id());
            }
            // comment_type 1 marks a reply. The target's user id and nickname are sent with it so
            // the new row can show both names.
            commentModel.setComment_type(1); // comment_type: 1，回复
            commentModel.setReply_user_id(bean.getUser_id()); // 被评论人ID
            commentModel.setReply_nickname(bean.getNickname());

            if (type == BUYTYPE) {
                // On success, a CommentInfosBean is rebuilt from the server's commentInfo and
                // appended to the post's comments, then the whole adapter is redrawn. On failure
                // the error is logged and shown as a toast.
                ProductCtl.getInstance().buyPostComment(commentModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object object) {
                        PostComment postComment = (PostComment) object;
                        AllProviderModel.CommentInfosBean bean = new AllProviderModel.CommentInfosBean();
                        bean.setComment_id(postComment.getCommentInfo().getComment_id());
                        bean.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                        bean.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                        bean.setComment_type(postComment.getCommentInfo().getComment_type());
                        bean.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                        bean.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                        bean.setReply_nickname(postComment.getCommentInfo().getReply_nickname());
                        replyModel.getCommentInfos().add(bean);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        YLog.E(String.valueOf(errorMdel));
                        com.widget.miaotu.ui.utils.Command.errorNoByShowToast(errorMdel, ((BaseActivity) context));
                    }
                });
            } else if (type == SUPPLYTYPE) {
                // Same handling as the buy branch, but through sellPostComment.
                ProductCtl.getInstance().sellPostComment(commentModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object object) {
                        PostComment postComment = (PostComment) object;
                        AllProviderModel.CommentInfosBean bean = new AllProviderModel.CommentInfosBean();
                        bean.setComment_id(postComment.getCommentInfo().getComment_id());
                        bean.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                        bean.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                        bean.setComment_type(postComment.getCommentInfo().getComment_type());
                        bean.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                        bean.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                        bean.setReply_nickname(postComment.getCommentInfo().getReply_nickname());
                        replyModel.getCommentInfos().add(bean);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        YLog.E(String.valueOf(errorMdel));
                        com.widget.miaotu.ui.utils.Command.errorNoByShowToast(errorMdel, ((BaseActivity) context));
                    }
                });
            }
        }

        /**
         * 删除相关发布信息
         */
        public void showAlertDialog(String title, String msg) {
            final ExitDialog.Builder builder = new ExitDialog.Builder((BaseActivity) context);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CollectModel collectModel = new CollectModel();
                    // Captured so the removal targets the confirmed post, even if the holder is
                    // rebound while the request is pending.
                    final AllProviderModel deleteModel = model;
                    if (model.getType() == BUYTYPE) {
                        collectModel.setWant_buy_id(model.getNews_id());
                        ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                lists.remove(deleteModel);
                                notifyDataSetChanged();
                                ((BaseActivity) context).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel errorMdel) {
                                com.widget.miaotu.ui.utils.Command.errorNoByShowToast(errorMdel, ((BaseActivity) context));
                            }
                        });
                    } else if (model.getType() == SUPPLYTYPE) {
                        collectModel.setSupply_id(model.getNews_id());
                        ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                lists.remove(deleteModel);
                                notifyDataSetChanged();
                                ((BaseActivity) context).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel errorMdel) {
                                com.widget.miaotu.ui.utils.Command.errorNoByShowToast(errorMdel, ((BaseActivity) context));
                            }
                        });
                    }
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // response.
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

        /**
         * 删除评论
         */
        private void showAlertDialog(final AllProviderModel.CommentInfosBean bean) {
            final ExitDialog.Builder builder = new ExitDialog.Builder((BaseActivity) context);
            builder.setMessage("确定删除这条评论？");
            builder.setTitle("确定删除");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CollectModel collectModel = new CollectModel();
                    final AllProviderModel deleteModel = model;
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    int type = -1;
                    if (model.getType() == BUYTYPE) {
                        collectModel.setWant_buy_comment_id(bean.getComment_id());
                        type = 3;
                    } else if (model.getType() == SUPPLYTYPE) {
                        type = 1;
                        collectModel.setSupply_comment_id(bean.getComment_id());
                    }

                    ProductCtl.getInstance().productDeleteComment(type, collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // On success the bean is removed from the captured post's comment
                            // list, and the full redraw rebuilds the rows.
                            deleteModel.getCommentInfos().remove(bean);
                            AllProductAdapter1.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(ErrorMdel errorMdel) {
                            com.widget.miaotu.ui.utils.Command.errorNoByShowToast(errorMdel, ((BaseActivity) context));
                        }
                    });
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

        /**
         * Builds one row's text as "name: content". When comment_type is 1 it becomes "name 回复
         * target: content". An empty nickname falls back to the app name followed by "新人". The
         * method returns the TextView found in the inflated layout, not the layout's root.
         */
        private TextView createCommentView(AllProviderModel.CommentInfosBean comment) {
            View commentView = View.inflate((BaseActivity) context, R.layout.allprovider_comment_item, null);
            TextView comment_name = (TextView) commentView.findViewById(R.id.tv_provider_comment);
            SpannableStringBuilder builder;
            if (comment != null) {
                String nick = ValidateHelper.isNotEmptyString(comment.getNickname()) ? comment.getNickname() : context.getResources().getString(R.string.app_name) + "新人";
                // Because nick is never empty, getCommentClickSpan returns a real span here and
                // the copy holds the clickable name.
                builder = new SpannableStringBuilder(getCommentClickSpan((BaseActivity) context, nick, comment.getUser_id()));
                if (builder != null) {
                    if (comment.getComment_type() == 1) {
                        builder.append(" 回复 ");
                        // When the reply nickname is empty, the row keeps the reply word but no
                        // target name.
                        if (ValidateHelper.isNotEmptyString(comment.getReply_nickname())) {
                            String reply_name = ValidateHelper.isNotEmptyString(comment.getReply_nickname()) ? comment.getReply_nickname() : context.getResources().getString(R.string.app_name) + "新人";
                            SpannableStringBuilder builder1 = getCommentClickSpan((BaseActivity) context, reply_name, comment.getReply_user_id());
                            builder.append(builder1);
                        }
                    }
                    // The separator gets the same name color through formatText; the comment
                    // content that follows has no span.
                    SpannableStringBuilder builder2 = formatText(": ");
                    builder.append(builder2);
                    if (ValidateHelper.isNotEmptyString(comment.getComment_cotent())) {
                        builder.append(comment.getComment_cotent());
                    }

                    comment_name.setGravity(Gravity.CENTER_VERTICAL);
                    comment_name.setText(builder);
                    // Links in the text are made tappable, and TextSpanUtils draws web links
                    // without underline in text_color_687C63. LinkMovementMethod also makes the
                    // name spans respond to taps.
                    comment_name.setAutoLinkMask(Linkify.ALL);
                    comment_name.setMovementMethod(LinkMovementMethod.getInstance());
                    TextSpanUtils.setNoUnderLineWebLinks(comment_name, R.color.text_color_687C63);
                }
            }
            return comment_name;
        }

        /**
         * Wraps the whole content in a text_color_687C63 color span. It is used for liker names
         * and for the ": " separator before a comment.
         */
        private SpannableStringBuilder formatText(String content) {
            SpannableStringBuilder sBuidler = new SpannableStringBuilder(content);
            int color = ((BaseActivity) context).getResources().getColor(R.color.text_color_687C63);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            sBuidler.setSpan(span, 0, sBuidler.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sBuidler;
        }

    }
}
