/*
 * Shows a two-page picker, cities on page 0 and provinces on page 1, inside a view pager, with a
 * radio group acting as its tabs. Checking a radio button moves the pager, and selecting a page
 * checks the matching button, so the two views stay in step either way. The back image ends the
 * activity with result code 170 and an empty "city" extra. The adapter builds each page's fragment
 * the first time it is asked for one and keeps it in an activity field.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.CityFragment;
import com.widget.miaotu.ui.fragment.ProviceFragment;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

public class CityOptionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private CityFragment cityFragment;
    private ProviceFragment proviceFragment;
    private ImageView ivBack;
    private RadioGroup radioGroup;
    private NavRadioButton radioCity;
    private NavRadioButton radioProvice;
    private ViewPager viewPager;
    private BaseActivity activity;
    /**
     * This list sets both the page count and the page titles, so its order must match the case
     * numbers in getItem and onPageSelected.
     */
    private List<String> listTitle = Arrays.asList("城市", "省份");
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(com.miaotu.workframe.R.layout.act_city_option);
        hideBaseTitleBar();
        initView();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(com.miaotu.workframe.R.id.iv_city_option_back);
        radioGroup = (RadioGroup) findViewById(com.miaotu.workframe.R.id.rg_option_gropu);
        radioGroup.setOnCheckedChangeListener(this);
        radioCity = (NavRadioButton) findViewById(com.miaotu.workframe.R.id.rb_option_city);
        radioProvice = (NavRadioButton) findViewById(com.miaotu.workframe.R.id.rb_option_provice);
        viewPager = (ViewPager) findViewById(com.miaotu.workframe.R.id.viewPager_city_option);
        // With only two pages, a limit of 2 keeps both fragments alive while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Library resource ids are not constant, so no switch here
        if (view.getId() == com.miaotu.workframe.R.id.iv_city_option_back) {
            // The launching intent is reused to carry the result, so any extras it already holds
            // go back to the caller along with the empty "city" value.
            intent = getIntent();
            intent.putExtra("city","");
            setResult(170,intent);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id other than these two buttons leaves the pager where it is.
        if (checkedId == com.miaotu.workframe.R.id.rb_option_city) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == com.miaotu.workframe.R.id.rb_option_provice) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Calling setChecked here fires onCheckedChanged, which asks the pager for the page it
        // already shows, so the two listeners do not keep calling each other.
        switch (index) {
            case 0:
                radioCity.setChecked(true);
                break;
            case 1:
                radioProvice.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
            Bundle bundle = new Bundle();
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // Each fragment is created on the first request for its page and kept in a
                    // field, so later calls for the same position return that same instance.
                    if (cityFragment == null) {
                        cityFragment = new CityFragment();
                    }
                    fragment = cityFragment;
                    break;
                case 1:
                    if (proviceFragment == null) {
                        proviceFragment = new ProviceFragment();
                    }
                    fragment = proviceFragment;
                    break;
            }
            // getCount limits positions to 0 and 1, so the null default is never returned.
            return fragment;
        }
    }
}
