/*
 * Lets the user write a topic, pick a theme and attach up to nine pictures, then publishes it and
 * returns the created topic to the caller. The picture grid is backed by static lists that every
 * instance shares: defaultList feeds the adapter and ends with an add-photo placeholder while
 * fewer than nine are picked, and imageList holds only the chosen pictures in the same order.
 * Publishing runs getData, then uploadImage, then uploadTopic: text is validated, any pictures are
 * uploaded first and their result list is stored as JSON, and then the topic request is sent.
 * onDestroy empties the shared lists so the next instance starts with only the placeholder.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ImageStringAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.TopicThemePopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题
 */
public class PostTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnAlbumCallback, ResponseProvideListener {
	
	private OVGridView gvTopicImage;
	private EditText tvContent;
	private Button btBtn;
	private TopicModel topicModel = new TopicModel();
	
	/**
	 * Grid data: the picked pictures followed, while fewer than addPhotoMaxNum are picked, by one
	 * placeholder whose t_url is "isAddPhoto".
	 */
	private static ArrayList<Picture> defaultList = new ArrayList<Picture>();
	/**
	 * Upper limit on attached pictures; once it is reached the placeholder is dropped from
	 * defaultList.
	 */
	private static int addPhotoMaxNum = 9;
	/**
	 * Picked pictures only, kept index-aligned with the leading entries of defaultList so one
	 * position removes the same picture from both.
	 */
	private static ArrayList<Picture> imageList = new ArrayList<Picture>();
	private String content;
	/**
	 * Static so that the static deleteByPosition can refresh the grid.
	 */
	private static ImageStringAdapter adapter;
	Intent intent;
	Handler handler=new Handler();
	/**
	 * Paging sent with the theme-list request; initView sets it to page 0 with 20 entries.
	 */
	ListModel pageModel=new ListModel();
	LinearLayout llTopicTheme;//话题
	TextView tvTheme;
	String theme;
	TopicThemePopWindow topicPopWindow;//主题的popwindow
	/**
	 * Filled by getAllTopicTheme; the theme popup reads this list, and it can only be opened once
	 * the list is non-empty.
	 */
	List<TopicThemeMdel> topicTheme=new ArrayList<TopicThemeMdel>();
	TopicThemeMdel topicThemeMdel=new TopicThemeMdel();
	
