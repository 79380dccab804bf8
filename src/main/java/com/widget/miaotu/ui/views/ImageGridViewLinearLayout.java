/*
 * Lays out a post's pictures either as one large image or as a grid of thumbnails, sized from the
 * width the parent offers. setImageUrls copies the pictures, picks single-image, two-column or
 * three-column mode, starts loading or sets a grid adapter, then asks for a new layout. onMeasure
 * then derives the visible child's height from the measured width and stores that width, which the
 * grid adapter later reads to size each cell. Both children start hidden, so nothing shows until a
 * non-empty list arrives.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.BasicAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class ImageGridViewLinearLayout extends LinearLayout {

    protected Context context;

    //圖片的容器,用GridView
    protected OVGridView imageGridView;

    protected ImageView simpleDraweeView;

    protected View stub;

    /**
     * Width-to-height ratio for the single image: at 900px wide it becomes 900 / 1.3071896, about
     * 688px tall.
     */
    private float scale = 1.3071896F;

    /**
     * Last measured width in pixels; it stays 0 until a measure pass runs with pictures present,
     * and every cell size is derived from it.
     */
    private int width;

    /**
     * Owned copy of the pictures; setImageUrls replaces its contents rather than keeping the
     * caller's list.
     */
    private ArrayList<Picture> imageUrls = new ArrayList<>();

    public ImageGridViewLinearLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ImageGridViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ImageGridViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

        setOrientation(HORIZONTAL);
        YLog.E("ImageGridViewLinearLayout, init()");
        imageGridView = new OVGridView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageGridView.setLayoutParams(params);

        imageGridView.setPadding(MethordUtil.dp2px(context, 0), MethordUtil.dp2px(context, 0), 0, 0);
        imageGridView.setGravity(Gravity.CENTER);
        imageGridView.setHorizontalSpacing(MethordUtil.dp2px(context, 2));
        imageGridView.setVerticalSpacing(MethordUtil.dp2px(context, 2));
        imageGridView.setCacheColorHint(getResources().getColor(R.color.transparent));
        imageGridView.setSelector(R.color.transparent);
        // Columns stretch to share the width, while the grid's total height is set explicitly in
        // layoutGridView.
        imageGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        imageGridView.setVerticalFadingEdgeEnabled(false);

        addView(imageGridView);
        // Both children are added hidden; setImageUrls decides which one becomes visible.
        imageGridView.setVisibility(View.GONE);

        simpleDraweeView = (ImageView) View.inflate(context, R.layout.item_base_thumb_image, null);
        addView(simpleDraweeView);
        simpleDraweeView.setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        YLog.E("ImageGridViewLinearLayout, onDraw()");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        YLog.E("ImageGridViewLinearLayout, onLayout()");
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 根据widthSpec，获取到实际图片宽度，然后再计算gridView的总高度，再给它设置上
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        YLog.E("ImageGridViewLinearLayout, onMeasure()");
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int size = imageUrls.size();
        // Heights are only recomputed when the parent gives a real width and pictures exist, and
        // they are set before super measures the children, so the new heights apply in this same
        // pass.
        if (widthSize > 0 && size > 0) {
            width = widthSize;
            layoutGridView(size, widthSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutGridView(int size, int width) {
        // The grid's own params object is reused; a full-width one is made only when none is set.
        LayoutParams params = (LayoutParams) imageGridView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // With one picture only the single image's height changes, truncated to whole pixels.
        if (size == 1) {
            float height = width / scale;
            params.height = (int) height;
            simpleDraweeView.setLayoutParams(params);
        } else {
            // Rows are the picture count divided by three, rounded up: 5 pictures give 2 rows, 7
            // give 3. The same count runs in two-column mode, where 2 pictures give 1 row and 4
            // give 2, matching two per row.
            int row = size / 3;
            if (size % 3 != 0) row++;
            // Each row is (width minus two 2dp gaps)/3 tall, plus one 2dp gap between rows. For
            // example, at 900px wide with 2 rows and 2dp = 6px: 296 * 2 + 6 = 598.
            params.height = (width - MethordUtil.dp2px(context, 2) * 2) / 3 * row + MethordUtil.dp2px(context, 2) * (row - 1);
            imageGridView.setLayoutParams(params);
        }
    }

    public void setImageUrls(List<Picture> imageUrls) {
        // A null or empty list returns at once and leaves the earlier pictures and views as they
        // were.
        if (null == imageUrls || imageUrls.size() == 0) return;
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        imageGridView.setVisibility(View.VISIBLE);

        if (imageUrls.size() == 1) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            imageGridView.setVisibility(View.GONE);
        } else if (imageUrls.size() == 2 || imageUrls.size() == 4) {
            imageGridView.setNumColumns(2);
            simpleDraweeView.setVisibility(View.GONE);
            imageGridView.setVisibility(View.VISIBLE);
        } else {
            simpleDraweeView.setVisibility(View.GONE);
            imageGridView.setVisibility(View.VISIBLE);
            imageGridView.setNumColumns(3);
        }
        if (imageUrls.size() == 1) {
            ((BaseActivity) context).loadImage(simpleDraweeView, UserCtl.getUrlPath() + imageUrls.get(0).getT_url() + "@!body", false);
        } else {
            // The adapter gets the caller's list, but getBaseView reads the owned copy by
            // position, so both must hold the same pictures.
            imageGridView.setAdapter(new GridAdapter(imageUrls));
        }
        setImageGridViewClickListener();
        // Triggers onMeasure, which recomputes heights for the new picture count.
        requestLayout();
    }

    private void setImageGridViewClickListener() {
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private class GridAdapter extends BasicAdapter<Picture> {

        public GridAdapter(List<Picture> lists) {
            super(lists);
        }

        @Override
        public View getBaseView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_base_thumb_image, null);
                holder.simpleDraweeView = (ImageView) view;
                // A cell's size is fixed when its view is first made, from the width and picture
                // count at that moment; recycled cells keep it.
                LayoutParamsImageView(holder.simpleDraweeView);
                // The holder is stored under a resource id key instead of the plain tag.
                view.setTag(R.id.imgView_base_thumbImage, holder);
            } else {
                holder = (ViewHolder) view.getTag(R.id.imgView_base_thumbImage);
            }
            ((BaseActivity) context).loadImage(holder.simpleDraweeView, UserCtl.getUrlPath() + imageUrls.get(position).getT_url() + "@!body", false);

            return view;
        }

        private void LayoutParamsImageView(View view) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (imageUrls.size() == 2 || imageUrls.size() == 4) {
                // In two-column mode a cell is half the width less one 2dp gap but keeps the
                // three-column height: at 900px wide with 2dp = 6px that is 447 by 296, while
                // three-column cells are 296 by 296.
                lp.width = (width - MethordUtil.dp2px(context, 2)) / 2;
                lp.height = (width - MethordUtil.dp2px(context, 2) * 2) / 3;
            } else {
                lp.width = (width - MethordUtil.dp2px(context, 2) * 2) / 3;
                lp.height = (width - MethordUtil.dp2px(context, 2) * 2) / 3;
            }
            YLog.E("getBaseView ");
            view.setLayoutParams(lp);
        }

        private class ViewHolder {
            private ImageView simpleDraweeView;
        }
    }

}
