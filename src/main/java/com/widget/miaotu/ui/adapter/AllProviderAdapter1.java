/*
 * A RecyclerView adapter that lists supply and buy posts. Each ViewHolder's refresh fills one row
 * from an AllProviderModel: the poster's header, a title prefixed by post type, a spec line,
 * tappable liker names, up to five comments and an image grid. Taps on a comment, the "more" link
 * and the delete button read the holder's current model and go through ProductCtl. When a call
 * succeeds, the adapter's shared lists or that model's comment list is changed and
 * notifyDataSetChanged redraws every row. mContext is cast to BaseActivity throughout, so the
 * adapter must be built with a BaseActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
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

/**
 * Each ViewHolder is an inner class, so every holder reads and changes the same lists and
 * mContext. That is how a delete made from one row removes the post from the whole list.
 */
public class AllProviderAdapter1 extends RecyclerView.Adapter<AllProviderAdapter1.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference, so update() clears and
     * refills the caller's own list in place.
     */
    private ArrayList<AllProviderModel> lists = new ArrayList<>();
    private Context mContext;


    /**
     * Holds one row's views plus the model last given to refresh. The click listeners are attached
     * once, so they act on whatever post is bound when the tap happens, not the post bound when
     * the holder was created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AllProviderModel model;
        /**
         * These values are matched against model.getType(). replyComment compares against the
         * literals 2 and 1, which must stay in step with these.
         */
        private final int BUYTYPE = 2;
        private final int SUPPLYTYPE = 1;
        public View rootView;
        private RelativeLayout llUserInfo;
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
         * Built lazily on the first comment-icon tap for the bound post, and cleared in refresh so
         * that a recycled holder never reuses a pop built for another post.
         */
        private AgreeCommentPop agreeCommentPop;


        public ViewHolder(View view) {
            super(view);
            llUserInfo = (RelativeLayout) view.findViewById(R.id.ll_pro_user_info);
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
            rootView = view;
            // Attached here rather than in refresh, so each view gets exactly one listener for the
            // holder's lifetime.
            setOnClickEvent(tvCommentMore, this);
            setOnClickEvent(ivComment, this);
            setOnClickEvent(tvDelete, this);
        }


        /**
         * Rebinds every view of the row from the model. A recycled holder may still show an older
         * post, so every branch either sets or hides each view, and the comment container is
         * cleared before comments are appended again.
         */
        public void refresh(AllProviderModel model) {
            this.model = model;
            agreeCommentPop = null;
            String headImageUrl = model.getUserInfo().getHeed_image_url();
            // The image URL is the server base path plus the relative path, with the "@!header"
            // suffix appended. Nothing is loaded when the path is empty.
            if (ValidateHelper.isNotEmptyString(headImageUrl)) {
                ((BaseActivity)mContext).loadImage(svPhoto, UserCtl.getUrlPath() + headImageUrl + "@!header",true);
            }
            tvName.setText(model.getUserInfo().getNickname());
            tvIdentity.setText(model.getUserInfo().getTitle());
            // Each part is skipped when it is null. For example, province "A", company "B" and a
            // null position give "A | B". Only the company falls back to an empty string.
            tvDesc.setText((model.getUserInfo().getCompany_province() != null ? model.getUserInfo().getCompany_province() + " | " : "") + (model.getUserInfo().getCompany_name() != null ? model.getUserInfo().getCompany_name() : "") + (model.getUserInfo().getPosition() != null ? " " + model.getUserInfo().getPosition() : ""));
            String goodNameStr = "";
            // Type 1 (supply) shows the price. Type 2 (buy) hides it and picks the title prefix
            // from the urgency level: 1, 2 and 3 each have their own label, and any other level
            // gets the default buy label. For any other type the title is empty, and the icon and
            // price keep what they showed before.
            if (model.getType() == SUPPLYTYPE) {//供应
                ivType.setImageResource(R.drawable.ic_pro_type_sell);
                goodNameStr = "【供应】 " + model.getVarieties();
                tvPrice.setText("￥" + model.getUnit_price());
                tvPrice.setVisibility(View.VISIBLE);
            } else if (model.getType() == BUYTYPE) {
                ivType.setImageResource(R.drawable.ic_pro_type_buy);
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
            // The spec line is hidden when getGoodsNameText returns an empty string, which happens
            // when every dimension reads as zero.
            String goodTxt = getGoodsNameText(model);
            if (ValidateHelper.isNotEmptyString(goodTxt)) {
                tvProDesc.setText(getGoodsNameText(model));
                tvProDesc.setVisibility(View.VISIBLE);
            } else {
                tvProDesc.setVisibility(View.GONE);
            }

            tvTime.setText(YocavaHelper.stringToDate(model.getUploadtime()));
            // The delete button appears only when the poster's user id equals the logged-in user's
            // id.
            if (model.getUserInfo().getUser_id() == UserCtl.getInstance().getUserId()) {
                tvDelete.setVisibility(View.VISIBLE);

            } else {
                tvDelete.setVisibility(View.GONE);
            }

            //点赞的人
            if (ValidateHelper.isNotEmptyCollection(model.getClickUserInfos())) {
                tvAgreeContent.setVisibility(View.VISIBLE);
                tvAgreeContent.setText(createAgreeList(model.getClickUserInfos()));
                // Without LinkMovementMethod the ClickableSpans built by createAgreeList would
                // draw but never receive taps.
                tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvAgreeContent.setVisibility(View.GONE);
            }

            // The shared likes-and-comments box shows when either list has entries. The two
            // sub-views below then toggle on their own.
            if (ValidateHelper.isNotEmptyCollection(model.getCommentInfos()) || ValidateHelper.isNotEmptyCollection(model.getClickUserInfos())) {
                llAgreeComment.setVisibility(View.VISIBLE);
            } else {
                llAgreeComment.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyCollection(model.getCommentInfos())) {
                // setCommentContent only appends, so old comment views from a recycled row must be
                // removed first.
                llChatContent.removeAllViews();
                llChatContent.setVisibility(View.VISIBLE);
                // At most five comments are shown at first. For example, with 8 comments the
                // "more" link appears and rows 0 to 4 are drawn; tapping "more" redraws min(15, 8)
                // = 8 rows.
                if (model.getCommentInfos().size() > 5) {
                    tvCommentMore.setVisibility(View.VISIBLE);
                } else {
                    tvCommentMore.setVisibility(View.GONE);
                }
                setCommentContent(Math.min(5, model.getCommentInfos().size()), model.getCommentInfos());

            } else {
                llChatContent.removeAllViews();
                llChatContent.setVisibility(View.GONE);
                tvCommentMore.setVisibility(View.GONE);
            }

            String imageUlrs = model.getUrls();
            if (ValidateHelper.isNotEmptyString(imageUlrs)) {
                // getUrls holds a JSON array, which is parsed into Picture objects. The grid is
                // hidden when parsing yields null or an empty list.
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs, Picture.class);
                if (pictures != null && pictures.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setmImageUrlList(pictures);
                } else {
                    gridView.setVisibility(View.GONE);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }
        }

        /**
         * Appends one text view per comment for indexes 0 to loopTimes minus 1, so loopTimes must
         * not exceed the list size. The caller clears llChatContent first. Tapping your own
         * comment offers to delete it; tapping anyone else's opens the reply input.
         */
        private void setCommentContent(int loopTimes, List<AllProviderModel.CommentInfosBean> commentInfos) {


            for (int i = 0; i < loopTimes; i++) {
                AllProviderModel.CommentInfosBean comment = commentInfos.get(i);
                TextView textView = null;
                if (comment != null) {
                    textView = createCommentView(comment);
                    // The tag carries the comment bean, so the click handler can recover which
                    // comment was tapped from the view alone.
                    textView.setTag(comment);
                    llChatContent.addView(textView);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof AllProviderModel.CommentInfosBean) {
                            final AllProviderModel.CommentInfosBean bean = (AllProviderModel.CommentInfosBean) v.getTag();
                            if (bean != null) {
                                if (bean.getUser_id() == UserCtl.getInstance().getUserId()) {
                                    showAlertDialog(bean);
                                } else {
                                    InputWindow input = InputWindow.getInstance(mContext);
                                    input.show(rootView, new InputWindow.PopWindowReplySendListener() {
                                            @Override
                                            public void replySendListener(String replyContent, InputWindow input, Object[] appendInfo) {
                                                // The reply goes to the holder's model at send time,
                                                // with the tapped bean as the comment being
                                                // answered.
                                                replyComment(replyContent, model.getType(),bean);
                                            }
                                        }, model,
                                        bean);
                                }
                            }


                        }

                    }
                });
            }
        }

        /**
         * Builds "name: content", or "name 回复 replyName: content" when comment_type is 1 (a
         * reply). Each name links to that user's PersonActivity. getCommentClickSpan returns null
         * for an empty name, so an empty string is used in its place.
         */
        private TextView createCommentView(AllProviderModel.CommentInfosBean comment) {
            View view = View.inflate(mContext, R.layout.allprovider_comment_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_provider_comment);
            CharSequence nameSpan = AllProviderAdapter1.this.getCommentClickSpan((BaseActivity) mContext, comment.getNickname(), comment.getUser_id());
            SpannableStringBuilder builder = new SpannableStringBuilder(nameSpan != null ? nameSpan : "");
            if (builder != null) {
                if (comment.getComment_type() == 1) {
                    builder.append(" 回复 ");
                    CharSequence text = AllProviderAdapter1.this.getCommentClickSpan((BaseActivity) mContext, comment.getReply_nickname(), comment.getReply_user_id());
                    builder.append(text != null ? text : "");
                }
                // The ": " separator is coloured by formatText, while the comment body is appended
                // plain.
                builder.append(formatText(": "));
                builder.append(comment.getComment_cotent() + "");
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setText(builder);
                // The styled text is handed to TextSpanUtils with the same link colour used for
                // the names.
                TextSpanUtils.setNoUnderLineWebLinks(tv, R.color.text_color_687C63);
            }
            return tv;
        }

        /**
         * Each dimension is turned into a string, and a value whose string form is exactly "0.0"
         * counts as absent. For example, rod 5.0, crown 0.0 to 120.0, height 200.0 to 300.0 and
         * branch 0.0 give "#杆径5.0cm   #冠幅120.0cm   #高度200.0-300.0cm  ".
         */
        private String getGoodsNameText(AllProviderModel model) {
            String diameter = model.getRod_diameter() + "";
            if (diameter.equals("0.0")) {
                diameter = "";
            } else {
                diameter = "#杆径" + diameter + "cm   ";
            }
            String fromCrown;
            String toCrown;
            String crown = "";
            fromCrown = model.getCrown_width_s() + "";
            toCrown = model.getCrown_width_e() + "";

            // A crown range prints nothing when both ends are zero, a single value when only one
            // end is set, and "start-end" when both are set. The height block below follows the
            // same four cases.
            if (fromCrown.equals("0.0") && toCrown.equals("0.0")) {
                crown = "";
            } else if (!(fromCrown.equals("0.0")) && (toCrown.equals("0.0"))) {
                crown = "#冠幅" + fromCrown + "cm   ";
            } else if (fromCrown.equals("0.0") && !(toCrown.equals("0.0"))) {
                crown = "#冠幅" + toCrown + "cm   ";

            } else if ((!fromCrown.equals("0.0")) && (!toCrown.equals("0.0"))) {
                crown = "#冠幅" + fromCrown + "-" + toCrown + "cm   ";

            }

            String fromHeigt;
            String toHeight;
            String height = "";
            fromHeigt = model.getHeight_s() + "";
            toHeight = model.getHeight_e() + "";

            if (fromHeigt.equals("0.0") && toHeight.equals("0.0")) {
                height = "";
            } else if (!(fromHeigt.equals("0.0")) && (toHeight.equals("0.0"))) {
                height = "#高度" + fromHeigt + "cm   ";
            } else if (fromHeigt.equals("0.0") && !(toHeight.equals("0.0"))) {
                height = "#高度" + toHeight + "cm   ";

            } else if ((!fromHeigt.equals("0.0")) && (!toHeight.equals("0.0"))) {
                height = "#高度" + fromHeigt + "-" + toHeight + "cm  ";

            }

            String branch = model.getBranch_point() + "";
            if (branch.equals("0.0")) {
                branch = "";
            } else {
                branch = "#分枝点" + branch + "cm";
            }
            return diameter + crown + height + branch;
        }


        /**
         * Joins the likers' nicknames, each followed by a space. Each name gets a ClickableSpan
         * that opens that user's PersonActivity.
         */
        private SpannableStringBuilder createAgreeList(List<AllProviderModel.ClickUserInfosBean> clickUserInfos) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            for (final AllProviderModel.ClickUserInfosBean info : clickUserInfos) {
                int start = builder.length();
                builder.append(formatText(info.getNickname())).append(" ");
                // The end excludes the trailing space, so only the name is tappable. For example,
                // "Ann" from an empty builder gives start 0, length 4, end 3 and the span [0, 3).
                int end = builder.length() - 1;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent((BaseActivity) mContext, PersonActivity.class);
                        User user = new User();
                        user.setUser_id(info.getUser_id());
                        intent.putExtra("toperson", user);
                        ((BaseActivity) mContext).startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // This colour replaces the one set by formatText while the link is drawn,
                        // and the underline is removed.
                        ds.setColor(mContext.getResources().getColor(R.color.text_color_06c1ae));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            return builder;
        }

        /**
         * Wraps text in a span coloured with text_color_687C63 across its full length.
         */
        private SpannableStringBuilder formatText(String text) {
            SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
            spannableText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_687C63)), 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableText;
        }


        /**
         * One listener serves all three views and dispatches on the view id. The holder passed in
         * is the same one that owns the views.
         */
        private void setOnClickEvent(final View view, final ViewHolder holder) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.tv_provider_comment_more) {
                        holder.llChatContent.removeAllViews();
                        // Redraws up to 15 comments and hides the link. The next refresh of this
                        // row shows it again when there are more than five comments.
                        holder.setCommentContent(Math.min(15, holder.model.getCommentInfos().size()), holder.model.getCommentInfos());
                        view.setVisibility(View.GONE);
                    } else if (id == R.id.iv_item_product_comment) {
                        // Only logged-in users get the comment pop. Others are sent to
                        // LoginActivity with request code 1234.
                        if (UserCtl.getInstance().isLogin()) {
                            // The pop is created once per bound post and reused on later taps.
                            if (agreeCommentPop == null) {
                                agreeCommentPop = new AgreeCommentPop(mContext, model);
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            ((BaseActivity) mContext).startActivityForResult(intent, 1234);

                        }
                    } else if (id == R.id.tv_item_product_delete) {
                        showAlertDialog("确定删除", "确定删除这条信息？");
                    }
                }
            });
        }

        /**
         * Deletes the bound post once confirmed. The post's id goes into want_buy_id or supply_id
         * according to its type, and the matching ProductCtl call is made. A post of any other
         * type sends no request, but the dialog still closes.
         */
        public void showAlertDialog(String title, String message) {
            ExitDialog.Builder builder = new ExitDialog.Builder(mContext);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CollectModel collectModel = new CollectModel();
                    // The model is captured now because the holder may be rebound to another post
                    // before the async response arrives. The removal must target the post that was
                    // actually confirmed.
                    final AllProviderModel deleteModel = model;
                    if (model.getType() == BUYTYPE) {
                        collectModel.setWant_buy_id(model.getNews_id());
                        ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                lists.remove(deleteModel);
                                notifyDataSetChanged();

                                ((BaseActivity) mContext).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, ((BaseActivity) mContext));
                            }
                        });
                    } else if (model.getType() == SUPPLYTYPE) {
                        collectModel.setSupply_id(model.getNews_id());
                        ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                lists.remove(deleteModel);
                                notifyDataSetChanged();
                                ((BaseActivity) mContext).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, ((BaseActivity) mContext));
                            }
                        });
                    }
                    // The dialog closes right away, without waiting for the server's response.
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

        /**
         * Posts a reply. Type 2 fills the buy fields and type 1 fills the supply fields.
         * comment_type 1 marks it as a reply, the same flag createCommentView checks to print the
         * "回复" form.
         */
        private void replyComment(String replyContent,int type, AllProviderModel.CommentInfosBean bean) {
            CommentModel commentModel = new CommentModel();
            // Captured for the same reason as in delete: the async success handler adds the new
            // comment to this post even if the holder has since been rebound.
            final AllProviderModel replyModel = model;
            commentModel.setUser_id(UserCtl.getInstance().getUserId());


            if (type == 2) {
                commentModel.setWant_buy_id(model.getNews_id());
                commentModel.setWant_buy_comment(replyContent);
                commentModel.setReply_want_buy_comment_id(bean.getComment_id());
            } else if(type == 1){
                commentModel.setSupply_id(model.getNews_id());
                commentModel.setSupply_comment(replyContent);
                commentModel.setReply_supply_comment_id(bean.getComment_id());

            }
            commentModel.setComment_type(1);
            commentModel.setReply_user_id(bean.getUser_id());
            commentModel.setReply_nickname(bean.getNickname());
            if (type == 2) {
                ProductCtl.getInstance().buyPostComment(commentModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object data) {
                        PostComment postComment = (PostComment) data;

                        // The new comment is rebuilt from the server's response rather than the
                        // local input, so its id and names match what the server stored.
                        AllProviderModel.CommentInfosBean bean = new AllProviderModel.CommentInfosBean();
                        bean.setComment_id(postComment.getCommentInfo().getComment_id());
                        bean.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                        bean.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                        bean.setComment_type(postComment.getCommentInfo().getComment_type());
                        bean.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                        bean.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                        bean.setReply_nickname(postComment.getCommentInfo().getReply_nickname());
                        // Appended to the end. If this pushes the count past five, the next
                        // refresh shows the "more" link and the new comment falls outside the
                        // first five drawn.
                        replyModel.getCommentInfos().add(bean);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        YLog.E(String.valueOf(error));
                        Command.errorNoByShowToast(error, ((BaseActivity) mContext));
                    }
                });
            }else if (type ==1){
                ProductCtl.getInstance().sellPostComment(commentModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object data) {
                        PostComment postComment = (PostComment) data;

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
                    public void onFailure(ErrorMdel error) {
                        YLog.E(String.valueOf(error));
                        Command.errorNoByShowToast(error, ((BaseActivity) mContext));
                    }
                });
            }
        }

        /**
         * Deletes the user's own comment. The type code passed to productDeleteComment is 3 for
         * buy posts and 1 for supply posts. Any other type passes -1 with no comment id set.
         */
        private void showAlertDialog(final AllProviderModel.CommentInfosBean bean) {
            ExitDialog.Builder builder = new ExitDialog.Builder(mContext);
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
                            // The bean is the same object stored as the view's tag and taken from
                            // this list, so remove finds it.
                            deleteModel.getCommentInfos().remove(bean);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, ((BaseActivity) mContext));
                        }
                    });

                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

    }


    /**
     * Keeps the given list reference rather than copying it, so later changes made through the
     * adapter appear in the caller's list.
     */
    public AllProviderAdapter1(Context context, ArrayList<AllProviderModel> list) {
        this.lists = list;
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_allproduct, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Null entries are not bound.
        final AllProviderModel model = lists.get(position);
        if (model != null) {
            holder.refresh(model);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * A null or empty list leaves the current data in place but still triggers a redraw. A
     * non-empty list replaces the contents in place.
     */
    public void update(ArrayList<AllProviderModel> list) {
        if (ValidateHelper.isNotEmptyCollection(list)) {
            lists.clear();
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    private SpannableStringBuilder getCommentClickSpan(final BaseActivity activity, String text, final int userId) {
        // Returns null when the text is empty, and callers swap null for an empty string. The span
        // covers the whole name, and the ClickableSpan and the foreground span both use
        // text_color_687C63, so the name keeps that colour while drawn.
        SpannableStringBuilder sBuidler = null;
        if (ValidateHelper.isNotEmptyString(text)) {
            sBuidler = new SpannableStringBuilder(text);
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
                    // Removes any shadow the default link style might draw, so the name looks like
                    // plain coloured text.
                    ds.clearShadowLayer();
                    ds.setColor(activity.getResources().getColor(R.color.text_color_687C63));
                }
            }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sBuidler.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_687C63)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return sBuidler;
    }


}
