/*
 * Runs the screen for posting a new purchase request or editing an existing one. It gathers the
 * product name, a quantity, four size values, the description and address texts, an urgency and a
 * payment choice, and up to six photos. Size values are typed on an in-screen keyboard rather than
 * the system one. On submit, textTest copies the fields into wantBuy and checks them. After a
 * one-second delay, uplaodImage uploads any picked photos, then uploadBuy creates or updates the
 * request through ProductCtl and sets result code 190 (new) or 150 (edit). Photo state lives in
 * two static lists and a static adapter shared by the grid, the photo callbacks and the delete
 * helper, and onDestroy clears them.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ImageStringAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.EditChanged;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.KeyboardUtil;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.PostBuyPopwindow;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 发布采购
 */
public class PostBuyActivity extends BaseActivity implements View.OnClickListener,
		ResponseProvideListener, AdapterView.OnItemClickListener, OnAlbumCallback,View.OnTouchListener {
	/**
	 * Same object as this; handed to the keyboard helper and the toast and hint helpers from
	 * inside anonymous listeners.
	 */
	private PostBuyActivity act;
	/**
	 * Static so the static deleteByPosition can refresh the grid; onDestroy drops it only while
	 * the grid still holds it.
	 */
	private static ImageStringAdapter adapter;
	/**
	 * defaultList backs the grid: the picked pictures, followed by an "isAddPhoto" placeholder
	 * while there are fewer than addPhotoMaxNum. imageList holds only the picked pictures, so a
	 * real picture has the same index in both lists.
	 */
	private static ArrayList<Picture> defaultList = new ArrayList<Picture>(), imageList = new ArrayList<Picture>();
	/**
	 * Photo cap; it also decides when the placeholder cell is dropped (list full) or added back
	 * (after a delete).
	 */
	private static int addPhotoMaxNum = 6;

	/**
	 * Summary fields that open the in-screen keyboard when tapped; the values actually submitted
	 * are read from the matching pop EditTexts.
	 */
	private TextView  includeNum, includeDiameter, includeCrown,
			includeHeight, includeFzd, includeJjcd, includePay;
	private EditText includeAddress,includeUseAddress,includeDescription,includeGoodname ;
	

	private Button includeBtn;
	private OVGridView gridView;
	private PostBuyPopwindow buyWindow;
	private WantBuyModel wantBuy = new WantBuyModel();
	/**
	 * Raw size and quantity values read by textTest; initEdit stops the system keyboard from
	 * opening for them.
	 */
	private EditText popNum, popDiameter, popCrown, popHeight,popFzd ;
	String num,diameter,
	crown, height , goodsname; 
	String description,branch;
	String address,useAddress;
	Intent intent;
	/**
	 * Set from the "edit" intent extra; it picks update instead of create and the result code
	 * returned.
	 */
	boolean isEdit = false;
	/**
	 * index is echoed back in the edit result; jjcd and pay hold the 1 to 3 codes mapped from the
	 * picker labels.
	 */
	int index,jjcd,pay;
	/**
	 * Line limit enforced on the description by the watcher in initView.
	 */
	int MAXLINES = 5 ;
	String jjcdStr, payStr;
	// 小键盘
	private RelativeLayout rlKey, rlNum, rlDiameter, rlCrown, rlHeight, rlBranch;
	private EditText keyEd3;
	/**
	 * Scratch copy of the in-screen keyboard's visibility, reused by several handlers.
	 */
	int visibility,bottomMargin;
	private BitmapModel bitmapModel;
	private Context ctx;
	Handler handler = new Handler();
	boolean isHomeActivity = false;
	/**
	 * Input type of a summary field saved before it is set to TYPE_NULL and restored after the
	 * keyboard opens.
	 */
	int inputback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_post_buy);
		setBackButton();
		setTopicName(R.string.post_buy);
		ctx = this;
		act = this;
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		rlKey = (RelativeLayout) findViewById(R.id.rl_key);
		popNum = (EditText) findViewById(R.id.pop_post_num);
		popDiameter = (EditText) findViewById(R.id.pop_post_diameter);
		popCrown = (EditText) findViewById(R.id.pop_post_crown);
		popHeight = (EditText) findViewById(R.id.pop_post_height);
		popFzd = (EditText) findViewById(R.id.pop_post_fzd);
		keyEd3 = (EditText) findViewById(R.id.key_ed3);

		includeGoodname = (EditText) findViewById(R.id.include_post_buy_goodname);
		includeNum = (TextView) findViewById(R.id.include_post_buy_num);
		includeDiameter = (TextView) findViewById(R.id.include_post_buy_diameter);
		includeCrown = (TextView) findViewById(R.id.include_post_buy_crown);
		includeHeight = (TextView) findViewById(R.id.include_post_buy_height);
		includeFzd = (TextView) findViewById(R.id.include_post_buy_fzd);
		rlNum = (RelativeLayout) findViewById(R.id.rl_post_buy_num);
		rlDiameter = (RelativeLayout) findViewById(R.id.rl_post_buy_diameter);
		rlCrown = (RelativeLayout) findViewById(R.id.rl_post_buy_crown);
		rlHeight = (RelativeLayout) findViewById(R.id.rl_post_buy_height);
		rlBranch = (RelativeLayout) findViewById(R.id.rl_post_buy_branch);

		includeDescription = (EditText) findViewById(R.id.include_post_buy_description);
		includeAddress = (EditText) findViewById(R.id.include_post_buy_address);
		includeUseAddress = (EditText) findViewById(R.id.include_post_buy_useAddress);

		includeJjcd = (TextView) findViewById(R.id.include_post_buy_jjcd);
		includeJjcd.setOnClickListener(this);
		includePay = (TextView) findViewById(R.id.include_post_buy_pay);
		includePay.setOnClickListener(this);
		// 图片显示
		addDefaultAddImage();
		gridView = (OVGridView) findViewById(R.id.gv_post_buy_image);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(gvLongListener);
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Square tiles a third of the window width minus 30 px; for example, a 1080 px wide window
		// gives 360 - 30 = 330 px.
		params.width = getWindowWidth() / 3 - 30;
		params.height = getWindowWidth() / 3 - 30;
		adapter = new ImageStringAdapter(this, defaultList, params, false, "buy");
		gridView.setAdapter(adapter);
		// 监听
		includeBtn = (Button) findViewById(R.id.include_pro_buy_btn);
		includeBtn.setOnClickListener(this);
		includeNum.setOnClickListener(this);
		includeDiameter.setOnClickListener(this);
		includeCrown.setOnClickListener(this);
		includeHeight.setOnClickListener(this);
		includeFzd.setOnClickListener(this);
		// Runs before fillData, so the EditChanged watchers are already attached when edit mode
		// writes values into the pop fields.
		initEdit();
		
		intent = getIntent();
		isEdit = intent.getBooleanExtra("edit", false);
		isHomeActivity = intent.getBooleanExtra("isHomeActivity", false);
		if (isEdit) {
			index = intent.getIntExtra("index", 0);
			// The same "procontenttoedit" key is used to send the model back in both result
			// intents.
			wantBuy = (WantBuyModel) getValue4Intent("procontenttoedit");
			fillData(wantBuy);
		}
		
		includeDescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Past MAXLINES, one character is cut and the text is set again. setText re-enters
				// this watcher, so cutting repeats until the text fits in five lines.
				int lines = includeDescription.getLineCount();
				if (lines > MAXLINES) {
					String str = s.toString();
					int cursorStart = includeDescription.getSelectionStart();
					int cursorEnd = includeDescription.getSelectionEnd();
					// With a collapsed caret inside the text (not at 0 or the end), the character
					// before the caret goes. For example, "abc|def" with the caret at 3 becomes
					// "ab" + "def".
					if (cursorStart == cursorEnd && cursorStart < str.length()
							&& cursorStart >= 1) {
						str = str.substring(0, cursorStart - 1)
								+ str.substring(cursorStart);
					} else {
						// Covers a caret at the start or end and a ranged selection: the last
						// character is dropped instead.
						str = str.substring(0, s.length() - 1);
					}
					// setText会触发afterTextChanged的递归
					includeDescription.setText(str);
					// setSelection用的索引不能使用cursorStart-1，否则删除的时候不是从光标前一位开始
					includeDescription.setSelection(includeDescription
							.getText().length());

				}

			}
		});
	}
	
	public  void initEdit(){
		
		// API 11 and later keep the caret but suppress the system keyboard through hideKey; older
		// versions switch the fields to TYPE_NULL directly.
		if (Build.VERSION.SDK_INT>= 11) {
			
			hideKey(popNum);
			hideKey(popDiameter);
			hideKey(popCrown);
			hideKey(popHeight);
			hideKey(popFzd);
			
		} else {					
				popNum.setInputType(InputType.TYPE_NULL);
				popDiameter.setInputType(InputType.TYPE_NULL);
				popCrown.setInputType(InputType.TYPE_NULL);
				popHeight.setInputType(InputType.TYPE_NULL);
				popFzd.setInputType(InputType.TYPE_NULL);			
			}		
		
		// Only the four decimal fields get EditChanged with argument 1; popNum gets no watcher.
		popDiameter.addTextChangedListener(new EditChanged(popDiameter, 1));
		popCrown.addTextChangedListener(new EditChanged(popCrown, 1));
		popHeight.addTextChangedListener(new EditChanged(popHeight, 1));
		popFzd.addTextChangedListener(new EditChanged(popFzd, 1));
		
		// Touching any free-text field closes the in-screen keyboard, so it never sits beside the
		// system one.
		includeGoodname.setOnTouchListener(this);
		includeDescription.setOnTouchListener(this);
		includeAddress.setOnTouchListener(this);
		includeUseAddress.setOnTouchListener(this);
		
	}
	


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		
		if (id == R.id.include_post_buy_goodname) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}

		} else if (id == R.id.include_post_buy_description) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}
			
		} else if (id == R.id.include_post_buy_address) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}
			
		} else if (id == R.id.include_post_buy_useAddress) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}
			
		}

		// Returning false lets the EditText still handle the touch itself (focus, caret, system
		// keyboard).
		return false;
	}	

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.include_pro_buy_btn) {
			// Submission starts only with a network connection; otherwise only a toast is shown.
			if (MethordUtil.isNetworkConnected(PostBuyActivity.this)) {
				textTest();
			} else {
				showToast("网络连接失败，请检查网络");
			}		
		} else if (id == R.id.include_post_buy_jjcd) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}
			// The urgency picker is seeded from the tv_jjcd view, while the payment picker is
			// seeded from includePay itself.
			TextView tv_jjcd = (TextView) findViewById(R.id.tv_jjcd);
			String delivery = tv_jjcd.getText().toString();
			showPostBuyWindow(v, "jjcd", delivery);
		} else if (id == R.id.include_post_buy_pay) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}
			TextView include_post_buy_jjcd = (TextView) findViewById(R.id.include_post_buy_pay);
			String delivery = include_post_buy_jjcd.getText().toString();
			showPostBuyWindow(v, "pay", delivery);
		}

		else if (id == R.id.include_post_buy_num) {
			// Each size field follows the same pattern: hide the system keyboard, blank the
			// summary view's input type, open KeyboardUtil bound to that view, its pop field and
			// keyEd3, then restore the saved input type. The first string argument differs per
			// field.
			hideKeyBorad();
			inputback = includeNum.getInputType();
			includeNum.setInputType(InputType.TYPE_NULL);
			KeyboardUtil num = new KeyboardUtil(act, ctx, "num", includeNum, popNum,
					keyEd3);
			num.showKeyboard();
			includeNum.setInputType(inputback);
		} else if (id == R.id.include_post_buy_diameter) {
			hideKeyBorad();
			inputback = includeDiameter.getInputType();
			includeDiameter.setInputType(InputType.TYPE_NULL);
			KeyboardUtil diameter = new KeyboardUtil(act, ctx, "diameter",
					includeDiameter, popDiameter, keyEd3);
			diameter.showKeyboard();
			includeDiameter.setInputType(inputback);
		} else if (id == R.id.include_post_buy_crown) {
			hideKeyBorad();
			inputback = includeCrown.getInputType();
			includeCrown.setInputType(InputType.TYPE_NULL);
			KeyboardUtil crown = new KeyboardUtil(act, ctx, "buyCrown",
					includeCrown, popCrown, keyEd3);
			crown.showKeyboard();
			includeCrown.setInputType(inputback);
		} else if (id == R.id.include_post_buy_height) {
			hideKeyBorad();
			inputback = includeHeight.getInputType();
			includeHeight.setInputType(InputType.TYPE_NULL);
			KeyboardUtil height = new KeyboardUtil(act, ctx, "buyHeight", includeHeight,
					popHeight, keyEd3);
			height.showKeyboard();
			includeHeight.setInputType(inputback);
		} else if (id == R.id.include_post_buy_fzd) {
			hideKeyBorad();
			inputback = includeFzd.getInputType();
			includeFzd.setInputType(InputType.TYPE_NULL);
			KeyboardUtil fzd = new KeyboardUtil(act, ctx, "fzd", includeFzd, popFzd,
					keyEd3);
			fzd.showKeyboard();
			includeFzd.setInputType(inputback);
		} 
	}

	/**
	 * A fresh popup is built on every call, so its type always matches the tapped field; the
	 * chosen label comes back through onTextPostJjcd.
	 */
	private void showPostBuyWindow(View view, String types, String delivery) {
		if (null == buyWindow) {
			buyWindow = new PostBuyPopwindow(this, types, this);
			buyWindow.init();
		}
		buyWindow = new PostBuyPopwindow(this, types, this);
		buyWindow.init();
		buyWindow.showBuyWindow(view, 0);
	}

	/**
	 * Non-empty numeric fields are parsed with Float.parseFloat, which throws
	 * NumberFormatException on text such as "1.2.3". Empty fields leave the value already in
	 * wantBuy unchanged.
	 */
	public void textTest() {
		
		goodsname = includeGoodname.getText().toString().trim();
		num = popNum.getText().toString().trim();
		diameter = popDiameter.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(diameter)) {
			wantBuy.setRod_diameter(Float.parseFloat(diameter));
		}
		
		crown = popCrown.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(crown)) {
			wantBuy.setCrown_width_e(Float.parseFloat(crown));
		}
		
		height = popHeight.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(height)) {
			wantBuy.setHeight_e(Float.parseFloat(height));
		}
		
		branch = popFzd.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(branch)) {
			wantBuy.setBranch_point(Float.parseFloat(branch));
		}
		
		address = includeAddress.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(address)) {
			wantBuy.setMining_area(address);
		}
		
		useAddress = includeUseAddress.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(useAddress)) {
			wantBuy.setUse_mining_area(useAddress);
		}
		
		description = includeDescription.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(description)) {
			wantBuy.setSelling_point(description);
		}
		
		// Labels map to codes 1 to 3. A non-empty label matching none of them sends the previous
		// jjcd, which is 0 before any match.
		jjcdStr = includeJjcd.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(jjcdStr)) {
			if (jjcdStr.equals("询价")) {
				jjcd = 1;
			} else if (jjcdStr.equals("立即采购")) {
				jjcd = 2;
			} else if (jjcdStr.equals("近期采购")) {
				jjcd = 3;
			}
			wantBuy.setUrgency_level_id(jjcd);
		}
		
		payStr = includePay.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(payStr)) {
			if (payStr.equals("上车付款")) {
				pay = 1;
			} else if (payStr.equals("货到付款")) {
				pay = 2;
			} else if (payStr.equals("账期")) {
				pay = 3;
			}
			wantBuy.setPayment_methods_dictionary_id(pay);
		}
		
		
		
		
		// Only the product name and quantity are required; every other field is optional.
		if (ValidateHelper.isEmptyString(goodsname)) {
			showHintLoading("产品名称不能为空", false);
		} else if (ValidateHelper.isEmptyString(num)) {
			showHintLoading("数量不能为空", false);
		} else {
			showLoading("正在上传");
			// The loading dialog shows at once, and the upload begins on the main-thread handler
			// 1000 ms later.
			handler.postDelayed(new Runnable()
			{
				public void run()
				{		
					uplaodImage();
				}
			}, 1000);
	
		}
	}

	/**
	 * With photos picked, they go to ALYploadHelper first and the returned list is stored as JSON
	 * in want_buy_url. Without photos the request is sent directly, and in edit mode the model's
	 * existing want_buy_url is kept.
	 */
	public void uplaodImage(){
		if (ValidateHelper.isNotEmptyCollection(imageList)) {
			ALYploadHelper.uploadToALi(imageList, false,
					new ResponseArrayListener<Picture>() {
						@Override
						public void onSuccess(final ArrayList<Picture> list) {
							if (ValidateHelper.isNotEmptyCollection(list)) {
								// Posting with zero delay moves the rest of the work onto the
								// handler created with the activity, rather than the upload
								// callback's thread.
								handler.postDelayed(new Runnable()
								{
									public void run()
									{
										wantBuy.setWant_buy_url(JSONHelper.objToJson(list));
										uploadBuy();
									}
								}, 0);
								
								
							}
						}
						@Override
						public void onFailure(ErrorMdel error) {
							// On a failed upload the request is not sent; the dialog closes and
							// the error is shown.
							dismissLoading();
							Command.errorNoByShowToast(error, act);
						}
					});
		} else {
			uploadBuy();
		}
	}
	
	public void uploadBuy(){
		wantBuy.setUser_id(UserCtl.getInstance().getUserId());
		wantBuy.setVarieties(goodsname);
		// Integer.valueOf throws NumberFormatException on a non-integer quantity such as "1.5";
		// validation has only checked that it is non-empty.
		wantBuy.setNumber(Integer.valueOf(num));
	// The app-wide address is added as "Province City" only when both parts are non-empty;
	// otherwise the model's address is left as it was.
	if (MiaoTuAppcation.getAddress()!= null) {
		Address address = MiaoTuAppcation.getAddress();
		if (ValidateHelper.isNotEmptyString(address.getProvince())
				&& ValidateHelper.isNotEmptyString(address.getCity())) {
			String myAddress = address.getProvince() + " "
					+ address.getCity();
			wantBuy.setAddress(myAddress);
		}
	}
		
		YLog.E("wantBuy", ""+wantBuy);
		
		// Edit mode updates and returns code 150 with the locally edited model and its index. New
		// posts return code 190 with the model the server sent back, plus a "publish" marker when
		// opened from the home screen.
		if (isEdit) {
			ProductCtl.getInstance().updateBuy(wantBuy,new ResponseObjectListener() {
					@Override
					public void onSuccess(Object data) {
						dismissLoading();
						// A null response closes the dialog without setting any result.
						if(null!=data){
							showHintLoadingAnd("发布成功", act);
							intent = getIntent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("procontenttoedit", wantBuy);
							intent.putExtras(bundle);
							intent.putExtra("index", index);
							setResult(150, intent);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						Command.errorNoByShowToast(error, act);
					}
				});
		}else{
			ProductCtl.getInstance().uploadBuy(wantBuy,new ResponseObjectListener() {
				@Override
				public void onSuccess(Object data) {
					dismissLoading();
					if(null!=data){
						WantBuyModel selectBuy = (WantBuyModel) data;
						showHintLoadingAnd("发布成功", act);
						intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("procontenttoedit", selectBuy);
						if (isHomeActivity) {
							bundle.putString("publish", "publish_provider");
						}
						intent.putExtras(bundle);
						setResult(190, intent);
					}
				}

				@Override
				public void onFailure(ErrorMdel error) {
					dismissLoading();
					Command.errorNoByShowToast(error, act);
				}
			});	
		}				
	}

	//隐藏小键盘
    public void hideKey(EditText edit){
        if (Build.VERSION.SDK_INT <=10) {
            edit.setInputType(InputType.TYPE_NULL);
        }else {
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * The placeholder is a Picture whose t_url is the marker string "isAddPhoto", appended at the
	 * end of the grid list.
	 */
	private static void addDefaultAddImage() {
		Picture picture = new Picture();
		picture.setT_url("isAddPhoto");
		defaultList.add(picture);
	}

	/**
	 * Under the cap, the last cell is the placeholder, so only positions below imageSize delete.
	 * For example, with 3 photos, long-pressing cell 3 does nothing. At the cap there is no
	 * placeholder, so any cell deletes. Returning true consumes the press so no click follows.
	 */
	private AdapterView.OnItemLongClickListener gvLongListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			int imageSize = imageList.size();
			if (imageSize < addPhotoMaxNum) {
				if (position <= imageSize - 1) {
					deleteByPosition(position);
				}
			} else {
				deleteByPosition(position);
			}
			return true;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		visibility = rlKey.getVisibility();
		if (visibility == View.VISIBLE) {
			rlKey.setVisibility(View.GONE);
		}
		// Tapping the last cell while under the cap opens the photo picker with the current
		// selection, and the result returns through onPhotoDone. Any other cell opens
		// ImagePagerActivity at that position over the local pictures.
		if (imageList.size() < addPhotoMaxNum
				&& position == defaultList.size() - 1) {
			showTakePhoto(addPhotoMaxNum,imageList,this);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putBoolean("internet", false);
			bundle.putSerializable("arrayPicture", imageList);
			startActivityByClass(ImagePagerActivity.class, bundle);
		}
	}

	/**
	 * Removes the same index from both lists. Sizes of 5 and 5 afterwards mean the lists were full
	 * with no placeholder, so one is added back. For example, 6 photos less one gives 5 photos
	 * plus the add cell; with 3 photos the placeholder is already present.
	 */
	public static void deleteByPosition(int position) {
		defaultList.remove(position);
		imageList.remove(position);
		if (defaultList.size() == addPhotoMaxNum - 1
				&& imageList.size() == addPhotoMaxNum - 1) {
			addDefaultAddImage();
		}
		adapter.update(defaultList);
	}

	@Override
	public void onEditData(String key, String modelInfo) {
	
	}

	/**
	 * Popup callback: the type string decides whether urgency or payment receives the chosen
	 * label; choosePosition is not used.
	 */
	@Override
	public void onTextPostJjcd(String jjcd, String delivery,
			int choosePosition) {
		if (jjcd.equals("jjcd")) {
			includeJjcd.setText(delivery);
		} else if (jjcd.equals("pay")) {
			includePay.setText(delivery);
		}

	}
	
	@Override
	public void onBackPressed() {
		// The first back press only closes the in-screen keyboard; the next one finishes the
		// screen.
		int visibility = rlKey.getVisibility();
		if (visibility == View.VISIBLE) {
			rlKey.setVisibility(View.GONE);
		}else {
			finish();
		}
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			defaultList.clear();
			addDefaultAddImage();
			defaultList.addAll(defaultList.size() - 1, bmps);
			if (defaultList.size() - 1 == addPhotoMaxNum) {
				defaultList.remove(defaultList.size() - 1);
			}
			YLog.E("" + defaultList.toString());
			adapter.update(defaultList);
			imageList.clear();
			imageList.addAll(bmps);
		}
	}
	
	/**
	 * Fills the form from the model in edit mode. The quantity is shown only when non-zero, and
	 * diameter and branch only when not "0.0". String.valueOf never yields an empty string, so
	 * crown and height are always written, a zero appearing as "0.0cm".
	 */
	private  void fillData(WantBuyModel wantBuy){

		if (null != wantBuy) {
			String goodsname=wantBuy.getVarieties().toString();
			if (ValidateHelper.isNotEmptyString(goodsname)) {
				includeGoodname.setText(goodsname);
			}
			String descrip=wantBuy.getSelling_point();
			if (ValidateHelper.isNotEmptyString(descrip)) {
				includeDescription.setText(descrip);
			}
			String address=wantBuy.getMining_area();
			if (ValidateHelper.isNotEmptyString(address)) {
				includeAddress.setText(address);
			}
			String useAddress=wantBuy.getUse_mining_area();
			if (ValidateHelper.isNotEmptyString(useAddress)) {
				includeUseAddress.setText(useAddress);
			}

			int num=wantBuy.getNumber();
			if (num != 0) {
				includeNum.setText(num+"");
				popNum.setText(num+"");
			}
			
			String diameter=String.valueOf(wantBuy.getRod_diameter());
			if (!diameter.equals("0.0")) {
				includeDiameter.setText(diameter + "cm");
				popDiameter.setText(diameter);
			}
			
			String crown=String.valueOf(wantBuy.getCrown_width_e());
			if (ValidateHelper.isNotEmptyString(crown)) {
				includeCrown.setText(crown + "cm");
				popCrown.setText(crown);
			}
			
			
			String height=String.valueOf(wantBuy.getHeight_e());
			if (ValidateHelper.isNotEmptyString(height)) {
				includeHeight.setText(height + "cm");
				popHeight.setText(height);
			}
			
			String branch=String.valueOf(wantBuy.getBranch_point());
			if (!branch.equals("0.0")) {
				includeFzd.setText(branch);
				popFzd.setText(branch);
			}
			
			// The reverse of the label-to-code mapping in textTest; codes outside 1 to 3 leave the
			// pickers' text unchanged.
			int urgency=wantBuy.getUrgency_level_id();
			if (urgency == 1) {
				includeJjcd.setText("询价");
			} else if (urgency == 2) {
				includeJjcd.setText("立即采购");
			} else if (urgency == 3) {
				includeJjcd.setText("近期采购");
			} 

			int pay=wantBuy.getPayment_methods_dictionary_id();
			if (pay == 1) {
				includePay.setText("上车付款");
			} else if (pay == 2) {
				includePay.setText("货到付款");
			} else if (pay == 3) {
				includePay.setText("账期");
			} 
			
			
			// Saved pictures are inserted before the placeholder and then the last entry is
			// removed. For example, [add] with 3 images becomes [i1, i2, i3, add] and then [i1,
			// i2, i3]. They do not enter imageList, so submit skips the upload and long presses
			// delete nothing.
			if (wantBuy.getWant_buy_url() != null) {
				
				String pictures=wantBuy.getWant_buy_url();	
				ArrayList<Picture> images = (ArrayList<Picture>) JSONHelper.jsonToList(
						pictures, Picture.class);
				
				if (ValidateHelper.isNotEmptyCollection(images)) {
					if (images.size() > 6) {
						defaultList.clear();
					}
					defaultList.addAll(defaultList.size() - 1,
							images);
					defaultList.remove(defaultList.get(defaultList.size()-1));
					LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					params.width = getWindowWidth() / 3 - 30;
					params.height = getWindowWidth() / 3 - 30;
					// A different adapter constructor and a new click handler replace the initial
					// ones: every cell now opens the pager over defaultList with "internet" true,
					// and no add-photo cell remains.
					adapter = new ImageStringAdapter(PostBuyActivity.this,
							defaultList, params, false,true,false);
					gridView.setAdapter(adapter);

					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Bundle bundle = new Bundle();
							bundle.putInt("position", position);
							bundle.putBoolean("internet", true);
							bundle.putSerializable("arrayPicture",
									defaultList);
							startActivityByClass(ImagePagerActivity.class,
									bundle);
						}
					});	
				}	
			}	
		}	
	}

	/**
	 * Clearing the static lists keeps the next instance from inheriting this screen's photos. The
	 * adapter is nulled only when the grid still uses it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		defaultList.clear();
		imageList.clear();
		if (gridView.getAdapter() == adapter) {
			adapter = null;
		}
	}

}
