/*
 * Shows an activity's comments in a paged list and lets a logged-in user post comments, reply to
 * other users' comments and delete their own. setActivityties_id stores the activity id and
 * reloads from page 0. getComment pages through results into commentList, which always backs the
 * adapter. Tapping a comment either opens a delete dialog, when it is the user's own, or records a
 * reply target in fields that the next PostComment reads and clears. Results are reported to the
 * host, which must be an ActContentActivity, through its loading, refresh and isUpdate members.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CommentAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.YListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表
 *
 */

public class ActCommentListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    //评论列表
    ListModel pageModel = new ListModel();
    /**
     * Single list that all loads, posts and deletes change before calling commentAdapter.update.
     */
    List<CommentModel> commentList = new ArrayList<CommentModel>();
    private View view;
    private YListView yListView;
    private CommentAdapter commentAdapter;
    private TextView emptyview;
    BaseActivity activity;
    private CollectModel collectModel;
    private boolean isFirst = true;
    /**
     * Maps an adapter position to the laid-out height of the row view measured for it in
     * setListViewHeightBasedOnChildren.
     */
    private HashMap<Integer, Integer> heightMap = new HashMap<Integer, Integer>();
    /**
     * Reply target: the user id, nickname and comment id are filled from a tapped comment and read
     * by PostComment when isReply is set.
     */
    private int replyUid;
    private String replyNickname;
    /**
     * Set by tapping another user's comment. The next PostComment reads it and clears it, and so
     * does the activity's comment button.
     */
    public boolean isReply=false;
    private int replyCommentId;
    /**
     * Reused in turn for the tapped comment, the comment being built for posting, and the comment
     * the server returns after a post.
     */
    private CommentModel commentModel=new CommentModel();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so PostComment can show and dismiss loading; the cast requires the host to be a
        // BaseActivity, otherwise attaching throws ClassCastException.
        this.activity = (BaseActivity) activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        YLog.E("lanch", "HomeFragment  onCreateView");
        view = inflater.inflate(R.layout.act_activity_ylistview, null);
        initView();
        return view;

    }


    private void initView() {
        emptyview = (TextView) view.findViewById(R.id.emptyview);
        emptyview.setVisibility(View.GONE);
        yListView = (YListView) view.findViewById(R.id.act_listView);
        // The adapter starts with no data; getComment fills it through update once the first page
        // arrives.
        commentAdapter = new CommentAdapter((BaseActivity) getContext(), null);
        commentAdapter.setListView(yListView);
        yListView.setAdapter(commentAdapter);
        yListView.setFocusable(false);
        yListView.setFocusableInTouchMode(false);
        yListView.setOnItemClickListener(this);
        getComment(true);//true为刷新，false为加载

        yListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network connection only a toast is shown, and no reply or delete flow
                // starts.
                boolean isHave=MethordUtil.isNetworkConnected(getActivity());
                if(!isHave){
                    ((ActContentActivity)getActivity()).showToast("网络连接失败，请检查网络");
                }else{
                    // Nothing happens unless isCheckLogin returns true.
                    if(((BaseActivity)getActivity()).isCheckLogin()){
                        if(ValidateHelper.isNotEmptyCollection(commentList)){
                            if(commentList.get(position)!=null){
                                commentModel=commentList.get(position);
                                if(commentModel.getUserChildrenInfo() !=null){
                                    // Matching user ids means the comment is the current user's,
                                    // so a delete is offered; any other author's comment becomes a
                                    // reply target.
                                    if(UserCtl.getInstance().getUserId()==commentModel.getUserChildrenInfo().getUser_id()){
                                        showAlertDialog(position);
                                    }else{
                                       // These fields persist until PostComment consumes them, so
                                       // a reply started here and then abandoned still applies to
                                       // the next post unless isReply is cleared elsewhere.
                                       isReply=true;
                                        replyUid =commentModel.getUserChildrenInfo().getUser_id();
                                        replyCommentId =commentModel.getComment_id();
                                        replyNickname =commentModel.getUserChildrenInfo().getNickname();

                                        ((ActContentActivity)getActivity()).showPostCommentWindow(view,replyNickname);
                                    }
                                }else{
                                    YLog.E("user is null");
                                }
                            }else{
                                YLog.E("commentmodel is null");
                            }
                        }else{
                            YLog.E("commentlist is null");
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds a fresh view for each adapter row, measures it with unspecified size (measure(0, 0)),
     * and sets the list's height to the sum of row heights plus the dividers between rows. For
     * example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Each row also
     * gets a one-shot layout listener that records its real height in heightMap if that view is
     * ever laid out.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            final View listItem = listAdapter.getView(i, null, listView);
            final int finalI = i;
            listItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so that each row's height is recorded at
                    // most once.
                    listItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int h = listItem.getHeight();
                    heightMap.put(finalI, listItem.getHeight());
                }
            });
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    //获取评论
    public void getComment(final boolean isRefresh) {
        // A refresh restarts at page 0 with ten per page; a load-more call reuses the page already
        // advanced by earlier successes.
        if (isRefresh) {
            pageModel.setPage(0);
            pageModel.setNum(10);
        }
        ProductCtl.getInstance().activityCommentList(pageModel, new ResponseArrayListener<CommentModel>() {
            @Override
            public void onSuccess(ArrayList<CommentModel> list) {
                // An empty reply keeps the current comments and does not advance the page, so the
                // next load asks for the same page.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    emptyview.setVisibility(View.GONE);
                    if (isRefresh) {
                        commentList.clear();
                    }
                    commentList.addAll(list);
                    YLog.E("size", "" + commentList.size());
                    commentAdapter.update(commentList);
                    YLog.E("listview update");
                        pageModel.setPage(pageModel.getPage() + 1);
                        if (isFirst) {
                            isFirst = false;
                        }
                } if(commentList.size()==0){
                    emptyview.setVisibility(View.VISIBLE);

                }if(getActivity()!=null){
                ((ActContentActivity) (getActivity())).FinishLoad();
                ((ActContentActivity) (getActivity())).dismissLoading();
                 }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Failures are reported only while attached; otherwise nothing is done.
                if (getActivity() != null) {
                    ((ActContentActivity)getActivity()).dismissLoading();
                    Command.errorNoByShowToast(error, (BaseActivity) getContext());
                }
            }
        });
    }


    //发布评论
    public void PostComment(String key, String content) {
        // Only the key "comment" with non-empty content posts anything; key must be non-null,
        // since equals is called on it.
        if (key.equals("comment") && ValidateHelper.isNotEmptyString(content)) {
            activity.showLoading("正在发送");
           commentModel=new CommentModel();
            commentModel.setUser_id(UserCtl.getInstance().getUserId());
            // The activity id comes from the host's activityModel, so the host must be an
            // ActContentActivity with that model set.
            commentModel.setActivities_id(((ActContentActivity)getActivity()).activityModel.getActivities_id());
            commentModel.setActivities_comment(content);
            // A reply is sent as comment_type 1 with the stored target; clearing isReply makes the
            // next post a plain comment of type 0 unless another comment is tapped first.
            if(isReply){
                commentModel.setComment_type(1);
                commentModel.setReply_user_id(replyUid);
                commentModel.setReply_nickname(replyNickname);
                commentModel.setReply_activities_comment_id(replyCommentId);
                isReply=false;
            }else{
                commentModel.setComment_type(0);
            }
            YLog.E("commentModel",""+commentModel);
            ProductCtl.getInstance().activityPostComment(commentModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object result) {
                    activity.dismissLoading();
                    // A null result only dismisses the loading indicator; the list and the host
                    // are left unchanged.
                    if (result != null) {
                        ((ActContentActivity) (getActivity())).isUpdate = true;
                        PostComment postComment = (PostComment) result;
                        if (postComment.getCommentInfo() != null) {
                            // The comment the server returns, not the locally built one, is
                            // inserted at index 0, so the row carries the server's own fields.
                            commentModel = postComment.getCommentInfo();
                            commentList.add(0, commentModel);
                            commentAdapter.update(commentList);
                            YocavaHelper.setListViewHeightBasedOnChildren(yListView);
                            YLog.E("commentList", commentList + "--" + commentList.size());
                            ((ActContentActivity) (getActivity())).showHintLoading("评论发布成功", true);
                            emptyview.setVisibility(View.GONE);
                            ((ActContentActivity) getActivity()).RefreshFinishComment();

                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    activity.dismissLoading();
                    Command.errorNoByShowToast(error, (BaseActivity) getActivity());
                }
            });
            }
        }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    //删除评论
    public void showAlertDialog(final int index) {
        // The target is captured as an object rather than an index, because commentList can be
        // refreshed or added to while the dialog is open, which shifts positions.
        final CommentModel target = commentList.get(index);
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage("确定删除这条评论？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        collectModel = new CollectModel();
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());
                        // The comment is the one captured when the dialog opened.
                        collectModel.setActivities_comment_id(target.getComment_id());

                        YLog.E("collectModel",""+String.valueOf(collectModel));
                        ProductCtl.getInstance().activityDeleteComment(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                ((ActContentActivity) (getActivity())).isUpdate = true;
                                ((ActContentActivity) (getActivity())).showHintLoading("评论删除成功", true);
                                // Removes that same comment, wherever it now sits in commentList.
                                commentList.remove(target);
                                commentAdapter.update(commentList);
                                ((ActContentActivity) getActivity()).RefreshDeletComment();
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, (BaseActivity) getActivity());
                            }
                        });


                        // The dialog closes as soon as the request is sent; the outcome is shown
                        // later by the success hint or the error toast.
                        dialog.dismiss();
                    }
                }

        );

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }

        );

        builder.create().show();

    }

    /**
     * Changing the activity id always reloads from page 0, which replaces the comments of any
     * activity shown before.
     */
    public void setActivityties_id(int actId) {
        pageModel.setActivities_id(actId);
        getComment(true);
    }
}
