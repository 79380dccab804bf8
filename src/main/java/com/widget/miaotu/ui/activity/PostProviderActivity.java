/*
 * Activity for filling in and submitting a seedling supply listing, either as a new post or as an
 * edit of an existing one. The name, description and address are typed normally, while the numeric
 * fields go through KeyboardUtil, which writes raw values into the pop* edit fields and reports
 * display text back through onEditData. On submit, textTest checks the fields and fills
 * supplyModel, then after a delay upLoadeImage sends any pictures through ALYploadHelper and
 * uploadSupply posts the model through ProductCtl. Photo state sits in two static lists shared
 * with the static deleteByPosition: defaultList backs the grid and can end with a "+" tile, and
 * imageList holds only the real pictures in the same order.
 */
package com.widget.miaotu.ui.activity;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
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
import com.widget.miaotu.ui.views.LoginPopWindow;
import com.widget.miaotu.ui.views.OVGridView;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 发布供应（苗源）
 */
public class PostProviderActivity extends BaseActivity implements
		OnClickListener, ResponseProvideListener, OnItemClickListener,
		OnAlbumCallback, OnTouchListener {
	/**
	 * Both hold this activity and are set in onCreate before initView runs, because initEdit calls
	 * hideKey, which uses act.getWindow(), and onClick passes both to KeyboardUtil.
	 */
	private PostProviderActivity act;
	private Context ctx;

	/**
	 * Its visibility is read as whether the custom keyboard is open; touches on the text fields,
	 * grid taps and the back key hide it.
	 */
	private RelativeLayout rlKey;
	/**
	 * The pop* fields hold the raw numbers that textTest reads at submit time; keyEd3 is passed to
	 * KeyboardUtil as the second target for fields that take a single value.
	 */
	private EditText popPrice, popNum, popDiameter, popFromCrown, popToCrown,
			popFromHeight, popToHeight, popFzd, keyEd3;

	private EditText includGoodname;
	private TextView includePrice;
	private TextView includeNum;
	private TextView includeDiameter;
	private TextView includeCrown;
	private TextView includeHeight;
	private TextView includefzd;

	private RelativeLayout rlPrice, rlNum, rlDiameter, rlCrown, rlHeight,
			rlBranch;
	private EditText includeDescription;
	private EditText includeAddress;

	private Button includeProBtn;

	/**
	 * defaultList feeds the grid and ends with a "+" tile while there are fewer than six pictures;
	 * imageList holds only the pictures, so grid position i and imageList index i are the same
	 * picture. Both are static, so onDestroy clears them.
	 */
	private static ArrayList<Picture> defaultList = new ArrayList<Picture>();
	private static ArrayList<Picture> imageList = new ArrayList<Picture>();
	private static final int addPhotoMaxNum = 6;
	/**
	 * Static so that the static deleteByPosition can refresh the grid; fillData replaces it in
	 * edit mode.
	 */
	private static ImageStringAdapter adapter;
	private OVGridView gridView;

	/**
	 * Gathers values across textTest and uploadSupply; in edit mode it is replaced by the model
	 * passed in the intent.
	 */
	private SupplyModel supplyModel = new SupplyModel();
	/**
	 * isEdit chooses updateSupply with result code 140 over uploadSupply with 180; isHomeActivity
	 * adds a "publish" extra to the new-post result.
	 */
	boolean isEdit = false;
	boolean isHomeActivity = false;
	Intent intent;
	/**
	 * Position read from the intent in edit mode and returned unchanged in the edit result.
	 */
	int index;
	int visibility;
	/**
	 * Holds a summary view's input type while it is set to TYPE_NULL for the custom keyboard, so
	 * it can be restored afterwards.
	 */
	int inputback;
	boolean isShowing = false;
	LoginPopWindow loginWindow;

	/**
	 * Filled by textTest and read again by uploadSupply after the asynchronous upload, so
	 * goodsname, price and num must be set before uploadSupply parses them.
	 */
	String goodsname, price, num, diameter, fromCrown, toCrown, fromHeight,
			toHeight, branch, description, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_post_provider);
		setBackButton();
		setTopicName(R.string.post_provider);
		ctx = this;
		act = this;
		initView();
	}

	public void initView() {
		rlKey = (RelativeLayout) findViewById(R.id.rl_key);
		popPrice = (EditText) findViewById(R.id.pop_post_price);
		popNum = (EditText) findViewById(R.id.pop_post_num);
		popDiameter = (EditText) findViewById(R.id.pop_post_diameter);
		popFromCrown = (EditText) findViewById(R.id.pop_post_from_crown);
		popToCrown = (EditText) findViewById(R.id.pop_post_to_crown);
		popFromHeight = (EditText) findViewById(R.id.pop_post_from_height);
		popToHeight = (EditText) findViewById(R.id.pop_post_to_height);
		popFzd = (EditText) findViewById(R.id.pop_post_fzd);
		keyEd3 = (EditText) findViewById(R.id.key_ed3);

		includGoodname = (EditText) findViewById(R.id.include_post_goodname);
		includePrice = (TextView) findViewById(R.id.include_post_price);
		includeNum = (TextView) findViewById(R.id.include_post_num);
		includeDiameter = (TextView) findViewById(R.id.include_post_diameter);
		includeCrown = (TextView) findViewById(R.id.include_post_crown);
		includeHeight = (TextView) findViewById(R.id.include_post_height);
		includefzd = (TextView) findViewById(R.id.include_post_fzd);
		rlPrice = (RelativeLayout) findViewById(R.id.rl_post_pro_price);
		rlNum = (RelativeLayout) findViewById(R.id.rl_post_pro_num);
		rlDiameter = (RelativeLayout) findViewById(R.id.rl_post_pro_diameter);
		rlCrown = (RelativeLayout) findViewById(R.id.rl_post_pro_crown);
		rlHeight = (RelativeLayout) findViewById(R.id.rl_post_pro_height);
		rlBranch = (RelativeLayout) findViewById(R.id.rl_post_pro_branch);
		includeDescription = (EditText) findViewById(R.id.include_post_pro_description);
		includeAddress = (EditText) findViewById(R.id.include_post_address);
		includeProBtn = (Button) findViewById(R.id.include_pro_btn);

		// Added before the adapter is built, so a new form starts with a single "+" tile.
		addDefaultAddImage();
		gridView = (OVGridView) findViewById(R.id.gv_post_image);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(gvLongListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Each tile is a third of the window width minus 30 px; for example, a 1080 px wide window
		// gives 1080 / 3 - 30 = 330 px squares.
		params.width = getWindowWidth() / 3 - 30;
		params.height = getWindowWidth() / 3 - 30;
		adapter = new ImageStringAdapter(this, defaultList, params, false,
				"sell");
		gridView.setAdapter(adapter);

		includeProBtn.setOnClickListener(this);
		includePrice.setOnClickListener(this);
		includeNum.setOnClickListener(this);
		includeDiameter.setOnClickListener(this);
		includeCrown.setOnClickListener(this);
		includeHeight.setOnClickListener(this);
		includefzd.setOnClickListener(this);
		includGoodname.setOnTouchListener(this);
		includeDescription.setOnTouchListener(this);
		// initEdit runs before fillData, so the EditChanged watchers are already attached when
		// fillData writes values into the pop* fields.
		initEdit();
		intent = getIntent();
		isEdit = intent.getBooleanExtra("edit", false);
		isHomeActivity = intent.getBooleanExtra("isHomeActivity", false);
		// Edit mode reads the list index and the model stored under "procontenttoedit", then shows
		// its values in the form.
		if (isEdit) {
			index = intent.getIntExtra("index", 0);
			supplyModel = (SupplyModel) getValue4Intent("procontenttoedit");
			fillData(supplyModel);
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
				// 超过最大行数时删掉刚输入的字符
				int lines = includeDescription.getLineCount();
				// MAXLINES is 4, so a keystroke that wraps the text onto a fifth line is undone
				// here.
				if (lines > MAXLINES) {
					String content = s.toString();
					int cursorStart = includeDescription.getSelectionStart();
					int cursorEnd = includeDescription.getSelectionEnd();

					// With a plain caret strictly inside the text, the character before the caret
					// is removed: "abcd" with the caret at 2 becomes "acd". With a selection, or a
					// caret at the start or end, the last character is removed.
					if (cursorStart == cursorEnd && cursorStart < content.length() && cursorStart >= 1) {
						content = content.substring(0, cursorStart - 1) + content.substring(cursorStart);
					} else {
						content = content.substring(0, s.length() - 1);
					}

					// setText fires afterTextChanged again, so trimming repeats until the line
					// count is back within MAXLINES; the caret is then placed at the end.
					includeDescription.setText(content);
					includeDescription.setSelection(includeDescription.getText().length());
				}

			}
		});
	}

	/**
	 * An instance field is set before any listener can run, so the watcher above sees 4 even
	 * though it is declared later.
	 */
	int MAXLINES = 4;

	/**
	 * Stops the system keyboard on every pop* field and attaches EditChanged to all of them except
	 * popNum, using 2 for price and 1 for the others.
	 */
	public void initEdit() {
		hideKey(popPrice);
		hideKey(popNum);
		hideKey(popDiameter);
		hideKey(popFromCrown);
		hideKey(popToCrown);
		hideKey(popFromHeight);
		hideKey(popToHeight);
		hideKey(popFzd);

		popPrice.addTextChangedListener(new EditChanged(popPrice, 2));
		popDiameter.addTextChangedListener(new EditChanged(popDiameter, 1));
		popFromCrown.addTextChangedListener(new EditChanged(popFromCrown, 1));
		popToCrown.addTextChangedListener(new EditChanged(popToCrown, 1));
		popFromHeight.addTextChangedListener(new EditChanged(popFromHeight, 1));
		popToHeight.addTextChangedListener(new EditChanged(popToHeight, 1));
		popFzd.addTextChangedListener(new EditChanged(popFzd, 1));

	}

	/**
	 * Returns false, so the touch still reaches the field's own handling (focus and system
	 * keyboard) after the custom keyboard is hidden.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.include_post_goodname) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}
		} else if (id == R.id.include_post_pro_description) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE) {
				rlKey.setVisibility(View.GONE);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Submitting is attempted only while MethordUtil reports a network connection; otherwise a
		// toast is shown.
		if (id == R.id.include_pro_btn) {
			if (MethordUtil.isNetworkConnected(this)) {
				textTest();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.include_post_price) {
			// The system keyboard is hidden and the view's input type is set to TYPE_NULL while
			// the custom keyboard opens, then restored, so the tap does not also raise the system
			// keyboard.
			hideKeyBorad();
			inputback = includePrice.getInputType();
			includePrice.setInputType(InputType.TYPE_NULL);
			new KeyboardUtil(act, ctx, "price", includePrice, popPrice, keyEd3)
					.showKeyboard();
			includePrice.setInputType(inputback);
		} else if (id == R.id.include_post_num) {
			hideKeyBorad();
			inputback = includeNum.getInputType();
			includeNum.setInputType(InputType.TYPE_NULL);
			new KeyboardUtil(act, ctx, "num", includeNum, popNum, keyEd3)
					.showKeyboard();
			includeNum.setInputType(inputback);
		} else if (id == R.id.include_post_diameter) {
			hideKeyBorad();
			inputback = includeDiameter.getInputType();
			includeDiameter.setInputType(InputType.TYPE_NULL);
			new KeyboardUtil(act, ctx, "diameter", includeDiameter, popDiameter,
					keyEd3).showKeyboard();
			includeDiameter.setInputType(inputback);
		} else if (id == R.id.include_post_crown) {
			hideKeyBorad();
			inputback = includeCrown.getInputType();
			includeCrown.setInputType(InputType.TYPE_NULL);
			// Crown and height are ranges, so they pass their from/to pair instead of popX plus
			// keyEd3.
			new KeyboardUtil(act, ctx, "crown", includeCrown, popFromCrown,
					popToCrown).showKeyboard();
			includeCrown.setInputType(inputback);
		} else if (id == R.id.include_post_height) {
			hideKeyBorad();
			inputback = includeHeight.getInputType();
			includeHeight.setInputType(InputType.TYPE_NULL);
			new KeyboardUtil(act, ctx, "height", includeHeight, popFromHeight,
					popToHeight).showKeyboard();
			includeHeight.setInputType(inputback);
		} else if (id == R.id.include_post_fzd) {
			hideKeyBorad();
			inputback = includefzd.getInputType();
			includefzd.setInputType(InputType.TYPE_NULL);
			new KeyboardUtil(act, ctx, "fzd", includefzd, popFzd, keyEd3)
					.showKeyboard();
			includefzd.setInputType(inputback);
		}
	}

	@Override
	public void onEditData(String type, String content) {
		if (type.equals("price")) {
			includePrice.setText(content);
		} else if (type.equals("num")) {
			includeNum.setText(content);
		} else if (type.equals("diameter")) {
			includeDiameter.setText(content);
		} else if (type.equals("crown")) {
			includeCrown.setText(content);
		} else if (type.equals("height")) {
			includeHeight.setText(content);
		}
	}

	@Override
	public void onTextPostJjcd(String key, String text, int position) {

	}

	/**
	 * Optional numbers go into supplyModel only when non-empty. For a range with one end blank,
	 * that end is stored as 0.0, so from 50 and an empty to gives 50.0 and 0.0. These values are
	 * stored before the required checks run, so they stay in the model even if a check fails.
	 */
	public void textTest() {
		goodsname = includGoodname.getText().toString().trim();
		price = popPrice.getText().toString().trim();
		num = popNum.getText().toString().trim();
		diameter = popDiameter.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(diameter)) {
			supplyModel.setRod_diameter(Float.parseFloat(diameter));
		}
		fromCrown = popFromCrown.getText().toString().trim();
		toCrown = popToCrown.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(fromCrown)
				&& ValidateHelper.isEmptyString(toCrown)) {
			toCrown = "0.0";
			supplyModel.setCrown_width_s(Float.parseFloat(fromCrown));
			supplyModel.setCrown_width_e(Float.parseFloat(toCrown));
		} else if (ValidateHelper.isEmptyString(fromCrown)
				&& !ValidateHelper.isEmptyString(toCrown)) {
			fromCrown = "0.0";
			supplyModel.setCrown_width_s(Float.parseFloat(fromCrown));
			supplyModel.setCrown_width_e(Float.parseFloat(toCrown));
		} else if (!ValidateHelper.isEmptyString(fromCrown)
				&& !ValidateHelper.isEmptyString(toCrown)) {
			supplyModel.setCrown_width_s(Float.parseFloat(fromCrown));
			supplyModel.setCrown_width_e(Float.parseFloat(toCrown));
		}
		fromHeight = popFromHeight.getText().toString().trim();
		toHeight = popToHeight.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(fromHeight)
				&& ValidateHelper.isEmptyString(toHeight)) {
			toHeight = "0.0";
			supplyModel.setHeight_s(Float.parseFloat(fromHeight));
			supplyModel.setHeight_e(Float.parseFloat(toHeight));
		} else if (ValidateHelper.isEmptyString(fromHeight)
				&& !ValidateHelper.isEmptyString(toHeight)) {
			fromHeight = "0.0";
			supplyModel.setHeight_s(Float.parseFloat(fromHeight));
			supplyModel.setHeight_e(Float.parseFloat(toHeight));
		} else if (!ValidateHelper.isEmptyString(fromHeight)
				&& !ValidateHelper.isEmptyString(toHeight)) {
			supplyModel.setHeight_s(Float.parseFloat(fromHeight));
			supplyModel.setHeight_e(Float.parseFloat(toHeight));
		}
		branch = popFzd.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(branch)) {
			supplyModel.setBranch_point(Float.parseFloat(branch));
		}
		description = includeDescription.getText().toString().trim();
		if (ValidateHelper.isNotEmptyString(description)) {
			supplyModel.setSelling_point(description);
		}
		address = includeAddress.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(address)) {
			supplyModel.setSeedling_source_address(address);
		}
		// Name, price and quantity are checked in that order; the first empty one shows a hint and
		// nothing is uploaded.
		if (ValidateHelper.isEmptyString(goodsname)) {
			showHintLoading("产品名称不能为空", false);
		} else if (ValidateHelper.isEmptyString(price)) {
			showHintLoading("价格不能为空", false);
		} else if (ValidateHelper.isEmptyString(num)) {
			showHintLoading("数量不能为空", false);
		} else {
			showLoading("正在上传");
			YLog.E("supplyModelsss", "" + supplyModel);
			// 延迟后先上传图片，再提交供应信息
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					upLoadeImage();
				}
			}, 1000);
		}
	}

	Handler handler = new Handler();

	/**
	 * With pictures, they are uploaded first, and the returned list is stored as JSON in
	 * supply_url before uploadSupply runs. It is posted through handler, which was created with
	 * the activity on the main thread. Without pictures, uploadSupply runs at once and supply_url
	 * keeps whatever value it already had.
	 */
	private void upLoadeImage() {
		if (ValidateHelper.isNotEmptyCollection(imageList)) {
			ALYploadHelper.uploadToALi(imageList, false,
					new ResponseArrayListener<Picture>() {
						@Override
						public void onSuccess(final ArrayList<Picture> list) {
							if (ValidateHelper.isNotEmptyCollection(list)) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										supplyModel.setSupply_url(JSONHelper
												.objToJson(list));
										uploadSupply();
									}
								}, 0);
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							dismissLoading();
						}
					});
		} else {
			uploadSupply();
		}

	}

	public void uploadSupply() {
		// The required fields are set only here, from the strings textTest captured: price is
		// parsed as a float and quantity as an int.
		supplyModel.setUser_id(UserCtl.getInstance().getUserId());
		supplyModel.setVarieties(goodsname);
		supplyModel.setUnit_price(Float.parseFloat(price));
		supplyModel.setNumber(Integer.parseInt(num));

		// An address is attached only when the app's stored Address has both a province and a
		// city, joined with a space, for example "A B".
		if (MiaoTuAppcation.getAddress() != null) {
			Address address = MiaoTuAppcation.getAddress();
			if (ValidateHelper.isNotEmptyString(address.getProvince())
					&& ValidateHelper.isNotEmptyString(address.getCity())) {
				String myAddress = address.getProvince() + " "
						+ address.getCity();
				supplyModel.setAddress(myAddress);
			}
		}

		// An edit returns code 140 with the locally updated model and its index; a new post
		// returns code 180 with the model the server sent back.
		if (isEdit) {
			ProductCtl.getInstance().updateSupply(supplyModel,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object object) {
							dismissLoading();
							showHintLoadingAnd("发布成功",
									PostProviderActivity.this);
							intent = getIntent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("procontenttoedit",
									supplyModel);
							intent.putExtras(bundle);
							intent.putExtra("index", index);
							setResult(140, intent);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							dismissLoading();
							Command.errorNoByShowToast(error, act);
						}
					});
		} else {
			ProductCtl.getInstance().uploadSupply(supplyModel,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object object) {
							YLog.E("supplyModel= onSuccess");
							if (null != object) {
								dismissLoading();
								// This local variable hides the field and holds the server's
								// returned model, which is what goes into the result.
								SupplyModel supplyModel = (SupplyModel) object;
								showHintLoadingAnd("发布成功",
										PostProviderActivity.this);
								intent = getIntent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("procontenttoedit",
										supplyModel);
								// The "publish" marker is added only when the screen was opened
								// from the home activity.
								if (isHomeActivity == true) {
									bundle.putString("publish",
											"publish_provider");
								}
								intent.putExtras(bundle);
								setResult(180, intent);
							} else {
								dismissLoading();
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

	/**
	 * 禁止弹出软键盘
	 * 
	 * @param edit
	 */
	public void hideKey(EditText edit) {
		// API 10 and below use TYPE_NULL. Newer versions hide the soft input in the window mode
		// and call setShowSoftInputOnFocus(false) by reflection; any exception is printed and the
		// field keeps its default behavior.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			edit.setInputType(InputType.TYPE_NULL);
		} else {
			act.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(edit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加一张默认“+”加号图片
	 */
	private static void addDefaultAddImage() {
		Picture picture = new Picture();
		// "isAddPhoto" in t_url marks the "+" tile.
		picture.setT_url("isAddPhoto");
		defaultList.add(picture);
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			defaultList.clear();
			defaultList.addAll(bmps);
			addDefaultAddImage();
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
		visibility = rlKey.getVisibility();
		if (visibility == View.VISIBLE) {
			rlKey.setVisibility(View.GONE);
		}
		// The last tile is the "+" tile only while there are fewer than six pictures, so tapping
		// it opens the picker; any other tap opens the pager at that position over imageList.
		if (imageList.size() < addPhotoMaxNum
				&& position == (defaultList.size() - 1)) {
			showTakePhoto(addPhotoMaxNum, imageList, this);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putBoolean("internet", false);
			bundle.putSerializable("arrayPicture", imageList);
			startActivityByClass(ImagePagerActivity.class, bundle);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		defaultList.clear();
		imageList.clear();
		// The static lists are cleared so the next instance starts empty; adapter is nulled only
		// if it is still the one this grid uses.
		if (gridView.getAdapter() == adapter) {
			adapter = null;
		}
	}

	/**
	 * Below six pictures, positions past the last picture (the "+" tile) are ignored; at six,
	 * every tile is a picture. Returning true consumes the long press, so no item click follows.
	 */
	private OnItemLongClickListener gvLongListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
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

	/**
	 * Removes the same index from both lists. The "+" tile comes back only when both lists drop to
	 * five, which happens only when deleting from a full grid: 6 and 6 become 5 and 5, plus "+"
	 * gives 6 tiles. Below six, defaultList is one longer, so the tile is not added twice.
	 */
	public static void deleteByPosition(int position) {
		defaultList.remove(position);
		imageList.remove(position);
		if ((defaultList.size() == addPhotoMaxNum - 1)
				&& imageList.size() == addPhotoMaxNum - 1) {
			addDefaultAddImage();
		}
		adapter.update(defaultList);
	}

	@Override
	public void onBackPressed() {
		// The first back press closes the custom keyboard if it is open; otherwise the activity
		// finishes.
		dismissLoading();
		int visibility = rlKey.getVisibility();
		if (visibility == View.VISIBLE) {
			rlKey.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * 填充待编辑的供应数据
	 * 
	 * @param supply
	 */
	public void fillData(SupplyModel supply) {
		// A value is shown only when it is non-empty or non-zero; zero floats are detected by
		// their string form "0.0". The summaries add "cm" for diameter and ranges, while the pop*
		// fields get the bare number.
		if (supply != null) {
			String goodsname = supply.getVarieties().toString();
			if (ValidateHelper.isNotEmptyString(goodsname)) {
				includGoodname.setText(goodsname);
			}
			String descrip = supply.getSelling_point();
			if (ValidateHelper.isNotEmptyString(descrip)) {
				includeDescription.setText(descrip);
			}

			String address = supply.getSeedling_source_address();
			if (ValidateHelper.isNotEmptyString(address)) {
				includeAddress.setText(address);
			}

			String price = String.valueOf(supply.getUnit_price());
			if (!price.equals("0.0")) {
				includePrice.setText(price);
				popPrice.setText(price);
			}
			int num = supply.getNumber();
			if (num != 0) {
				includeNum.setText(num + "");
				popNum.setText(num + "");
			}

			String diameter = String.valueOf(supply.getRod_diameter());
			if (!diameter.equals("0.0")) {
				includeDiameter.setText(diameter + "cm");
				popDiameter.setText(diameter);
			}

			String fromCrown = String.valueOf(supply.getCrown_width_s());
			String toCrown = String.valueOf(supply.getCrown_width_e());
			// One non-zero end shows as a single value and both ends as a span: 30.0 and 50.0 give
			// "30.0-50.0cm".
			if (!fromCrown.equals("0.0") && toCrown.equals("0.0")) {
				includeCrown.setText(fromCrown + "cm");
				popFromCrown.setText(fromCrown);
			} else if (fromCrown.equals("0.0") && !toCrown.equals("0.0")) {
				includeCrown.setText(toCrown + "cm");
				popToCrown.setText(toCrown);
			} else if (!fromCrown.equals("0.0") && !toCrown.equals("0.0")) {
				includeCrown.setText(fromCrown + "-" + toCrown + "cm");
				popFromCrown.setText(fromCrown);
				popToCrown.setText(toCrown);
			}

			String fromHeight = String.valueOf(supply.getHeight_s());
			String toHeight = String.valueOf(supply.getHeight_e());
			if (!fromHeight.equals("0.0") && toHeight.equals("0.0")) {
				includeHeight.setText(fromHeight + "cm");
				popFromHeight.setText(fromHeight);
			} else if (fromHeight.equals("0.0") && !toHeight.equals("0.0")) {
				includeHeight.setText(toHeight + "cm");
				popToHeight.setText(toHeight);
			} else if (!fromHeight.equals("0.0") && !toHeight.equals("0.0")) {
				includeHeight.setText(fromHeight + "-" + toHeight + "cm");
				popFromHeight.setText(fromHeight);
				popToHeight.setText(toHeight);
			}

			String branch = String.valueOf(supply.getBranch_point());
			if (!branch.equals("0.0")) {
				includefzd.setText(branch);
				popFzd.setText(branch);
			}

			if (supply.getSupply_url() != null) {
				// Reads the field instead of the parameter; when called from initView they are the
				// same object.
				String pictures = supplyModel.getSupply_url();
				ArrayList<Picture> images = (ArrayList<Picture>) JSONHelper
						.jsonToList(pictures, Picture.class);
				if (ValidateHelper.isNotEmptyCollection(images)) {
					if (images.size() > 6) {
						defaultList.clear();
					}
					// The server pictures are inserted before the trailing "+" tile, and then the
					// last item is removed: [+] with three pictures becomes [a, b, c, +] and then
					// [a, b, c].
					defaultList.addAll(defaultList.size() - 1, images);
					defaultList.remove(defaultList.get(defaultList.size() - 1));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					params.width = getWindowWidth() / 3 - 30;
					params.height = getWindowWidth() / 3 - 30;
					// In edit mode the grid gets a new adapter and a click listener that opens the
					// pager over defaultList with "internet" set to true. imageList is not filled
					// here, so upLoadeImage goes straight to uploadSupply and the stored
					// supply_url is sent as it was.
					adapter = new ImageStringAdapter(this, defaultList, params,
							false, true, false);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Bundle bundle = new Bundle();
							bundle.putInt("position", position);
							bundle.putBoolean("internet", true);
							bundle.putSerializable("arrayPicture", defaultList);
							startActivityByClass(ImagePagerActivity.class,
									bundle);
						}
					});
				}
			}
		}
	}

}
