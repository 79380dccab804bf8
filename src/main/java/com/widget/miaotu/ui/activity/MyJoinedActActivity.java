/*
 * Shows the activities and crowdfunding projects the user joined, as two tabs in a ViewPager
 * backed by a FragmentStatePagerAdapter. The adapter creates each page fragment once and keeps it
 * in a field. Two paths then reach those fragments: a payment callback arriving through
 * onNewIntent refreshes the activity tab's orders, and result code 148 is forwarded to the
 * crowdfunding tab.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyActFragment;
import com.widget.miaotu.ui.fragment.MyCrowdFundingFragment;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

/**
 * 我参加的活动.
 * */
public class MyJoinedActActivity extends BaseActivity {

    private PagerSlidingTabStrip collectTabs;
    private ViewPager viewPager;
    /**
     * Never assigned in the code shown here.
     */
    private BaseActivity activity;
    private MyActFragment myActFragment;
    private MyCrowdFundingFragment myCrowdFundingFragment;
    private List<String> listTitle =  Arrays.asList("活动","众筹");



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_joined_activity);
        setBackButton();
        setTopicName("我参加的活动");
        initView();
    }

    public void initView() {
        collectTabs = (PagerSlidingTabStrip) findViewById(R.id.activity_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_activity);
        // With only two pages, a limit of 1 still keeps both fragments alive, so the callbacks
        // below can reach either tab.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        collectTabs.setViewPager(viewPager);
    }

    /**
     *
     * 支付回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance started without extras has nothing to process.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        ActivityModel model = (ActivityModel) bundle.get("paycallback");
        // getBoolean returns false when "payback" is missing, so the order list is updated only
        // when the sender explicitly sets it to true.
        Boolean isPay = bundle.getBoolean("payback");
        if (isPay != null && isPay) {
            YLog.E("2222222");
            if (myActFragment != null) {
                // The model is passed as read; if "paycallback" is absent it is null and the
                // fragment receives null.
                myActFragment.updateOrderList(model);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (resultCode) {
                    // Only result code 148 is handled, and only if the crowdfunding fragment
                    // already exists; any other code is dropped.
                    case 148:
                        if(myCrowdFundingFragment!=null){
                            myCrowdFundingFragment.onCrowdActivityResult(requestCode,resultCode,data);
                      }
                        break;

                }
            }
        }
    }



    /**
     * There is no instantiateItem override, so the fragment fields are set only for pages this
     * adapter creates through getItem.
     */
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

                    // Instances are created lazily and reused, so onNewIntent and onActivityResult
                    // act on the same fragments the pager shows.
                    if (myActFragment == null) {
                        myActFragment = new MyActFragment();
                    }
                    fragment = myActFragment;
                    break;
                case 1:
                   if (myCrowdFundingFragment == null) {
                       myCrowdFundingFragment = new MyCrowdFundingFragment();
                      }
                    fragment = myCrowdFundingFragment;
                      break;
                default:
                    break;
            }
            return fragment;
        }
    }
}
