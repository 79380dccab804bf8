/*
 * Shows information programs as swipeable tabs, with one InfomationFragment for each named
 * program. initView calls getInfoMationTabs, which sends an init request through UserCtl carrying
 * the user's address. The request listener only posts message codes to the handler, which
 * dismisses any progress dialog, retries a failed request or, on success, reads the program list
 * from UserCtl and builds the pager. titles and fragments are filled side by side, so the adapter
 * indexes both by page position, and activity results with result code 138 go to the fragment on
 * the current page.
 */
package com.widget.miaotu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfomationProgram;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.InfomationFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class InformationActivity1 extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<InfomationProgram> programs = new ArrayList<>();
    private ImageView ivBack;
    /**
     * 加载数据
     */
    private ProgressDialog progressDialog;
    /**
     * Message code that asks the handler to send the init request again.
     */
    private final int GETINFO = 33;
    /**
     * Message code that asks the handler to dismiss progressDialog, if one exists.
     */
    private final int dismissprogress = 22;
    private ArrayList<InfomationFragment> fragments = new ArrayList<>();

    /**
     * Request callbacks post codes here instead of doing the work themselves; code 11, sent after
     * a successful init request, loads the tabs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case dismissprogress:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 11:
                    programs = UserCtl.getInstance().getInfomationTabs();
                    // With an empty or missing program list no adapter is set, and the pager stays
                    // blank.
                    if (ValidateHelper.isNotEmptyCollection(programs)) {
                        initInformationList();
                    }
                    break;
                case GETINFO:
                    getInitInfo();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.activity_information1);
        hideBaseTitleBar();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * 加载view
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_act_information1_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs = (PagerSlidingTabStrip) findViewById(R.id.infomation_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_infomation);
        getInfoMationTabs();
    }

    /**
     * 加载资讯列表
     */
    private void initInformationList() {
        // Programs whose name is empty get neither a title nor a fragment, so titles.get(i) and
        // fragments.get(i) always describe the same program.
        for (InfomationProgram p : programs) {
            if (ValidateHelper.isNotEmptyString(p.getProgram_name())) {
                titles.add(p.getProgram_name());
                InfomationFragment fragment = new InfomationFragment();
                Bundle bundle = new Bundle();
                // The fragment reads its program id from its arguments under the key "programid".
                bundle.putInt("programid", p.getProgram_id());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        // Set only after both lists are filled, because getCount and getItem read them directly.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        tabs.setViewPager(viewPager);
    }

    /**
     * 获取tabs
     */
    public void getInfoMationTabs() {
        getInitInfo();
    }

    /**
     * Retry counter: it starts at 1 and getInitInfo raises it before each request, so requests run
     * with index 2, 3 and 4, and a failure retries only while index is at most 3, which allows
     * three attempts in all.
     */
    private int index = 1;

    /**
     * 获取初始化信息，失败时重试
     */
    private void getInitInfo() {
        index++;
        Address address = new Address();
        // A logged-in user sends their stored address, or an empty Address if none is stored, with
        // their user id set; a guest sends an empty Address.
        if (UserCtl.getInstance().isLogin()) {
            User user = UserCtl.getInstance().getUserModel();
            if (user != null) {
                if (user.getAddressInfo() != null) {
                    address = user.getAddressInfo();
                }
                address.setUser_id(user.getUser_id());
            }
        }
        UserCtl.getInstance().getInitInfo(address,
                new ResponseObjectListener<InitializationMdel>() {

                    @Override
                    public void onSuccess(InitializationMdel initializationMdel) {
                        handler.sendEmptyMessage(dismissprogress);
                        if (initializationMdel != null) {
                            handler.sendEmptyMessage(11);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        handler.sendEmptyMessage(dismissprogress);
                        // For example, the first failure sees index 2 and the second sees 3, so
                        // both retry; the third sees 4 and stops.
                        if (index <= 3) {
                            handler.sendEmptyMessage(GETINFO);
                        }
                    }
                });
    }

    /**
     * Serves the pages from the titles and fragments lists built in initInformationList.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Both destroyItem overrides skip the superclass call, so pages that scroll out of range
         * are never removed from the FragmentManager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 138:
                        // The bounds check guards against a result that arrives before the
                        // fragments list is filled.
                        int position = viewPager.getCurrentItem();
                        if (position < fragments.size()) {
                            fragments.get(position).infoOnActivityResult(requestCode, resultCode, data);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
