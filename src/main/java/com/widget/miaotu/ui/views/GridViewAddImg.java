package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.miaotu.workframe.R;

/**
 * GridView with an optional trailing "add image" view. currentNum is that view's index,
 * maxImageNum - 1.
 */
public class GridViewAddImg extends GridView {

    public Context context;

    // 是 否 添 加 view
    public boolean isAdd = false;

    // 最大图片数
    public int maxImageNum = 0;
    // 当前图片数（这里的图片数 是 指当前数据源里条目数（包括 增加项）
    public int currentNum = 0;

    public ImageView view;

    public GridViewAddImg(Context context, int maxImageNum) {
        super(context);
        this.context = context;
        this.maxImageNum = maxImageNum;
        // Example: maxImageNum 9 puts the add item at index 8.
        currentNum = maxImageNum - 1;
        if (isAdd == true) {
            // 初 始 化 view 对 象
            view = new ImageView(context);
            view.setImageResource(R.drawable.bg_add_image); // 直 接 显 示 为 按 钮
            isAdd = true;
            // 这 里 也 是 添 加 第 一 个 选 项 ， 与 下 边 的 添 加 方 式 相 同
            addView(view);
        }

    }

    public GridViewAddImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addView(View view) {
        super.addView(view);
    }

    public void addView(View view, int count) {
        // Only acts while the add item is present and in the last slot. It removes that item and
        // inserts the new view at count.
        if (isAdd == true && count <= maxImageNum
                && currentNum == maxImageNum - 1) {
            super.removeViewAt(currentNum);
            isAdd = false;
            super.addView(view, count);
        }
    }

    public void removeViewAt(int count) {
        super.removeViewAt(count);
        /*
         * 如 果 当 前 删 除 项 就 是 倒数第 一项 ，
         * 则 证 明 当 前 列 表肯定 没 有 添 加项 ， 这 时 候 应 该 添
         * 加回 来
         */
        if (count == currentNum) {
            isAdd = true;
            addView(view);
        }
    }

}
