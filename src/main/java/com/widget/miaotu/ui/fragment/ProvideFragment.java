/*
 * Hosts a two-page ViewPager with matching radio buttons, a city picker, a search button and a
 * back button. A radio change moves the pager, and a page change checks the matching radio button.
 * The adapter creates AllSellMiaoFragment and AllBuyMiaoFragment lazily and keeps them in fields.
 * City picks from CityOptionActivity arrive in onActivityResult and go to both fragments through
 * forCityByData. Publish results go to postPro through onProActivityResult. The host activity must
 * be a BaseActivity.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.CityOptionActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * 用于展示首页的ViewPager
 *
 */
@SuppressLint("ValidFragment")
public class ProvideFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private RadioGroup radioGroup;
    private NavRadioButton radioBuy, radioSell;
    private View view;
    private TextView tvLeft;// 设置选择城市
    private ImageButton ibSearch;// 弹出搜索框
    private ViewPager viewPager;
    /**
     * getCount uses this list's size, so the pager has exactly two pages.
     */
    private List<String> listTitle = Arrays.asList("买苗", "卖苗");
    private BaseActivity activity;
    private ResponseProvideListener listener;

    /**
     * Both fields stay null until the pager first requests their page, so results arriving earlier
     * are not forwarded.
     */
    private AllBuyMiaoFragment buyMiaoFragment;// 全部买苗
    private AllSellMiaoFragment sellMiaoFragment;// 全部卖苗
    Intent intent;
    ImageView ivBack;
    /**
     * Holds the last chosen city. An empty string means no city filter.
     */
    String city = "";

    public ProvideFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detaches a view left from an earlier creation from its old parent. A fresh view is then
        // inflated and replaces the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_home_provider, null);
        ivBack = (ImageView) view.findViewById(R.id.iv_frag_pro_back);
        tvLeft = (TextView) view.findViewById(R.id.tv_provide_left);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_provider_gropu);
        radioGroup.setOnCheckedChangeListener(this);
        radioBuy = (NavRadioButton) view.findViewById(R.id.rb_provider_buy);
        radioSell = (NavRadioButton) view.findViewById(R.id.rb_provider_sell);
        tvLeft.setOnClickListener(new CityListeren());
        ivBack.setOnClickListener(this);
        ibSearch = (ImageButton) view.findViewById(R.id.tv_provide_serach);
        ibSearch.setOnClickListener(new SearchListeren());
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_home);
        // With only two pages, a limit of 2 keeps both page fragments alive.
        viewPager.setOffscreenPageLimit(2);
        // Pages are managed by the activity's fragment manager, not a child manager.
        viewPager.setAdapter(new MyPagerAdapter(activity
                .getSupportFragmentManager()));

        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        return view;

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
        public Fragment getItem(int position) {

            // A new bundle is built on every call but attached only when the fragment is first
            // created, so a reused fragment keeps its original arguments.
            Bundle bundle = new Bundle();
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (null == sellMiaoFragment) {
                        sellMiaoFragment = new AllSellMiaoFragment();

                        bundle.putString("sell", "sellall");
                        sellMiaoFragment.setArguments(bundle);
                    }
                    fragment = sellMiaoFragment;
                    break;
                case 1:
                    if (null == buyMiaoFragment) {
                        buyMiaoFragment = new AllBuyMiaoFragment();
                        bundle.putString("buy", "buyall");
                        buyMiaoFragment.setArguments(bundle);
                    }
                    fragment = buyMiaoFragment;
                    break;

                default:
                    break;
            }
            // Any position other than 0 or 1 returns null, but getCount never allows one.
            return fragment;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // onPageSelected does the reverse mapping. Checking a button that is already checked does
        // not fire this listener again, so the two listeners stop after one round.
        if (checkedId == R.id.rb_provider_buy) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_provider_sell) {
            viewPager.setCurrentItem(1);
        }
    }

    public class CityListeren implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 选择城市
            if (MethordUtil.isNetworkConnected(activity)) {
                intent = new Intent(getActivity(), CityOptionActivity.class);
                startActivityForResult(intent, 1005);
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }

        }
    }

    public class SearchListeren implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent in = new Intent(getActivity(), PersonActivity.class);
            startActivity(in);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                radioBuy.setChecked(true);
                break;
            case 1:
                radioSell.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_frag_pro_back) {
            // The back button finishes the whole host activity.
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The switch is on the result code, not the request code, so the picker must
                // return result code 1005 for the city to apply.
                switch (resultCode) {
                    case 1005:  //提供苗的城市选择返回
                        // A returned province takes precedence over a returned city.
                        if (bundle.getString("selectProvice") != null) {
                            city = bundle.getString("selectProvice");           //返回省
                        } else if (bundle.getString("selectCity") != null) {
                            city = bundle.getString("selectCity");              //返回市
                        }
                        // "全部" is shown as the label and becomes an empty filter. Otherwise the
                        // "市" character is dropped. Example: "杭州市" shows "杭州" and sends "杭州" to
                        // both fragments. An empty city leaves the label unchanged but still sends
                        // an empty string.
                        if (city.equals("全部")) {
                            tvLeft.setText(city.toString());
                            city = "";
                        } else {
                            if (!city.equals("")) {
                                tvLeft.setText(city.replace("市", ""));
                            }
                        }
                        // Only fragments the pager has already created receive the new city.
                        if (null != sellMiaoFragment) {
                            sellMiaoFragment.forCityByData(city.replace("市", ""));
                        }
                        if (null != buyMiaoFragment) {
                            buyMiaoFragment.forCityByData(city.replace("市", ""));
                        }
                        break;
                }

            }
        }
    }

    /**
     * Not a Fragment callback, so results reach it only when another class calls it. Result code
     * 180 carries a SupplyModel and 190 a WantBuyModel, both under the key "procontenttoedit".
     */
    public void onProActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 180:  //卖苗的发布选择
                        SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("procontenttoedit");
                        // The result is skipped if the model is missing or the target fragment has
                        // not been created yet.
                        if (null != supplyModel && null != sellMiaoFragment) {
                            sellMiaoFragment.postPro(supplyModel);
                        }
                        break;
                    case 190:  //买苗的发布选择
                        WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        if (null != wantBuyModel && null != buyMiaoFragment) {
                            buyMiaoFragment.postPro(wantBuyModel);
                        }

                        break;
                }

            }
        }
    }
}
