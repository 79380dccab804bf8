/*
 * Hosts two tabbed pages, a question board and a topic page, in a ViewPager bound to a
 * PagerSlidingTabStrip. A red dot on the first tab shows when the stored "receive_question" flag
 * is set or when a ReceiveAnswerEvent reports a count above zero. The pager adapter caches both
 * fragments in activity fields, so results from a child activity (result code 212) and events can
 * be passed on to the question fragment. EventBus registration in onCreate is paired with
 * unregistration in onDestroy, and the dot is rechecked on every resume.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.event.QuestionReplyEvent;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.QuestionFragment;
import com.widget.miaotu.ui.fragment.TopicThemeFragment;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问吧与话题两个标签页
 */
public class QuestionTopicActivity extends BaseActivity implements View.OnClickListener{


    private QuestionFragment questionFragment;  //问吧的Fragment
    private TopicThemeFragment topicThemeFragment;

    private ImageView ivBack;
    private ViewPager viewPager;
    private PagerSlidingTabStrip qtTabs;
    private List<String> listTitle = Arrays.asList("问吧","话题");
    /**
     * Set from UserParams in checkRecieveQuestion. It reaches QuestionFragment as its "edit"
     * argument only when that fragment is first created, so later changes do not alter an existing
     * fragment's arguments.
     */
    private boolean isQuestion=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(com.miaotu.workframe.R.layout.act_question_topic);
        hideBaseTitleBar();

        initView();
    }
    
    public void initView(){
        ivBack = (ImageView)findViewById(com.miaotu.workframe.R.id.iv_question_topic_back);
        qtTabs = (PagerSlidingTabStrip)findViewById(com.miaotu.workframe.R.id.question_topic_tabs);
        viewPager = (ViewPager)findViewById(com.miaotu.workframe.R.id.viewPager_question_topic);

        // With only two pages, a limit of 1 keeps the neighbour of the current page alive, so both
        // fragments stay instantiated.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        qtTabs.setViewPager(viewPager);

        ivBack.setOnClickListener(this);
        // Runs after qtTabs.setViewPager so the strip is bound to the pager before its first child
        // is read.
        checkRecieveQuestion();
    }

    public void checkRecieveQuestion(){
        // Defaults to false when the key has never been stored.
        isQuestion = UserParams.getInstance().getBoolean("receive_question",false);
        if(isQuestion){
            // Child 0 is the 问吧 tab. The drawable goes in the third (right) slot, so the dot sits
            // after the tab text.
            TextView textView=qtTabs.getChild(0);
            Drawable img = getResources().getDrawable(com.miaotu.workframe.R.drawable.red_point);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            }
        else {
            TextView textView=qtTabs.getChild(0);
            // Passing null for all four slots removes the dot.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.miaotu.workframe.R.id.iv_question_topic_back) {
            finish();
        }
    }

    /**
     * Page count and titles both come from listTitle, so positions are only 0 and 1.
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

        /**
         * FragmentStatePagerAdapter can restore fragments from saved state without calling
         * getItem. Capturing the returned item here keeps the cached fields pointing at the
         * instances actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                questionFragment = (QuestionFragment) item;
            } else if (position == 1) {
                topicThemeFragment = (TopicThemeFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null only for positions outside 0 and 1, which getCount never allows.
            Fragment fragment = null;
            Bundle bundle=new Bundle();
            switch (position) {
                case 0:     //问吧
                    // An existing instance is reused, so arguments are set only on a newly created
                    // fragment.
                    if (questionFragment == null) {
                        questionFragment = new QuestionFragment();

                        bundle.putBoolean("edit",isQuestion);
                        questionFragment.setArguments(bundle);
                    }
                    fragment = questionFragment;
                    break;
                case 1:     //话题
                    if (topicThemeFragment == null) {
                        topicThemeFragment = new TopicThemeFragment();
                        // The topic fragment receives an empty bundle.
                        topicThemeFragment.setArguments(bundle);
                    }
                    fragment = topicThemeFragment;
                    break;
            }
            return fragment;
        }
    }


    /**
     * 接收activity返回的onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data!=null){
            Bundle bundle=data.getExtras();

            if(bundle!=null){
                // Only result code 212 is handled; other codes are ignored.
                switch (resultCode){
                    case 212:       //设置问吧状态
                        if(questionFragment!=null) {
                            // getInt returns 0 for missing keys. For example, edit false, index 3
                            // and question_num 5 lead to updateViewAndQuestionNum(3,5); with edit
                            // true, updatePoint(3,5) is called instead.
                            boolean edit = bundle.getBoolean("edit",false);
                            int position = bundle.getInt("index");
                            int state = bundle.getInt("question_num");
                                if(edit)
                                {
                                    questionFragment.updatePoint(position,state);
                                }
                                else{
                                    questionFragment.updateViewAndQuestionNum(position,state);
                                }
                        }
                        break;

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the flag lets the dot reflect changes made while another screen was on top.
        checkRecieveQuestion();
    }

    /**
     * MAIN thread mode keeps the tab and fragment updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveAnswerEvent event){
        int qnum=event.getReceiveQuestion();
        YLog.E("qnum", "" + qnum);
        // A count of zero or below leaves the tab as it is; it does not clear an existing dot.
        if (qnum>0) {

            TextView textView=qtTabs.getChild(0);
            Drawable img = getResources().getDrawable(com.miaotu.workframe.R.drawable.red_point);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            if(questionFragment!=null) {
                questionFragment.udapteItem();
            }
        }
        YLog.E("onMessageEvent activity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListCountChangeBack(QuestionReplyEvent event){
        YLog.E("onListCountChangeBack activity");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }

}
