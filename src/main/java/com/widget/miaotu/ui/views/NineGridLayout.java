/*
 * Shows a list of pictures as a grid of image children laid out by hand. A single picture fills
 * the full width at a fixed aspect ratio, two or four pictures use two wider columns, and other
 * counts use three square columns, with at most nine shown. onMeasure records the available width
 * and onLayout derives the cell size from it. The first onLayout builds the children through
 * notifyDataSetChanged; after that, only setmImageUrlList rebuilds them. Tapping a picture opens
 * an image page with the whole list and that picture's index, with taps less than 500 ms apart
 * ignored.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

public class NineGridLayout extends ViewGroup {
    // 默认间距
    private final float DEFUALT_SPACING = 8;
    // 最多张数
    private final int MAX_COUNT = 9;
    // 子View每一行的列数
    private int mColumns;
    // 子View每一列的行数
    private int mRows;
    // 子View之间的间距
    private float mSpacing = DEFUALT_SPACING;
    // 九宫格总宽度，等于GridLayout的宽度
    private int mTotalWidth = 0;
    // 上下文
    private Context mContext;
    // 单张图的宽高
    private int mSingleWidth = 0;
    // 单张图时的宽高比
    private final float scale = 1.2903225f;
    // 图片的链接地址集合
    private ArrayList<Picture> mImageUrlList = new ArrayList<Picture>();

    /**
     * True until the first onLayout has built the children; while true, setmImageUrlList only
     * stores data and leaves the building to onLayout.
     */
    private boolean mIsFirst = true;
    /**
     * Time in milliseconds of the last accepted tap, shared by every child of this layout.
     */
    private long lastClickTime;

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // getDimension returns the attribute in pixels, and when the attribute is absent it
        // returns 8 unchanged, so the default is 8 pixels, not 8 dp.
        mSpacing = typedArray.getDimension(R.styleable.NineGridLayout_spacing, DEFUALT_SPACING);
        typedArray.recycle();

        init(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取容器可用的宽度
        mTotalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Children are never measured here, because each one gets its bounds directly from
        // layout() when it is added.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 每个子View的宽度都是一样宽的
        mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);

        // 为了避免不必要的数据及UI更新，添加mIsFirst属性，这样初始化数据只有在第一次的时候才会做
        if (mIsFirst) {
            // 组织数据
            notifyDataSetChanged();
            // The rebuild calls setLayoutParams, which requests another layout pass, and clearing
            // the flag keeps that pass from rebuilding again.
            mIsFirst = false;
        }
    }

    /**
     * 数据及属性变化引起的UI布局变化
     */
    private void notifyDataSetChanged() {
        // 图片数量
        final int size = getListSize(mImageUrlList);
        // 判断张数是否存在
        if (size > 0) {
            // removeAllViews below drops the previous children, so repeated rebuilds do not stack
            // views.
            setVisibility(VISIBLE);
            // 移除全部View
            removeAllViews();
            // For one picture the container itself is resized to full width by width / scale.
            // Otherwise generateChildrenLayout must run first, since layoutParams and findPosition
            // read the mRows and mColumns it sets.
            if (size == 1) { // 一张
                // url地址集合中的第一个地址是图片的
                String url = mImageUrlList.get(0).getT_url();
                if (ValidateHelper.isNotEmptyString(url)) {
                    LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = (int) (mTotalWidth / scale);
                    layoutParams.width = mTotalWidth;
                    setLayoutParams(layoutParams);
                    // Index 0 is passed so a tap opens the first picture.
                    RatioImageView imageView = createImageView(0, mTotalWidth, (int) (mTotalWidth / scale));
                    imageView.layout(0, 0, mTotalWidth, (int) (mTotalWidth / scale));
                    ((BaseActivity) mContext).loadImage(imageView, UserCtl.getUrlPath() + url + "@!body", false);
                    addView(imageView);
                }
            } else {
                // 计算行列数
                generateChildrenLayout(size);
                // 重新设置容器的高度
                layoutParams(size);
                // 重新View布局
                layoutImageViews(size);
            }
        } else {
            // 没有图片
            setVisibility(GONE);
        }
    }

    /**
     * 布局多张图（给子View设置大小位置属性，并且添加到容器中）
     *
     * @param picNum
     */
    private void layoutImageViews(int picNum) {
        // 每个子View的宽度
        int singleWidth = 0, singleHeight = 0;
        // Pictures with an empty url are skipped, but later pictures keep their index i, so the
        // skipped slot stays blank in the grid.
        for (int i = 0; i < picNum; i++) {
            // 当前图片的地址
            String url = mImageUrlList.get(i).getT_url();
            if (ValidateHelper.isNotEmptyString(url)) {
                if (i >= MAX_COUNT) {
                    continue;
                }
                // For 2 or 4 pictures the cells are half the width and a third high, e.g. width
                // 1080 and spacing 8 give 532 by 354.
                if (picNum == 2 || picNum == 4) {
                    singleWidth = (int) ((mTotalWidth - mSpacing * 2) / 2);
                    singleHeight = (int) ((mTotalWidth - mSpacing * 2) / 3);
                    RatioImageView imageView = createImageView(i, singleWidth, singleHeight);
                    layoutImageView(imageView, i, url, true);
                } else {
                    // 每个子View的宽度都是一样宽的
                    singleWidth = singleHeight = (int) ((mTotalWidth - mSpacing * 2) / 3);
                    RatioImageView imageView = createImageView(i, singleWidth, singleHeight);
                    layoutImageView(imageView, i, url, false);
                }
            }
        }
    }

    /**
     * 布局单张图（给子View设置大小位置属性，并且添加到容器中）
     *
     * @param view     ImageView
     * @param i        position in the list
     * @param url      图片地址
     * @param isDouble 是否为两列布局
     */
    private void layoutImageView(ImageView view, int i, String url, boolean isDouble) {

        // The cell size is recomputed from isDouble with the same formulas as the caller, and it
        // sets the bounds used below.
        int singleWidth = 0, singleHeight = 0;
        if (isDouble) {
            singleWidth = (int) ((mTotalWidth - mSpacing * 2) / 2);
            singleHeight = (int) ((mTotalWidth - mSpacing * 2) / 3);

        } else {
            // 每个子View的宽度都是一样宽的
            singleWidth = singleHeight = (int) ((mTotalWidth - mSpacing * 2) / 3);
        }
        ((BaseActivity) mContext).loadImage(view, UserCtl.getUrlPath() + url + "@!body", false);

        // 确定子View的位置
        int[] positions = findPosition(i);
        // 默认情况下的位置信息
        int left = (int) ((singleWidth + mSpacing) * positions[1]);
        // With three columns of 354 and spacing 8, index 4 is row 1, column 1, giving left = top =
        // (354 + 8) * 1 = 362.
        int top = (int) ((singleHeight + mSpacing) * positions[0]);
        int right = left + singleWidth;
        int bottom = top + singleHeight;
        view.layout(left, top, right, bottom);
        // 显示图片
        addView(view);
    }

    /**
     * 根据index确定View在GridLayout里面的位置
     *
     * @param position index
     * @return int[0] row && int[1] column
     */
    private int[] findPosition(int position) {
        // Scans the cells in row-major order, which is the same as row = position / mColumns and
        // column = position % mColumns. For example, position 3 with two columns gives row 1,
        // column 1.
        int[] location = new int[2];
        for (int row = 0; row < mRows; row++) {
            for (int column = 0; column < mColumns; column++) {
                if ((mColumns * row + column) == position) {
                    location[0] = row;
                    location[1] = column;
                    return location;
                }
            }
        }
        // A position outside mRows × mColumns falls through to row 0, column 0.
        return location;
    }

    /**
     * 处理View的高度
     *
     * @param size
     */
    private void layoutParams(int size) {
        // 每个子View的宽度都是一样宽的
        int singleWidth = mSingleWidth;

        // The height uses mSingleWidth (a third of the width) as the row height, which also equals
        // the cell height in the two-column case. For example, 3 rows of 354 with spacing 8 give
        // 1062 + 16 = 1078.
        LayoutParams layoutParams = getLayoutParams();
        // 高度 = 行数 × 单图高度 + 间距
        layoutParams.height = (int) (mRows * singleWidth + mSpacing * (mRows - 1));
        setLayoutParams(layoutParams);
    }

    /**
     * 根据图片数量确定行数和列数
     *
     * @param count
     */
    private void generateChildrenLayout(int count) {
        // Counts of 1–3 give one row of count columns, 4 gives 2×2, 5–6 give 2×3, and 7 or more
        // give 3×3.
        if (count <= 3) {
            // 一行
            mRows = 1;
            mColumns = count;
        } else if (count <= 6) {
            // 两行
            mRows = 2;
            mColumns = 3;
            if (count == 4) {
                mColumns = 2;
            }
        } else {
            // 三行
            mColumns = 3;
            mRows = 3;
        }
    }

    private void init(Context context) {
        mContext = context;
        // 集合初始长度为0，隐藏
        if (getListSize(mImageUrlList) == 0) {
            // The list is always empty when construction runs, so the view starts hidden.
            setVisibility(View.GONE);
        }
    }

    private int getListSize(ArrayList<Picture> list) {
        // A null list is treated as empty.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * 得到显示的ImageView
     *
     * @param position 位置
     * @param w        宽
     * @param h        高
     * @return 显示的ImageView
     */
    private RatioImageView createImageView(final int position, int w, int h) {
        final RatioImageView ratioImageView = new RatioImageView(mContext, w, h);
        ratioImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener captures position and passes the full picture list with it to
        // UIHelpUtil.JumpImaegPage.
        ratioImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (this) {
                    // isFastDoubleClick is shared, so a tap on any child within 500 ms of the last
                    // accepted tap is ignored.
                    if (isFastDoubleClick()) {
                        YLog.E("ratioImageView onClick --- true");
                    } else {
                        YLog.E("ratioImageView onClick");
                        UIHelpUtil.JumpImaegPage(mContext, v, mImageUrlList, position);
                    }
                }
            }
        });
        return ratioImageView;
    }

    /**
     * 添加数据，类似于 listview的 addAll
     *
     * @param mImageUrlList 图片地址集合
     */
    public void setmImageUrlList(ArrayList<Picture> mImageUrlList) {
        YLog.E("NineGridLayout", this.toString() + "   setmImageUrlList()");
        // 集合长度为0，则处于隐藏
        if (getListSize(mImageUrlList) == 0) {
            // An empty or null list only hides the view, and the previous data and children stay
            // in place.
            setVisibility(View.GONE);
        } else {
            // 集合长度不为0，则显示
            setVisibility(View.VISIBLE);
            //处理集合
            this.mImageUrlList.clear();
            // The elements are copied into this layout's own list, so later adding to or removing
            // from the caller's list does not change it.
            this.mImageUrlList.addAll(mImageUrlList);

            // 注意，这里，我们避免不必要的计算，降低资源消耗
            // 需要判断是否是初始化，因为这个方法的调用有可能发生在
            // onMeasure和onLayout前面，如果是这样那么就不需要做后面的
            // notifyDataSetChanged方法
            if (!mIsFirst) {
                // Before the first onLayout the width is still unknown, so building waits for
                // onLayout.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only accepted taps update lastClickTime. For example, taps at 0, 300 and 600 ms are
     * accepted, ignored and accepted. A zero or negative gap counts as accepted.
     */
    public synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
