/*
 * Shows the home page's configurable entry tiles in a RecyclerView, one tile per ConfigClientItem.
 * Each tile is a square a quarter of the window wide. It shows the item name, an icon loaded with
 * Glide from the server root, and a red dot when the item's draw flag is set. Tapping a tile
 * switches on the item's code string to open the matching screen, and the job entry also checks
 * login and the user's identity flag. resultImageForCode maps the same codes to local drawables.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.ui.activity.GardenCloudHomeActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.JobMainActivity;
import com.widget.miaotu.ui.activity.JobRecruitChangeActivity;
import com.widget.miaotu.ui.activity.MapActivity;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.activity.QuestionTopicActivity;
import com.widget.miaotu.ui.activity.RecruitResumeListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class HomeConfigItemAdapter extends RecyclerBaseAdapter<ConfigClientItem> {

    /**
     * Host activity, used for inflating, the window width, Glide, resources and starting screens.
     */
    BaseActivity mactivity;
    ArrayList<ConfigClientItem> list = new ArrayList<>();
    private float ivScale = 2.0833333f;

    /**
     * setDataList hands the list to the base adapter, whose mDataList is what onBindViewHolder and
     * getItemCount read.
     */
    public HomeConfigItemAdapter(BaseActivity mactivity, ArrayList<ConfigClientItem> list) {
        this.mactivity = mactivity;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters from the item XML root are not
        // applied; the tile size is set in the holder instead.
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_home_config, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null entry skips setData, and the recycled holder keeps showing its previous item.
        final ConfigClientItem seedParamsModel = mDataList.get(position);
        if (seedParamsModel != null) {
            ((ViewHolder) holder).setData(seedParamsModel, position);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows mDataList, the same list that onBindViewHolder indexes by position.
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView svImage;
        private RelativeLayout layout;
        private View line;
        private ImageView ivMess;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_home_item_layout);
            tvName = (TextView) itemView.findViewById(R.id.tv_home_item_text);
            svImage = (ImageView) itemView.findViewById(R.id.sv_home_item_image);
            ivMess = (ImageView) itemView.findViewById(R.id.home_topic_redpoint);
            line = itemView.findViewById(R.id.home_topic_line);

            // Square tile a quarter of the window wide, e.g. a 1080-pixel window gives 270 by 270.
            // It is set once per holder because the size does not depend on the item.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(mactivity.getWindowWidth() / 4, mactivity.getWindowWidth() / 4);
            layout.setLayoutParams(mLayoutParams);
        }

        public void setData(final ConfigClientItem clientItem, int position) {
            if (clientItem != null) {

                //名字
                String title = "";
                // A missing or empty name is shown as empty text, which still replaces a recycled
                // holder's old name.
                if (ValidateHelper.isNotEmptyString(clientItem.getItemName())) {
                    title = clientItem.getItemName();
                }
                tvName.setText(title);

                //图片
                String icon = clientItem.getItemIcon();
                // A non-empty icon is loaded from the server root plus the icon plus "@!header",
                // with the local drawable as the placeholder while Glide loads. An empty icon
                // shows that drawable directly.
                if (ValidateHelper.isNotEmptyString(icon)) {
                    Glide.with(mactivity).load(UserCtl.getUrlPath() + icon + "@!header").placeholder(R.drawable.ic_home_industrymessage).into(svImage);
                } else {
                    svImage.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_home_industrymessage));
                }

                // The red dot follows isDraw and is set in both branches so a recycled holder does
                // not keep it.
                if (clientItem.isDraw()) {
                    ivMess.setVisibility(View.VISIBLE);
                }else{
                    ivMess.setVisibility(View.GONE);
                }

                //底下线
                if ((position + 1) == 0 && position != 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }


                //跳转
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Codes 1001 to 1006 each open a screen, and any other code does nothing.
                        // A null code throws NullPointerException, as any switch on a String does.
                        switch (clientItem.getItemCode()) {
                            case "1005":
                                mactivity.startActivityByClass(GardenCloudHomeActivity.class);
                                break;
                            case "1004":
                                mactivity.startActivityByClass(MapActivity.class);
                                break;
                            case "1003": {
                                // Built as an explicit Intent rather than through
                                // startActivityByClass because the activity list needs the extra
                                // activity=activityall.
                                Intent intent=new Intent(mactivity,MyActivitysActivity.class);
                                intent.putExtra("activity","activityall");
                                mactivity.startActivity(intent);
                            } break;
                            case "1002":
                                mactivity.startActivityByClass(QuestionTopicActivity.class);
                                break;
                            case "1001":
                                mactivity.startActivityByClass(InformationActivity1.class);
                                break;
                            case "1006":
                                // When isCheckLogin returns false, this listener starts nothing.
                                // Otherwise identity 0 opens JobRecruitChangeActivity, 1 opens
                                // JobMainActivity, 2 opens RecruitResumeListActivity, and any
                                // other value opens nothing.
                                if (mactivity.isCheckLogin()) {
                                    int identity = UserCtl.getInstance().getIdentityFlag();
                                    if (identity == 0) {
                                        mactivity.startActivityByClass(JobRecruitChangeActivity.class);
                                    } else if (identity == 1) {
                                        mactivity.startActivityByClass( JobMainActivity.class);
                                    } else if (identity == 2) {
                                        mactivity.startActivityByClass(RecruitResumeListActivity.class);
                                    }
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps a code to a local drawable. Only 1002 and 1003 get their own drawables, while 1001,
     * 1004 to 1007 and any unknown code get ic_home_industrymessage. A null code throws
     * NullPointerException at the switch.
     */
    public int resultImageForCode(String code) {

        int imageResId = R.drawable.ic_home_industrymessage;
        switch (code) {

            case "1001":
                imageResId = R.drawable.ic_home_industrymessage;
                break;
            //问答
            case "1002":
                imageResId = R.drawable.ic_home_sell;
                break;
            case "1003":
                // 活动
                imageResId = R.drawable.white_ripple;
                break;
            case "1004":
                imageResId = R.drawable.ic_home_industrymessage;
                break;
            case "1005":
                imageResId = R.drawable.ic_home_industrymessage;
                break;
            case "1006":
                imageResId=R.drawable.ic_home_industrymessage;
                break;
            case "1007":
                imageResId = R.drawable.ic_home_industrymessage;
                break;
        }
        return imageResId;
    }
}
