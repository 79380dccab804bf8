package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.MessageActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.views.BadgeView;
import com.widget.miaotu.ui.views.NavRadioButton;
import com.widget.miaotu.ui.views.PromptDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 首页 广场界面
 */
public class SquareFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup radioGroup;
	private NavRadioButton radioTopic;// 话题
	private TextView tvMessage;// 消息
	private NavRadioButton radiocontacts;// 人脉
	private ViewPager viewPager;
	private BaseActivity activity;
	private TopicThemeFragment topicThemeFragment;// 话题theme界面
	private ConversationListFragment messageFragment;// 消息界面
	private ContactsFragment contactsFragment;// 人脉界面
	private View view;
	/**
	 * Empty public constructor, which the framework uses to re-create the fragment when restoring
	 * state.
	 */
	@SuppressLint("ValidFragment")
	public SquareFragment() {}

	/**
	 * The number of titles sets the page count. Index 0 is the topic page and index 1 the contacts
	 * page.
	 */
	private List<String> listTitle = Arrays.asList("话题", "人脉");// 标题

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity; any other host makes this cast throw
		// ClassCastException.
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The prompt is keyed by this class name and anchored to the contacts button, which
		// onCreateView has already looked up.
		PromptDialog.getInstance().show(SquareFragment.class.getName(), getContext(),radiocontacts);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView is detached from its old parent before a new
		// one replaces it.
		if( view!=null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		// Inflated with no parent, so the root's layout params are not resolved against the
		// container.
		view =inflater.inflate(R.layout.fragment_home_square, null);
		
		if (null != view) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
    	 // On restore, new page fragments are made here and getItem hands these out.
    	 // messageFragment is assigned only in this branch.
    	 if (savedInstanceState != null) {  
    		 topicThemeFragment = new TopicThemeFragment();
    		 messageFragment=new ConversationListFragment();
    		 contactsFragment=new ContactsFragment();
    	 }  
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_square_gropu);
		radioGroup.setOnCheckedChangeListener(this);
		radioTopic = (NavRadioButton) view.findViewById(R.id.rb_square_topic);

		tvMessage = (TextView) view.findViewById(R.id.tv_square_message);

		radiocontacts = (NavRadioButton) view.findViewById(R.id.rb_square_contacts);
		viewPager = (ViewPager) view.findViewById(R.id.vp_viewPager_square);
		// With two pages, a limit of 2 keeps both alive while swiping.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		// onPageSelected syncs the radio buttons after a swipe, and onCheckedChanged moves the
		// pager after a tap.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);//默认选中
		tvMessage.setOnClickListener(this);
		return view;
	}

	/** 设置话题选中 */
	public void setTopicClick() {
		if (radioTopic != null) {
			radioTopic.performClick();
		}
	}

	/**
	 * Pages are cached in the outer fields, so each call to getItem for a position returns the
	 * same instance.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Generate title based on item position
			return listTitle.get(position);
		}

		@Override
		public int getCount() {
			return listTitle.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for any position other than 0 or 1. getCount keeps positions in range
			// while listTitle has two entries.
			BaseFragment fragment = null;
			Bundle args = new Bundle();
			switch (position) {
			case 0:
				if (topicThemeFragment == null) {
					topicThemeFragment = new TopicThemeFragment();
				}
				fragment = topicThemeFragment;
				break;
			case 1:
				if (contactsFragment == null) {
					contactsFragment = new ContactsFragment();
				}
				fragment = contactsFragment;
				break;
			}
			return fragment;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// setChecked fires onCheckedChanged in turn, so each swipe also passes back through
			// setCurrentItem.
			radioTopic.setChecked(true);
			break;
		case 1:
			radiocontacts.setChecked(true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_square_message:
			// The badge exists only after setNotReadMessage has run with tvMessage set.
			if(badgeView!=null){
				badgeView.hide();
			}
			activity.startActivityByClass(MessageActivity.class);
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId==R.id.rb_square_topic){
			viewPager.setCurrentItem(0);
		}
		else if(checkedId==R.id.rb_square_contacts){
			viewPager.setCurrentItem(2);
		}


	}

	/**
	 * 更多跳转 回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onSquareActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 191 is handled; all other codes are ignored.
		switch (resultCode) {
		case 191:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if(bundle!=null){
					 TopicModel topicModel = (TopicModel) bundle.getSerializable("procontenttoedit");
				}
			
			}
			break;
		}
	}

	/* 设置未读消息 */
	public void setNotReadMessage(int num, boolean isZero) {
		// Before onCreateView, tvMessage is null and the badge is left untouched.
		if (tvMessage != null) {
			this.setBadgeView(tvMessage,num);
		}
		if (messageFragment != null) {
			messageFragment.RefreshMessage();
		}

	}
	private BadgeView badgeView;

	/**
	 * The badge is created once, on the first view passed in. Later calls only change its text and
	 * visibility, and zero or negative counts hide it.
	 */
	public void setBadgeView(View view,int num){
		if(null==badgeView){
			badgeView=new BadgeView(getContext(), view);
			badgeView.setTextSize(8f);
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView.setBadgeBackgroundColor(Color.parseColor("#E87975"));
		}
		if(num>0){
			badgeView.setText(num+"");
			badgeView.show();
		}else{
			badgeView.hide();
		}
	}
	

}
