/*
 * Shows two six-page carousels, one of recommended contacts and one of top companies. Each is
 * filled first from cached JSON strings in SystemParams and then from two CompanyCtl network
 * requests. Both adapters always report six pages and reuse six prebuilt views. A page is bound
 * from contactList or companyList only when that list holds exactly six entries. Tapping a page
 * opens a detail screen for a result, and onActivityResult writes the returned model back into the
 * list at the returned index; the follow button toggles follow state through UserCtl, sending the
 * user to the login screen first when needed.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

public class GardenCloudActivity extends BaseActivity {

    /**
     * Index of the selected page in each pager, kept current by the onPageSelected listeners and
     * read by the contact page's previous and next buttons to pick the target page.
     */
    private int currentIndex_company = 0;
    private int currentIndex_contacts = 0;
    /**
     * Six prebuilt page views per pager. The length six matches getCount and the six-entry check
     * in the refresh methods, and the same view object is reused for its position each time the
     * adapter instantiates it.
     */
    private View[] ivs_contacts = new View[6];
    private View[] ivs_company = new View[6];
    private ViewPager viewPager_company;
    private ViewPager viewpager_contacts;

    /**
     * viewPagerWidth is set in initView and sizes both pagers, their pages and the contact
     * thumbnails. Dividing it by scaleW gives a height slightly larger than the width: at 1080px
     * wide and density 3, 1080 - 108 = 972, and 972 / 0.97971016 truncates to 992.
     */
    private int viewPagerWidth = 0;
    private float scaleW = 0.97971016f;

    private int user_id;
    /**
     * checkDBData may replace these list objects with lists parsed from the cache. The network
     * callbacks clear and refill whichever list is current, so the adapters must always read the
     * field rather than hold a reference.
     */
    private ArrayList<CompanyModel> companyList = new ArrayList<CompanyModel>();
    private ArrayList<ContactMode> contactList = new ArrayList<ContactMode>();
    /**
     * Request object reused for every contact fetch; only its user id is set, from the current
     * user on each call.
     */
    private RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();
    private TextView tv_more_company, tv_more_contacts;

    private TextView emptyview;
    private ProgressBar progressBar;
    private ScrollView pullScrollView;
    private LinearLayout ll_garden_company, ll_garden_contact;

    /**
     * setBaseContentView must come before initView, whose findViewById calls need the layout.
     * initView must come before getData, because the adapters and the progress, empty and scroll
     * views that getData touches are attached and resolved there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton();
        setTopicName("\u56ed\u6797\u4e91");

        setBaseContentView(R.layout.act_graden_cloud_main);
        initView();

        getData();
    }

    /**
     * Cached data is shown first so pages can fill without waiting; each request then replaces its
     * list only when it answers with entries.
     */
    private void getData() {
        checkDBData();
        getContactInfos();
        getCompanyInfos();
    }

    /**
     * Reads two JSON strings cached under fixed keys. It proceeds when both are non-empty or the
     * device is online; otherwise it shows only the empty view, which calls getData again when
     * tapped. When online with no cache, nothing changes here and the progress bar stays until a
     * request answers.
     */
    private void checkDBData() {
        String dbContactStr = SystemParams.getInstance().getString("gardencloudcontact");
        String dbCompanyStr = SystemParams.getInstance().getString("gardencloudcompany");

        if ((ValidateHelper.isNotEmptyString(dbCompanyStr) && ValidateHelper.isNotEmptyString(dbContactStr))
                || NetworkUtils.isConnected(GardenCloudActivity.this)) {
            if (ValidateHelper.isNotEmptyString(dbContactStr)) {
                // The cached contacts are a JSON array parsed straight into ContactMode objects,
                // replacing the list object itself.
                contactList = (ArrayList<ContactMode>) JSONHelper.jsonToList(dbContactStr,
                        ContactMode.class);
                if (contactList != null && contactList.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }
            if (ValidateHelper.isNotEmptyString(dbCompanyStr)) {
                // The cached company string is a wrapper object, and the list is taken from its
                // getCompanyInfos.
                CompanyListModel companyListModel = JSONHelper.jsonToObject(dbCompanyStr, CompanyListModel.class);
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
     * Also called after a successful login, so the recommendations are fetched again with the new
     * user id.
     */
    public void getContactInfos() {

        user_id = UserCtl.getInstance().getUserId();
        requestUserInfoMode.setUser_id(user_id);
        CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode, new ResponseArrayListener() {

            @Override
            public void onSuccess(ArrayList arrayList) {
                // Any success hides both the progress bar and the empty view, even with an empty
                // result; the old list is kept unless the new one has entries.
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    contactList.clear();
                    contactList.addAll(arrayList);
                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A null error is handled as a connection problem with a toast and the retry view;
                // a non-null error just reveals the scroll view with whatever is already loaded.
                if (error == null) {
                    ToastUtil.showLongToast("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                    emptyview.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same handling as getContactInfos, but it sends no request body and fills companyList. Its
     * callbacks change the same empty view, progress bar and scroll view as the contact request,
     * so the later callback can override what the earlier one set.
     */
    private void getCompanyInfos() {

        CompanyCtl.getInstance().SelectCompanyInfoByTop( new ResponseArrayListener() {

            @Override
            public void onSuccess(ArrayList arrayList) {

                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                if (arrayList != null && arrayList.size() > 0) {
                    companyList.clear();
                    companyList.addAll(arrayList);
                    company_PagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                if (error == null) {
                    ToastUtil.showLongToast("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                    emptyview.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        emptyview = (TextView) findViewById(R.id.emptyview);
        ll_garden_company = (LinearLayout) findViewById(R.id.ll_garden_company);
        ll_garden_contact = (LinearLayout) findViewById(R.id.ll_garden_contact);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        pullScrollView = (ScrollView) findViewById(R.id.pullscrollview);

        // The scroll view stays hidden until cached data or a response is shown.
        pullScrollView.setVisibility(View.GONE);

        // Tapping the empty view swaps it for the progress bar and runs the cache check and both
        // requests again.
        emptyview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getData();
            }
        });

        // Pager width is the screen width minus 36dp.
        viewPagerWidth = MethordUtil.getScreenWidthPixels(this) - MethordUtil.dp2px(this, 36);

        // Each page view is given the pager's size so it fills exactly one page.
        for (int i = 0; i < ivs_contacts.length; i++) {
            View view = View.inflate(this, R.layout.garden_contacts_item_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    viewPagerWidth,
                    (int) (viewPagerWidth / scaleW)));
            ivs_contacts[i] = view;

        }

        for (int i = 0; i < ivs_company.length; i++) {
            View view = View.inflate(this, R.layout.garden_company_item_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    viewPagerWidth,
                    (int) (viewPagerWidth / scaleW)));
            ivs_company[i] = view;
        }

        tv_more_company = (TextView) findViewById(R.id.tv_more_company);
        tv_more_contacts = (TextView) findViewById(R.id.tv_more_contacts);

        viewpager_contacts = (ViewPager) findViewById(R.id.viewpager_contacts);
        viewPager_company = (ViewPager) findViewById(R.id.viewpager_company);
        // 9dp gap between neighbouring pages.
        viewpager_contacts.setPageMargin(MethordUtil.dp2px(this, 9));
        viewPager_company.setPageMargin(MethordUtil.dp2px(this, 9));

        // An offscreen limit of six with six pages keeps every page attached while swiping.
        // notifyDataSetChanged still rebuilds them, because getItemPosition returns POSITION_NONE.
        viewpager_contacts.setOffscreenPageLimit(6);
        viewPager_company.setOffscreenPageLimit(6);

        viewpager_contacts.setAdapter(contacts_PagerAdapter);
        viewPager_company.setAdapter(company_PagerAdapter);

        // One LayoutParams instance is shared by both pagers, sizing them like their pages and
        // centering them horizontally inside a RelativeLayout parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                viewPagerWidth, (int) (viewPagerWidth / scaleW));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewpager_contacts.setLayoutParams(lp);
        viewPager_company.setLayoutParams(lp);

        viewpager_contacts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only selection is tracked, and the index feeds the previous and next buttons.
            @Override
            public void onPageSelected(int index) {
                currentIndex_contacts = index;
            }
        });

        viewPager_company.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                currentIndex_company = index;
            }
        });

        // The "more" links open the full list screens without waiting for a result.
        tv_more_contacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GardenCloudActivity.this, ContactsListActivity.class));
            }
        });

        tv_more_company.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GardenCloudActivity.this, CompanyListActivity.class));

            }
        });

    }

    /**
     * Contacts adapter with a fixed count of six pages, whatever the data holds.
     */
    private PagerAdapter contacts_PagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                final int position) {
            // A page view may still be attached from an earlier instantiation, so it is detached
            // first; adding a view that already has a parent throws IllegalStateException.
            View ivs_contact = ivs_contacts[position];
            ViewGroup parent = (ViewGroup) ivs_contact.getParent();
            if (parent != null) {
                parent.removeView(ivs_contact);
            }
            container.addView(ivs_contact);

            // The page is bound again on every instantiation, which is how notifyDataSetChanged
            // repaints it.
            refreshContactItem(ivs_contact, position);
            return ivs_contact;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            container.removeView((View) object);
        }

        // POSITION_NONE marks every page as stale, so each notifyDataSetChanged destroys and
        // re-instantiates all six pages and runs the refresh method again.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };
    
    /**
     * Company adapter using the same page-reuse scheme as the contacts adapter, binding pages
     * through refreshCompanyItem.
     */
    private PagerAdapter company_PagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                final int position) {
            View ivs_contact = ivs_company[position];
            ViewGroup parent = (ViewGroup) ivs_contact.getParent();
            if (parent != null) {
                parent.removeView(ivs_contact);
            }
            container.addView(ivs_contact);
            refreshCompanyItem(ivs_contact, position);

            return ivs_contact;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    /**
     * Adds des to the buffer, preceded by " | " only when the buffer already has text; an empty
     * des adds nothing. For example, an empty buffer plus "A" gives "A", then plus "B" gives "A |
     * B". The same buffer is returned.
     */
    private StringBuffer appendDes(StringBuffer stringBuffer, String des) {
        String currentText = new String(stringBuffer);
        if (currentText != null && !currentText.equals("")) {
            stringBuffer.append(ValidateHelper.isNotEmptyString(des) ? " | " + des : "");
        } else {
            stringBuffer.append(!ValidateHelper.isNotEmptyString(des) ? "" : des);
        }
        return stringBuffer;
    }

    /**
     * Binds the page at this position. Pager controls and thumbnail sizes are set on every call,
     * but contact data and click handlers only when contactList holds exactly six entries, so a
     * shorter list leaves the pages as laid out.
     */
    private void refreshContactItem(View ivs_contact, final int position) {

        ImageButton iv_before = (ImageButton) ivs_contact.findViewById(R.id.iv_before);
        ImageButton iv_next = (ImageButton) ivs_contact.findViewById(R.id.iv_next);
        TextView tv_page_index = (TextView) ivs_contact.findViewById(R.id.tv_page_index);

        final SimpleDraweeView iv_user_icon = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv_user_icon);
        final TextView tv_contacts_cloud_item_desc = (TextView) ivs_contact
                .findViewById(R.id.tv_contacts_cloud_item_desc);
        final TextView user_name = (TextView) ivs_contact.findViewById(R.id.tv_user_name);
        final TextView tv_address = (TextView) ivs_contact.findViewById(R.id.tv_address);
        final TextView tv_provider = (TextView) ivs_contact.findViewById(R.id.tv_provider);
        final TextView tv_follows = (TextView) ivs_contact.findViewById(R.id.tv_follows);
        final TextView tv_user_job = (TextView) ivs_contact.findViewById(R.id.tv_user_job);
        final DrawableleftCenterTextView btn_follow = (DrawableleftCenterTextView) ivs_contact
                .findViewById(R.id.btn_follow);
        // Three square thumbnails share the pager width minus 6dp and 10dp on each side: at width
        // 972 and density 3, (972 - 36 - 60) / 3 = 292px.
        int width = (int) ((viewPagerWidth - MethordUtil.dp2px(this, 6) * 2
                - MethordUtil.dp2px(this, 10) * 2) * 1.0f / 3);

        SimpleDraweeView iv1 = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        SimpleDraweeView iv2 = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv2);
        SimpleDraweeView iv3 = (SimpleDraweeView) ivs_contact.findViewById(R.id.iv3);
        iv1.setLayoutParams(lp);
        iv2.setLayoutParams(lp);
        iv3.setLayoutParams(lp);
        final RelativeLayout item_layout = (RelativeLayout)ivs_contact.findViewById(R.id.item_layout);

        // Page label such as "1/6", built from the position and the array length.
        tv_page_index.setText(position + 1 + "/" + ivs_contacts.length);

        // The first page hides its previous button with GONE, and the last page hides next with
        // INVISIBLE so its space is kept. Because each view always stays at its position, these
        // settings persist.
        if (position == 0) {
            iv_before.setVisibility(View.GONE);
        }
        if (position == ivs_contacts.length - 1) {
            iv_next.setVisibility(View.INVISIBLE);
        }

        // The list size must equal the fixed page count, so get(position) stays in range for
        // positions 0 to 5.
        if (contactList.size() == 6) {

            final ContactMode contactMode = contactList.get(position);
            if (contactMode != null) {
                String userImgUrl = contactMode.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(userImgUrl)) {
                    loadImage(iv_user_icon, UserCtl.getUrlPath() + userImgUrl, false);
                }

                user_name.setText(contactMode.getNickname());

                StringBuffer des = new StringBuffer();
                // The description joins province, supply-and-demand count and fan count. The last
                // two always carry a suffix, so they are never empty and are always appended.
                des = appendDes(des, contactMode.getCompany_province());
                des = appendDes(des, contactMode.getTotalSupplyWantBy() + "\u4f9b\u6c42");
                des = appendDes(des, contactMode.getFansNum() + "\u7c89\u4e1d");

                tv_contacts_cloud_item_desc.setText(des);

                // Status 0 shows the unfollow icon and caption, 1 the followed ones; any other
                // value leaves the button as last set.
                if (contactMode.getFollowStatus() == 0) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_unfollow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    btn_follow.setText("\u5173\u6ce8");
                } else if (contactMode.getFollowStatus() == 1) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_follow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    btn_follow.setText("\u5df2\u5173\u6ce8");
                }

                // Each imgList entry is itself a JSON array of pictures. They are flattened into
                // pictureData in order, and the first three slots drive iv1 to iv3.
                List<String> imgList = contactMode.getImgList();

                if (imgList != null && imgList.size() > 0) {

                    final List<Picture> pictureData = new ArrayList<Picture>();
                    for (int i = 0; i < imgList.size(); i++) {
                        if (imgList.get(i) == null) {
                            continue;
                        }
                        ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imgList.get(i),
                                Picture.class);

                        if (pictures != null) {
                            pictureData.addAll(pictures);

                        }
                    }

                    // Slots are matched by index in pictureData, so a null at index 0 leaves iv1
                    // unset instead of shifting later pictures forward.
                    for (int i = 0; i < pictureData.size(); i++) {
                        if (pictureData.get(i) == null) {
                            continue;
                        }
                        if (i == 0) {
                            if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url())) {
                                loadImage(iv1, UserCtl.getUrlPath() + pictureData.get(i).getT_url(),
                                        false);
                            }
                        } else if (i == 1) {
                            if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url())) {
                                loadImage(iv2, UserCtl.getUrlPath() + pictureData.get(i).getT_url(),
                                        false);
                            }

                        } else if (i == 2) {
                            if (ValidateHelper.isNotEmptyString(pictureData.get(i).getT_url())) {
                                loadImage(iv3, UserCtl.getUrlPath() + pictureData.get(i).getT_url(),
                                        false);
                            }
                        }
                    }
                }

                // Following needs a login; otherwise LoginActivity is started with LOGREQUEST, and
                // onActivityResult fetches the contacts again on RESULT_OK.
                btn_follow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (UserCtl.getInstance().isLogin()) {
                            followUser(contactMode, btn_follow);
                        } else {
                            Intent intent = new Intent(GardenCloudActivity.this, LoginActivity.class);
                            startActivityForResult(intent, LOGREQUEST);
                        }
                    }
                });
            }
            
            // Opening a profile passes the position as "index" and the model under "toperson" with
            // request code 126; onActivityResult reads the same keys to write a returned model
            // back.
            item_layout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GardenCloudActivity.this, PersonActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("index", position);
                    bundle.putSerializable("toperson", contactMode);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 126);
                }
            });
        }

        // Previous and next move one page relative to the tracked selected index, not this view's
        // own position.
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
     * Request code for the login screen, matched together with RESULT_OK in onActivityResult.
     */
    private final int LOGREQUEST = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // After a successful login, contacts are fetched again for the logged-in user.
        if (resultCode == Activity.RESULT_OK && requestCode == LOGREQUEST) {
            getContactInfos();
        }

        // This branch is chosen by the result code, not the request code. A screen returning 126
        // sends a contact under "toperson" and one returning 136 sends a company under
        // "toprocontent", each with its "index". The entry at that index is replaced in place and
        // the pager rebuilt.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 126:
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
     * Sends the current user id, the target's id and the contact's current status, as a string,
     * for the type. On success it flips the status and fan count locally.
     */
    private void followUser(final ContactMode contactMode, final DrawableleftCenterTextView btn_follow) {
        User user = new User();
        user.setUser_id(UserCtl.getInstance().getUserId());
        user.setFollow_id(contactMode.getUser_id());
        final int requestStatus = contactMode.getFollowStatus();
        user.setType(requestStatus + "");

        UserCtl.getInstance().followUser(user, new ResponseListener() {

            @Override
            public void onSuccess() {
                // The answer is ignored if the status already changed since the request. So two
                // overlapping taps that both sent status 0 toggle only once: the first success
                // sets 1 and the second sees 1 != 0.
                int followStaus = contactMode.getFollowStatus();
                if (followStaus != requestStatus) {
                    return;
                }

                // Status 0 becomes 1 with one more fan; any other value becomes 0 with one fan
                // fewer. For example, status 0 with 10 fans becomes status 1 with 11.
                if (followStaus == 0) {
                    contactMode.setFollowStatus(1);
                    contactMode.setFansNum(contactMode.getFansNum() + 1);

                    showHintLoading("\u5df2\u5173\u6ce8", true);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_follow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    btn_follow.setCompoundDrawablePadding(15);
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    btn_follow.setText("\u5df2\u5173\u6ce8");
                    // Rebinding all pages from the models refreshes the fan count shown in the
                    // description as well as the button.
                    contacts_PagerAdapter.notifyDataSetChanged();

                } else {
                    contactMode.setFollowStatus(0);
                    contactMode.setFansNum(contactMode.getFansNum() - 1);

                    showHintLoading("\u5df2\u53d6\u6d88\u5173\u6ce8", true);

                    Drawable drawable2 = getResources().getDrawable(R.drawable.icon_unfollow);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                    btn_follow.setText("\u5173\u6ce8");

                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure the model and button are left unchanged, and only a hint is shown.
                showHintLoading("\u64cd\u4f5c\u5931\u8d25", false);
            }
        });
    }

    /**
     * Binds the company page at this position, but only when companyList holds exactly six
     * entries.
     */
    private void refreshCompanyItem(View view, final int position) {
        final SimpleDraweeView iv_cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
        final SimpleDraweeView iv_cp_logo = (SimpleDraweeView) view.findViewById(R.id.iv_cp_logo);
        final RelativeLayout item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
        final TextView tv_cp_name = (TextView) view.findViewById(R.id.tv_cp_name);
        final RatingBar rb_cp = (RatingBar) view.findViewById(R.id.rb_cp);
        final TextView tv_cp_dsc1 = (TextView) view.findViewById(R.id.tv_cp_dsc1);
        final TextView tv_cp_dsc = (TextView) view.findViewById(R.id.tv_cp_dsc);
        final TextView tv_cp_dsc2 = (TextView) view.findViewById(R.id.tv_cp_dsc2);
        final View line = view.findViewById(R.id.line_garden_company_item);

        if (companyList.size() == 6) {

            final CompanyModel companyModel = companyList.get(position);
            String logoUrl = companyModel.getLogo();
            // Logo URLs not starting with "http" are taken as relative and get the UserCtl path
            // prefix; a null or empty logo shows the default drawable.
            if (logoUrl != null && !logoUrl.equals("")) {
                iv_cp_logo.setVisibility(View.VISIBLE);
                if (!logoUrl.startsWith("http")) {
                    logoUrl = UserCtl.getUrlPath() + logoUrl;
                }
                loadImage(iv_cp_logo, logoUrl, true);
            } else {
                iv_cp_logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_logo_default));
            }

            // company_image is a JSON array of pictures, and only the first one's t_url is used as
            // the cover.
            String cover_url = companyModel.getCompany_image();
            if (ValidateHelper.isNotEmptyString(cover_url)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(
                        cover_url, Picture.class);
                if (pictures != null && pictures.size() > 0) {
                    String picurl = pictures.get(0).getT_url();
                    if (ValidateHelper.isNotEmptyString(picurl)) {
                        loadImage(iv_cover, UserCtl.getUrlPath() + picurl, false);
                    }
                }
            }

            tv_cp_name.setText(companyModel.getCompany_name()); 
            rb_cp.setRating(companyModel.getLevel()); 

            // The nature and staff parts each get a leading " | " when present; for example,
            // industry "X", no nature and staff "20" give "X | 20".
            String t1, t2, t3;
            t1 = (ValidateHelper.isNotEmptyString(companyModel.getI_name())) ? companyModel
                    .getI_name() : "";
            t2 = (ValidateHelper.isNotEmptyString(companyModel.getNature_name())) ? " | "
                    + companyModel.getNature_name() : "";
            t3 = (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())) ? " | "
                    + companyModel.getStaff_size() : "";

            tv_cp_dsc1.setText(t1 + t2 + t3);

            // Each qualification name is followed by " | ". The label is then appended after the
            // last separator, or without a label the trailing separator is cut: names A and B with
            // label L give "A | B | L", and without a label "A | B".
            List<QualifyModel> qualifys = companyModel.getQualify_list();
            String textQualify = "";
            if (qualifys != null) {
                for (int i = 0; i < qualifys.size(); i++) {
                    if (qualifys.get(i).getQuali_name() != null) {
                        textQualify += qualifys.get(i).getQuali_name() + " | ";
                    }
                }
            }
            String companyLabel = companyModel.getCompany_label();
            if (ValidateHelper.isNotEmptyString(companyLabel)) {
                textQualify += companyLabel;
            } else if (textQualify.endsWith(" | ")) {
                textQualify = textQualify.substring(0, textQualify.length() - 3);
            }
            tv_cp_dsc.setText(textQualify);

            tv_cp_dsc2.setText(companyModel.getCompany_desc());
            
            // The divider is shown only when there is description text below it.
            if(ValidateHelper.isNotEmptyString(companyModel.getCompany_desc())){
                line.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.GONE);
            }

            // Opening a company uses request code 136 and the "toprocontent" and "index" keys, the
            // same ones onActivityResult reads back.
            item_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GardenCloudActivity.this,
                            CompanyCloudContentActivity.class);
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
     * These lifecycle overrides only delegate to the superclass.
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
