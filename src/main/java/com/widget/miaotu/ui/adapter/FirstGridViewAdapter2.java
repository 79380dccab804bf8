/*
 * Builds each grid cell as a new SimpleDraweeView with the same placeholder background, a third of
 * the screen wide and as high as that width divided by 0.8064516. The passed view and the list
 * items are not used.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.MethordUtil;

import java.util.List;

public class FirstGridViewAdapter2 extends BasicAdapter {

    private float scale = 0.8064516f;
    private Context mContext;

    public FirstGridViewAdapter2(Context context, List lists) {
        super(lists);
        mContext = context;
    }

    @Override
    public View getBaseView(int i, View view, ViewGroup viewGroup) {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);

        // The context is cast to Activity to read the screen width, so an Activity must be passed
        // in.
        int screenWidth = MethordUtil.getScreenWidthPixels((Activity) mContext);
        // Example: a 1080-pixel-wide screen gives width 360 and height (int)(360 / 0.8064516) =
        // 446.
        int width = screenWidth / 3;
        int height = (int) (width / scale);

        imageView.setBackgroundResource(R.drawable.iv_simple1);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);

        imageView.setLayoutParams(layoutParams);
        return imageView;
    }


}
