/*
 * Shows a vote ranking. Each row gets a rank badge and number from its position, the candidate's
 * avatar, name and vote count, a "#"-joined line of project code, city and company info, and the
 * candidate's share of the total votes. The total is passed in with the list and replaced together
 * with the data through update, so the percentages follow the latest total.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票列表
 */

public class VoteAdapter extends BasicAdapter<Vote> {
    private LayoutInflater inflater = null;
    private ArrayList<Vote> votes;
    private BaseActivity mContext;
    /**
     * Total votes across all candidates, used as the denominator of each row's percentage. A value
     * of 0 shows every row as 0%.
     */
    private int count = 0;
    // 构造，需要传入项目列表
    public VoteAdapter(BaseActivity context, ArrayList<Vote> lists, int count) {
        super(lists);
        mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        votes = lists;
        this.count = count;
    }

    @Override
    public View getBaseView(int position, View view, ViewGroup viewGroup) {
        Vote vote = (Vote)getItem(position);
        ViewHolder viewHolder = null;
        if (view == null) {

            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vote_ranking_list, null);
            viewHolder.tvRanking = (TextView) view.findViewById(R.id.tv_vote_ranking);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_vote_item_head_img);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_vote_item_name);
            viewHolder.tvNuonNum = (TextView) view.findViewById(R.id.tv_vote_item_nounNum);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_vote_item_content);
            viewHolder.tvSacle=(TextView) view.findViewById(R.id.tv_vote_item_sacle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        if (vote!= null) {
            // The first three positions get distinct badge backgrounds and every later one shares
            // a fourth. The badge text is the one-based position, so the rank reflects list order
            // rather than comparing vote counts.
            switch (position){
                case 0:
                    viewHolder.tvRanking.setBackgroundResource(R.drawable.bg_vote_noun_1);
                    break;
                case 1:
                    viewHolder.tvRanking.setBackgroundResource(R.drawable.bg_vote_noun_2);
                    break;
                case 2:
                    viewHolder.tvRanking.setBackgroundResource(R.drawable.bg_vote_noun_3);
                    break;
                default:
                    viewHolder.tvRanking.setBackgroundResource(R.drawable.bg_vote_noun_4);
                    break;
            }
            viewHolder.tvRanking.setText(""+(position+1));
            // An empty head image path still calls loadImage, with an empty URL. A present path is
            // prefixed with UserCtl.getUrlPath() and suffixed with "@!header".
            String imgUrl = "";
            if(ValidateHelper.isNotEmptyString(vote.getHead_image())){
                imgUrl = UserCtl.getUrlPath()+vote.getHead_image()+"@!header";
            }
            mContext.loadImage(viewHolder.imageView,imgUrl,false);
            String name="";
            if(ValidateHelper.isNotEmptyString(vote.getName())){
                name = vote.getName();
            }
            viewHolder.tvName.setText(name);
            viewHolder.tvNuonNum.setText(vote.getVote_num()+"票");
            // Each present field is prefixed with "#". For example, code A1 and city X with no
            // company give "#A1#X"; all three empty give an empty line.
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
            // Zero votes or a zero total show 0% before any division is attempted. Otherwise the
            // share is truncated: 3 of 8 votes gives 0.375 × 100 = 37.5, shown as 37%.
            if(vote.getVote_num()==0){
                viewHolder.tvSacle.setText("0%");
            }else if(count==0){
                viewHolder.tvSacle.setText("0%");
            }else {
                viewHolder.tvSacle.setText((int)(((float)vote.getVote_num() / count)*100)+"%");
            }
        }
        return view;

    }

    /**
     * Stores the new total first, then hands the list to BasicAdapter.update, so rows bound
     * afterwards divide by the total that matches the new data.
     */
    public void update(List<Vote> datalist,int count){
        this.count = count;
        super.update(datalist);
    }

    private static class ViewHolder {

        ImageView  imageView;
        TextView   tvRanking,tvName,tvNuonNum,tvContent,tvSacle;
    }

}
