/*
 * Fixed two-by-two grid of four image tiles with click actions, whose tile size follows the
 * measured width and a fixed width-to-height ratio. onMeasure stores the tile width and height in
 * fields. On a bounds change, or while it has no children, onLayout calls notifyChanged, which
 * sets this view's own height from those sizes and then builds, positions and adds every tile.
 * Each tile's listener picks its action by index.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.InviteFriendActivity;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.MyTaskActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;

public class HomeBannerLayout extends ViewGroup{

	private final float DEFUALT_SPACING = 2;
	private final float mScale = 1.8743719f; // mScale = width / height , 宽 、 高比例
	private float mSpacing = DEFUALT_SPACING; // 间距
	private int mTotalWidth = 0;
	private int mSingleWidth = 0;

	private int mSingleHeight = 0;

	/**
	 * Grid shape used by findPosition and the height formula; the tile count comes from
	 * imgResources, so its four images fill the 2x2 grid exactly.
	 */
	private int mColumns = 2;
	private int mRows = 2;
	private Context mContext;

	/**
	 * Order matters: each drawable's index is the case number its click listener switches on.
	 */
	private final Integer[] imgResources = {R.drawable.homepage_map,R.drawable.homepage_integral,R.drawable.homepage_share,R.drawable.homepage_publish};
	
	public HomeBannerLayout(Context context) {
		super(context);
		init(context);
	}

	public HomeBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Only this constructor reads the spacing attribute; the one- and two-argument
		// constructors keep the default of 2 even when XML sets it.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
		if (typedArray != null) {
			mSpacing = typedArray.getDimension(R.styleable.NineGridLayout_spacing, DEFUALT_SPACING);
		}
		typedArray.recycle();
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mTotalWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Columns share the width minus the gaps between them, e.g. 1080 px wide with spacing 2
		// gives (1080 - 2) / 2 = 539 px per tile, and 539 / 1.8743719 ≈ 287.6, truncated to 287 px
		// high.
		mSingleWidth = (int) ((mTotalWidth - mSpacing * (mColumns - 1)) / mColumns);
		mSingleHeight = (int) (mSingleWidth / mScale); // 保持图片宽高比例一致
		YLog.E("onMeasure", " mTotalWidth = " + mTotalWidth);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void init(Context context) {
		mContext = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A layout pass that changes the bounds, or finds no tiles yet, removes and recreates all
		// four tiles, together with their images and click listeners.
		if (changed || getChildCount() == 0) {
			notifyChanged();
		}
	}

	/**
	 * Description: 重新布局
	 */
	private void notifyChanged() {
		if (imgResources != null && imgResources.length > 0) {
			setVisibility(VISIBLE);
			removeAllViews();
			android.view.ViewGroup.LayoutParams params = getLayoutParams();
			// 高度需要根据图片个数动态变化
			params.height = (int) (mSingleWidth / mScale * mRows + mSpacing * (mRows - 1));
			
			// The height uses the unrounded tile height, e.g. 287.6 * 2 rows + 2 = 577 px, which
			// can be a pixel more than the tiles' own 2 * 287 + 2 = 576. Setting the params
			// requests another layout pass, which rebuilds the tiles only if the bounds change.
			setLayoutParams(params);
			for (int i = 0; i < imgResources.length; i++) {
				ImageView imageView = createImageView(i);
				int[] position = findPosition(i);
				// Offsets step by one tile plus one gap, e.g. index 3 sits at row 1, column 1:
				// left = (539 + 2) * 1 = 541, top = (287 + 2) * 1 = 289.
				int left = (int) ((mSingleWidth + mSpacing) * position[1]);
				int top = (int) ((mSingleHeight + mSpacing) * position[0]);
				int right = left + mSingleWidth;
				int bottom = top + mSingleHeight;

				// Tiles are positioned here, before being added, because onLayout never lays out
				// existing children itself.
				imageView.layout(left, top, right, bottom);
				addView(imageView);
			}
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * Description: 创建ImageView
	 * 
	 * @param i 图片的位置
	 * @return
	 */
	private ImageView createImageView(final int i) {
		ImageView imageView = new ImageView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mSingleWidth, mSingleHeight);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(imgResources[i]);
		imageView.setBackgroundResource(R.drawable.white_ripple);
		
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				
				// The final index captured from createImageView selects the action; each case
				// needs a logged-in user with a non-null user model, and a logged-out user is sent
				// to LoginActivity with isMyself set to true.
				switch (i) {
				case 0:
					if(UserCtl.getInstance().isLogin()) {
						User user = UserCtl.getInstance().getUserModel();
						if(user != null){
							Intent intent = new Intent(mContext, CloudJoinActivity.class);
							mContext.startActivity(intent);
						}
					}else{
						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.putExtra("isMyself", true);
						mContext.startActivity(intent);
					}
					break;

				case 1:
					
					if(UserCtl.getInstance().isLogin()) {
						User user = UserCtl.getInstance().getUserModel();
						if(user != null){
							Intent intent = new Intent(mContext, MyTaskActivity.class);
							bundle.putSerializable("UserInfo", user);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}else{
						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.putExtra("isMyself", true);
						mContext.startActivity(intent);
					}
					
					break;

				case 2:
					
					// Only this tile checks the network first; when offline it shows a toast
					// through the context, which must therefore be a BaseActivity.
					if(MethordUtil.isNetworkConnected(mContext)){
					
						if(UserCtl.getInstance().isLogin()) {
							User user = UserCtl.getInstance().getUserModel();
							if(user != null) {
								Intent intent = new Intent(mContext, InviteFriendActivity.class);
								intent.putExtra("user_id", UserCtl.getInstance().getUserId());
								mContext.startActivity(intent);
							}
							
						}else{
							Intent intent = new Intent(mContext, LoginActivity.class);
							intent.putExtra("isMyself", true);
							mContext.startActivity(intent);
						}
					
					
					}else{
						((BaseActivity)mContext).showToast("网络连接失败，请检查网络");
					}
					break;

				case 3:
					
					if(UserCtl.getInstance().isLogin()) {
						User user = UserCtl.getInstance().getUserModel();
						if(user != null){
							bundle.putSerializable("toperson", user);
							((BaseActivity)mContext).startActivityByClass(PersonActivity.class, bundle);
						}
					}else{
						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.putExtra("isMyself", true);
						mContext.startActivity(intent);
					}

					break;
				}

			}
		});

		return imageView;
	}


	/**
	 * Description: 确定当前无素的位置，根据child的个数和总列数，总行数.
	 

	 * @param childNum 当前child的位置
	 * @return int[]  int[0]:位置的行数  int[1]:位置的列数
	 */
	private int[] findPosition(int childNum) {
		// Scans the grid row by row for the cell whose row-major index equals childNum, e.g. 2
		// matches i = 1, j = 0 because 1 * 2 + 0 = 2; an index outside rows * columns leaves the
		// default {0, 0}.
		int[] position = new int[2];
		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mColumns; j++) {
				if ((i * mColumns) + j == childNum) {
					position[0] = i;// 行
					position[1] = j;// 列
					break;
				}
			}
		}
		return position;
	}
}
