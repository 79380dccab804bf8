/*
 * Renders MyVisitedModel entries, each a view time plus a nested User, through BasicAdapter's
 * getBaseView. A row view is inflated only when no convertView is offered, and its ViewHolder is
 * kept in the view's tag so that recycled rows skip the lookups. Each bind formats the view time,
 * then fills the avatar, nickname, company and sex icon from the nested user, and looks up
 * industry and identity icons through YocavaHelper.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.MyVisitedModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class MyVisitedAdapter extends BasicAdapter {
    private BaseActivity activity;
    /**
     * The same list is passed to BasicAdapter's constructor; rows are read back through getItem.
     */
    List<MyVisitedModel> visitedModels;
    /**
     * Shared by all rows and overwritten on each bind that has user info, so it holds the last
     * bound row's user rather than per-row state.
     */
    User user = null;

    public MyVisitedAdapter(BaseActivity activity, List<MyVisitedModel> myVisitedModels) {
        super(myVisitedModels);
        this.activity = activity;
        this.visitedModels = myVisitedModels;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final MyVisitedModel myVisitedModel = (MyVisitedModel) getItem(position);
        // Views are looked up only for a new row and cached in its tag; a recycled convertView
        // reuses its ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_visited, null);
            viewHolder.svPhoto = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_visited_photo);
            viewHolder.ivBq = (ImageView) convertView.findViewById(R.id.iv_item_visited_bq);
            viewHolder.ivSex = (ImageView) convertView.findViewById(R.id.iv_item_visited_sex);
            viewHolder.ivIndustry = (ImageView) convertView.findViewById(R.id.iv_item_visited_industry);
            viewHolder.tvNmae = (TextView) convertView.findViewById(R.id.tv_item_visited_name);
            viewHolder.tvCompany = (TextView) convertView.findViewById(R.id.tv_item_visited__company);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_visited_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only non-null models are filled, and the user fields are set only when
        // getUserChildrenInfo returns a User.
        if(myVisitedModel!=null){
            String time="";
            if(ValidateHelper.isNotEmptyString(myVisitedModel.getViewTime())){
                time=YocavaHelper.stringToDate(myVisitedModel.getViewTime());
            }
            viewHolder.tvTime.setText(time);
            if(myVisitedModel.getUserChildrenInfo()!=null){
                user=myVisitedModel.getUserChildrenInfo();
                String imageUrl=user.getHeed_image_url();
                // An empty head image path falls back to the default head drawable. Otherwise the
                // URL is the base path, the relative path and "@!header".
                if(ValidateHelper.isNotEmptyString(imageUrl)){
                    activity.loadImage(viewHolder.svPhoto,UserCtl.getUrlPath()+imageUrl+"@!header",true);
                }else {
                    viewHolder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                String nikename="";
                if(!ValidateHelper.isEmptyString(user.getNickname())){
                    nikename=user.getNickname();
                    user.setNickname(nikename);
                }
                viewHolder.tvNmae.setText(nikename);
                String company="";
                if(ValidateHelper.isNotEmptyString(user.getCompany_name())){
                    company=user.getCompany_name();
                }
                viewHolder.tvCompany.setText(company);
                // The sex value is compared as text, so the check works whatever type getSexy
                // returns. "2" selects the girl icon; every other value, including 0, selects the
                // boy icon.
                if((""+user.getSexy()).equals("2")){
                    viewHolder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                }else {
                    viewHolder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }
                // Type 0 skips the lookup; any other type sets the icon resource from
                // YocavaHelper.getIndustryImage.
                int type=user.getI_type_id();
                if(type==0){
                    viewHolder.ivIndustry.setVisibility(View.GONE);
                }else {
                    viewHolder.ivIndustry.setVisibility(View.GONE);
                    viewHolder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
                }
                // Identity 0 or 1 skips the lookup; other values set the badge from
                // YocavaHelper.getPersonCard.
                int identity=user.getIdentity_key();
                if(identity==1||identity==0){
                    viewHolder.ivBq.setVisibility(View.GONE);
                }else {
                    viewHolder.ivBq.setVisibility(View.GONE);
                    viewHolder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
                }
            }
        }

        return convertView;
    }
    /**
     * A plain view cache stored as the row view's tag. It is static, so it keeps no reference to
     * the adapter.
     */
    private static class ViewHolder {
        SimpleDraweeView svPhoto;
        ImageView ivSex, ivBq, ivIndustry;
        TextView tvNmae, tvCompany, tvTime;
    }
}
