/*
 * Full-screen, non-focusable popup that shows a user's business card over a PersonActivity. On the
 * first call only, showCardPop inflates the card layout and looks up its views; later calls reuse
 * them. It then fills the views from the User given to the constructor through initData and opens
 * the window centered on the given parent. Tapping the card root closes it. Image loading and
 * identity display are handed to the activity's loadImage and selectIdentity.
 */
package com.widget.miaotu.ui.views;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class BusinessCardWindow extends PopupWindow implements View.OnClickListener {

    private View layout_2;

    /**
     * Typed as PersonActivity because initData calls its loadImage and selectIdentity.
     */
    private PersonActivity mContext;

    private User user;

    private SimpleDraweeView ivImage;
    private RelativeLayout rlMajorLayout;
    private TextView tvName;
    private TextView tvAuth;
    private TextView tvSupplyNum;
    private TextView tvFansNum;
    private TextView tvIdentity;
    private TextView tvCompanyName;
    private TextView tvPosition;
    private TextView tvIndustry;
    private TextView tvAddress;
    private TextView tvMobli;
    private TextView tvEmail;
    private TextView tvTell;
    private TextView tvMajor;

    public BusinessCardWindow(PersonActivity context, User user) {
        super();
        this.mContext = context;
        this.user = user;
        init();
    }

    public void init() {
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
    }

    public void showCardPop(View parent) {

        // Views are inflated once and cached in the fields. Later calls show the same layout, so
        // visibilities set by an earlier initData stay unless this call changes them.
        if (layout_2 == null) {

            layout_2 = LayoutInflater.from(mContext).inflate(R.layout.dialog_business_card, null);
            ivImage = (SimpleDraweeView) layout_2.findViewById(R.id.iv_contacts_cloud_userHead);
            rlMajorLayout = (RelativeLayout) layout_2.findViewById(R.id.rl_business_card_major_layout);
            tvName = (TextView) layout_2.findViewById(R.id.tv_business_card_name);
            tvAuth = (TextView) layout_2.findViewById(R.id.tv_business_card_auth);
            tvSupplyNum = (TextView) layout_2.findViewById(R.id.tv_business_card_buy);
            tvFansNum = (TextView) layout_2.findViewById(R.id.tv_business_card_fans);
            tvIdentity = (TextView) layout_2.findViewById(R.id.tv_business_card_level);
            tvCompanyName = (TextView) layout_2.findViewById(R.id.tv_business_card_company);
            tvPosition = (TextView) layout_2.findViewById(R.id.tv_business_card_job);
            tvIndustry = (TextView) layout_2.findViewById(R.id.tv_business_card_industy);
            tvAddress = (TextView) layout_2.findViewById(R.id.tv_person_address);
            tvMobli = (TextView) layout_2.findViewById(R.id.tv_business_card_phone);
            tvEmail = (TextView) layout_2.findViewById(R.id.tv_business_card_email);
            tvTell = (TextView) layout_2.findViewById(R.id.tv_business_card_tell);
            tvAddress = (TextView) layout_2.findViewById(R.id.tv_person_address);
            tvMajor = (TextView) layout_2.findViewById(R.id.tv_business_card_major);

        }
        this.setContentView(layout_2);
        // Neither outside touches nor key focus close the window, which leaves the click listener
        // on the card root to dismiss it.
        this.setOutsideTouchable(false);
        this.setFocusable(false);

        if (user != null) {
            initData(user);
        }
        layout_2.setOnClickListener(this);
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initData(User u) {
        // Most fields below follow one rule. A non-empty value makes its view visible and sets its
        // text, while an empty value leaves the view as the layout or an earlier call left it.
        // Industry and the major block also hide their views when empty.
        if (u != null) {
            // String concatenation makes a null nickname show as the word null.
            tvName.setText(""+user.getNickname());
            if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
                tvCompanyName.setVisibility(View.VISIBLE);
                tvCompanyName.setText(user.getCompany_name());
            }

            String typeName = user.getI_name();
            if (ValidateHelper.isNotEmptyString(typeName)) {
                tvIndustry.setVisibility(View.VISIBLE);
                tvIndustry.setText(typeName);
                tvIndustry.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_person_card_industry), null, null, null);
            } else {
                tvIndustry.setVisibility(View.GONE);
            }

            String imageUrl = user.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                // The image address is UserCtl's base path, then the user's image path, then a
                // fixed suffix.
                mContext.loadImage(ivImage, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            } else {
                ivImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            // Parts are joined with no separator and empty ones are skipped. For example, province
            // "A", an empty city, area "B" and address "C" give "ABC".
            String loadddress = "";
            if (ValidateHelper.isNotEmptyString(u.getProvice())) {
                loadddress = loadddress + u.getProvice();
            }
            if (ValidateHelper.isNotEmptyString(u.getCity())) {
                loadddress = loadddress + u.getCity();
            }
            if (ValidateHelper.isNotEmptyString(u.getArea())) {
                loadddress = loadddress + u.getArea();
            }
            if (ValidateHelper.isNotEmptyString(u.getAddress())) {
                loadddress = loadddress + u.getAddress();
            }
            if (ValidateHelper.isNotEmptyString(loadddress)) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(loadddress);
            }

            if (ValidateHelper.isNotEmptyString(u.getMobile())) {
                tvMobli.setVisibility(View.VISIBLE);
                tvMobli.setText(u.getMobile());
            }
            if(ValidateHelper.isNotEmptyString(u.getLandline())){
                tvTell.setVisibility(View.VISIBLE);
                tvTell.setText(u.getLandline());
            }
            if (ValidateHelper.isNotEmptyString(u.getEmail())) {
                tvEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(u.getEmail());
            }

            if (ValidateHelper.isNotEmptyString(u.getBusiness_direction())) {
                rlMajorLayout.setVisibility(View.VISIBLE);
                // Business direction fills tvMajor first. A non-empty main business below
                // overwrites this text, so main business wins when both are set.
                tvMajor.setText("　　 " + u.getBusiness_direction());
            }

            int fansNum = u.getFansNum();
            // Counts are always written, even zero: 0 fans shows as "|  0 粉丝 ".
            tvFansNum.setText("|  " + fansNum + " 粉丝 ");
            int supplyNum = u.getSupplyNum();
            tvSupplyNum.setText("|  " + supplyNum + " 供求 ");

            // tvIdentity is handed to the activity together with the list. With an empty or
            // missing list, tvIdentity is left untouched.
            if (ValidateHelper.isNotEmptyCollection(u.getIdentiList())) {
                mContext.selectIdentity(u.getIdentiList(), tvIdentity);
            }
            // The position is shown in tvPosition whenever it is present.
            if (ValidateHelper.isNotEmptyString(u.getPosition())) {
                tvPosition.setVisibility(View.VISIBLE);
                tvPosition.setText(u.getPosition());
            }

            String major = u.getMain_business();
            if (ValidateHelper.isNotEmptyString(major)) {
                rlMajorLayout.setVisibility(View.VISIBLE);
                String title = "主 营  ";
                tvMajor.setText(title + major);
                Spannable span = new SpannableString(tvMajor.getText());
                // Only the title characters, indexes 0 to title.length() - 1, get the color. The
                // exclusive flag keeps text inserted at either edge from taking the span.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#55c494")), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvMajor.setText(span);
            } else if (!ValidateHelper.isNotEmptyString(u.getBusiness_direction())) {
                rlMajorLayout.setVisibility(View.GONE);
            }



        }
    }



    @Override
    public void onClick(View v) {
        this.dismiss();
        v.getId();
    }
}
