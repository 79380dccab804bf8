/*
 * Shows the user's job-seeking or recruiting pages in a two-tab ViewPager. The job_type extra
 * chooses the set: 1 gives the resume and send-record tabs, and any other value gives the
 * received-resume and published-position tabs. Each adapter's instantiateItem passes the page to
 * keepFragment, which stores it in a typed field. Activity results are then forwarded to a
 * fragment by result code through those fields, and JobEvent messages on EventBus are routed the
 * same way. onNewIntent rebuilds the adapter when the activity is reused with a different
 * job_type.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyPublishPositionFragment;
import com.widget.miaotu.ui.fragment.MyReceiveResumeFragment;
import com.widget.miaotu.ui.fragment.MyResumeFragment;
import com.widget.miaotu.ui.fragment.MySendRecordFragment;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的求职与招聘.
 * */
public class MyJobRecruitmentActivity extends BaseActivity {

    private PagerSlidingTabStrip collectTabs;
    private ViewPager viewPager;
    Intent intent;
    private MyResumeFragment myResumeFragment;
    private MySendRecordFragment mySendRecordFragment;
    private MyPublishPositionFragment publishPositionFragment;
    private MyReceiveResumeFragment receiveResumeFragment;
    /**
     * The tab titles also fix the page count: getCount returns the list size, so each adapter has
     * exactly two pages.
     */
    private List<String> listTitle =  Arrays.asList("我的简历","我的投递记录");
    private List<String> recruitTitle =  Arrays.asList("我收到的简历","我发布的职位");

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance rereads job_type and swaps in a new adapter, so the tabs can switch
        // between the seeker and recruiter sets without a new activity.
        job_type =  intent.getIntExtra("job_type", 0);
        viewPager.setCurrentItem(0);
        if (job_type == 1)
        {
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        }
        else
        {
            viewPager.setAdapter(new MyRecruitPagerAdapter(getSupportFragmentManager()));
        }
        // The tab strip is rebound after setAdapter so it reads the new adapter's titles and
        // count.
        collectTabs.setViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_my_collect);
        setBackButton();
        job_type =  getIntent().getIntExtra("job_type", 0);
        setTopicName("我的求职与招聘");
        // The right button opens the identity switch screen; is_myself marks that it was opened
        // from this screen.
        setRightButton("切换身份",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MyJobRecruitmentActivity.this, JobRecruitChangeActivity.class);
                intent.putExtra("is_myself",true);
                startActivity(intent);
            }
        },0, Color.parseColor("#55c9c4"));
        initView();
    }

    /**
     * Defaults to 0 when the extra is missing, which selects the recruiter tabs.
     */
    private int job_type = 0;

    public void initView() {
        collectTabs = (PagerSlidingTabStrip) findViewById(R.id.collect_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_collect);
        // With two pages and a limit of 2, both pages stay alive, so the stored fragment fields
        // keep pointing at attached fragments while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        if (job_type == 1)
        {
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        }
        else
        {
            viewPager.setAdapter(new MyRecruitPagerAdapter(getSupportFragmentManager()));
        }
        viewPager.setCurrentItem(0);
        collectTabs.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Routing is by result code only: 202, 203, 204 and 206 go to the resume fragment
                // and 209 to the published-position fragment, for example 202, the code
                // MyJobIntensionActivity returns after a save. Results without extras, or whose
                // target page was never created, are dropped.
                switch (resultCode) {
                    case 202:
                        if(myResumeFragment!=null){
                            myResumeFragment.onResumeActivityResult(requestCode,resultCode,data);
                      }
                        break;
                    case 203:
                        if(myResumeFragment!=null){
                            myResumeFragment.onResumeActivityResult(requestCode,resultCode,data);
                      }
                        break;
                    case 204:
                        if(myResumeFragment!=null){
                            myResumeFragment.onResumeActivityResult(requestCode,resultCode,data);
                      }
                        break;
                    case 206:
                        if(myResumeFragment!=null){
                            myResumeFragment.onResumeActivityResult(requestCode,resultCode,data);
                      }
                        break;
                    case 209:
                         if(publishPositionFragment!=null) {
                             publishPositionFragment.onPublishPositionActivityResult(requestCode,resultCode,data);
                         }

                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobEvent event) {


        int job_index =  event.getJob_index();
        boolean isDelete = event.isDelete();
        YLog.E("index---",job_index+"");

        // This field is set only when the recruiter adapter has created its second page, so job
        // events are ignored while the seeker tabs are showing.
        if (publishPositionFragment != null) {

            if (isDelete)
            {
                // A delete event identifies the job only by its list index. Other events add the
                // attached RecruitModel, and an event with no model does nothing.
                publishPositionFragment.deleteJob(job_index);
            }
            else
            {
                RecruitModel recruitModel = event.getRecruitModel();
                if (recruitModel != null) {
                    YLog.E("recruitModel",recruitModel+"");
                    publishPositionFragment.addJob(recruitModel);
                }
            }




        }
        YLog.E("onMessageEvent activity");
    }


    /**
     * Only logs the EventModel event; this screen keeps no state for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginBack(EventModel event) {
        YLog.E("onEventLoginBack activity");
    }

    /**
     * Called from instantiateItem so the fields also catch fragments that
     * FragmentStatePagerAdapter restores from saved state without calling getItem. Types not
     * listed are ignored.
     */
    private void keepFragment(Object item) {
        if (item instanceof MyResumeFragment) {
            myResumeFragment = (MyResumeFragment) item;
        } else if (item instanceof MySendRecordFragment) {
            mySendRecordFragment = (MySendRecordFragment) item;
        } else if (item instanceof MyPublishPositionFragment) {
            publishPositionFragment = (MyPublishPositionFragment) item;
        } else if (item instanceof MyReceiveResumeFragment) {
            receiveResumeFragment = (MyReceiveResumeFragment) item;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The seeker pages: position 0 is the resume and position 1 the send records.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either an existing or restored fragment or one from getItem;
            // storing whichever it returns keeps the fields in step with what is actually shown.
            Object item = super.instantiateItem(container, position);
            keepFragment(item);
            return item;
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
            // Every page gets an empty argument bundle.
            Bundle bundle = new Bundle();
            BaseFragment fragment = null;
            switch (position) {
                case 0:

                         // Each fragment is created once and kept in a field so onActivityResult
                         // and onMessageEvent can reach it. These fields stay null until the page
                         // is first instantiated or restored.
                         if (myResumeFragment == null) {
                             myResumeFragment = new MyResumeFragment();
                             myResumeFragment.setArguments(bundle);
                         }
                         fragment = myResumeFragment;
                         break;
                case 1:
                               if (mySendRecordFragment == null) {
                                   mySendRecordFragment = new MySendRecordFragment();
                                   mySendRecordFragment.setArguments(bundle);
                               }
                               fragment = mySendRecordFragment;
                               break;
                                   // Positions other than 0 and 1 return null, which cannot happen
                                   // while getCount is 2.
                                   default:
                                         break;
                               }
                        return fragment;
        }
    }



    /**
     * The recruiter pages: position 0 is received resumes and position 1 the published positions
     * that onMessageEvent adds to and deletes from.
     */
    class MyRecruitPagerAdapter extends FragmentStatePagerAdapter {

        public MyRecruitPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            keepFragment(item);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return recruitTitle.get(position);
        }

        @Override
        public int getCount() {
            return recruitTitle.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            BaseFragment fragment = null;
            switch (position) {
                case 0:

                    // Reuses an existing instance, so a second adapter built by onNewIntent hands
                    // back the same fragment objects.
                    if (receiveResumeFragment == null) {
                        receiveResumeFragment = new MyReceiveResumeFragment();
                        receiveResumeFragment.setArguments(bundle);
                    }
                    fragment = receiveResumeFragment;
                    break;
                case 1:
                    if (publishPositionFragment == null) {
                        publishPositionFragment = new MyPublishPositionFragment();
                        publishPositionFragment.setArguments(bundle);
                    }
                    fragment = publishPositionFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }


}
