/*
 * Shows a person's detail page for the User passed under the "toperson" extra. initView binds the
 * views and asks UserCtl for the full record. On success it calls initData, which fills the header
 * and the optional rows, hiding each row whose value is empty. initData then calls selectIdentity,
 * which fetches the person's identity numbers and reveals the matching badge icons. Tapping the
 * avatar opens ImagePagerActivity on the head image, and tapping back finishes the screen.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

/**
 * 详细资料-个人
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle, tvDescription;
    private SimpleDraweeView ivImage;
    private TextView tvName, tvCompany, tvJob, tvEmail, tvPhone, tvTell, tvMajor, tvIndustry,
            tvAddress, tvICompny, tvHy, tvRz;
    private ImageView ivSex, ivBq, ivMember, ivCommon, ivSeed, ivStation, ivCooperation;

    /**
     * The User from the intent. Name, company, industry and head image are always read from this
     * object. The address, contact rows, major and description come from the fetched record passed
     * to initData.
     */
    User user;
    //定义集合
    Picture picHead = new Picture();
    /**
     * Both picHead and headList are rebuilt on every avatar tap, so their initial values are never
     * sent anywhere.
     */
    ArrayList<Picture> headList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_person_info);
        hideBaseTitleBar();
        initView();
    }

    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_person_info_title);
        tvTitle.setText("详细资料");
        ivBack = (ImageView) findViewById(R.id.iv_person_back);
        ivImage = (SimpleDraweeView) findViewById(R.id.iv_person_image);
        tvName = (TextView) findViewById(R.id.tv_person_name);
        tvCompany = (TextView) findViewById(R.id.tv_person_company);
        //身份勋章
        ivCommon = (ImageView) findViewById(R.id.tv_person_item_common);
        ivStation = (ImageView) findViewById(R.id.tv_person_item_station);
        ivCooperation = (ImageView) findViewById(R.id.tv_person_item_cooperation);
        ivMember = (ImageView) findViewById(R.id.tv_person_item_member);
        ivSeed = (ImageView) findViewById(R.id.tv_person_item_seed);
        //以下根据网络返回是否显示
        tvAddress = (TextView) findViewById(R.id.tv_person_address);
        tvJob = (TextView) findViewById(R.id.tv_person_info_job);
        tvEmail = (TextView) findViewById(R.id.tv_person_info_email);
        tvPhone = (TextView) findViewById(R.id.tv_person_info_phone);
        tvTell = (TextView) findViewById(R.id.tv_person_info_tell);
        tvIndustry = (TextView) findViewById(R.id.tv_person_info_industy);
        //固有不再多判断
        tvMajor = (TextView) findViewById(R.id.tv_person_info_major);
        tvDescription = (TextView) findViewById(R.id.tv_person_info_description);
        tvICompny = (TextView) findViewById(R.id.tv_person_info_company);

        ivBack.setOnClickListener(this);
        ivImage.setOnClickListener(this);

        // The fetch and the avatar tap both need this object. If the extra is missing, the null is
        // handed to UserCtl as is.
        user = (User) getValue4Intent("toperson");

        // initData runs only after this request succeeds. On failure, Command shows an error toast
        // and every view keeps its layout defaults.
        UserCtl.getInstance().getIdByUserInfo(user, new ResponseObjectListener<User>() {
            @Override
            public void onSuccess(User u) {
                initData(u);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, PersonInfoActivity.this);
            }
        });

    }

    /**
     * A null record skips everything, including the badge request. Rows that can be hidden are set
     * to GONE when empty and are never made visible again, so calling this a second time cannot
     * bring back a row hidden earlier.
     */
    public void initData(User u) {
        if (u != null) {
            tvName.setText(user.getNickname());
            // A single company check hides or fills both the header company line and the company
            // row together.
            if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
                tvCompany.setText(user.getCompany_name());
                tvICompny.setText(user.getCompany_name());
            } else {
                tvCompany.setVisibility(View.GONE);
                tvICompny.setVisibility(View.GONE);
            }
            // The industry icon and the text are decided separately. A positive icon resource is
            // drawn at the left and anything else clears the drawables. The text appears only when
            // typeId is above 0, and typeId 0 hides the row.
            int typeId = user.getI_type_id();
            int industyrImg = YocavaHelper.getIndustryImage(typeId);
            if (industyrImg > 0) {
                tvIndustry.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(industyrImg), null, null, null);
            } else {
                tvIndustry.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (typeId > 0) {
                tvIndustry.setText(YocavaHelper.getDefaultIndustry(typeId));
            } else {
                tvIndustry.setVisibility(View.GONE);
            }

            String imageUrl = user.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                // The stored path is relative. It is prefixed with UserCtl.getUrlPath() and
                // suffixed with "@!header", so the path "a/b.jpg" is requested as the base path
                // followed by "a/b.jpg@!header".
                loadImage(ivImage, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            } else {
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            // With no address info this stays empty and the row is hidden. A null part is left
            // out of the address.
            String address = "";
            if (u.getAddressInfo() != null) {
                address = orEmpty(u.getAddressInfo().getCompany_province()) + orEmpty(u.getAddressInfo().getCompany_city()) +
                        orEmpty(u.getAddressInfo().getCompany_area()) +
                        orEmpty(u.getAddressInfo().getCompany_street());
            }
            YLog.E("address", address + "");
            if (ValidateHelper.isNotEmptyString(address)) {
                tvAddress.setText(address);
            } else {
                tvAddress.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(u.getPosition())) {
                tvJob.setText(u.getPosition());
            } else {
                tvJob.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(u.getMobile())) {
                tvPhone.setText(u.getMobile());
            } else {
                tvPhone.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(u.getLandline())) {
                tvTell.setText(u.getLandline());
            } else {
                tvTell.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(u.getEmail())) {
                tvEmail.setText(u.getEmail());
            } else {
                tvEmail.setVisibility(View.GONE);
            }
            // Major and description are set without any emptiness check, so these two rows are
            // always shown, even if blank.
            tvMajor.setText(u.getBusiness_direction());
            tvDescription.setText(u.getBrief_introduction());

            //请求身份列表，显示对应的勋章
            selectIdentity(u);
        }
    }

    /**
     * Lets a null address part contribute nothing instead of the text "null". Any other value is
     * turned into text with String.valueOf.
     */
    private static String orEmpty(Object part) {
        return part == null ? "" : String.valueOf(part);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_person_back) {
            finish();
        } else if (id == R.id.iv_person_image) {
            // The viewer is opened only when the network is up and the head image path is
            // non-empty. Without a network a toast explains why; without an image the tap does
            // nothing.
            if (MethordUtil.isNetworkConnected(this)) {
                if (user != null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                    picHead = new Picture();
                    String headurl = user.getHeed_image_url();
                    // The pager gets the raw relative path, not the "@!header" URL shown in the
                    // avatar, together with "internet" set to true and "position" 0, which points
                    // at the single picture in the list.
                    picHead.setT_url(headurl);
                    headList = new ArrayList<Picture>();
                    headList.add(0, picHead);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putBoolean("internet", true);
                    bundle.putSerializable("arrayPicture", headList);
                    startActivityByClass(ImagePagerActivity.class, bundle);
                    // The fade animations are applied after the start call so they replace the
                    // default transition into the pager.
                    overridePendingTransition(com.miaotu.workframe.R.anim.fade_in,
                            com.miaotu.workframe.R.anim.fade_out);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Badges are only ever made visible here, never hidden. Null entries in the list are skipped,
     * numbers other than 1, 4, 5, 6 and 7 are ignored, and a failed request leaves all badges as
     * they are.
     */
    public void selectIdentity(User user) {
        if (user != null) {
            UserCtl.getInstance().selectIdentityById(user, new ResponseArrayListener<Integer>() {
                @Override
                public void onSuccess(ArrayList<Integer> identitys) {
                    if (ValidateHelper.isNotEmptyCollection(identitys)) {
                        for (Integer i : identitys) {
                            if (i != null) {
                                // Each number reveals one icon, and a list such as [1, 5] shows
                                // both ivCommon and ivCooperation. Note that 6 maps to ivSeed and
                                // 4 to ivStation.
                                switch (i) {
                                    case 1://普通用户
                                        ivCommon.setVisibility(View.VISIBLE);
                                        break;
                                    case 4://种子用户
                                        ivStation.setVisibility(View.VISIBLE);
                                        break;
                                    case 5://合作伙伴
                                        ivCooperation.setVisibility(View.VISIBLE);
                                        break;
                                    case 6://认证攀登
                                        ivSeed.setVisibility(View.VISIBLE);
                                        break;
                                    case 7://擦吧会员
                                        ivMember.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {

                }
            });
        }
    }
}
