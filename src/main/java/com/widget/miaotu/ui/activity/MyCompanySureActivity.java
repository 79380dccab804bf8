/*
 * Lets a user fill in and submit company verification: company name, industry, phone, optional
 * email and a license photo. The User passed as "UserInfo" decides the mode. States 0 and 3 leave
 * the form editable with a submit button. States 1 and 2 lock every row, and the button then just
 * closes the screen. Text fields are edited in TextActivity and come back through
 * onActivityResult. The industry is picked from a popup and the photo from the album callback.
 * Submitting runs in this order: initData reads the shown text, postComanyInfo validates it and
 * builds UploadUser, uploadImage sends the photo after a 1 s delay, and updateUserInfo sends
 * UploadUser with the returned photo URL.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.PostBuyPopwindow;

import java.util.ArrayList;

/**
 * 我的-企业认证
 */
public class MyCompanySureActivity extends BaseActivity implements
		View.OnClickListener, ResponseProvideListener, OnAlbumCallback {

	private RelativeLayout rlName;
	private RelativeLayout rlIdustry;
	private RelativeLayout rlPhone;
	private RelativeLayout rlEmail;
	private TextView tvCompany;
	private TextView tvIndustry;
	private TextView tvPhone;
	private TextView tvEmail;
	private SimpleDraweeView svImage;
	private Button btPost;
	String company;
	String industry;
	String phone;
	String email;
	/**
	 * Set only by onPhotoDone; stays null until a photo is picked, and submission requires it.
	 */
	private ArrayList<Picture> imageCompany;
	private PostBuyPopwindow buyWindow;
	String content;
	Intent intent;
	/**
	 * Authentication state read from the passed user; 0/3 editable, 1 pending, 2 verified, as
	 * handled in initView and onClick.
	 */
	int state;
	private String uploadeImage;
	private User user;
	/**
	 * Industry id sent as i_type_id; stays 0 unless fillData finds a known industry or the popup
	 * text matches one of the five names.
	 */
	int industrId = 0;
	/**
	 * Built in postComanyInfo, given the license URL in uploadImage's callback, then sent by
	 * updateUserInfo.
	 */
	User UploadUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_my_company_sure);
		setBackButton();
		setTopicName("企业认证");
		// initView reads this user directly, so the intent must carry a User under "UserInfo".
		user = (User) getValue4Intent("UserInfo");
		initView();
	}

	public void initView() {
		svImage = (SimpleDraweeView) findViewById(R.id.sv_company_sure_image);
		rlName = (RelativeLayout) findViewById(R.id.rl_company_sure_name);
		rlIdustry = (RelativeLayout) findViewById(R.id.rl_company_sure_industry);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_company_sure_phone);
		rlEmail = (RelativeLayout) findViewById(R.id.rl_company_sure_email);
		tvCompany = (TextView) findViewById(R.id.tv_company_sure_company);
		tvIndustry = (TextView) findViewById(R.id.tv_company_sure_industry);
		tvPhone = (TextView) findViewById(R.id.tv_company_sure_phone);
		tvEmail = (TextView) findViewById(R.id.tv_company_sure_email);
		btPost = (Button) findViewById(R.id.bt_company_sure_post);

		svImage.setOnClickListener(this);
		rlName.setOnClickListener(this);
		rlIdustry.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlEmail.setOnClickListener(this);
		btPost.setOnClickListener(this);

		state = user.getUser_authentication();
		if (state == 0 || state == 3) {
			btPost.setText("提 交");
		} else if (state == 1) {
			btPost.setText("审核中");
		} else if (state == 2) {
			btPost.setText("已认证");
		}
		if (state == 1 || state == 2) {
			rlName.setClickable(false);
			rlIdustry.setClickable(false);
			rlPhone.setClickable(false);
			rlEmail.setClickable(false);
			svImage.setClickable(false);
		} else {
			rlName.setClickable(true);
			rlIdustry.setClickable(true);
			rlPhone.setClickable(true);
			rlEmail.setClickable(true);
			svImage.setClickable(true);
		}
		fillData(user);
	}

	/**
	 * 数据填充
	 * 
	 * @param user
	 */
	public void fillData(User user) {

		if (ValidateHelper.isNotEmptyString(user.getBusiness_license_url())) {
			loadImage(svImage, UserCtl.getUrlPath()
					+ user.getBusiness_license_url(), false);
		}
		if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
			tvCompany.setText(user.getCompany_name());
		} else {
			tvCompany.setText("");
		}
		// industrId is updated only when the id resolves to a non-empty industry name.
		String industry = YocavaHelper.getIndustry(user.getI_type_id());
		if (ValidateHelper.isNotEmptyString(industry)) {
			tvIndustry.setText(industry);
			industrId = user.getI_type_id();
		} else {
			tvIndustry.setText("");
		}

		String phone = user.getMobile();
		if (ValidateHelper.isNotEmptyString(phone)) {
			tvPhone.setText(phone);
		} else {
			tvPhone.setText("");
		}

		String email = user.getEmail();
		if (ValidateHelper.isNotEmptyString(email)) {
			tvEmail.setText(email);
		} else {
			tvEmail.setText("");
		}

	}

	/**
	 * 读取表单中的当前内容
	 */
	public void initData() {
		// The form is read from the displayed text, so values set by onActivityResult or the popup
		// are the ones validated and sent.
		company = tvCompany.getText().toString().trim();
		industry = tvIndustry.getText().toString().trim();
		phone = tvPhone.getText().toString().trim();
		email = tvEmail.getText().toString().trim();
	}

	private void showPostBuyWindow(View v, String tag) {
		buyWindow = new PostBuyPopwindow(MyCompanySureActivity.this, tag, this);
		buyWindow.init();
		buyWindow.showBuyWindow(v, 0);
	}

	@Override
	public void onClick(View v) {
		// Runs before every click, so TextActivity receives the current value and submission sees
		// fresh fields.
		initData();
		int id = v.getId();
		if (id == R.id.sv_company_sure_image) {
			showTakePhoto(false, imageCompany, this);

		} else if (id == R.id.rl_company_sure_name) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "公司名称");
			intent.putExtra("content", company);
			intent.putExtra("flag", "company");
			// onActivityResult picks the field by result code, so the editor must return 100, 300
			// or 400 as its result code.
			startActivityForResult(intent, 100);

		} else if (id == R.id.rl_company_sure_industry) {
			// The "map" tag is what onTextPostJjcd checks to treat the selection as an industry.
			showPostBuyWindow(v, "map");

		} else if (id == R.id.rl_company_sure_phone) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "电话");
			intent.putExtra("content", phone);
			intent.putExtra("flag", "phone");
			startActivityForResult(intent, 300);

		} else if (id == R.id.rl_company_sure_email) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "邮箱");
			intent.putExtra("content", email);
			intent.putExtra("flag", "email");
			startActivityForResult(intent, 400);

		} else if (id == R.id.bt_company_sure_post) {
			if (state == 0 || state == 3) {
				if (MethordUtil.isNetworkConnected(this)) {
					postComanyInfo();
				} else {
					showToast("网络连接失败，请检查网络");
				}
			} else if (state == 1) {
				finish();
			} else if (state == 2) {
				finish();
			}
		}
	}

	/**
	 * 上传企业信息
	 */
	public void postComanyInfo() {
		// Checks run in order: name non-empty, passes checkNameChese, at least 4 characters;
		// industry text non-empty; phone non-empty and valid per isMobileNO; email only if given,
		// per isEmail; then a photo must exist. The first failure shows a hint and sends nothing.
		// For example, a 3-character name stops here, and UploadUser then holds only the user id.
		UploadUser = new User();
		UploadUser.setUser_id(UserCtl.getInstance().getUserId());

		if (ValidateHelper.isNotEmptyString(company)) {
			if (MethordUtil.checkNameChese(company)) {
				if (company.length() < 4) {
					showHintLoading("企业名称字数不能小于4个", false);
				} else {
					UploadUser.setCompany_name(company);
					if (ValidateHelper.isNotEmptyString(industry)) {
						UploadUser.setI_type_id(industrId);
						if (ValidateHelper.isNotEmptyString(phone)) {
							if (ValidateHelper.isMobileNO(phone)) {
								UploadUser.setMobile(phone);
								if (ValidateHelper.isNotEmptyString(email)) {
									if (!MethordUtil.isEmail(email)) {
										showHintLoading("邮箱输入不正确,请重新输入",
												false);
										return;
									}
									UploadUser.setEmail(email);
								}
								// Marks the submitted record with state 1, which initView shows as
								// pending review.
								UploadUser.setUser_authentication(1);
								YLog.E("UploadUser==", "" + UploadUser);

								if (imageCompany != null) {
									showLoading("正在提交");
									// The loading dialog appears at once and the photo upload
									// starts 1000 ms later on this activity's handler.
									handler.postDelayed(new Runnable() {

										@Override
										public void run() {
											uploadImage();
										}
									}, 1000);

								} else {
									showHintLoading("请选择照片", false);
								}
							} else {
								showToast("手机格式不正确");
							}
						} else {
							showHintLoading("手机未填写", false);
						}
					} else {
						showHintLoading("请选择行业", false);
					}
				}
			} else {
				showHintLoading("企业名称不能包含英文", false);
			}

		} else {
			showHintLoading("请填写企业名称", false);
		}

	}

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the activity.
	 */
	Handler handler = new Handler();

	/**
	 * 上传图片
	 */
	public void uploadImage() {
		ALYploadHelper.uploadToALi(imageCompany, true,
				new ResponseArrayListener<Picture>() {
					@Override
					public void onSuccess(final ArrayList<Picture> list) {
						if (ValidateHelper.isNotEmptyCollection(list)) {
							// Posting with a 0 ms delay moves the follow-up onto the handler's
							// thread. Only the first uploaded picture's URL is used, and it must
							// be non-empty before the user update is sent.
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									final Picture picture = list.get(0);
									if (picture != null) {
										uploadeImage = picture.getT_url();
										if (ValidateHelper
												.isNotEmptyString(uploadeImage)) {
											UploadUser
													.setBusiness_license_url(uploadeImage);
											updateUserInfo(UploadUser);
										}
									}
								}
							}, 0);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						showHintLoading("网络太慢，图片未上传成功", false);
					}
				});

	}

	/**
	 * 上传企业信息到网络端进行更新
	 * 
	 * @param UploadUser
	 */
	private void updateUserInfo(User UploadUser) {
		// A null payload sends nothing.
		if (UploadUser != null) {
			UserCtl.getInstance().UpdateUserInfo(UploadUser,
					new ResponseObjectListener<User>() {

						@Override
						public void onSuccess(User object) {
							// The success hint is shown only when the server returns a user
							// object.
							if (object != null) {
								dismissLoading();
								showHintLoadingAnd("企业认证资料提交成功！",
										MyCompanySureActivity.this);
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							dismissLoading();
							Command.errorNoByShowToast(error, MyCompanySureActivity.this);
						}
					});
		}
	}

	/**
	 * 其他页面传输到当前页面的公司信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				content = (String) bundle.get("textContent");
				// Chooses the field from the result code, not the request code; other codes leave
				// the form unchanged.
				switch (resultCode) {
				case 100:
					tvCompany.setText(content);
					break;

				case 300:
					tvPhone.setText(content);
					break;
				case 400:
					tvEmail.setText(content);
					break;
				default:
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}

		}
	}

	/**
	 * 获得编辑信息
	 */
	@Override
	public void onEditData(String code, String content) {

	}

	@Override
	public void onTextPostJjcd(String type, String text, int position) {
		// Maps the chosen name to ids 1 to 5; for example, "园林施工" gives 3. Text matching none of
		// the five names still fills the field but keeps the previous id.
		if (type.equals("map")) {
			tvIndustry.setText(text);
			if (ValidateHelper.isNotEmptyString(text) && text.equals("苗木基地"))
				industrId = 1;
			if (ValidateHelper.isNotEmptyString(text) && text.equals("景观设计"))
				industrId = 2;
			if (ValidateHelper.isNotEmptyString(text) && text.equals("园林施工"))
				industrId = 3;
			if (ValidateHelper.isNotEmptyString(text) && text.equals("园林资材"))
				industrId = 4;
			if (ValidateHelper.isNotEmptyString(text) && text.equals("花木市场"))
				industrId = 5;
		}
	}

	/**
	 * 图片获得
	 */
	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		// Only the first picture is previewed, but the whole list is kept for upload. An empty
		// list or a null first picture keeps the earlier choice.
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			Picture bmp = bmps.get(0);
			if (bmp != null) {
				imageCompany = bmps;
				YLog.E("imageCompany", "" + imageCompany);
				loadImage(svImage, bmp.getT_url(), false);
			}
		}

	}
}
