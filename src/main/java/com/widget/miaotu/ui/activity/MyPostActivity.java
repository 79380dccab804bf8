/*
 * Shows the user's own posts in four tabs (供应, 求购, 话题, 问吧) over a view pager. The pager adapter
 * creates each tab's fragment once and keeps it in an activity field. Through these fields,
 * activity results and bus events reach the right fragment. The activity registers with the event
 * bus in onCreate and unregisters in onDestroy. While registered it forwards question deletions to
 * the 问吧 tab and shows a red dot on that tab when new answers arrive. The same dot is also
 * refreshed from a stored flag on create and on every resume.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyBuyPostFragment;
import com.widget.miaotu.ui.fragment.MyQuestionFragment;
import com.widget.miaotu.ui.fragment.MySellPostFragment;
import com.widget.miaotu.ui.fragment.MyTopicPostFragment;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的发布
 */
public class MyPostActivity extends BaseActivity {

    private MySellPostFragment sellMiaoFragment;
    private MyBuyPostFragment buyMiaoFragment;
    private MyTopicPostFragment topicFragment;
    private MyQuestionFragment questionFragment;//我的问吧
    private ViewPager viewPager;
    private PagerSlidingTabStrip collectTabs;
    /**
     * The order of these titles must match the cases in getItem, and index 3 is the tab that
     * checkRecieveQuestion and onReceiveAnswer decorate.
     */
    private List<String> listTitle = Arrays.asList("供应","求购","话题","问吧");
    private BaseActivity activity;
    private boolean isRecieve = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_my_collect);
        setBackButton();
        setTopicName("我的发布");
        initView();
    }

    public void initView() {
        collectTabs = (PagerSlidingTabStrip) findViewById(R.id.collect_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_collect);
        // A limit of 3 keeps all four pages alive, since three pages on either side of any tab
        // cover the rest.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // The strip is bound after the adapter is set, so getChild(3) in checkRecieveQuestion
        // finds the 问吧 tab already built.
        collectTabs.setViewPager(viewPager);
        checkRecieveQuestion();
    }
    /**
     * Reads the stored "receive_answerss" flag, missing counts as false. It puts the red dot on
     * the right of the 问吧 tab when the flag is true and clears every compound drawable on it when
     * false.
     */
    public void checkRecieveQuestion(){
        isRecieve = UserParams.getInstance().getBoolean("receive_answerss",false);
        YLog.E("isRecieve",isRecieve+"-----------");
            if (isRecieve) {
                TextView textView = collectTabs.getChild(3);
                Drawable drawable_rank = getResources()
                        .getDrawable(R.drawable.red_point);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_rank, null);
            } else {
                TextView textView = collectTabs.getChild(3);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch goes by result code, not request code: 110 goes to the supply tab, 120 to the
        // purchase tab and 130 to the topic tab. Any other code is ignored, and a tab whose
        // fragment has not been created yet is skipped.
        switch (resultCode){
            case 110:
                if(sellMiaoFragment != null){
                    sellMiaoFragment.onSellActivityResult(requestCode,resultCode,data);
                }
                break;
            case 120:
                if(buyMiaoFragment != null){
                    buyMiaoFragment.onBuyActivityResult(requestCode,resultCode,data);
                }
            break;
            case 130:
                if(topicFragment != null){
                    topicFragment.onTopicActivityResult(requestCode,resultCode,data);
                }
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobEvent event) {
        int index = event.getJob_index();
        YLog.E("index---",index+"");
        if(questionFragment != null){
            questionFragment.deleteQuestion(index);
        }
        YLog.E("onMessageEvent activity");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnswer(ReceiveAnswerEvent event) {
        int answer = event.getReceiveAnswer();
        YLog.E("answer",answer+"");
        if(answer > 0){
            YLog.E("answer >0");
            TextView textView = collectTabs.getChild(3);
            Drawable drawable_rank = getResources()
                    .getDrawable(R.drawable.red_point);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_rank, null);
        }
        YLog.E("onEventLoginBack activity");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Rechecking on every resume keeps the dot in step with the stored flag after returning from
     * other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkRecieveQuestion();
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

        /**
         * Each position builds its fragment only on first request and then returns the cached
         * instance from the activity field, so the fields always point at the fragments in use.
         * Each fragment gets a new empty argument bundle. Positions outside 0 to 3 return null,
         * though getCount keeps the pager within the four titles.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (sellMiaoFragment == null) {
                        sellMiaoFragment = new MySellPostFragment();
                        sellMiaoFragment.setArguments(bundle);
                    }
                    fragment = sellMiaoFragment;
                    break;
                case 1:
                    if (buyMiaoFragment == null) {
                        buyMiaoFragment = new MyBuyPostFragment();
                        buyMiaoFragment.setArguments(bundle);
                    }
                    fragment = buyMiaoFragment;
                    break;
                case 2:
                    if (topicFragment == null) {
                        topicFragment = new MyTopicPostFragment();
                        topicFragment.setArguments(bundle);
                    }
                    fragment = topicFragment;
                    break;
                case 3:
                    if (questionFragment == null){
                        questionFragment = new MyQuestionFragment();
                        questionFragment.setArguments(bundle);
                    }
                    fragment = questionFragment;
                    break;
            }
            return fragment;
        }
    }

}
