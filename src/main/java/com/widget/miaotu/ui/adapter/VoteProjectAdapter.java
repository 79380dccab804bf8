/*
 * Lays out vote candidates as cards, each with a body-size image, name, vote count, a "#"-joined
 * info line, the candidate's remark and a vote button. Pressing the button reports only the row
 * position to OnVoteToProjectListener, which handles the voting itself. After each bind, a
 * one-shot layout listener resizes the image from the row's measured width, making its height the
 * width times sacle.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteToProjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

/**
 * 投票列表
 */

public class VoteProjectAdapter extends BasicAdapter<Vote> {
    private LayoutInflater inflater = null;
    private BaseActivity mContext;
    /**
     * Height-to-width ratio for the card image. For example, a row 300 px wide gets an image 306
     * px tall.
     */
    private float sacle = 1.02f;
    private ListModel listModel = new ListModel();
    private OnVoteToProjectListener listener;
    private int surplus;
    // 构造，需要传入项目列表
    public VoteProjectAdapter(BaseActivity context, List<Vote> lists, final int surplus, OnVoteToProjectListener listener) {
        super(lists);
        mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.listener = listener;
        this.surplus = surplus;
    }

    @Override
    public View getBaseView(final int position, View view, ViewGroup viewGroup) {
        final Vote vote = (Vote)getItem(position);
        ViewHolder viewHolder = null;
        if (view == null) {

            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vote_gridview, null);
            viewHolder.layout = (LinearLayout)view.findViewById(R.id.ll_vote_gridview_layout);
            viewHolder.imageView = (SimpleDraweeView) view.findViewById(R.id.iv_vote_gridview_header);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_vote_gridview_name);
            viewHolder.tvNuonNum = (TextView) view.findViewById(R.id.tv_vote_gridview_nounNum);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_vote_gridview_content);
            viewHolder.btnAttention=(Button)view.findViewById(R.id.btn_vote_gridview_attention);
            viewHolder.tvMarker = (TextView) view.findViewById(R.id.btn_vote_gridview_marker);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        if (vote!= null) {
            // Margins are set on every bind because recycled views move between positions. Every
            // card gets an 8 dp top gap. Even positions get a 6 dp left gap and odd positions a 6
            // dp right gap, and the opposite side is reset to 0.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.layout.getLayoutParams();
            params.topMargin = MethordUtil.dp2px(mContext,8);
            if(position%2==0){
                params.leftMargin = MethordUtil.dp2px(mContext,6);
                params.rightMargin = 0;
            }else {
                params.rightMargin = MethordUtil.dp2px(mContext,6);
                params.leftMargin = 0;
            }
            viewHolder.layout.setLayoutParams(params);
            String imgUrl = "";
            // A missing head image passes an empty URL to loadImage. A present path gets the
            // "@!body" suffix rather than the "@!header" used by the ranking list.
            if(ValidateHelper.isNotEmptyString(vote.getHead_image())){
                imgUrl = UserCtl.getUrlPath()+vote.getHead_image()+"@!body";
            }
            mContext.loadImage(viewHolder.imageView,imgUrl,false);
            String name="";
            if(ValidateHelper.isNotEmptyString(vote.getName())){
                name = vote.getName();
            }
            viewHolder.tvName.setText(name);
            viewHolder.tvNuonNum.setText(vote.getVote_num()+"票");
            String content ="";
            if(ValidateHelper.isNotEmptyString(vote.getProject_code())){
                content=content+"#"+vote.getProject_code();
            }
            if(ValidateHelper.isNotEmptyString(vote.getCity())){
                content=content+"#"+vote.getCity();
            }
            if(ValidateHelper.isNotEmptyString(vote.getCompany_info())){
                content=content+"#"+vote.getCompany_info();
            }
            viewHolder.tvContent.setText(content);
            // Rebound on each bind, so a recycled card reports its current position.
            viewHolder.btnAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.voteToProject(position);
                }
            });
            // With a remark, the text is the label followed by the remark. The span colors
            // characters 0 up to 2, exclusive, which covers the two-character label before the
            // colon. Without a remark the marker text is cleared.
            String txtMarker="想说:";
            if (ValidateHelper.isNotEmptyString(vote.getTalk())){
                txtMarker=txtMarker+vote.getTalk();
                Spannable span = new SpannableString(txtMarker);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#788e7e")), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvMarker.setText(span);
            }else {
                viewHolder.tvMarker.setText("");
            }
        }
        final View finalView = view;
        final ViewHolder finalHolder = viewHolder;
        // A new listener is added on each bind, and it removes itself on its first call, so it
        // runs once per bind, after the row has been measured. The resize has to wait for that
        // layout pass, because getWidth returns 0 before the view is laid out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                finalView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) finalHolder.imageView.getLayoutParams();
                layoutParams.weight = finalView.getWidth();
                layoutParams.height = (int) (finalView.getWidth() *sacle); //控件的高强制设成
                finalHolder.imageView.setLayoutParams(layoutParams);
            }
        });
        return view;

    }

    /**
     * Stores the new surplus value along with the new list before the base update.
     */
    public void update(List<Vote> datalist,int surplus){
        this.surplus = surplus;
        super.update(datalist);
    }

    private static class ViewHolder {

        Button btnAttention;
        LinearLayout layout;
        SimpleDraweeView imageView;
        TextView   tvName,tvNuonNum,tvContent,tvMarker;
    }

}
