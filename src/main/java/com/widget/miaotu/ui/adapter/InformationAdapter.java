/*
 * Displays a list of information items, choosing one of six row layouts from each model's
 * img_type. getBaseView inflates a new row on every call and creates the matching holder. The
 * holder's init looks up child views and sizes the image views from the screen width. Its refresh
 * then fills in text and loads pictures through BaseActivity.loadImage, so the context passed in
 * must be both a BaseActivity and an Activity. Type-3 rows read their pictures from the shared
 * informationImage map instead of the model, and update replaces both the list and that map before
 * redrawing.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationAdapter extends BasicAdapter {

	/**
	 * ListView expects every value returned by getItemViewType to lie in the range 0 to
	 * TYPE_COUNT-1, so this must stay at least 6 while types 0 to 5 are returned.
	 */
	private final int TYPE_COUNT = 6;
	private final int TYPE_ZERO = 0;
	private final int TYPE_ONE = 1;
	private final int TYPE_TWO = 2;
	private final int TYPE_THREE = 3;
	private final int TYPE_FOUR = 4;
    private final int TYPE_FIVE = 5;
	private Context context;

	/**
	 * Width-to-height ratio for each of the three thumbnails in a row; a 310 px wide thumbnail
	 * gets a height of 310/1.4379085, which truncates to 215.
	 */
	private float img_small_scale = 1.4379085f;// 图片缩小的比例（一行显示三个）
	/**
	 * Width-to-height ratio for the wide image in type-0 rows; a 1035 px wide image gets a height
	 * of 1035/3.45 = 300.
	 */
	private float img_big_scale = 3.45f;// 图片缩小的比例（单张大图）
	   ArrayList<InformationModel >informationModels = new ArrayList<InformationModel>(); 
	/**
	 * Keyed by the model's info_id as a string; only type-3 rows read it, and they use at most the
	 * first three images of each list.
	 */
	Map<String, ArrayList<InformationImage>>informationImage=new HashMap<String, ArrayList<InformationImage>>();//每个图集显示三个图
	/**
	 * The context is later cast to both BaseActivity and Activity, so passing any other Context
	 * fails with a ClassCastException when the first row is built.
	 */
	public InformationAdapter(Context context, ArrayList<InformationModel> informationModels,Map<String, ArrayList<InformationImage>>informationImage) {
		super(informationModels);
		this.context = context;
		this.informationModels=informationModels;
		this.informationImage=informationImage;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// A null or empty constructor list maps to 0 instead of reading an item.
		int size = informationModels == null || informationModels.size() <= 0 ? 0
				: ((InformationModel) getItem(position)).getImg_type();
		// Any img_type outside 0 to 5 falls through to TYPE_ONE here.
		switch (size) {
		case 0:
			return TYPE_ZERO;// 推广
		case 1:
			return TYPE_ONE;// 专题
		case 2:
			return TYPE_TWO;//图集
		case 3:
			return TYPE_THREE;//独家
		case 4:
			return TYPE_FOUR;//大图
        case 5:
            return TYPE_FIVE;//无图
		}
		return TYPE_ONE;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup group) {
		ViewHolder_0 holder_0 = null;
		ViewHolder_1 holder_1 = null;
		ViewHolder_2 holder_2 = null;
		ViewHolder_4 holder_4 = null;
        ViewHolder_5 holder_5 = null;
		// The raw img_type is switched on directly, so the holder chosen here matches the one
		// chosen by getItemViewType only for values 0 to 5.
		int type = ((InformationModel) getItem(position)).getImg_type();
		// 每次都重新创建条目视图，不复用 convertView
		switch (type) {
		case TYPE_ZERO:// 推广
			holder_0 = new ViewHolder_0();
			convertView = View.inflate(context, R.layout.information_item_type_0_layout, null);
			holder_0.init(position, convertView);
			convertView.setTag(holder_0);
			break;
		case TYPE_ONE:// 专题
			holder_1 = new ViewHolder_1();
			convertView = View.inflate(context, R.layout.information_item_type_1_layout,null);
			holder_1.init(position, convertView);
			convertView.setTag(holder_1);
			break;
		case TYPE_TWO://图集
			holder_2 = new ViewHolder_2();
			convertView = View.inflate(context,R.layout.information_item_type_2_layout,null);
			holder_2.init(position, convertView);
			convertView.setTag(holder_2);
			break;
		// Type 3 shares the type-2 layout and holder; the image source is chosen later by the type
		// passed to refresh.
		case TYPE_THREE://独家
			holder_2 = new ViewHolder_2();
			convertView = View.inflate(context,R.layout.information_item_type_2_layout,null);
			holder_2.init(position, convertView);
			convertView.setTag(holder_2);
			break;
		case TYPE_FOUR://大图
			holder_4 = new ViewHolder_4();
			convertView = View.inflate(context,R.layout.information_item_type_4_layout, null);
			holder_4.init(position, convertView);
			convertView.setTag(holder_4);
			break;
        case TYPE_FIVE://无图
            holder_5 = new ViewHolder_5();
            convertView = View.inflate(context,R.layout.information_item_type_5_layout, null);
            holder_5.init(position, convertView);
            convertView.setTag(holder_5);
            break;
		}

		InformationModel informationModel = (InformationModel) getItem(position);

		if (informationModel != null) {
			switch (type) {
			case TYPE_ZERO:
				holder_0.refresh(position, informationModel);
				break;
			case TYPE_ONE:
				holder_1.refresh(position, informationModel);
				break;
			case TYPE_TWO:
			case TYPE_THREE:
				// Passing the type lets one holder read pictures either from info_url (2) or from
				// the informationImage map (3).
				holder_2.refresh(type,position, informationModel);
				break;
			case TYPE_FOUR:
				holder_4.refresh(position, informationModel);
				break;
            case TYPE_FIVE:
                holder_5.refresh(position, informationModel);
                break;
			}

		}

		return convertView;
	}
	/**
	 * Maps the four known label names to drawables; any other non-empty name leaves the image
	 * unchanged.
	 */
	private void setImgType(ImageView  iv_type,InformationModel v){
		String	type = v.getLabel_name();
		if (ValidateHelper.isNotEmptyString(type)) {
			if (type.equals("推广")) {
				iv_type.setImageResource(R.drawable.ic_information_img_type_0);
			} else if (type.equals("专题")) {
				iv_type.setImageResource(R.drawable.ic_information_img_type_1);
			} else if (type.equals("图集")) {
				iv_type.setImageResource(R.drawable.ic_information_img_type_2);
			} else if (type.equals("独家")) {
				iv_type.setImageResource(R.drawable.ic_information_img_type_3);
			}
		}
	}

	/**
	 * Shows the label name in its own colour: the text uses label_color at alpha 200 and the
	 * background uses the same colour at alpha 50. For example, "255,0,0" gives argb(200,255,0,0)
	 * text on an argb(50,255,0,0) background. An empty label name leaves the view's visibility as
	 * the layout sets it. A colour that cannot be parsed throws before either setter runs, so the
	 * catch leaves the label visible with its default colours.
	 */
	private void setImgType(TextView iv_type, InformationModel v) {
		String type = v.getLabel_name();
		if (ValidateHelper.isNotEmptyString(type)) {
			YLog.E("informationModel.getLabel_color()="
					+ v.getLabel_color());
			YLog.E("informationModel.getLabel_bg_color()="
					+ v.getLabel_bg_color());
			if (ValidateHelper.isEmptyString(type)
					|| ValidateHelper.isEmptyString(v.getLabel_color())) {
				iv_type.setVisibility(View.GONE);
			} else {
				iv_type.setVisibility(View.VISIBLE);
				iv_type.setText(type);
				try {
					iv_type.setTextColor(getColorRGB(v.getLabel_color(),200));
					iv_type.setBackgroundColor(getColorRGB(
							v.getLabel_color(),50));
				} catch (ClassCastException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// rgb 格式为 "r,g,b"
	private int getColorRGB(String rgb,int aphal){
		// An empty or missing colour yields 0, which is fully transparent.
		if (!ValidateHelper.isNotEmptyString(rgb)) {
			return 0;
		}
		String[]strings = rgb.split(",");
		// Fewer than three comma-separated parts also yields 0, and parts after the third are
		// ignored. Each part is trimmed, so "34, 139, 34" parses as 34, 139 and 34. A non-numeric
		// part throws NumberFormatException to the caller.
		if (strings !=null && strings.length>=3) {
			int r= Integer.valueOf(strings[0].toString().trim());
			int g= Integer.valueOf(strings[1].toString().trim());
			int b= Integer.valueOf(strings[2].toString().trim());
			return Color.argb(aphal, r, g, b);
		}
		return 0;
	}
	
	// 有标签时在标题前留出标签的位置
	private String getLabelName(InformationModel v){
		// Pads the title only under the same condition in which setImgType makes the label visible
		// (name and colour both non-empty), so the padding and the label appear together.
		String	type = v.getLabel_name();
		if (ValidateHelper.isNotEmptyString(type)) {
			 if (ValidateHelper.isNotEmptyString(type) && ValidateHelper.isNotEmptyString(v.getLabel_color())) {
				return  "\u3000\u3000  ";
			}
		}
		return "";
	}

	/**
	 * The list is copied, so later changes to the caller's list do not reach the adapter until
	 * update is called again, while the map is kept by reference. A null datalist throws in the
	 * ArrayList constructor.
	 */
	public void update(List<InformationModel> datalist, Map<String, ArrayList<InformationImage>> informationImages) {
		this.list=new ArrayList<>(datalist);
        this.informationImage=informationImages;
		notifyDataSetChanged();
	}
	/**
	 * 专题
	 */
	private class ViewHolder_1 {

		/** 当前显示项位置 */
		private int position;

		private TextView tv_title;
		private TextView tv_type;
		private TextView tv_seenum;
		private SimpleDraweeView cover;
		private TextView iv_type;
		
		private TextView tv_time;

		/**
		 * init has to run before refresh, because refresh dereferences the views looked up here.
		 */
		public void init(int position, View v) {
			this.position = position;
			cover = (SimpleDraweeView) v.findViewById(R.id.cover);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			tv_seenum = (TextView) v.findViewById(R.id.tv_seenum);
			iv_type =  (TextView)v.findViewById(R.id.tv_type_img);
		}
		
		public void refresh( int p,InformationModel informationModel) {
			tv_title.setText(getLabelName(informationModel)+informationModel.getInfo_title());
			tv_type.setText("" + informationModel.getInfo_from());
			tv_time.setText("" + YocavaHelper.stringToInfoDate(informationModel.getUploadtime()));
			tv_seenum.setText(""+informationModel.getView_Total());
			setImgType(iv_type, informationModel);
			// info_url holds JSON that is parsed into a list of Picture objects; only the first
			// entry's t_url is used, prefixed with UserCtl.getUrlPath() and suffixed with
			// "@!body".
			String imgurl = informationModel.getInfo_url();
			if (ValidateHelper.isNotEmptyString(imgurl)) {
				ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(
						imgurl, Picture.class);
				if (list != null && list.size() > 0) {
					String picurl = list.get(0).getT_url();
					if (ValidateHelper.isNotEmptyString(picurl)) {
						((BaseActivity) context).loadImage(cover, UserCtl.getUrlPath() + picurl + "@!body", false);
					}
				}
			}
		}
		

	}
	
	/**
	 * 图文集
	 */
	private class ViewHolder_2 {
		/** 当前显示项位置 */
		private int position;
		private TextView tv_title;
		private TextView tv_type;
		private TextView tv_seenum;
		private SimpleDraweeView cover_1;
		private SimpleDraweeView cover_2;
		private SimpleDraweeView cover_3;
		private TextView iv_type;
		private TextView tv_time;
		
		/**
		 * Index i in this array receives picture i, so the order of the pictures decides which
		 * thumbnail each one fills.
		 */
		SimpleDraweeView[] covers= new SimpleDraweeView[3] ;
		private float imageScale =img_small_scale;
		
		public void init(int position, View v) {
			this.position = position;
			cover_1 = (SimpleDraweeView) v.findViewById(R.id.cover_1);
			covers[0]=cover_1;
			cover_2 = (SimpleDraweeView) v.findViewById(R.id.cover_2);
			covers[1]=cover_2;
			cover_3 = (SimpleDraweeView) v.findViewById(R.id.cover_3);
			covers[2]=cover_3;
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			tv_seenum = (TextView) v.findViewById(R.id.tv_seenum);
			iv_type =  (TextView)v.findViewById(R.id.tv_type_img);
			initImgLp(cover_1);
			initImgLp(cover_2);
			initImgLp(cover_3);
		}
		
		/**
		 * Splits the screen width into three columns after taking off (15dp + 10dp) twice. On a
		 * 1080 px screen where those come to 45 and 30 px, each width is (1080 - 150)/3 = 310 and
		 * each height is 215.
		 */
		private void initImgLp(SimpleDraweeView iv) {
			int sWidth = MethordUtil.getScreenWidthPixels((Activity)context);
			int paddingWidth=MethordUtil.dp2px(context, 15);
			int paddingImg=MethordUtil.dp2px(context, 10);
			int width = (sWidth-(paddingWidth+paddingImg)*2)/3;
			int height = (int) (width / imageScale);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			iv.setLayoutParams(lp);
		}
		
		
		/**
		 * @param type 2：图片取自 info_url，3：图片取自 informationImage
		 */
		public void refresh(int type,int p, InformationModel informationModel) {
			tv_title.setText(getLabelName(informationModel)+informationModel.getInfo_title());
			tv_type.setText(""+informationModel.getInfo_from());
			tv_seenum.setText(""+informationModel.getView_Total());
			tv_time.setText(""+YocavaHelper.stringToInfoDate(informationModel.getUploadtime()));
			setImgType(iv_type, informationModel);
			if (type==2) {
				String imgurl = informationModel.getInfo_url();
				if (ValidateHelper.isNotEmptyString(imgurl)) {
					ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(
							imgurl, Picture.class);
					if (list != null && list.size() > 0) {
						// At most three pictures are loaded. When fewer exist, the remaining
						// covers keep whatever the freshly inflated layout shows.
						for (int i = 0; i < list.size() && i < 3; i++) {
							String picurl = list.get(i).getT_url();
							if (ValidateHelper.isNotEmptyString(picurl)) {
								((BaseActivity)context).loadImage(covers[i], UserCtl.getUrlPath() + picurl+"@!body",false);
							}
						}
					}
				}
			}else if (type==3) {
				 // Type-3 rows look up their images by info_id. These paths are loaded without the
				 // UserCtl.getUrlPath() prefix, unlike the info_url pictures.
				 ArrayList  informationImages= informationImage.get(""+informationModel.getInfo_id());
				 if (ValidateHelper.isNotEmptyCollection(informationImages)) {
					for (int i = 0; i <informationImages.size() && i<3; i++) {
						InformationImage informationImage  =(InformationImage) informationImages.get(i);
						if (informationImage != null) {
							String imgUrl = informationImage.getImg_path();
							if (ValidateHelper.isNotEmptyString(imgUrl)) {
								((BaseActivity)context).loadImage(covers[i], imgUrl+"@!body", false);
							}
						}
					}
				}
			}
		}
		
		
	}
	/**
	 * 单张大图
	 */
	private class ViewHolder_4 {
		/** 当前显示项位置 */
		private int position;
		private TextView tv_title;
		private TextView tv_seenum;
		private SimpleDraweeView cover;
		private TextView tv_time;
		private TextView tv_summary;
		/**
		 * Width-to-height ratio of the single large image; a 1035 px width gives a height of
		 * 1035/1.8 = 575.
		 */
		private float scale = 1.8f;

		public void init(int position, View v) {
			this.position = position;
			cover = (SimpleDraweeView) v.findViewById(R.id.cover);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_seenum = (TextView) v.findViewById(R.id.tv_seenum);
			tv_summary = (TextView) v.findViewById(R.id.tv_summary);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			initImgLp(cover);
			// A focusable child inside a ListView row keeps the row itself from receiving item
			// clicks, so this view is made non-focusable.
			v.findViewById(R.id.ivb).setFocusable(false);
		}

		private void initImgLp(SimpleDraweeView iv) {
			int sWidth = MethordUtil
					.getScreenWidthPixels((Activity) context);
			int paddingWidth = MethordUtil.dp2px(context, 15);
			// Only one 15dp margin is subtracted from the screen width here, for example 1080 - 45
			// = 1035 px.
			int width = sWidth - (paddingWidth);
			int height = (int) (width / scale);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			iv.setLayoutParams(lp);
		}

		public void refresh(int p, InformationModel informationModel) {
			// These rows get no label padding, and the summary line shows info_from rather than a
			// description.
			tv_title.setText("" + informationModel.getInfo_title());
			tv_summary.setText("" + (informationModel.getInfo_from() == null ? "" : informationModel.getInfo_from()));
			tv_seenum.setText("" + informationModel.getView_Total());
			tv_time.setText("" + YocavaHelper.stringToInfoDate(informationModel.getUploadtime()));
			
			String imgurl = informationModel.getInfo_url();
			if (ValidateHelper.isNotEmptyString(imgurl)) {
				ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(
						imgurl, Picture.class);
				if (list != null && list.size() > 0) {
					String picurl = list.get(0).getT_url();
					// The large image URL has no "@!body" suffix, unlike the thumbnail rows.
					if (ValidateHelper.isNotEmptyString(picurl)) {
						((BaseActivity) context).loadImage(cover, UserCtl
								.getUrlPath() + picurl, false);
					}
				}
			}
		}

	}

    /**
     * 无图
     */
    private class ViewHolder_5 {
        /** 当前显示项位置 */
        private int position;
        private TextView tv_title;
        private TextView tv_seenum;
        private SimpleDraweeView cover;
        private TextView tv_time;
        private TextView tv_summary;
        private TextView iv_type;

        public void init(int position, View v) {
            this.position = position;
            // This layout has no image, so cover and tv_summary are never looked up and stay null.
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_seenum = (TextView) v.findViewById(R.id.tv_seenum);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            iv_type =  (TextView)v.findViewById(R.id.tv_type_img);
        }

        public void refresh(int p, InformationModel informationModel) {
            tv_title.setText(getLabelName(informationModel)+informationModel.getInfo_title());
            tv_seenum.setText(""+informationModel.getView_Total());
            tv_time.setText(""+YocavaHelper.stringToInfoDate(informationModel.getUploadtime()));
            setImgType(iv_type, informationModel);
        }

    }

	/**
	 * 推广
	 */
	private class ViewHolder_0 {

		/** 当前显示项位置 */
		private int position;

		private TextView tv_title;
		private TextView tv_seenum;
		private SimpleDraweeView cover;
		private TextView tv_time;
		private TextView tv_summary;
		private TextView iv_type;

		public void init(int position, View v) {
			this.position = position;
			cover = (SimpleDraweeView) v.findViewById(R.id.cover);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_seenum = (TextView) v.findViewById(R.id.tv_seenum);
			tv_summary = (TextView)v.findViewById(R.id.tv_summary);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			iv_type =  (TextView)v.findViewById(R.id.tv_type_img);
			initImgLp(cover);
		}

		private void initImgLp(SimpleDraweeView iv) {
			int sWidth = MethordUtil.getScreenWidthPixels((Activity)context);
			int paddingWidth=MethordUtil.dp2px(context, 15);
			int width = sWidth - (paddingWidth);
			// Uses the shared img_big_scale rather than the 1.8 ratio of type-4 rows, so the same
			// 1035 px width gives a height of 300 instead of 575.
			int height = (int) (width /img_big_scale);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			iv.setLayoutParams(lp);
		}
		
		public void refresh(int p, InformationModel informationModel) {
			tv_title.setText(getLabelName(informationModel)+informationModel.getInfo_title());
			// A null description becomes an empty string rather than the text "null".
			tv_summary.setText(""+(informationModel.getInfomation_desc()==null?"":informationModel.getInfomation_desc()));
			tv_seenum.setText(""+informationModel.getView_Total());
			tv_time.setText(YocavaHelper.stringToInfoDate(informationModel.getUploadtime()));
			setImgType(iv_type, informationModel);
			String imgurl = informationModel.getInfo_url();
			if (ValidateHelper.isNotEmptyString(imgurl)) {
				ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(
						imgurl, Picture.class);
				if (list != null && list.size() > 0) {
					String picurl = list.get(0).getT_url();
					if (ValidateHelper.isNotEmptyString(picurl)) {
						((BaseActivity)context).loadImage(cover, UserCtl.getUrlPath() + picurl, false);
					}
				}
			}
		}

	}
	
}
