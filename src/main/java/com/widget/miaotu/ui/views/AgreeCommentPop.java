/*
 * Shows a small popup beside a product row, offering an agree toggle and a comment entry for that
 * row's AllProviderModel. The row's type picks the endpoints of ProductCtl: type 2 uses the
 * want-buy calls, type 1 the supply calls, and any other type sends nothing. Server replies come
 * back through callbacks that edit the row model in place, changing its comment list, its
 * click-user list or its click status, and then redraw the adapter stored by show. The popup
 * itself is built once in the constructor. Each show call rebinds the model, adapter and anchor
 * before the popup appears, so clicks always act on the row shown last.
 */
package com.widget.miaotu.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AllProductAdapter1;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

public class AgreeCommentPop implements View.OnClickListener {

    /**
     * Compared against AllProviderModel.getType() to choose between the want-buy and supply
     * requests.
     */
    private final int BUYTYPE = 2;
    private final int SUPPLYTYPE = 1;
    /**
     * Message code that both agree callbacks post, so the row and label update runs inside
     * mHandler.
     */
    private final int RefreshAgree = 11;
    private PopupWindow pop;
    private Context context;
    private RelativeLayout rl_item_product_agree;
    /**
     * Row currently bound; each show call replaces it, so every request targets the row shown
     * last.
     */
    private AllProviderModel model;

    private CommentPopListener commentPopListener;

    public interface CommentPopListener {
        public void commentListener();
    }

    /**
     * Adapter of the list that holds the row; it stays null until show runs, which is why every
     * refresh checks for null first.
     */
    private AllProductAdapter1 AllProductAdapter1;
    private RelativeLayout rl_item_product_comment;
    private TextView tv_agree;
    /**
     * Root view of the shown row; the comment input window anchors on it.
     */
    private View inchor;
    private int[] location;


