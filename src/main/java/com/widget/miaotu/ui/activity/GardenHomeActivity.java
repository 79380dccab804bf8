/*
 * Shows a two-page pager of company and people recommendation fragments under the title 我的收藏, with
 * a sliding tab strip bound to the pager. The adapter takes its page count and titles from
 * listTitle and creates each fragment once, keeping it in a field for later requests.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.RecommendCompanyFragment;
import com.widget.miaotu.ui.fragment.RecommendPeopleFragment;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

public class GardenHomeActivity extends BaseActivity {
    //切换选中tab
    private PagerSlidingTabStrip collectTabs;
    private BaseActivity activity;
    private ViewPager viewPager;

    private RecommendCompanyFragment recommendCompanyFragment;
    private RecommendPeopleFragment recommendPeopleFragment;

    /**
     * The order here decides page order: index 0 is the company fragment and index 1 the people
     * fragment, matching the cases in getItem.
     */
    private List<String> listTitle = Arrays.asList("企业云", "人脉云");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_my_collect);
        setBackButton();
        setTopicName("我的收藏");
        initView();
    }

    public void initView() {
        collectTabs = (PagerSlidingTabStrip) this.findViewById(R.id.collect_tabs);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager_collect);
        // A limit of 1 with two pages means the other page is always within one step of the one
        // showing, so both fragments stay attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // The tab strip is attached last, after the pager has its adapter and starting page.
        collectTabs.setViewPager(viewPager);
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
        public Fragment getItem(int i) {
            // 创建显示要显示的参数对象 扩展
            Bundle args = new Bundle();
            // 创建要显示的Fragment对象
            BaseFragment fragment = null;
            // The first request for an index builds the fragment and sets the empty Bundle as its
            // arguments; later requests return the stored instance unchanged.
            switch (i) {
                case 0:
                    if (recommendCompanyFragment == null) {
                        recommendCompanyFragment = new RecommendCompanyFragment();
                        recommendCompanyFragment.setArguments(args);
                    }
                    fragment = recommendCompanyFragment;
                    break;
                // 人脉
                case 1:
                    if (recommendPeopleFragment == null) {
                        recommendPeopleFragment = new RecommendPeopleFragment();
                        recommendPeopleFragment.setArguments(args);
                    }
                    fragment = recommendPeopleFragment;
                    break;
            }
            return fragment;
        }
    }

}
