/*
 * Shows two horizontal pagers of exactly six cards each, one for recommended contacts and one for
 * top companies. onCreateView builds the pagers, fills contactList and companyList from JSON
 * cached in SystemParams, and then asks CompanyCtl for fresh data, which replaces the list
 * contents when it arrives. Each pager reuses six pre-inflated card views by position, and its
 * adapter answers POSITION_NONE, so every notifyDataSetChanged rebuilds all six cards from the
 * lists. Tapping a card opens a detail screen for a result, and a returned model replaces the
 * entry at the same index. The follow button toggles the follow state through UserCtl, or sends
 * the user to login first.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.widget.miaotu.model.CompanyListModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.ArrayList;
import java.util.List;

public class GardenCloudFragment extends BaseFragment {

    /**
     * Root layout. If an earlier one is still attached to a parent, onCreateView detaches it
     * before inflating a new one into this field.
     */
    private View view;
    /**
     * Page last selected in each pager, written by the page-change listeners. Only the contacts
     * index is read, by the previous/next buttons on the contact cards.
     */
    private int currentIndex_company = 0;
    private int currentIndex_contacts = 0;
    /**
     * Six card views per pager, inflated once in initView and returned by position. Card i is
     * therefore always page i, and the length 6 has to agree with getCount and with the six-entry
     * checks in the refresh methods.
     */
    private View[] ivs_contacts = new View[6];
    private View[] ivs_company = new View[6];
    private ViewPager viewpager_contacts;
    private ViewPager viewPager_company;
    private TextView tv_more_company;
    private TextView tv_more_contacts;
    /**
     * Screen width minus 36 dp. It sets the pager and card size, and the contact thumbnail width
     * is derived from it.
     */
    private int viewPagerWidth = 0;

    /**
     * Card height is width divided by this value, so cards come out slightly taller than wide: a
     * 1044 px width gives (int)(1044 / 0.97971016) = 1065 px.
     */
    private float scaleW = 0.97971016F; //图片的 宽 X 高的比例
    /**
     * Set in onAttach and used to load images, show hints and build intents for the detail and
     * login screens.
     */
    private BaseActivity activity;
    /**
     * Filled from UserCtl each time getContactInfos runs and copied into requestUserInfoMode.
     */
    private int user_id;

    /**
     * Shown when there is neither cached data nor a connection, or when a request fails with a
     * null error. Tapping it retries the load.
     */
    private TextView emptyview;
    private ProgressBar progressBar;

    private ScrollView pullScrollView;
    private LinearLayout ll_garden_company, ll_garden_contact;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means attaching this fragment to any activity other than HomeActivity throws
        // ClassCastException.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the previously inflated root is removed from its
        // container first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // initView must run before checkDBData and getData, because both touch progressBar,
        // pullScrollView and the adapters that it sets up.
        view = inflater.inflate(R.layout.act_graden_cloud_main, null);
        initView();
        checkDBData();
        getData();
        return view;
    }

    /**
     * Fires two independent requests. Each callback toggles the same progress, empty and scroll
     * views on its own, whichever finishes first.
     */
    private void getData() {
        getContactInfos();
        getCompanyInfos();
    }

    /**
     * Fills the lists from the JSON strings cached under "gardencloudcontact" and
     * "gardencloudcompany" so cards can show before the network answers. It reveals the scroll
     * view only for a list that parses to at least one entry.
     */
    private void checkDBData() {
        String dbContactStr = SystemParams.getInstance().getString("gardencloudcontact");
        String dbCompanyStr = SystemParams.getInstance().getString("gardencloudcompany");
        // && binds tighter than ||, so this branch runs when both caches are non-empty or when the
        // device is connected. Otherwise only the empty view is shown.
        if (ValidateHelper.isNotEmptyString(dbCompanyStr)
                && ValidateHelper.isNotEmptyString(dbContactStr)
                || NetworkUtils.isConnected(getContext())) {
            if (ValidateHelper.isNotEmptyString(dbContactStr)) {
                // The field is replaced by the list parsed from the cache. The network callback
                // later clears and refills whatever list this field holds.
                contactList = (ArrayList<ContactMode>) JSONHelper.jsonToList(dbContactStr, ContactMode.class);
                if (contactList != null && contactList.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                    // Because getItemPosition returns POSITION_NONE, this notification rebuilds
                    // every contact card from contactList.
                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }
            if (ValidateHelper.isNotEmptyString(dbCompanyStr)) {
                CompanyListModel companyListModel = JSONHelper.jsonToObject(dbCompanyStr, CompanyListModel.class);
                // companyList becomes the list object held inside the cached CompanyListModel
                // rather than a copy of its items.
                companyList = companyListModel.getCompanyInfos();
                if (companyList != null && companyList.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                    company_PagerAdapter.notifyDataSetChanged();
                }
            }
        } else {
            emptyview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests recommended users for the current user id. It is also called after a successful
     * login so follow states match the new user. A non-empty result replaces contactList in place,
     * while an empty one keeps the cached cards. A failure with a null error shows a toast and the
     * empty view. Any other error just reveals whatever is already loaded.
     */
    public void getContactInfos() {
        user_id = UserCtl.getInstance().getUserId();
        requestUserInfoMode.setUser_id(user_id);
        CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode, new ResponseArrayListener() {
            public void onSuccess(ArrayList list) {
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    // clear plus addAll keeps the same list instance, which the adapter and
                    // onActivityResult read by index.
                    contactList.clear();
                    contactList.addAll(list);
                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                if (error == null) {
                    ToastUtil.showLongToast("网络连接错误");
                    emptyview.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    //获取公司信息
    private void getCompanyInfos() {
        // Same flow as getContactInfos, for the top companies. A null or empty success list leaves
        // companyList untouched.
        CompanyCtl.getInstance().SelectCompanyInfoByTop(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                if (list != null && list.size() > 0) {
                    companyList.clear();
                    companyList.addAll(list);
                    company_PagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                if (error == null) {
                    ToastUtil.showLongToast("网络连接错误");
                    emptyview.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Looks up the views, sizes and inflates the six cards per pager, attaches the adapters and
     * wires the retry, page and "more" listeners.
     */
    private void initView() {
        emptyview = (TextView) view.findViewById(R.id.emptyview);
        ll_garden_company = (LinearLayout) view.findViewById(R.id.ll_garden_company);
        ll_garden_contact = (LinearLayout) view.findViewById(R.id.ll_garden_contact);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        pullScrollView = (ScrollView) view.findViewById(R.id.pullscrollview);
        pullScrollView.setVisibility(View.GONE);
        emptyview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getData();
            }
        });
        //计算view的宽度 和高度
        viewPagerWidth = MethordUtil.getScreenWidthPixels(getActivity()) - MethordUtil.dp2px(getActivity(), 36);

        // Each card gets an explicit size, because it is inflated without a parent and would
        // otherwise carry no layout params.
        for (int i = 0; i < ivs_contacts.length; i++) {
            View view = View.inflate(getActivity(), R.layout.garden_contacts_item_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth, (int) (viewPagerWidth / scaleW)));
            ivs_contacts[i] = view;
        }


        for (int i = 0; i < ivs_company.length; i++) {
            View view = View.inflate(getActivity(), R.layout.garden_company_item_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth, (int) (viewPagerWidth / scaleW)));
            ivs_company[i] = view;
        }

        tv_more_company = (TextView) view.findViewById(R.id.tv_more_company);
        tv_more_contacts = (TextView) view.findViewById(R.id.tv_more_contacts);
        viewpager_contacts = (ViewPager) view.findViewById(R.id.viewpager_contacts);
        viewPager_company = (ViewPager) view.findViewById(R.id.viewpager_company);

        // A 9 dp gap separates pages. An offscreen limit of 6 keeps all six pages of each pager
        // instantiated at once.
        viewpager_contacts.setPageMargin(MethordUtil.dp2px(getActivity(), 9));
        viewPager_company.setPageMargin(MethordUtil.dp2px(getActivity(), 9));
        viewpager_contacts.setOffscreenPageLimit(6);
        viewPager_company.setOffscreenPageLimit(6);

        viewpager_contacts.setAdapter(contacts_PagerAdapter);
        viewPager_company.setAdapter(company_PagerAdapter);
        // Both pagers are sized exactly like a card and centered horizontally. One params object
        // is shared by the two pagers.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewPagerWidth, (int) (viewPagerWidth / scaleW));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewpager_contacts.setLayoutParams(lp);
        viewPager_company.setLayoutParams(lp);
        //给viewpager 设置监听事件
        viewpager_contacts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex_contacts = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager_company.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex_company = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each "more" link opens the full list screen. No result is expected back.
        tv_more_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ContactsListActivity.class));
            }
        });

        tv_more_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CompanyListActivity.class));
            }
        });
    }

    /**
     * Appends des to the buffer, putting " | " before it unless the buffer is still empty, and
     * skips an empty des. Starting empty, "Jiangsu" then "12供求" gives "Jiangsu | 12供求". The same
     * buffer is returned.
     */
    private StringBuffer appendDes(StringBuffer stringBuffer, String des) {

        // new String never yields null, so the first branch is taken exactly when nothing has been
        // appended yet.
        String str = new String(stringBuffer);

        if (str == null || str.equals("")) {
            stringBuffer.append(!ValidateHelper.isNotEmptyString(des) ? "" : des);
        } else {
            stringBuffer.append(ValidateHelper.isNotEmptyString(des) ? " | " + des : "");
        }

        return stringBuffer;

    }

    /**
     * The lists the adapters read by position. Refresh methods only fill cards when a list holds
     * exactly six entries.
     */
    private ArrayList<CompanyModel> companyList = new ArrayList<>();  // 获取到的数据存放列表
    private ArrayList<ContactMode> contactList = new ArrayList<>();
    /**
     * One request object is reused for every contact fetch, with the user id set just before each
     * call.
     */
    private RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();

    //联系人的适配器
    private PagerAdapter contacts_PagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Fixed at six, whatever the size of contactList. An unfilled card just keeps its
            // inflated or earlier content.
            return 6;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //获取view
            View view = ivs_contacts[position];
            // The card may still be attached to the pager from an earlier instantiation. It is
            // detached so addView does not throw for a view that already has a parent.
            View view_parent = (View) view.getParent();
            if (view_parent != null) {
                ViewGroup group = (ViewGroup) view_parent;
                group.removeView(view);
            }
            //把view添加到容器中
            container.addView(view);
            refreshContactItem(view, position);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    /**
     * Request code used when opening PersonActivity. onActivityResult matches the same value as a
     * result code.
     */
    private static final int CONTACTS_ANZ_REQUEST = 126;

    /**
     * Binds one contact card: page label, arrows, thumbnail sizes, then, only when contactList has
     * six entries, avatar, name, description, follow state, pictures and click handlers. Fields
     * with missing data keep what the reused view showed before.
     */
    private void refreshContactItem(View ivs_contact, final int position) {
        ImageButton iv_before = (ImageButton) ivs_contact.findViewById(R.id.iv_before);
        ImageButton iv_next = (ImageButton) ivs_contact.findViewById(R.id.iv_next);
        TextView tv_page_index = (TextView) ivs_contact.findViewById(R.id.tv_page_index);

        SimpleDraweeView iv_user_icon = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv_user_icon);

        TextView tv_contacts_cloud_item_desc = (TextView) ivs_contact.findViewById(R.id.tv_contacts_cloud_item_desc);
        TextView user_name = (TextView) ivs_contact.findViewById(R.id.tv_user_name);
        TextView address_desc = (TextView) ivs_contact.findViewById(R.id.tv_address);
        TextView provider_desc = (TextView) ivs_contact.findViewById(R.id.tv_provider);
        TextView follows_desc = (TextView) ivs_contact.findViewById(R.id.tv_follows);
        TextView user_job_desc = (TextView) ivs_contact.findViewById(R.id.tv_user_job);
        final DrawableleftCenterTextView btn_follow = (DrawableleftCenterTextView) ivs_contact.findViewById(R.id.btn_follow);

        int width = 0;
        // Three square thumbnails share the card width less 2×6 dp and 2×10 dp of spacing: at 972
        // px and density 3 that is (972 − 36 − 60) / 3 = 292 px each.
        width = (int) ((viewPagerWidth - MethordUtil.dp2px(activity, 6) * 2 - MethordUtil.dp2px(activity, 10) * 2) * 1.0f / 3);
        SimpleDraweeView iv1 = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        SimpleDraweeView iv2 = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv2);
        SimpleDraweeView iv3 = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv3);
        iv1.setLayoutParams(lp);
        iv2.setLayoutParams(lp);
        iv3.setLayoutParams(lp);

        RelativeLayout item_layout = (RelativeLayout) ivs_contact.findViewById(R.id.item_layout);
        //将位置信息显示在指定的view上面
        tv_page_index.setText((position + 1) + "/" + ivs_contacts.length);

        //处理前后数据
        if (position == 0) {
            //设置前一页不可见
            iv_before.setVisibility(View.GONE);
        }
        if (position == ivs_contacts.length - 1) {
            //设置后一页不可见
            iv_next.setVisibility(View.INVISIBLE);
        }
        // With any count other than six, no contact data or item click handler is set on the card.
        if (contactList.size() == 6) {
            final ContactMode contactMode = contactList.get(position);
            if (contactMode != null) {
                String userImgUrl = contactMode.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(userImgUrl)) {
                    activity.loadImage(iv_user_icon, UserCtl.getUrlPath() + userImgUrl, false);
                }
                user_name.setText(contactMode.getNickname());
                // Builds text such as "Jiangsu | 12供求 | 30粉丝". The two counter pieces always have
                // text, so only the province can be skipped.
                StringBuffer des = new StringBuffer();
                appendDes(des, contactMode.getCompany_province());
                appendDes(des, contactMode.getTotalSupplyWantBy() + "供求");
                appendDes(des, contactMode.getFansNum() + "粉丝");
                tv_contacts_cloud_item_desc.setText(des);
                // Status 0 shows the unfollowed icon with "关注", and 1 the followed icon with
                // "已关注". Other values leave the button as it was.
                if (contactMode.getFollowStatus() == 0) {

                    Drawable drawable = getResources().getDrawable(R.drawable.icon_unfollow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    btn_follow.setText("关注");

                } else if (contactMode.getFollowStatus() == 1) {

                    Drawable drawable = getResources().getDrawable(R.drawable.icon_follow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    btn_follow.setText("已关注");
                }

                // Each imgList entry is a JSON array of Picture objects. All of them are merged,
                // and the first three t_url values go to iv1, iv2 and iv3, prefixed with the
                // server path.
                List<String> imgList = contactMode.getImgList();
                if (imgList != null && imgList.size() > 0) {
                    List<Picture> pictureData = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        if (imgList.get(i) != null) {
                            ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imgList.get(i), Picture.class);
                            if (pictures != null) {
                                pictureData.addAll(pictures);
                            }
                        }
                    }

                    for (int i = 0; i < pictureData.size(); i++) {
                        if (pictureData.get(i) != null) {
                            if (i == 0) {
                                if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url())) {
                                    activity.loadImage(iv1, UserCtl.getUrlPath() + pictureData.get(i).getT_url(), false);
                                }
                            } else if (i == 1) {
                                if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url())) {
                                    activity.loadImage(iv2, UserCtl.getUrlPath() + pictureData.get(i).getT_url(), false);
                                }
                            } else if (i == 2) {
                                if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url())) {
                                    activity.loadImage(iv3, UserCtl.getUrlPath() + pictureData.get(i).getT_url(), false);
                                }
                            }
                        }
                    }
                }

                // When logged in, toggles the follow state. Otherwise it opens login with
                // LOGREQUEST, and onActivityResult then reloads the contacts.
                btn_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserCtl.getInstance().isLogin()) {
                            followUser(contactMode, btn_follow);
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivityForResult(intent, LOGREQUEST);
                        }
                    }
                });
            }

            //给viewpager内容添加点击事件 跳转到另一个界面
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("index", position);
                    bundle.putSerializable("toperson", contactMode);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CONTACTS_ANZ_REQUEST);
                }
            });
        }


        //设置viewpager的前后方法的点击事件
        iv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex_contacts > 0) {
                    viewpager_contacts.setCurrentItem(currentIndex_contacts - 1);
                }
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex_contacts < 6) {
                    viewpager_contacts.setCurrentItem(currentIndex_contacts + 1);
                }
            }
        });
    }

    /**
     * Request code for the login screen launched from the follow button.
     */
    private final int LOGREQUEST = 11;

    /**
     * After a successful login the contacts are refetched. A returned bundle then replaces one
     * list entry, keyed on resultCode: CONTACTS_ANZ_REQUEST swaps in the "toperson" contact, and
     * 136 swaps in the "toprocontent" company. Remove followed by add at the same index keeps the
     * list at six entries, so the refresh methods still fill every card.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseActivity activity = this.activity;
        if (resultCode == activity.RESULT_OK && requestCode == LOGREQUEST) {
            getContactInfos();
        }
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case CONTACTS_ANZ_REQUEST:
                        int contact_index = bundle.getInt("index");
                        ContactMode user = (ContactMode) bundle.getSerializable("toperson");
                        if (user != null) {
                            contactList.remove(contact_index);
                            contactList.add(contact_index, user);
                            contacts_PagerAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 136:
                        int index = bundle.getInt("index");
                        CompanyModel companyModel = (CompanyModel) bundle.getSerializable("toprocontent");
                        if (companyModel != null) {
                            companyList.remove(index);
                            companyList.add(index, companyModel);
                            company_PagerAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the current user id, the target id and the pre-request follow status as the type. The
     * success handler treats status 0 as a follow and 1 as an unfollow. On success it flips the
     * status, moves fansNum by one, shows a hint and redraws the button.
     */
    private void followUser(final ContactMode contactMode, final DrawableleftCenterTextView btn_follow) {
        User u = new User();
        u.setUser_id(UserCtl.getInstance().getUserId());
        u.setFollow_id(contactMode.getUser_id());
        final int requestStatus = contactMode.getFollowStatus();
        u.setType(requestStatus + "");
        UserCtl.getInstance().followUser(u, new ResponseListener() {
            @Override
            public void onSuccess() {
                int followStaus = contactMode.getFollowStatus();
                // If the status changed while this request was in flight, for example because
                // another toggle already completed, the reply is ignored so the state is not
                // flipped twice.
                if (followStaus != requestStatus) {
                    return;
                }
                if (followStaus == 0) {
                    //点击了关注
                    contactMode.setFollowStatus(1);
                    contactMode.setFansNum(contactMode.getFansNum() + 1);
                    activity.showHintLoading("已关注", true);


                    Drawable drawable = getResources().getDrawable(R.drawable.icon_follow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // Only the follow branch sets a 15 px gap between icon and text.
                    btn_follow.setCompoundDrawablePadding(15);
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    btn_follow.setText("已关注");

                    // Rebuilds all contact cards so the description shows the updated fan count.
                    contacts_PagerAdapter.notifyDataSetChanged();
                } else {
                    contactMode.setFollowStatus(0);
                    contactMode.setFansNum(contactMode.getFansNum() - 1);
                    activity.showHintLoading("已取消关注", true);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_unfollow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    btn_follow.setText("关注");

                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure the contact's status and count are left untouched, and only a hint is
                // shown.
                activity.showHintLoading("操作失败", false);
            }
        });
    }

    // 公司适配器提取
    private PagerAdapter company_PagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = ivs_company[position];
            View view_parent = (View) view.getParent();
            if (view_parent != null) {
                ViewGroup group = (ViewGroup) view_parent;
                group.removeView(view);
            }
            //把view添加到容器中
            container.addView(view);
            refreshCompanyItem(view, position);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };


    // 刷新公司信息
    private void refreshCompanyItem(View view, final int position) {
        SimpleDraweeView iv_cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);

        SimpleDraweeView iv_cp_logo = (SimpleDraweeView) view.findViewById(R.id.iv_cp_logo);
        RelativeLayout item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
        TextView tv_cp_name = (TextView) view.findViewById(R.id.tv_cp_name);
        RatingBar rb_cp = (RatingBar) view.findViewById(R.id.rb_cp);
        TextView tv_cp_dsc1 = (TextView) view.findViewById(R.id.tv_cp_dsc1);
        TextView tv_cp_dsc = (TextView) view.findViewById(R.id.tv_cp_dsc);
        TextView tv_cp_dsc2 = (TextView) view.findViewById(R.id.tv_cp_dsc2);
        final View line = view.findViewById(R.id.line_garden_company_item);
        if (companyList.size() == 6) {
            final CompanyModel companyModel = companyList.get(position);
            String logoUrl = companyModel.getLogo();
            if (logoUrl != null && !logoUrl.equals("")) {
                iv_cp_logo.setVisibility(View.VISIBLE);
                // A logo URL starting with "http" is used as is. Any other URL is prefixed with
                // the server path, and a null or empty logo falls back to the default drawable.
                activity.loadImage(iv_cp_logo, logoUrl.startsWith("http") ? logoUrl : UserCtl.getUrlPath() + logoUrl, true);
            } else {
                iv_cp_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_logo_default));
            }

            // company_image is a JSON array of Picture. Only the first entry's t_url becomes the
            // cover.
            String cover_url = companyModel.getCompany_image();
            if (ValidateHelper.isNotEmptyString(cover_url)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(cover_url, Picture.class);
                if (pictures != null && pictures.size() > 0) {
                    String picurl = pictures.get(0).getT_url();
                    if (ValidateHelper.isNotEmptyString(picurl)) {
                        activity.loadImage(iv_cover, UserCtl.getUrlPath() + picurl, false);
                    }
                }
            }
            tv_cp_name.setText(companyModel.getCompany_name());
            rb_cp.setRating(companyModel.getLevel());

            // The first line joins industry, nature and staff size, with " | " put before the last
            // two, for example "Nursery | Private | 50-100".
            String t1;
            if (ValidateHelper.isNotEmptyString(companyModel.getI_name())) {
                t1 = companyModel.getI_name();
            } else {
                t1 = "";
            }

            String t2;
            if (ValidateHelper.isNotEmptyString(companyModel.getNature_name())) {
                t2 = (" | " + companyModel.getNature_name());
            } else {
                t2 = "";
            }

            String t3;
            if (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())) {
                t3 = " | " + companyModel.getStaff_size();
            } else {
                t3 = "";
            }
            tv_cp_dsc1.setText(t1 + t2 + t3);
            // Each non-null qualification name is followed by " | ", and the company label is
            // appended last: names A and B with label L give "A | B | L".
            List<QualifyModel> qualifys = companyModel.getQualify_list();
            String textQualify = "";
            if (qualifys != null) {
                for (int i = 0; i < qualifys.size(); i++) {
                    if (qualifys.get(i).getQuali_name() != null) {
                        textQualify += qualifys.get(i).getQuali_name() + " | ";
                    }
                }
            }
            if (companyModel.getCompany_label() != null) {
                textQualify += companyModel.getCompany_label();
            }
            tv_cp_dsc.setText(textQualify);
            tv_cp_dsc2.setText(companyModel.getCompany_desc());
            // The divider is shown only when there is a company description under it.
            if (ValidateHelper.isNotEmptyString(companyModel.getCompany_desc())) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            //给viewpager内容添加点击事件 跳转到另一个界面
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CompanyCloudContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toprocontent", companyModel);
                    intent.putExtra("index", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 136);
                }
            });
        }
    }


    /**
     * Only delegates to the base class. Loading happens in onCreateView, not when the fragment
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
