/*
 * Shows a paged list of job postings with four filter tabs, plus a keyword-search overlay that has
 * its own list and page counter. On start it fills the main list from a cached JSON response and
 * then asks for a fresh first page. Each successful first page replaces the list and the cache.
 * The filter tabs and the area popup write into one shared request model and restart the list, so
 * later pages keep the same filters. Title and area-tab updates from the response's purpose, or
 * from a picked address, go through a main-thread Handler.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobListRequestModel;
import com.widget.miaotu.model.JobListResponseModel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobListAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.AddressChoosePop;
import com.widget.miaotu.ui.views.AddressPopwindow;
import com.widget.miaotu.ui.views.BottomListPop;
import com.widget.miaotu.ui.views.JobManagerPop;
import com.widget.miaotu.ui.views.RowItemLinearlayout;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;

public class JobMainActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener,
		TextWatcher, OnIRefreshListener, OnILoadMoreListener {
	private AddressPopwindow addressPopwindow;
	private LinearLayoutManager linearLayoutManager;
	private BottomListPop bottomListPop;
	private Context context=this;
	private InputMethodManager imm;
	private EditText et_search_text;
	private RelativeLayout rlSearchTitle;
	private ImageView iv_delete_text;
	private TextView tv_search_back;
	private RelativeLayout rl_title;
	private LinearLayout rl_search_edit;
	private LinearLayout ll_search;
	/**
	 * True while the search overlay is open; onKeyDown uses it to turn Back into closing the
	 * overlay.
	 */
	private boolean isSearch=false;
	private TextView tv_title;
	private ImageButton tv_back;
	private ImageButton iv_pro_search;
	private LinearLayout ll_content;
	private IRecyclerView sRecyclerView;
	private JobListAdapter sAdapter;
	private TextView tvEmpty;
	/**
	 * Index 0 of each option array is the default entry; choosing it clears that filter instead of
	 * sending the text.
	 */
	String[] salaryitems = {"默认", "3k以下", "3k-5k", "5k-10k", "10k-20k", "20k-50k","50k以上"};
	String[] year = { "默认", "应届生", "一年内", "1-3年", "3-5年", "5-10年", "10年以上" };
	String[] sizes = {"默认", "1-19人", "20-49人", "50-99人", "100-499人", "500-999人","1000人以上" };
	/**
	 * Indexed the same as tvs and the selecteTab cases: 0 area, 1 salary, 2 experience, 3 company
	 * size; setRowText shows these labels when a tab is reset.
	 */
	String[] titles = { "区域", "薪资", "经验", "公司规模" };
	private RowItemLinearlayout item_area;private RowItemLinearlayout item_payroll;
	private RowItemLinearlayout item_experience;private RowItemLinearlayout item_company_size;
	private RowItemLinearlayout[] tvs;
	private int currentCityId;
	private JobManagerPop jobManagerPop;
	private Address currentAddress;
	private AddressChoosePop addressChoosePop;
	private String currentCityName="";
	private JobPurpose purpose;
	private JobListResponseModel responseModel=new JobListResponseModel();
	private JobListRequestModel requestModel=new JobListRequestModel();
	/**
	 * Zero-based page number the next getData call will request; a refresh resets it to 0 and each
	 * success moves it up by one.
	 */
	private int currentPage=0;
	private ArrayList<RecruitModel> recruitModels=new ArrayList<RecruitModel>();
	private ArrayList<RecruitModel> searchModels=new ArrayList<RecruitModel>();
	private boolean isLoadFinish=false;
	private IRecyclerView recyclerView;
	private JobListAdapter adapter;
	/**
	 * Message codes for myHandler: RefreshPurpose refreshes the title and area tab from purpose,
	 * RefreshAddress applies an address carried in msg.obj.
	 */
	private final int RefreshPurpose=11;
	private final int RefreshAddress=12;
	/**
	 * Created on the activity's thread, so handleMessage runs on the UI thread and may touch
	 * views.
	 */
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case RefreshPurpose:
					// With no purpose the title becomes the fixed label with no drawables and no
					// click listener, so tapping it cannot open JobManagerPop.
					if(purpose==null){
						tv_title.setText("职位推荐");
						tv_title.setCompoundDrawables(null,null,null,null);
						tv_title.setOnClickListener(null);
					}else{
						currentCityId = purpose.getCity_id();
						currentCityName=purpose.getWork_city();
						if(ValidateHelper.isNotEmptyString(purpose.getJob_name())){
							tv_title.setText(purpose.getJob_name());
						}else{
							tv_title.setText("职位推荐");
							tv_title.setCompoundDrawables(null,null,null,null);
							tv_title.setOnClickListener(null);
						}
						// The area tab takes the purpose's city only while the user has not picked
						// an address; once currentAddress is set, later responses leave the tab
						// alone.
						if(ValidateHelper.isNotEmptyString(purpose.getWork_city())&&currentAddress==null){
							String str=purpose.getWork_city();
							item_area.setRowImageViewB(!str.equals(""));
							setRowText(str, 0, str.equals(""));
						}
					}
					break;
				case RefreshAddress:
					// msg.obj must be an Address, as sent by the area listener in selecteTab. An
					// empty city resets the tab to its title, e.g. city "" gives setRowText("", 0,
					// true).
					Address address= (Address) msg.obj;
					String str=address.getCity();
					setRowText(str, 0, str.equals(""));
					item_area.setRowImageViewB(!str.equals(""));
					// Province and city ids go into the shared requestModel before the reload, so
					// the next first page is filtered by them.
					requestModel.setCity_id(address.getCityId());
					requestModel.setProvince_id(address.getProvinceId());
					recyclerView.setRefreshing(true);
					break;
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_job_main);
		hideBaseTitleBar();
		// The cache must be read before initView so the adapter created in initList wraps an
		// already filled recruitModels list and shows cached jobs at once.
		getDBData();
		initView();
		// The filters use this same call to reload the list; this activity's onRefresh, set as the
		// list's refresh listener, calls getData(true).
		recyclerView.setRefreshing(true);

	}

	/**
	 * 读取缓存的数据,再初始化数据
	 */
	private void getDBData() {
		// getData writes this key after each successful first-page load, so it holds the last
		// first page and its purpose.
		String dbStr= SystemParams.getInstance().getString("jobmainlist");
		if(ValidateHelper.isNotEmptyString(dbStr)){
			responseModel= JSONHelper.jsonToObject(dbStr, JobListResponseModel.class);
			ArrayList<RecruitModel> list=responseModel.getJobList();
			purpose=responseModel.getPurpose();
			// An empty cached list leaves recruitModels empty, but purpose is still taken from the
			// cache.
			if(ValidateHelper.isNotEmptyCollection(list)){
				recruitModels.clear();
				recruitModels.addAll(list);
			}
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTitle();
		initTab();
		initList();
		initSearch();
		// Title and area tab are set from the cached purpose only after initTitle and initTab have
		// created their views.
		if(purpose!=null){
			myHandler.sendEmptyMessage(RefreshPurpose);
		}
	}

	/**
	 * 初始化搜索列表
	 */
	private void initSearch() {

		tvEmpty= (TextView) findViewById(R.id.tv_job_main_empty);
		ll_search= (LinearLayout) findViewById(R.id.ll_search);
		sRecyclerView= (IRecyclerView)findViewById(R.id.job_search_list);
		sRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Search results live in searchModels with their own adapter, apart from recruitModels, so
		// closing search leaves the main list untouched.
		sAdapter=new JobListAdapter(this,searchModels);
		sRecyclerView.setIAdapter(sAdapter);
		sRecyclerView.setOnLoadMoreListener(new OnILoadMoreListener() {
			@Override
			public void onLoadMore(View loadMoreView) {
				// Load-more continues at currentsearchPage; refresh passes true so doSearch starts
				// again at page 0.
				doSearch(false);
			}
		});
		sRecyclerView.setOnRefreshListener(new OnIRefreshListener() {
			@Override
			public void onRefresh() {
				doSearch(true);
			}
		});
		// Returning true consumes every touch on the overlay, so touches never reach the main list
		// and tabs beneath it.
		ll_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * 初始化列表
	 */
	private void initList() {

		linearLayoutManager=new LinearLayoutManager(this);
		recyclerView= (IRecyclerView) findViewById(R.id.job_list);
		recyclerView.setLayoutManager(linearLayoutManager);
		// The adapter keeps this list instance; getData and getDBData change it in place with
		// clear and addAll, so it must not be reassigned.
		adapter=new JobListAdapter(this,recruitModels);
		recyclerView.setIAdapter(adapter);
		recyclerView.setOnRefreshListener(this);
		recyclerView.setOnLoadMoreListener(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		rlSearchTitle=(RelativeLayout)findViewById(R.id.rl_search_title_click);
		rlSearchTitle.setVisibility(View.GONE);
		ll_content= (LinearLayout) findViewById(R.id.ll_content);
		tv_back= (ImageButton) findViewById(R.id.tv_back);
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("");
		rl_title= (RelativeLayout) findViewById(R.id.rl_title);
		rl_search_edit= (LinearLayout) findViewById(R.id.rl_search_edit);
		tv_search_back= (TextView) findViewById(R.id.tv_search_back);
		iv_pro_search= (ImageButton) findViewById(R.id.iv_pro_search);
		iv_pro_search.setVisibility(View.VISIBLE);
		iv_delete_text= (ImageView) findViewById(R.id.iv_delete_text);
		et_search_text= (EditText) findViewById(R.id.et_company_search_title_text);
		et_search_text.setHint("请输入岗位");
		// Used to show and hide the keyboard when the search overlay opens and closes.
		imm= (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		et_search_text.setOnEditorActionListener(this);
		et_search_text.addTextChangedListener(this);
		iv_pro_search.setOnClickListener(this);
		iv_delete_text.setOnClickListener(this);
		tv_search_back.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_title.setOnClickListener(this);
	}


	/**
	 * 选项栏
	 */
	private void initTab() {
		item_area= (RowItemLinearlayout) findViewById(R.id.item_area);
		item_payroll= (RowItemLinearlayout) findViewById(R.id.item_payroll);
		item_experience= (RowItemLinearlayout) findViewById(R.id.item_experience);
		item_company_size= (RowItemLinearlayout) findViewById(R.id.item_company_size);
		// The order must match titles and the selecteTab indices.
		tvs=new RowItemLinearlayout[]{item_area,item_payroll,item_experience,item_company_size};
		item_area.setOnClickListener(this);
		item_payroll.setOnClickListener(this);
		item_experience.setOnClickListener(this);
		item_company_size.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair reloads the list from page 0.
		if(requestCode==210&&resultCode==202){
			recyclerView.setRefreshing(true);
		}
	}

	/**
	 * 刷新岗位
	 */
	private void getData(final boolean isPage) {
		// isPage true means a fresh first page; false continues from currentPage with the same
		// filters.
		if(isPage)	currentPage=0;
		// The page size is fixed at 10, and the user id is set on every call.
		requestModel.setNum(10);
		requestModel.setPage(currentPage);
		requestModel.setUser_id(UserCtl.getInstance().getUserId());
		RecruitCtl.getInstance().selectJobList(requestModel, new ResponseObjectListener<JobListResponseModel>() {
			@Override
			public void onSuccess(JobListResponseModel object) {
				isLoadFinish = true;
				responseModel = object;
				purpose = responseModel.getPurpose();
				recyclerView.setRefreshing(false);
				// Example: a refresh asks for page 0 and leaves currentPage at 1, so the next
				// load-more asks for page 1 and then leaves 2. On failure the counter does not
				// move, so a retry asks for the same page.
				currentPage++;
				// The empty view appears only when a first-page load returns no jobs; a load-more
				// with no jobs hides it and keeps the rows already shown.
				if(!isPage|| ValidateHelper.isNotEmptyCollection(responseModel.getJobList())){
					tvEmpty.setVisibility(View.GONE);
				}else{
					tvEmpty.setVisibility(View.VISIBLE);
				}
				// Only a first page replaces the list and is written to the cache that getDBData
				// reads at the next start.
				if(isPage){
					recruitModels.clear();
					SystemParams.getInstance().setString("jobmainlist",JSONHelper.objToJson(responseModel));
				}
				recruitModels.addAll(responseModel.getJobList());
				// Posted so the title and area tab follow the purpose that came with this
				// response.
				myHandler.sendEmptyMessage(RefreshPurpose);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ErrorMdel error) {
				recyclerView.setRefreshing(false);
				// A failed load-more re-opens the gate that onLoadMore closed; a failed refresh
				// leaves the gate as it was.
				if(!isPage) isLoadFinish = true;
			}
		});
	}

	/**
	 * Next zero-based page for keyword search; a refresh resets it, and it advances only when a
	 * page returns results.
	 */
	private int currentsearchPage=0;
	/**
	 * 根据关键字搜索岗位
	 */
	private void doSearch(final boolean isRefresh) {

		// Blank text sends no request at all.
		if(ValidateHelper.isNotEmptyString(et_search_text.getText().toString())){
			if(isRefresh){
				currentsearchPage=0;
			}
			// A new request holds only the user id, job name, page and size, so the tab filters in
			// requestModel do not apply to search.
			JobListRequestModel searchModel=new JobListRequestModel();
			searchModel.setUser_id(UserCtl.getInstance().getUserId());
			searchModel.setJob_name(et_search_text.getText().toString());
			searchModel.setPage(currentsearchPage);
			searchModel.setNum(10);
			RecruitCtl.getInstance().selectJobListWithSearch(searchModel,new ResponseArrayListener() {
				@Override
				public void onSuccess(ArrayList list) {
					sRecyclerView.setRefreshing(false);
					// An empty page shows a toast and leaves searchModels and the page counter as
					// they were.
					if(ValidateHelper.isNotEmptyCollection(list)){
						if(isRefresh){
							searchModels.clear();
						}
						searchModels.addAll(list);
						sAdapter.notifyDataSetChanged();
						currentsearchPage++;
					}else{
						ToastUtil.showLongToast("没有相应职位");
					}
				}

				@Override
				public void onFailure(ErrorMdel error) {
					sRecyclerView.setRefreshing(false);
					ToastUtil.showLongToast("搜索错误");

				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Back while searching closes the overlay with the same steps as the search-back button in
		// onClick, so both must stay in step; any other key, or Back outside search, goes to the
		// base class.
		if(keyCode== KeyEvent.KEYCODE_BACK&&isSearch){
			rl_title.setVisibility(View.VISIBLE);
			rl_search_edit.setVisibility(View.GONE);
			ll_search.setVisibility(View.GONE);
			searchModels.clear();
			sAdapter.notifyDataSetChanged();
			isSearch=false;
			et_search_text.setText("");
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}else{
			result=super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_back) {
			onBackPressed();
		} else if (id == R.id.iv_pro_search) {
			// Swaps the title bar for the search field, shows the overlay and brings up the
			// keyboard.
			rl_title.setVisibility(View.GONE);
			rl_search_edit.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.VISIBLE);
			isSearch=true;
			et_search_text.requestFocus();
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (id == R.id.iv_delete_text) {
			et_search_text.setText("");
		} else if (id == R.id.tv_search_back) {
			// Closing search clears the results and the text, so the overlay opens empty next
			// time.
			rl_title.setVisibility(View.VISIBLE);
			rl_search_edit.setVisibility(View.GONE);
			ll_search.setVisibility(View.GONE);
			searchModels.clear();
			sAdapter.notifyDataSetChanged();
			isSearch=false;
			et_search_text.setText("");
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} else if (id == R.id.item_area) {
			selecteTab(0);
		} else if (id == R.id.item_payroll) {
			selecteTab(1);
		} else if (id == R.id.item_experience) {
			selecteTab(2);
		} else if (id == R.id.item_company_size) {
			selecteTab(3);
		} else if (id == R.id.tv_title) {
			// With no purpose there is nothing to manage. The popup is built once with the purpose
			// present at the first tap; later taps pass the current job name.
			if (purpose == null)
				return;
			if (jobManagerPop == null)
				jobManagerPop = new JobManagerPop(context,purpose);
			jobManagerPop.show(rl_title, purpose.getJob_name());
		}



	}

	/**
	 * 选项点击
	 */
	private void selecteTab(final int index){
		// Raises the tapped tab; each popup's cancel or dismiss callback lowers it again.
		tvs[index].rowUp();
		switch(index){
			case 0:
				// Built once and reused. Its listener stores the picked address in currentAddress,
				// which stops RefreshPurpose from overwriting the area tab.
				if (addressPopwindow == null)
					addressPopwindow = new AddressPopwindow(this, new ResponseAddressListener() {
						@Override
						public void onResultAddress(Address address) {
							Message msg=new Message();
							msg.what=RefreshAddress;
							msg.obj=address;
							myHandler.sendMessage(msg);
							currentAddress=address;

						}

						@Override
						public void onCancel() {
							item_area.rowDown();

						}
					});
				addressPopwindow.showBuyWindow(ll_content,1);
				break;
			case 1:
				// One BottomListPop is shared by tabs 1 to 3; each show passes that tab's options,
				// its title and its own listener.
				if (bottomListPop == null)
					bottomListPop = new BottomListPop(this);
				bottomListPop.show(salaryitems,titles[index],new BottomListPop.OnPopListSelectorListener() {
					@Override
					public void onSelectStr(String str, int position) {
						// Example: picking salaryitems[2] gives position 2, so the tab shows that
						// text highlighted and requestModel sends it as salary; position 0 resets
						// the tab to its title and sends an empty salary.
						setRowText(str, index, position==0);
						item_payroll.setRowImageViewB(!(position==0));
						if(position==0){
							requestModel.setSalary("");
						}else{
							requestModel.setSalary(str);
						}
						recyclerView.setRefreshing(true);
					}

					@Override
					public void onDimiss() {
						item_payroll.rowDown();
					}
				});
				break;
			case 2:
				if (bottomListPop == null)
					bottomListPop = new BottomListPop(this);
				bottomListPop.show(year,titles[index], new BottomListPop.OnPopListSelectorListener() {
					@Override
					public void onSelectStr(String str, int position) {
						// Same rule as salary: position 0 clears year_of_work, and any other
						// position sends the chosen text.
						setRowText(str, index, position==0);
						item_experience.setRowImageViewB(!(position==0));
						if(position==0){
							requestModel.setYear_of_work("");
						}else{
							requestModel.setYear_of_work(str);
						}
						recyclerView.setRefreshing(true);
					}

					@Override
					public void onDimiss() {
						item_experience.rowDown();
					}
				});
				break;
			case 3:
				if (bottomListPop == null)
					bottomListPop = new BottomListPop(this);
				bottomListPop.show(sizes,titles[index], new BottomListPop.OnPopListSelectorListener() {
					@Override
					public void onSelectStr(String str, int position) {
						// Same rule for company size, through setStaff.
						setRowText(str, index, position == 0);
						item_company_size.setRowImageViewB(!(position == 0));
						if(position==0){
							requestModel.setStaff("");
						}else{
							requestModel.setStaff(str);
						}
						recyclerView.setRefreshing(true);
					}

					@Override
					public void onDimiss() {
						item_company_size.rowDown();
					}
				});
				break;
		}
	}

	/**
	 * 根据标识和标题是否为初始化决定标题名字和颜色
	 */
	private void setRowText(String str,int index,boolean flag){
		// flag true means no choice is active, so the tab falls back to its label from titles;
		// otherwise it shows str in the highlight colour.
		if(flag) {
			tvs[index].setText(titles[index]);
			tvs[index].setTextColor(R.color.bg_color_87868c);
		}else{
			tvs[index].setTextColor(R.color.main_bg);
			tvs[index].setText(str);
		}
	}
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard search action runs a search, and old results are cleared first so the
		// refresh starts from an empty list.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			if(ValidateHelper.isNotEmptyString(et_search_text.getText().toString())){
				searchModels.clear();
				sAdapter.notifyDataSetChanged();
				sRecyclerView.setRefreshing(true);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}else{
				ToastUtil.showLongToast( "搜索不能为空");

			}
		}


		// Returning false leaves the editor action to the default handling.
		return false;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = et_search_text.getText().toString();
		// The delete button shows only while the field has text.
		if (content.length() > 0) {
			iv_delete_text.setVisibility(View.VISIBLE);
		} else {
			iv_delete_text.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh always reloads from page 0.
		getData(true);
	}

	@Override
	public void onLoadMore(View loadMoreView) {
		// Load-more is allowed only after a getData request has succeeded, since isLoadFinish
		// becomes true in onSuccess and is restored when a load-more fails. The flag is cleared right after the request goes out, so
		// further load-more calls do nothing while that page is pending.
		if(isLoadFinish){
			getData(false);
			isLoadFinish=!isLoadFinish;
		}
	}


}