	/**
	 * Theme id sent with the topic; set from the passed-in theme or from the popup callback.
	 */
	int themeId=0;
	boolean isTopicList=false;
	boolean isHot=false;
	boolean isHomeActivity=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_post_topic);
		setBackButton();
		setTopicName(R.string.post_topic_title);
		initView();
	}
	
	
	public void initView() {
		gvTopicImage = (OVGridView) findViewById(R.id.gv_post_topic_image);
		tvContent = (EditText) findViewById(R.id.tv_post_topic_content);
		btBtn = (Button) findViewById(R.id.bt_post_topic_btn);
		llTopicTheme=(LinearLayout)findViewById(R.id.ll_post_topic_theme);
		tvTheme=(TextView)findViewById(R.id.tv_post_topic_theme);
		llTopicTheme.setOnClickListener(this);
		btBtn.setOnClickListener(this);
		addDefaultAddImage();
		gvTopicImage.setOnItemClickListener(this);
		gvTopicImage.setOnItemLongClickListener(gvLongListener);
		// The page and size must be set before getAllTopicTheme is called further down, since that
		// request sends this model.
		pageModel.setPage(0);
		pageModel.setNum(20);
		intent = getIntent();
		isTopicList=intent.getBooleanExtra("istopiclist", false);
		isHomeActivity=intent.getBooleanExtra("isHomeActivity", false);
		
		// A theme list opened without the hot flag passes its own theme, which is fixed here and
		// the theme row is made unclickable; in every other case the themes are loaded so the user
		// can choose one.
		if(isTopicList){
			isHot=intent.getBooleanExtra("ishot", false);
			if(isHot){
				getAllTopicTheme();
			}else{
				topicThemeMdel= (TopicThemeMdel) getIntent().getExtras().getSerializable("topicTheme");
				if(topicThemeMdel!=null){
					tvTheme.setText(topicThemeMdel.getTheme_header());
					themeId=topicThemeMdel.getTheme_id();
					llTopicTheme.setClickable(false);
				}
			}
		}else{
			getAllTopicTheme();
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		// Each cell is a third of the window width less 30 px, e.g. a 1080 px window gives 330 x
		// 330 cells.
		params.width = getWindowWidth() / 3 - 30 ;
		params.height = getWindowWidth() / 3 - 30 ;
		adapter = new ImageStringAdapter(this, defaultList, params, false, "topic");
		gvTopicImage.setAdapter(adapter);
	}
	
	
	/**
	 * 显示筛选栏目
	 */
	private void showDetailSelectWindow(View v) {
		// The popup is created once and keeps a reference to topicTheme, so later additions to
		// that list are seen without rebuilding it.
		if (topicPopWindow == null) {
			topicPopWindow = new TopicThemePopWindow(this, topicTheme, this);
			topicPopWindow.init();
		}
		topicPopWindow.showTopicThemeWindow(v);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_post_topic_btn) {// 发布话题
			if(MethordUtil.isNetworkConnected(this)){
				getData();
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_post_topic_theme) {// 选择话题
			hideKeyBorad();
			// Tapping the row does nothing until the theme list has loaded.
			if(ValidateHelper.isNotEmptyCollection(topicTheme))
			showDetailSelectWindow(v);
		}
	}
	
	/**
	 * 获取数据
	 */
	public void getData() {
		
		content = tvContent.getText().toString().trim();
		theme = tvTheme.getText().toString().trim();
		// The theme is checked by the text shown in the row, not by themeId, so a theme must have
		// been set there by the intent or the popup.
		if (ValidateHelper.isEmptyString(theme)) {
			showHintLoading("请选择主题",false);
			return;
		}
		if (ValidateHelper.isEmptyString(content)) {
			showHintLoading("话题内容不能为空",false);
			return;
		}else{
			showLoading("正在上传...");	
			// The upload is posted to run 10 ms later, after the loading dialog has been shown.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadImage();
				}
			}, 10);
		}
	}
	
	/**
	 * 上传话题图片
	 */
	public void uploadImage(){
		// Pictures are uploaded first; the topic is sent only after the upload succeeds with a
		// non-empty list, otherwise it is sent right away without topic_url.
		if (ValidateHelper.isNotEmptyCollection(imageList)) {
			ALYploadHelper.uploadToALi(imageList, false, new ResponseArrayListener<Picture>() {

				@Override
				public void onSuccess(final ArrayList<Picture> list) {
					if (ValidateHelper.isNotEmptyCollection(list)) {
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// The uploaded picture list is stored as JSON in topic_url, and
								// the topic is then sent on the handler's thread.
								topicModel.setTopic_url(JSONHelper.objToJson(list));
								uploadTopic();
							}
						}, 0);
						
					}
				}

				@Override
				public void onFailure(ErrorMdel error) {
					dismissLoading();
					showHintLoading("上传图片失败！",false);
				}
			});
		} else {
			uploadTopic();
		}
	}
	
	/**
	 * 发布话题
	 */
	public void uploadTopic(){
		// The user id, content and theme id are copied into the shared topicModel just before
		// sending; topic_url may already have been set by uploadImage.
		topicModel.setUser_id(UserCtl.getInstance().getUserId());
		topicModel.setTopic_content(content);
		topicModel.setTheme_id(themeId);
		YLog.E("topicModel", topicModel+"");
		TopicCtl.getInstance().uploadTopic(topicModel , new ResponseObjectListener() {
			@Override
			public void onSuccess(Object o) {
				YLog.E("o", o+"");
				dismissLoading();
				TopicModel model=(TopicModel) o;
				showHintLoadingAnd("发布成功", PostTopicActivity.this);
				Intent intent=getIntent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("procontenttoedit", model);
				if(isHomeActivity){
					bundle.putString("publish", "publish_topic");
				}
				intent.putExtras(bundle);
				// The caller receives result code 191 with the created topic under
				// "procontenttoedit", plus "publish" = "publish_topic" when the activity was
				// opened from the home screen.
				setResult(191, intent);
			}
			@Override
			public void onFailure(ErrorMdel ErrorModel) {
				dismissLoading();
				Command.errorNoByShowToast(ErrorModel, PostTopicActivity.this);
			}
		});
	}
	
	/**
	 * Appends the add-photo placeholder at the end of the shared grid list.
	 */
	private static void addDefaultAddImage() {
		Picture picture = new Picture();
		picture.setT_url("isAddPhoto");
		defaultList.add(picture);
	}



	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			defaultList.clear();
			addDefaultAddImage();
			// The list is rebuilt from scratch: after the clear, the placeholder is the only item,
			// so the new pictures go in at index 0, ahead of it.
			defaultList.addAll(defaultList.size() - 1, bmps);
			// Nine pictures give a size of 10, and 10 - 1 equals the limit, so the placeholder is
			// removed; with three pictures the size is 4 and it stays.
			if (defaultList.size() - 1 == addPhotoMaxNum) {
				defaultList.remove(defaultList.size() - 1);
			}
			adapter.update(defaultList);
			imageList.clear();
			imageList.addAll(bmps);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a tap on the last cell while fewer than nine pictures are picked hits the
		// placeholder and opens the picker with the current selection; any other tap opens the
		// full-screen pager at that position.
		if (imageList.size() < addPhotoMaxNum && position == defaultList.size() - 1) {
			showTakePhoto(9, imageList, this);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putBoolean("internet", false);
			bundle.putSerializable("arrayPicture", imageList);
			startActivityByClass(ImagePagerActivity.class, bundle);
		}
	}
	
	/**
	 * 删除图片
	 * @param position
	 */
	public static void deleteByPosition(int position) {
		// The same index is removed from both lists, which relies on the pictures being in the
		// same order in each.
		defaultList.remove(position);
		imageList.remove(position);
		// Only a grid that was full (no placeholder) drops to 8 and 8 here, so the placeholder
		// comes back; e.g. with 5 pictures the lists go from 6/5 to 5/4 and nothing is added.
		if (defaultList.size() == addPhotoMaxNum - 1 && imageList.size() == addPhotoMaxNum - 1) {
			addDefaultAddImage();
		}
		adapter.update(defaultList);
	}
	
	/**
	 * 长按删除
	 */
	private AdapterView.OnItemLongClickListener gvLongListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			int imageSize = imageList.size();
			if (imageSize < addPhotoMaxNum) {
				// While the placeholder is shown it sits at index imageSize, so a long press on it
				// is ignored; when the grid is full every cell is a picture.
				if (position <= imageSize - 1) {
					deleteByPosition(position);
				}
			}else{
				deleteByPosition(position);
			}
			return true;
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are static, so they must be emptied here or the next opening would show this
		// session's pictures.
		defaultList.clear();
		imageList.clear();
		// The adapter is cleared only if this grid still uses it, so an adapter set by a newer
		// instance is left alone.
		if (gvTopicImage.getAdapter() == adapter) {
			adapter = null;
		}
	}


	@Override
	public void onEditData(String key, String content) {
		
	}


	@Override
	public void onTextPostJjcd(String key, String text,int id) {
		// Popup callback: only the "topictheme" key updates the shown theme and the id sent with
		// the topic.
		if(key.equals("topictheme")){
			tvTheme.setText(text);
			themeId=id;
		}
		
	}
	
	
	/**
	 * 加载所有主题
	 */
	public void getAllTopicTheme(){
		TopicCtl.getInstance().getThemeList(pageModel, new ResponseArrayListener<TopicThemeMdel>() {
			@Override
			public void onSuccess(ArrayList<TopicThemeMdel> list) {
				if(ValidateHelper.isNotEmptyCollection(list)){
					// Results are appended, never replacing earlier entries; a failed request
					// leaves the list as it was, and the theme row stays inert.
					topicTheme.addAll(list);
					YLog.E("thlist", list+"");
				}
			}
			@Override
			public void onFailure(ErrorMdel error) {
				
			}
		});
	}
	

}