    /**
     * The model passed here only sets the first label; show replaces it.
     */
    public AgreeCommentPop(Context context, AllProviderModel model) {
        this.context = context;
        this.model = model;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(context, R.layout.agree_comment_pop, null);
        // Focusable popup sized to its content. The empty BitmapDrawable background, together with
        // outside touch, lets a tap outside the popup dismiss it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.AgreeCommentPopAnimation);

        rl_item_product_agree = (RelativeLayout) view.findViewById(R.id.rl_item_product_agree);
        rl_item_product_comment = (RelativeLayout) view.findViewById(R.id.rl_item_product_comment);
        this.tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        // The label follows clickStatus: 0 offers agreeing and 1 offers cancelling; any other
        // value keeps the layout's default text.
        if (model.getClickStatus() == 0) {
            tv_agree.setText("赞");
        } else if (model.getClickStatus() == 1) {
            tv_agree.setText("取消");
        }

        rl_item_product_agree.setOnClickListener(this);
        rl_item_product_comment.setOnClickListener(this);
    }

    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }


    /**
     * Posts a top-level comment (comment_type 0) on a want-buy entry, replying to the row's owner.
     * On success the returned comment is appended to the row and the list is redrawn.
     */
    private void buyComment(String replyContent) {
        CommentModel model = new CommentModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setWant_buy_id(this.model.getNews_id());
        model.setWant_buy_comment(replyContent);
        model.setComment_type(0);
        model.setReply_user_id(this.model.getUserInfo().getUser_id());
        // Captured in a final local so the callback edits the row this request was sent for, even
        // if show rebinds model before the reply arrives.
        final AllProviderModel row = this.model;
        ProductCtl.getInstance().buyPostComment(model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object responseObject) {
                // The shared input box is emptied only after the server has accepted the comment.
                InputWindow.getInstance(context).clearEdit();
                PostComment postComment = (PostComment) responseObject;
                AllProviderModel.CommentInfosBean comment = new AllProviderModel.CommentInfosBean();
                comment.setComment_id(postComment.getCommentInfo().getComment_id());
                comment.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                comment.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                comment.setComment_type(postComment.getCommentInfo().getComment_type());
                comment.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                comment.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                // The comment list is created when it is null or empty, and the new comment always
                // goes on the end.
                if (!ValidateHelper.isNotEmptyCollection(row.getCommentInfos())) {
                    row.setCommentInfos(new ArrayList<AllProviderModel.CommentInfosBean>());
                }
                row.getCommentInfos().add(comment);
                if (AllProductAdapter1 != null)
                    AllProductAdapter1.notifyDataSetChanged();
                if (AllProductAdapter1 != null)
                    AllProductAdapter1.notifyDataSetChanged();

            }

            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E(String.valueOf(error));
                // The context is cast to BaseActivity to show the error toast, so this popup must
                // be built with an activity of that type.
                Command.errorNoByShowToast(error, (BaseActivity) context);
            }
        });
    }

    /**
     * Same flow as buyComment, but for a supply entry through sellPostComment; a failure here is
     * only logged, with no toast.
     */
    private void supplyComment(String replyContent) {
        CommentModel model = new CommentModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setSupply_id(this.model.getNews_id());
        model.setSupply_comment(replyContent);
        model.setComment_type(0);
        model.setReply_user_id(this.model.getUserInfo().getUser_id());

        final AllProviderModel row = this.model;
        ProductCtl.getInstance().sellPostComment(model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object responseObject) {
                InputWindow.getInstance(context).clearEdit();
                PostComment postComment = (PostComment) responseObject;
                AllProviderModel.CommentInfosBean comment = new AllProviderModel.CommentInfosBean();
                comment.setComment_id(postComment.getCommentInfo().getComment_id());
                comment.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                comment.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                comment.setComment_type(postComment.getCommentInfo().getComment_type());
                comment.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                comment.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                if (!ValidateHelper.isNotEmptyCollection(row.getCommentInfos())) {
                    row.setCommentInfos(new ArrayList<AllProviderModel.CommentInfosBean>());
                }
                row.getCommentInfos().add(comment);
                if (AllProductAdapter1 != null)
                    AllProductAdapter1.notifyDataSetChanged();
                if (AllProductAdapter1 != null)
                    AllProductAdapter1.notifyDataSetChanged();

            }

            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E(String.valueOf(error));
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Agree sends the current clickStatus as the request type, so 0 asks to agree and 1 asks
        // to cancel. The popup closes at once, without waiting for the reply.
        int id = v.getId();
        if (id == R.id.rl_item_product_agree) {
            int type = model.getType();
            if (type == BUYTYPE) {
                agreeBuy(model.getClickStatus());
            } else if (type == SUPPLYTYPE) {
                agreeSupply(model.getClickStatus());
            }
            dismiss();
        } else if (id == R.id.rl_item_product_comment) {
            // The listener runs before the input window opens.
            if (commentPopListener != null) {
                commentPopListener.commentListener();
            }
            InputWindow input = InputWindow.getInstance(context);
            // The input window anchors on the row's root view. The row type is read only when the
            // text is sent, and it decides which comment request is used.
            input.show(inchor, new InputWindow.PopWindowReplySendListener() {
                @Override
                public void replySendListener(String replyContent, InputWindow input, Object[] appendInfo) {
                    // Clears the field as soon as the text is sent; on success clearEdit clears it
                    // again.
                    input.editText.setText("");
                    int type = model.getType();
                    if (type == BUYTYPE) {
                        buyComment(replyContent);
                    } else if (type == SUPPLYTYPE) {
                        supplyComment(replyContent);
                    }
                }
            }, model);

            // This popup closes while the input window stays open.
            dismiss();
        }
    }


    /**
     * Sends the supply agree toggle, where type is the click status from before the tap. On
     * success the old status and the captured row are handed to mHandler, which updates the model
     * and the label.
     */
    private void agreeSupply(final int type) {

        CollectModel model = new CollectModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setSupply_id(this.model.getNews_id());
        model.setType(type);
        final AllProviderModel row = this.model;
        ProductCtl.getInstance().sellAgree(model, new ResponseListener() {

            @Override
            public void onSuccess() {
                // arg1 carries the old status and obj carries the row this request was for.
                mHandler.obtainMessage(RefreshAgree, type, 0, row).sendToTarget();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, (BaseActivity) context);
            }
        });
    }

    /**
     * Buy-side twin of agreeSupply, sent through buyAgree; on failure it also logs the error
     * before the toast.
     */
    private void agreeBuy(final int type) {
        CollectModel model = new CollectModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setWant_buy_id(this.model.getNews_id());
        model.setType(type);
        final AllProviderModel row = this.model;
        ProductCtl.getInstance().buyAgree(model, new ResponseListener() {

            @Override
            public void onSuccess() {
                mHandler.obtainMessage(RefreshAgree, type, 0, row).sendToTarget();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E(String.valueOf(error));
                Command.errorNoByShowToast(error, (BaseActivity) context);
            }
        });
    }

    /**
     * Rebinds the adapter and model, resets the label, then places the popup at absolute screen
     * coordinates (gravity 0) worked out from the row's comment icon. x is the icon's left edge
     * minus 170dp, and y is the icon's top minus half of (35dp minus the icon height). Example: at
     * density 2, with the icon at (600, 400) and 40px tall, x = 600 - 340 = 260 and y = 400 - (70
     * - 40) / 2 = 385.
     */
    public void show(AllProductAdapter1.ViewHolder viewHolder, AllProductAdapter1 AllProductAdapter1, AllProviderModel model) {
        this.AllProductAdapter1 = AllProductAdapter1;
        this.model = model;
        location = new int[2];
        if (model.getClickStatus() == 0) {
            tv_agree.setText("赞");
        } else if (model.getClickStatus() == 1) {
            tv_agree.setText("取消");
        }
        inchor = viewHolder.rootView;
        View mAgreeButton = viewHolder.ivComment;
        mAgreeButton.getLocationOnScreen(location);
        pop.showAtLocation(mAgreeButton, 0, location[0] - MethordUtil.dp2px(context, 170), location[1] - (MethordUtil.dp2px(context, 35
        ) - mAgreeButton.getHeight()) / 2);
    }

    /**
     * Same as the other show, but it also stores the listener that onClick calls when the comment
     * item is tapped; the other overload leaves any earlier listener in place.
     */
    public void show(AllProductAdapter1.ViewHolder viewHolder, AllProductAdapter1 AllProductAdapter1, AllProviderModel model, CommentPopListener commentPopListener) {
        this.AllProductAdapter1 = AllProductAdapter1;
        this.commentPopListener = commentPopListener;
        this.model = model;

        location = new int[2];
        if (model.getClickStatus() == 0) {
            tv_agree.setText("赞");
        } else if (model.getClickStatus() == 1) {
            tv_agree.setText("取消");
        }
        inchor = viewHolder.rootView;
        View mAgreeButton = viewHolder.ivComment;
        mAgreeButton.getLocationOnScreen(location);
        pop.showAtLocation(mAgreeButton, 0, location[0] - MethordUtil.dp2px(context, 170), location[1] - (MethordUtil.dp2px(context, 35
        ) - mAgreeButton.getHeight()) / 2);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RefreshAgree:
                    // arg1 is the click status before the request: 0 = agreed now, 1 = agree cancelled
                    int i_status = msg.arg1;
                    AllProviderModel row = (AllProviderModel) msg.obj;
                    AllProviderModel.ClickUserInfosBean bean = new AllProviderModel.ClickUserInfosBean();
                    bean.setNickname(UserCtl.getInstance().getUserNickname());
                    bean.setUser_id(UserCtl.getInstance().getUserId());
                    // Old status 0: the current user is added to the row's click-user list, which
                    // is created if it is empty, and the status becomes 1.
                    if (i_status == 0) {
                        if (ValidateHelper.isEmptyCollection(row.getClickUserInfos())) {
                            row.setClickUserInfos(new ArrayList<AllProviderModel.ClickUserInfosBean>());
                        }
                        row.getClickUserInfos().add(bean);
                        row.setClickStatus(1);
                    } else if (i_status == 1) {
                        row.setClickStatus(0);
                        for (int i = 0; i < row.getClickUserInfos().size(); i++) {
                            if (row.getClickUserInfos().get(i).getUser_id() == bean.getUser_id()) {
                                row.getClickUserInfos().remove(i);
                            }
                        }
                    }

                    // The label is refreshed from the currently bound model.
                    if (model.getClickStatus() == 0) {
                        tv_agree.setText("赞");
                    } else if (model.getClickStatus() == 1) {
                        tv_agree.setText("取消");
                    }
                    // Redraws the list so the row shows its new click users and status.
                    if (AllProductAdapter1 != null) {
                        AllProductAdapter1.notifyDataSetChanged();
                    }
                    if (AllProductAdapter1 != null) {
                        AllProductAdapter1.notifyDataSetChanged();

                    }
                    break;

                default:
                    break;
            }
        }
    };


}
