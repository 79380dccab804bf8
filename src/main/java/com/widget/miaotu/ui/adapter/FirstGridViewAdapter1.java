/*
 * Shows a grid of fixed home-page images, each cell half the screen wide and as high as that width
 * divided by 1.88. The cell size is set once, when a cell is inflated, and each bind picks the
 * background image from imageList by position.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.MethordUtil;

import java.util.List;

public class FirstGridViewAdapter1 extends BasicAdapter {

    /**
     * Width-to-height ratio of a cell: on a 1080-pixel-wide screen a cell is 540 wide and
     * (int)(540 / 1.88) = 287 high.
     */
    private float scale = 1.88f;
    private Context mContext;
    /**
     * Cell i shows entry i of this array; the list items themselves are never read here.
     */
    private int imageList[] = {
            R.drawable.homepage_map,R.drawable.homepage_integral,R.drawable.homepage_share,R.drawable.homepage_publish
    };

    public FirstGridViewAdapter1(Context context, List lists) {
        super(lists);
        mContext = context;
    }

    @Override
    public View getBaseView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null){
            viewHolder = new ViewHolder();
            view = View.inflate(mContext ,R.layout.first_pager_item_gridview1_item_layout, null);


            // The context is cast to Activity to read the screen width, so the adapter must be
            // built with an Activity.
            int screenWidth = MethordUtil.getScreenWidthPixels((Activity) mContext);
            int width = screenWidth / 2;
            int height = (int) (width / scale);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);


            viewHolder.simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.imageview);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every bind because a recycled cell may have shown another position.
        viewHolder.simpleDraweeView.setBackgroundResource(imageList[i]);
        return view;
    }

    private class ViewHolder{
        private SimpleDraweeView simpleDraweeView;
        private TextView title;
        private TextView des;
    }
}
