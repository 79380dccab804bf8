/*
 * Shows the supply and want-to-buy listings as two pager pages, kept in step with a two-button
 * radio group so that swiping and tapping select the same page. The adapter keeps the two fragment
 * instances in fields so the activity can later pass them a city filter or posts that were created
 * or edited. Results from other screens are routed by result code: a city picked in
 * CityOptionActivity is shortened and applied to both lists, while other codes pass new models or
 * the whole result to the matching fragment. Every view except EditText hides the soft keyboard
 * when touched.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.AllBuyMiaoFragment;
import com.widget.miaotu.ui.fragment.AllSellMiaoFragment;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * 供需Activity
 */
public class ProvideActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener ,View.OnClickListener  {

	private RadioGroup radioGroup;
	private NavRadioButton radioBuy, radioSell;
	private ViewPager viewPager;
	private AllBuyMiaoFragment buyMiaoFragment;
	private AllSellMiaoFragment sellMiaoFragment;
	private ImageButton ibSearch;
	/**
	 * Page titles; their count also sets the number of pager pages.
	 */
	private List<String> listTitle = Arrays.asList("买苗", "卖苗");
	private ResponseProvideListener listener;
	Intent intent;
	/**
	 * Last city picked; an empty string means no city filter.
	 */
	String city="";
	private TextView tvLeft;
	ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		hideBaseTitleBar();
		setBaseContentView(R.layout.fragment_home_provider);
		initView();
		setupUI(findViewById(R.id.miaotumaolay));
	}
	
	private void initView() {
		ivBack=(ImageView)findViewById(R.id.iv_frag_pro_back);
		tvLeft=(TextView)findViewById(R.id.tv_provide_left);
		ivBack.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.rg_provider_gropu);
		radioGroup.setOnCheckedChangeListener(this);
		radioBuy = (NavRadioButton) findViewById(R.id.rb_provider_buy);
		radioSell = (NavRadioButton) findViewById(R.id.rb_provider_sell);
		tvLeft.setOnClickListener(new CityListeren());
		ibSearch=(ImageButton)findViewById(R.id.tv_provide_serach);
		ibSearch.setOnClickListener(new SearchListeren());
		viewPager = (ViewPager) findViewById(R.id.viewPager_home);
		viewPager.setOffscreenPageLimit(2);//当前页的左右预加载页面数;
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio to pager; the pager's onPageSelected checks the radio again, which does not fire
		// this listener a second time because setChecked on a button that is already checked does
		// not change the group.
		if (checkedId == R.id.rb_provider_buy) {
			viewPager.setCurrentItem(0);
		} else if (checkedId == R.id.rb_provider_sell) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		hideSoftKeyboard(this);
		switch (page) {
		case 0:
			// Pager to radio, so that a swipe also moves the selection highlight.
			radioBuy.setChecked(true);
			break;
		case 1:
			radioSell.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_frag_pro_back) {
			finish();
		}
	}
	
	
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return listTitle.get(position);
		}

		@Override
		public int getCount() {
			return listTitle.size();
		}
		@Override
		public Fragment getItem(int pager) {
			// Each fragment is built once and cached in its field, so the activity can call
			// forCityByData and postPro on the same instance the pager shows; page 0 gets "sell" =
			// "sellall" and page 1 gets "buy" = "buyall" as arguments.
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			switch (pager) {
			case 0:
				if (sellMiaoFragment == null) {
					sellMiaoFragment = new AllSellMiaoFragment();
					bundle.putString("sell", "sellall");
					sellMiaoFragment.setArguments(bundle);
				}
				fragment = sellMiaoFragment;
				break;
			case 1:
				if (buyMiaoFragment == null) {
					buyMiaoFragment = new AllBuyMiaoFragment();
					bundle.putString("buy", "buyall");
					buyMiaoFragment.setArguments(bundle);
				}
				fragment = buyMiaoFragment;
				break;
			}
			return fragment;
		}

		/**
		 * After each pager update, the floating button is hooked to the current page's list,
		 * publish view and button; a fragment not yet created is skipped.
		 */
		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			if (viewPager != null) {
				switch (viewPager.getCurrentItem()) {
				case 0:
					if(sellMiaoFragment!=null){
						setFloatButton(sellMiaoFragment.getSellListview(), sellMiaoFragment.getPublisth(), sellMiaoFragment.getFloatBtn());
					}
					break;
				case 1:
					if(buyMiaoFragment!=null){
						setFloatButton(buyMiaoFragment.getBuyListview(), buyMiaoFragment.getPublisth(), buyMiaoFragment.getFloatBtn());
					}
					break;
				}
			}
		}

	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The switch uses the result code that the child set, not the request code, so
				// each child screen must return its own distinct code.
				switch (resultCode) {
				case 1005:
					// The province key wins over the city key; if neither is present, city keeps
					// its previous value and is applied again below if that value is not empty.
					if(bundle.getString("selectProvice")!=null){
						city=bundle.getString("selectProvice");
					}else if(bundle.getString("selectCity")!=null){
						city=bundle.getString("selectCity");
					}
					// "全部" is only shown as the label and then reset to empty, so no filter is
					// passed on to the fragments.
					if(city.equals("全部")){
						tvLeft.setText(city.toString());
						city="";
					}else if(!city.equals("")){
						tvLeft.setText(city.replace("市", ""));
						if(sellMiaoFragment!=null){
							sellMiaoFragment.forCityByData(city.replace("市", ""));
						}
						if(buyMiaoFragment!=null){
							buyMiaoFragment.forCityByData(city.replace("市", ""));
						}
					}
					break;
				case 180:
                   // A new or edited supply post is handed to the sell-list fragment.
                   SupplyModel supplyModel= (SupplyModel) bundle.getSerializable("procontenttoedit");
                  if(supplyModel!=null&&sellMiaoFragment!=null){
                    sellMiaoFragment.postPro(supplyModel);
                  }
                break;
				case 110:
					// Codes 110 and 120 pass the whole result unchanged to the sell or buy
					// fragment's own handler.
					if(sellMiaoFragment!=null)
					sellMiaoFragment.sellOnActivityResult(requestCode, resultCode,data);
					break;
				case 190:
					WantBuyModel wantBuyModel= (WantBuyModel) bundle.getSerializable("procontenttoedit");
					if(wantBuyModel!=null&&buyMiaoFragment!=null){
						buyMiaoFragment.postPro(wantBuyModel);
					}
				break;
				
				case 120:
					if(buyMiaoFragment!=null)
					buyMiaoFragment.buyOnActivityResult(requestCode, resultCode,data);
					break;
				default:
					break;
				}
			}

		}
	}
	
	// 控制点击时隐藏输入框
	public void setupUI(View view) {
		// EditText views are left without this listener so that tapping a field does not close its
		// own keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(ProvideActivity.this);
					// Returning false does not consume the event, so each view's normal click and
					// scroll handling still runs.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			// Each child is visited recursively, so nested layouts get the listener as well.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	// 软件盘的隐藏
	public void hideSoftKeyboard(final Activity activity) {
		final InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}
    /**
     * Same handling of new supply (180) and want-to-buy (190) models as onActivityResult, but
     * without the super call and without the city and forwarding codes.
     */
    public void onProActivityResult(final int requestCode, final int resultCode,final Intent data){
    	 if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				switch (resultCode) {
				case 180:
                   SupplyModel supplyModel= (SupplyModel) bundle.getSerializable("procontenttoedit");
                  if(supplyModel!=null&&sellMiaoFragment!=null){
                    sellMiaoFragment.postPro(supplyModel);
                  }
                break;
				
				case 190:
					WantBuyModel wantBuyModel= (WantBuyModel) bundle.getSerializable("procontenttoedit");
					if(wantBuyModel!=null&&buyMiaoFragment!=null){
						buyMiaoFragment.postPro(wantBuyModel);
					}
				break;
				
				default:
					break;
				}
				
			}
    	
    	 }
    }
  	
  	
  	/**
  	 * 筛选点击监听
  	 */
  	public class CityListeren implements View.OnClickListener{

  		@Override
  		public void onClick(View v) {
  			if(MethordUtil.isNetworkConnected(ProvideActivity.this)){
  				intent=new Intent(ProvideActivity.this,CityOptionActivity.class);
  				// Request code 1005; the city screen's answer is handled by the 1005 branch of
  				// onActivityResult.
  				startActivityForResult(intent, 1005);	
  			}else{
  				showToast("网络连接失败，请检查网络");
  			}
  		}
  		
  	}  
  	
    public class SearchListeren implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The search button opens PersonActivity without arguments.
			startActivityByClass(PersonActivity.class);
			
		}
    	
    }

}
