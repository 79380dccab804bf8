/*
 * Screen for publishing a new job posting or editing an existing one, chosen by the "edit" intent
 * extra. Fields are filled from popup pickers, child activities whose results come back through
 * onActivityResult, and PositionEvent messages on EventBus. pushRecurit validates the row texts
 * and copies them into the shared recruit model, and publish sends it through RecruitCtl. After a
 * successful send, a background thread waits three seconds and then messages the handler, which
 * either broadcasts a JobEvent and closes or returns the saved model to the caller. One Address
 * object is shared by the city popup, the address activity and the geocoder callback, and onCreate
 * must run initAddress before initView because initView reads it.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.listener.OnRecruitPostLinstener;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressPopwindow;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.JobRecruitPopwindow;
import com.widget.miaotu.ui.views.MyCustomLayout;
import com.widget.miaotu.ui.views.RecruitPostDialog;
import com.widget.miaotu.ui.views.dialog.TextToastDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecruitPostPositiontctivity extends BaseActivity implements
		View.OnClickListener,OnJobRecruitLinstener, GeocodeSearch.OnGeocodeSearchListener {
	private MyCustomLayout CompanyInfo;
	private MyCustomLayout PosiName;
	private MyCustomLayout Salary;
	private MyCustomLayout Experience;
	private MyCustomLayout Education;
	private MyCustomLayout WorkCity;
	private MyCustomLayout WorkPosi;
	private MyCustomLayout Description;
	private Button btnPost;
	private LinearLayout llEditBottom;
	private Button btDelete;
	private Button btSave;
	Intent intent;
	private TextToastDialog textToastDialog;
	private String workPosition;
	/**
	 * Last picked positions in the three option arrays, passed back to the popup so it opens on
	 * the current choice; they start at 0.
	 */
	private int educationIndex;
	private int salaryIndex;
	private int yearIndex;
	private String[] eduitems = { "不限", "初中", "高中", "中专", "大专", "本科", "硕士", "博士" };
	private String[] salaryitems = { "面议", "3k以下", "3k-5k", "5k-10k", "10k-20k", "20k-50k", "50k以上" };
	private String[] year = { "不限", "应届生", "一年内", "1-3年", "3-5年", "5-10年", "10年以上" };
	private JobRecruitPopwindow popwindow;
	/**
	 * Records which row opened the shared popup, so onSelectStr knows where the choice goes: 1
	 * education, 2 experience, 3 salary; 0 routes nowhere.
	 */
	private int stautas = 0;
	private AddressPopwindow addressPopwindow;
	private LinearLayout ll_content;
	private String descStr = "";
	boolean isEdit = false;
	private CompanyModel companyModel;
	/**
	 * Stays 0 until a company with a non-empty name is loaded, and pushRecurit refuses to send
	 * while it is 0.
	 */
	private int Company_id = 0;
	PositionSearchModel searchModel;
	PositionSecondModel secondModel;
	private final int FINSH = 1193556;
	private final int EDIT = 3356212;
	/**
	 * Runs on the main thread and receives the delayed message from publish's worker thread; only
	 * this handler touches views and finishes the activity after the wait.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINSH:
				// A new posting is announced with delete flag false and index 0, carrying the
				// model the server returned.
				EventBus.getDefault().post(
						new JobEvent(false, 0, recruit));
				finish();
				break;
			case EDIT:
				// Edit mode returns the saved model to the caller through update instead of
				// broadcasting.
				update(recruit);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Holds the posting being built; edit mode replaces it with the intent's model, and publish
	 * replaces it again with the server's reply.
	 */
	private RecruitModel recruit = new RecruitModel();
	private GeocodeSearch geocoderSearch;
	private Address address;
	String province = "";
	String city = "";
	String detailAddress = "";
	String jobTypeName = "";
	int job_id = 0;
	int jobNameId = 0;
	int job_index = 0;
	/**
	 * Updated by the city popup only; pushRecurit reads the ids from address instead.
	 */
	int  cityId = 1;
	int provinceId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_recruit_post);
		// Registration lets onMessageEvent receive position picks from PositionActivity; onDestroy
		// undoes it.
		EventBus.getDefault().register(this);
		setBackButton();
		setTopicName("发布职位");
		initAddress();
		initView();
	}

	/**
	 * Seeds a default city and province with id "1" so a new posting has a city before the user
	 * picks one. It also wires the geocoder, whose callback is this activity.
	 */
	private void initAddress() {
		address = new Address();
		city = "北京市";
		province = "北京市";
		address.setCityId("1");
		address.setCity("北京市");
		address.setProvince("北京市");
		address.setProvinceId("1");

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * Binds the rows and buttons and reads the mode from the intent. Edit mode loads the passed
	 * RecruitModel into address and the rows, shows the delete and save bar, and locks the
	 * position-name and city rows. New mode shows only the submit button.
	 */
	@SuppressLint("NewApi")
	public void initView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		isEdit = getIntent().getBooleanExtra("edit", false);
		job_index = getIntent().getIntExtra("index", -1);
		CompanyInfo = (MyCustomLayout) findViewById(R.id.tv_recruit_post_commanyInfo);
		PosiName = (MyCustomLayout) findViewById(R.id.tv_recruit_post_posiName);
		Salary = (MyCustomLayout) findViewById(R.id.tv_recruit_post_salaryRange);
		Experience = (MyCustomLayout) findViewById(R.id.tv_recruit_post_experience);
		Education = (MyCustomLayout) findViewById(R.id.tv_recruit_post_education);
		WorkCity = (MyCustomLayout) findViewById(R.id.tv_recruit_post_workCity);
		WorkCity.setRightText(address.getCity());
		WorkPosi = (MyCustomLayout) findViewById(R.id.tv_recruit_post_workPosition);
		Description = (MyCustomLayout) findViewById(R.id.tv_recruit_post_description);
		btnPost = (Button) findViewById(R.id.tv_recruit_post_sumbit);
		llEditBottom = (LinearLayout) findViewById(R.id.ll_recruit_edit_bottom);
		btDelete = (Button) findViewById(R.id.bt_recruit_post_delete);
		btSave = (Button) findViewById(R.id.bt_recruit_post_save);
		btnPost.setOnClickListener(this);
		CompanyInfo.setOnClickListener(this);
		PosiName.setOnClickListener(this);
		Salary.setOnClickListener(this);
		Experience.setOnClickListener(this);
		Education.setOnClickListener(this);
		WorkCity.setOnClickListener(this);
		WorkPosi.setOnClickListener(this);
		Description.setOnClickListener(this);
		btDelete.setOnClickListener(this);
		btSave.setOnClickListener(this);
		companyModel = UserCtl.getInstance().getUserModel().getCompanyinfo();
		setCompanyInfo();
		if (isEdit) {
			recruit= (RecruitModel) getValue4Intent("recruitModel");
			// Blank coordinates become "0" so Double.valueOf gets a number; a non-numeric
			// non-empty string would still make it throw.
			address.setLongitude(Double.valueOf(ValidateHelper
					.isNotEmptyString(recruit.getJob_lon()) ? recruit
					.getJob_lon() : "0"));
			address.setLatitude(Double.valueOf(ValidateHelper
					.isNotEmptyString(recruit.getJob_lat()) ? recruit
					.getJob_lat() : "0"));
			address.setCity(recruit.getWork_city());
			// Ids are stored as strings here and parsed back to int in pushRecurit.
			address.setCityId(recruit.getCity_id()+"");
			address.setProvinceId(recruit.getProvince_id()+"");
			address.setProvince(recruit.getWork_province());
			address.setArea(recruit.getWork_area());
			address.setStreet(recruit.getWork_address());
			YLog.E("recruit", recruit+"");
			fillData();
			btnPost.setVisibility(View.GONE);
			llEditBottom.setVisibility(View.VISIBLE);
			PosiName.setClickable(false);
			PosiName.setClickAble(false);
			WorkCity.setClickable(false);
			WorkCity.setClickAble(false);
		}else{
			llEditBottom.setVisibility(View.GONE);
			btnPost.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only a company with a non-empty name counts; otherwise Company_id keeps its earlier value
	 * and the row text is left unchanged.
	 */
	private void setCompanyInfo() {
		if (companyModel != null
				&& ValidateHelper
						.isNotEmptyString(companyModel.getCompany_name())) {
			CompanyInfo.setRightText(companyModel.getCompany_name());
			Company_id = companyModel.getCompany_id();
		}
	}

	@Override
	public void onClick(View v) {
		// Created on each click but never filled or used.
		Bundle bundle = new Bundle();
		int id = v.getId();
		if (id == R.id.tv_recruit_post_commanyInfo) {
			intent = new Intent(this, ApplyCompanyInfoActivity.class);
			intent.putExtra("toperson", companyModel);
			intent.putExtra("cloud_status", UserCtl.getInstance().getAuthStatus());
			intent.putExtra("isRecruit", true);
			// Opens the company form; its reply is handled under case 201 in onActivityResult.
			this.startActivityForResult(intent, 201);
		} else if (id == R.id.tv_recruit_post_posiName) {
			intent = new Intent(this, PositionActivity.class);
			intent.putExtra("tag", 1);
			// Not started for a result: the chosen position returns as a PositionEvent handled by
			// onMessageEvent.
			startActivity(intent);
		} else if (id == R.id.tv_recruit_post_salaryRange) {
			// Set before the popup opens so onSelectStr sends the pick to the salary row.
			stautas = 3;
			showReportWindow(v, salaryitems, "薪资", salaryIndex);
		} else if (id == R.id.tv_recruit_post_experience) {
			stautas = 2;
			showReportWindow(v, year, "经验", yearIndex);
		} else if (id == R.id.tv_recruit_post_education) {
			stautas = 1;
			showReportWindow(v, eduitems, "学历", educationIndex);
		} else if (id == R.id.tv_recruit_post_workCity) {
			// The popup is built once and reused. Its callback replaces the whole shared address
			// with the one picked, so street, area and coordinates from an earlier pick do not
			// carry over.
			if (addressPopwindow == null) {
				addressPopwindow = new AddressPopwindow(
						RecruitPostPositiontctivity.this,
						new ResponseAddressListener() {

							@Override
							public void onResultAddress(Address address) {
								RecruitPostPositiontctivity.this.address = address;
								city = address.getCity();
								cityId = Integer.valueOf(address.getCityId());
								provinceId = Integer.valueOf(address.getProvinceId());
								province = address.getProvince();
								WorkCity.setRightText(city);
							}

							@Override
							public void onCancel() {

							}
						});
			}
			addressPopwindow.showBuyWindow(ll_content, 1);
		} else if (id == R.id.tv_recruit_post_workPosition) {
			intent = new Intent(this, RecruitPostAddressActivity.class);
			intent.putExtra("address", address);
			// The current address is passed in so the address screen can start from it; its reply
			// is case 163 below.
			startActivityForResult(intent, 163);
		} else if (id == R.id.tv_recruit_post_description) {
			intent = new Intent(this, RecruitDescActivity.class);
			intent.putExtra("textContent", descStr);
			startActivityForResult(intent, 198);
		} else if (id == R.id.tv_recruit_post_sumbit) {
			pushRecurit();
		} else if (id == R.id.bt_recruit_post_delete) {
			// Deletion asks for confirmation only when a network connection is present; otherwise
			// it just shows a toast.
			boolean netWorkType = MethordUtil
					.isNetworkConnected(RecruitPostPositiontctivity.this);
			if (netWorkType) {
				showAlertDialog();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.bt_recruit_post_save) {
			pushRecurit();
		}

	}

	/**
	 * Lazily creates one JobRecruitPopwindow shared by all three pickers, with this activity as
	 * its selection listener. The caller must set stautas first.
	 */
	public void showReportWindow(View v, String[] items, String title, int index) {
		if (popwindow == null) {
			popwindow = new JobRecruitPopwindow(this, this);
			popwindow.init();
		}
		popwindow.showJobRecurltWindow(this, v, items, title, index);
	}

	/**
	 * Stores the picked index for reopening the popup and shows the text on the row that stautas
	 * names. Example: after tapping experience (stautas 2) and picking "1-3年" at index 3,
	 * yearIndex becomes 3 and the experience row shows "1-3年".
	 */
	@Override
	public void onSelectStr(String select, int index) {
		switch (stautas) {
		case 1:
			educationIndex = index;
			Education.setRightText(select);
			break;
		case 2:
			yearIndex = index;
			Experience.setRightText(select);
			break;
		case 3:
			salaryIndex = index;
			Salary.setRightText(select);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideKeyBorad();
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				switch (resultCode) {
				case 200:// 职位
					YLog.E("职位名称");
					String workName = bundle.getString("textContent");
					if (ValidateHelper.isNotEmptyString(workName)) {
						PosiName.setRightText(workName);
					} else {
						PosiName.setRightText("");
					}
					break;
				case 198:// 描述
					// A null or empty description clears the row, and pushRecurit then blocks
					// sending.
					descStr = bundle.getString("recruit_desc");
					if (ValidateHelper.isNotEmptyString(descStr)) {
						Description.setRightText("已填写");
					} else {
						Description.setRightText("");
					}
					break;
				case 163:// 地址
					// Replaces the shared address with the returned one, which may be null; the
					// row and geocoding updates below run only when it is not null.
					address = (Address) data.getSerializableExtra("resultAddress");
					String detail = data.getStringExtra("detail_address");
					YLog.E("detail", detail+"");
					if (address != null) {
						detailAddress = address.getStreet();
						WorkPosi.setRightText(detailAddress);
						if (ValidateHelper.isNotEmptyString(address
								.getProvince())) {
							province = address.getProvince();
						}
						if (ValidateHelper.isNotEmptyString(address.getCity())) {
							city = address.getCity();
							WorkCity.setRightText(city);
						}
						// Starts an asynchronous lookup whose result overwrites the coordinates
						// and area in onGeocodeSearched. A save made before the reply arrives
						// sends the earlier coordinates.
						getLatlon(address, detailAddress);
					}
					YLog.E("addressModel",address+ "");
					break;
				case 201:// 公司信息
					YLog.E("公司信息");
					companyModel = (CompanyModel) bundle
							.getSerializable("toperson");
					if (companyModel != null) {
						setCompanyInfo();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Shows the delete confirmation dialog. The job id is taken from recruit when the dialog is
	 * built, which in edit mode is the model passed in the intent.
	 */
	public void showAlertDialog() {
		CollectModel collectModel = new CollectModel();
		collectModel.setJob_id(recruit.getJob_id());
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("确定删除该职位？");
		builder.setTitle("确定删除");

		builder.setPositiveButton("删除",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RecruitCtl.getInstance().deleteMyJob(collectModel,
								new ResponseListener() {

									@Override
									public void onSuccess() {
										// Closes the activity registered under "job_detail", then
										// posts a delete JobEvent carrying job_index (-1 when the
										// intent gave no "index").
										MiaoTuAppcation.destoryActivity("job_detail");
										showHintLoadingAnd("删除成功",
												RecruitPostPositiontctivity.this);
										EventBus.getDefault().post(
												new JobEvent(true,job_index,null));
									}

									@Override
									public void onFailure(ErrorMdel error) {
										Command.errorNoByShowToast(error, RecruitPostPositiontctivity.this);

									}
								});
						// Dismissed right after the request starts, without waiting for its reply.
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("返回",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Checks fields in a fixed order and stops at the first empty one with its own prompt, so only
	 * one problem is shown at a time. The city and work-place checks read the city and
	 * detailAddress fields; the other checks read the row texts. Once every check passes, all
	 * fields are copied into recruit. Edit mode saves straight away; new mode first asks for
	 * confirmation in RecruitPostDialog.
	 */
	private void pushRecurit() {
		if (Company_id == 0) {
			showHintLoading("未加入企业云", false);
			return;
		}
		if (ValidateHelper.isEmptyString(PosiName.getRightText())) {
			showHintLoading("请填写职位名称", false);
			return;
		}
		if (ValidateHelper.isEmptyString(Salary.getRightText())) {
			showHintLoading("请选择薪资范围", false);
			return;
		}
		if (ValidateHelper.isEmptyString(Experience.getRightText())) {
			showHintLoading("请选择经验要求", false);
			return;
		}
		if (ValidateHelper.isEmptyString(Education.getRightText())) {
			showHintLoading("请选择学历要求", false);
			return;
		}
		if (ValidateHelper.isEmptyString(city)) {
			showHintLoading("请选择工作城市", false);
			return;
		}
		if (ValidateHelper.isEmptyString(detailAddress)) {
			showHintLoading("请填写工作地点", false);
			return;
		}
		if (ValidateHelper.isEmptyString(WorkPosi.getRightText())) {
			showHintLoading("请填写工作详细地址", false);
			return;
		}
		if (ValidateHelper.isEmptyString(Description.getRightText())) {
			showHintLoading("请填写职位描述", false);
			return;
		}
		// job_id stays 0 for a new posting; fillData sets it in edit mode.
		recruit.setJob_id(job_id);
		recruit.setCompany_id(Company_id);
		recruit.setUser_id(UserCtl.getInstance().getUserId());
		recruit.setJob_name_id(jobNameId);
		recruit.setJob_name(jobTypeName);
		recruit.setEdu_require(Education.getRightText());
		recruit.setExperience(Experience.getRightText());
		recruit.setWork_province(province);
		// Both ids come from address, not from cityId or provinceId, and must hold decimal digits
		// for Integer.valueOf.
		recruit.setProvince_id(Integer.valueOf(address.getProvinceId()));
		recruit.setCity_id(Integer.valueOf(address.getCityId()));
		recruit.setWork_city(city);
		recruit.setWork_area(address.getArea());
		recruit.setWork_address(address.getStreet());
		// Coordinates are sent as strings of doubles; with no geocoding and no edit data they come
		// from a fresh Address object.
		recruit.setJob_lat(address.getLatitude()+"");
		recruit.setJob_lon(address.getLongitude()+"");
		recruit.setJob_desc(descStr);
		recruit.setSalary(Salary.getRightText());
		if (isEdit) {
			showLoading("正在保存");
			publish(recruit);
		} else {
			RecruitPostDialog.getInstance().showDialog(this,
					new OnRecruitPostLinstener() {

						@Override
						public void onRecruitPostClick() {
							showLoading("正在发布中...");
							publish(recruit);
						}
					});
		}
	}

	/**
	 * Sends the model and, on success, replaces recruit with the returned object, shows a result
	 * toast, and starts a thread that sleeps 3000 ms before messaging the handler. The handler
	 * then finishes or returns the result. On failure it shows the error and a failure prompt and
	 * stays open.
	 */
	private void publish(RecruitModel recruitModel) {

		RecruitCtl.getInstance().PublishRecruit(recruitModel,
				new ResponseObjectListener() {

					@Override
					public void onSuccess(Object object) {
						//发布/修改成功
						recruit=(RecruitModel) object;
						dismissLoading();
						// Only new postings opened RecruitPostDialog, so only they close it.
						if (!isEdit) {
							RecruitPostDialog.getInstance().DialogDismiss();
						}
						// Created once and reused if the user publishes again before the delayed
						// finish.
						if (textToastDialog == null) {
							textToastDialog = new TextToastDialog(
									RecruitPostPositiontctivity.this,
									R.style.GenderDialog);
						}
						if (isEdit) {
							textToastDialog.showToast("保存成功", "可在我的求职与招聘中查看");
						}else{
							textToastDialog.showToast("发布成功", "可在我的求职与招聘中查看");
						}
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(3000);
									if (isEdit) {
										handler.sendEmptyMessage(EDIT);
									}else{
										handler.sendEmptyMessage(FINSH);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, RecruitPostPositiontctivity.this);
						dismissLoading();
						showHintLoading("发布失败", false);
					}
				});
	}
	
	/**
	 * Reuses the launching intent as the result, adding the saved model under "recruit" and
	 * setting "edit" true, then returns it with result code 205.
	 */
	private void update(RecruitModel recruit) {
		 intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("recruit", recruit);
		intent.putExtras(bundle);
		intent.putExtra("edit", true);
		setResult(205, intent);
		finish();
	}

	/**
	 * Copies the edit model into the rows and into the fields pushRecurit reads. Location fields
	 * change only when the model has a work city, and the description row is marked filled only
	 * when text exists. Otherwise the defaults from initAddress and empty strings remain.
	 */
	public void fillData() {
		job_id = recruit.getJob_id();
		CompanyInfo.setRightText(recruit.getCompany_name());
		PosiName.setRightText(recruit.getJob_name());
		Salary.setRightText(recruit.getSalary());
		Experience.setRightText(recruit.getExperience());
		Education.setRightText(recruit.getEdu_require());
		if (ValidateHelper.isNotEmptyString(recruit.getWork_city())) {
			WorkCity.setRightText(recruit.getWork_city());
			WorkPosi.setRightText(recruit.getWork_address());
			city = recruit.getWork_city();
			province = recruit.getWork_province();
			detailAddress = recruit.getWork_address();
		}
		if (ValidateHelper.isNotEmptyString(recruit.getJob_name())) {
			PosiName.setRightText(recruit.getJob_name());
			jobTypeName = recruit.getJob_name();
		}
		jobNameId = recruit.getJob_name_id();
		if (ValidateHelper.isNotEmptyString(recruit.getJob_desc())) {
			descStr = recruit.getJob_desc();
			Description.setRightText("已填写");
		}
	}

	/**
	 * Runs on the main thread. Tag 0 carries a position picked from the category list; tag 1
	 * carries a search result. Any other tag changes nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PositionEvent event) {
		if (event.getTag() == 0) {
			secondModel = event.getPositionSecondModel();
			if (secondModel != null) {
				jobTypeName = secondModel.getJob_name();
				jobNameId = secondModel.getId();
				PosiName.setRightText(jobTypeName + "");
			}
		} else if (event.getTag() == 1) {
			searchModel = event.getSearchModel();
			if (searchModel != null) {
				String job_name = searchModel.getJobName();
				// Search names may contain HTML markup; Html.fromHtml turns it into text so the
				// markup does not reach the row or the posted name.
				jobTypeName = String.valueOf(Html.fromHtml(job_name));
				jobNameId = searchModel.getId();
				PosiName.setRightText(jobTypeName + "");
			}
		}
		YLog.E("onMessageEvent activity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

	}

	/**
	 * Takes the first geocoding match and writes its coordinates and district onto the shared
	 * address; any other result code or an empty list leaves the address unchanged.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// 1000: geocoding succeeded
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// This local shadows the field, so the writes below use this.address to reach the
				// shared Address.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();
				if (latLonPoint != null) {
					this.address.setLongitude(latLonPoint.getLongitude());
					this.address.setLatitude(latLonPoint.getLatitude());
					this.address.setArea(address.getDistrict());

					YLog.E(
							"result",
							address.getFormatAddress() + address.getBuilding()
									+ address.getTownship()
									+ latLonPoint.getLatitude()
									+ "--" + latLonPoint.getLongitude());
				}
			}
		}
	}

	/**
	 * Builds the query text as city, then area, then detail, each added only if everything before
	 * it is present. The province is used as the query's city argument. Example: province "P",
	 * city "C", area "A", detail "S" gives name "CAS" and city "P". With an empty area the name is
	 * just "C", and the detail is dropped. With an empty city the name is "".
	 */
	public void getLatlon(Address address, String detailAddress) {
		if (address != null) {
			String name = "";
			String city = "";
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				city = address.getProvince();
			}
			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				name = address.getCity();
				if (ValidateHelper.isNotEmptyString(address.getArea())) {
					name += address.getArea();
					if (ValidateHelper.isNotEmptyString(detailAddress)) {
						name += detailAddress;
					}
				}
			}
			GeocodeQuery query = new GeocodeQuery(name, city);
			YLog.E("city","city:"+ name+"province:"+city);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}

}
