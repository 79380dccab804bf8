/*
 * Hosts three swipeable recommendation pages (seedlings, companies, people) and mirrors the
 * selected page in a radio group above them. Swiping fires onPageSelected, which checks the
 * matching radio button, and tapping a button fires onCheckedChanged, which moves the pager; both
 * paths record the page index in checkId. The search area reads checkId to open the search screen
 * for whichever tab is current. The adapter creates each fragment once and keeps it in a field for
 * later requests.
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
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.RecommendCompanyFragment1;
import com.widget.miaotu.ui.fragment.RecommendPeopleFragment1;
import com.widget.miaotu.ui.fragment.RecommendSeedingCloudFragment;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * 苗圃云 主页
 */
public class GardenCloudHomeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    // 控件
    private RadioGroup radioGroup;
    private ImageView ivBack;
    private RelativeLayout rlSearch;
    private NavRadioButton radioSeeding;
    private NavRadioButton radioCompany;
    private NavRadioButton radioPeople;
    private RecommendSeedingCloudFragment recommendSeedingCloudFragment;
    private RecommendCompanyFragment1 recommendCompanyFragment;
    private RecommendPeopleFragment1 recommendPeopleFragment;
    private ViewPager viewPager;

    private List<String> listTitle = Arrays.asList( "苗木云", "企业云", "人脉云");
    /**
     * Index of the current tab, 0 to 2, shared by both listeners and the search click; it starts
     * at 0 to match the first page shown on create.
     */
    private int checkId = 0;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        hideBaseTitleBar();
        setBaseContentView(R.layout.act_garden_cloud_home);
        initView();

    }

    public void initView() {
        ivBack = (ImageView) this.findViewById(R.id.iv_garden_cloud_home_back);
        radioGroup = (RadioGroup) this.findViewById(R.id.rg_garden_cloud_home_rg);
        radioSeeding = (NavRadioButton) this.findViewById(R.id.rg_garden_cloud_home_seeding);
        radioCompany = (NavRadioButton) this.findViewById(R.id.rg_garden_cloud_home_company);
        radioPeople = (NavRadioButton) this.findViewById(R.id.rg_garden_cloud_home_people);
        rlSearch = (RelativeLayout) this.findViewById(R.id.rl_garden_cloud_home_search);
        viewPager = (ViewPager) this.findViewById(R.id.garden_cloud_home_viewPager);

        // With three pages, a limit of 2 keeps every page within reach of any position: from page
        // 0 the pager retains pages 1 and 2, so all three fragments stay attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        radioGroup.setOnCheckedChangeListener(this);
        ivBack.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // 返回
        if (R.id.iv_garden_cloud_home_back == id) {
            this.finish();
        } else if (R.id.rl_garden_cloud_home_search == id) {
            // checkId is only ever set to 0, 1 or 2 in this class, so every tap on the search area
            // starts exactly one of these search screens.
            if (checkId == 0) {
                startActivity(new Intent(this, SeedingSearchActivity.class));
            } else if (checkId == 1) {
                startActivity(new Intent(this, CompanySearchActivity.class));
            } else if (checkId == 2) {
                startActivity(new Intent(this, PeopleSearchActivity.class));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio group in step with a swipe. Checking a button also triggers
        // onCheckedChanged, which writes the same index and asks the pager for the page it is
        // already on.
        switch (position) {
            case 0:// 苗木
                checkId = 0;
                radioSeeding.setChecked(true);
                break;
            case 1:// 企业
                checkId = 1;
                radioCompany.setChecked(true);
                break;
            case 2:// 人脉
                checkId = 2;
                radioPeople.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Maps each radio id to its page index; any other id changes nothing.
        if (checkedId == R.id.rg_garden_cloud_home_seeding) {// 苗木
            checkId = 0;
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rg_garden_cloud_home_company) {// 企业
            checkId = 1;
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.rg_garden_cloud_home_people) {// 人脉
            checkId = 2;
            viewPager.setCurrentItem(2);
        }

    }

    /**
     * Page count and titles both come from listTitle, so its order fixes which fragment sits at
     * which index: 0 seedling, 1 company, 2 people.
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
        public Fragment getItem(int i) {
            // 创建显示要显示的参数对象 扩展
            Bundle args = new Bundle();
            // 创建要显示的Fragment对象
            BaseFragment fragment = null;
            // Each case builds its fragment only while the field is still null, setting the empty
            // Bundle as its arguments. After that it returns the stored instance, so repeated
            // requests for an index hand back the same fragment.
            switch (i) {
                case 0:
                    if (recommendSeedingCloudFragment == null) {
                        recommendSeedingCloudFragment = new RecommendSeedingCloudFragment();
                        recommendSeedingCloudFragment.setArguments(args);
                    }
                    fragment = recommendSeedingCloudFragment;
                    break;
                case 1:
                    if (recommendCompanyFragment == null) {
                        recommendCompanyFragment = new RecommendCompanyFragment1();
                        recommendCompanyFragment.setArguments(args);
                    }
                    fragment = recommendCompanyFragment;
                    break;
                // 人脉
                case 2:
                    if (recommendPeopleFragment == null) {
                        recommendPeopleFragment = new RecommendPeopleFragment1();
                        recommendPeopleFragment.setArguments(args);
                    }
                    fragment = recommendPeopleFragment;
                    break;
            }
            return fragment;
        }
    }
}
