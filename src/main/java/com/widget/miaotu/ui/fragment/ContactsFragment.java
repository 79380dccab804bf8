/*
 * Hosts three pages in a ViewPager and keeps them in step with a RadioGroup of tab buttons:
 * selecting a page checks its button, and checking a button moves the pager. MyPagerAdapter
 * creates each child once, caching it in a field, and passes a contactsType argument:
 * ContactsSonFragment with "hot" at position 0 and "near" at position 1, SearchContactsFragment
 * with "new" at position 2. The host Activity is cast to BaseActivity in onAttach.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.views.NavRadioButton;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

public class ContactsFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private View view;

    private RadioGroup group;
    private NavRadioButton btnSearch;
    private NavRadioButton btnHost;
    private NavRadioButton btnLocation;
    private ImageButton ibSearch;

    private ViewPager viewPager;

    /**
     * Page titles; their count sets the adapter's page count, so it has to match the three cases
     * in getItem and onPageSelected.
     */
    private List<String> titles = Arrays.asList("最热", "最近", "搜索");

    private BaseActivity activity;

    private PagerSlidingTabStrip tabStrip;

    private ContactsSonFragment hotContacts;
    private ContactsSonFragment locationContacts;
    private SearchContactsFragment searchContacts;

    @SuppressLint("ValidFragment")
    public ContactsFragment() {

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view left from an earlier onCreateView is detached from its old parent before a
        // freshly inflated layout replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_square_contacts, null);
        viewPager = (ViewPager) view.findViewById(R.id.vp_square_contacts_viewPager);

        btnSearch = (NavRadioButton) view.findViewById(R.id.rb_contacts_search);
        btnHost = (NavRadioButton) view.findViewById(R.id.rb_contacts_host);
        btnLocation = (NavRadioButton) view.findViewById(R.id.rb_contacts_location);
        group = (RadioGroup) view.findViewById(R.id.rg_contacts_group);
        group.setOnCheckedChangeListener(this);

        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        // The child FragmentManager scopes the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(this);

        return view;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Checking a button that is already checked reports no change, which stops this and
        // onCheckedChanged from calling each other endlessly.
        switch (i) {
            case 0:
                btnHost.setChecked(true);
                break;
            case 1:
                btnLocation.setChecked(true);
                break;
            case 2:
                btnSearch.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {

    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * FragmentPagerAdapter calls this only when the page's fragment is not already in the
         * FragmentManager; the null checks reuse the cached instance, and each call gives it a new
         * Bundle carrying its contactsType.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (hotContacts == null) {
                        hotContacts = new ContactsSonFragment();
                    }
                    bundle.putString("contactsType", "hot");
                    hotContacts.setArguments(bundle);
                    fragment = hotContacts;
                    break;
                case 1:
                    if (locationContacts == null) {
                        locationContacts = new ContactsSonFragment();
                    }
                    bundle.putString("contactsType", "near");
                    locationContacts.setArguments(bundle);
                    fragment = locationContacts;
                    break;
                case 2:
                    if (searchContacts == null) {
                        searchContacts = new SearchContactsFragment();
                    }
                    bundle.putString("contactsType", "new");
                    searchContacts.setArguments(bundle);
                    fragment = searchContacts;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int posotion) {
        if (posotion == R.id.rb_contacts_host) {
            viewPager.setCurrentItem(0);
        }else if(posotion==R.id.rb_contacts_location){
            viewPager.setCurrentItem(1);
        }else if(posotion==R.id.rb_contacts_search){
            viewPager.setCurrentItem(2);
        }
    }
}
