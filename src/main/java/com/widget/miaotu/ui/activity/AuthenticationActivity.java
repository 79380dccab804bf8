/*
 * Lets the user choose one of four proof-document types by swiping a card pager, then pick a
 * photo, and sends both to AuthenConfirmActivity under request 11. When that screen returns
 * RESULT_OK with an AuthenticationInfo, this activity passes it to its own caller with result code
 * 169 and closes. The four page views are inflated once into authenViews and reused by the
 * adapter. Each view's tag holds its check-mark ImageView, which the scroll listener hides while
 * the pager moves and shows on the settled page.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.AuthenticationInfo;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.dialog.AuthenDetailDialog;

import java.util.ArrayList;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener,OnAlbumCallback{

    private ViewPager viewpager_authen;
    private TextView tv_authen_choose;
    private TextView authen_upload_photo;
    private int viewPagerWidth;
    /**
     * Width-to-height ratio of the cards. Example: pager width 810 px gives a height of 810 /
     * 1.0716981 ≈ 755.8, truncated to 755.
     */
    private float scaleW = 1.0716981F;
    /**
     * Pre-built page views indexed by page position; the array, imageViews, types and getCount all
     * hold four entries.
     */
    private View[] authenViews = new View[4];
    private Integer[] imageViews = {R.drawable.img_work_card, R.drawable.img_business_card,
            R.drawable.img_business_license, R.drawable.img_proof_service};
    private String[] types = {"工牌", "名片", "营业执照", "在职证明"};
    /**
     * Set in onPageSelected; starts at 0 to match the first page, whose check mark is shown by
     * default.
     */
    private int currentPosition = 0;
    private PagerAdapter PagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View objects are handed out again, so a view still attached to an earlier
            // parent is detached first; addView throws if the child already has a parent.
            View view = authenViews[position];
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
            initItem(view,position);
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
            // POSITION_NONE makes the pager rebuild every page whenever the data set is reported
            // changed.
            return PagerAdapter.POSITION_NONE;
        }
    };
    private ArrayList<Picture> imgs = new ArrayList<Picture>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton();
        setTopicName("身份认证");
        setBaseContentView(R.layout.act_authentication_layout);
        initView();
    }

    private void initView() {
        viewpager_authen = (ViewPager) findViewById(R.id.viewpager_authen);
        initViewpager();

        tv_authen_choose = (TextView) findViewById(R.id.tv_authen_choose);

        authen_upload_photo = (TextView) findViewById(R.id.authen_upload_photo);
        authen_upload_photo.setOnClickListener(this);
    }

    private void initViewpager() {
        viewpager_authen.setPageMargin(MethordUtil.dp2px(this, 15));
        // The limit covers all four pages, so the pager keeps every page instead of destroying and
        // re-creating them while the user swipes.
        viewpager_authen.setOffscreenPageLimit(4);

        // Pager width is the screen width minus 90 dp; the height comes from scaleW.
        viewPagerWidth = MethordUtil.getScreenWidthPixels(this)
                - MethordUtil.dp2px(this, 90);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                viewPagerWidth, (int) (viewPagerWidth / scaleW));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewpager_authen.setLayoutParams(lp);

        for (int i = 0; i < authenViews.length; i++) {
            View view = View.inflate(this, R.layout.authen_item_layout, null);
            // Each card gets the pager's own size, so one card fills one page.
            view.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth,
                    (int) (viewPagerWidth / scaleW)));
            authenViews[i] = view;
        }

        viewpager_authen.setAdapter(PagerAdapter);
        viewpager_authen.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                YLog.E("onPageSelected",position+"");
                tv_authen_choose.setText("(您选择提交" + types[position] + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                YLog.E("state = " + state);
                // State 0 is the idle state. The check mark on the page that was current is hidden
                // when dragging starts. Once scrolling settles it is shown on the new page, which
                // onPageSelected has already stored in currentPosition.
                if (state == 0) {
                    ((ImageView)authenViews[currentPosition].getTag()).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView)authenViews[currentPosition].getTag()).setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshView(View view, int position) {
        ((ImageView) view.getTag()).setVisibility(View.VISIBLE);
    }

    private void initItem(View view, final int position) {
        ImageView iv = (ImageView) view.findViewById(R.id.iv_choose);
        ImageView iv_work_card = (ImageView) view.findViewById(R.id.iv_work_card);
        TextView authen_konw = (TextView) view.findViewById(R.id.authen_konw);
        TextView tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        // Only the first page is made visible here; the other pages keep the layout's visibility
        // for iv_choose until the scroll listener shows them.
        if(position == 0){
            iv.setVisibility(View.VISIBLE);//默认第一个可见
        }
        // The tag lets the scroll listener reach the check mark from authenViews without a lookup.
        view.setTag(iv);
        iv_work_card.setImageResource(imageViews[position]);
        tv_item_type.setText(types[position]);
        authen_konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives a 1-based document number.
                AuthenDetailDialog.getInstance().showDialog(AuthenticationActivity.this,position + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.authen_upload_photo) {
            showTakePhoto(1, false, true, true, false, imgs, this);
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        // Assumes the picker returned at least one entry; a null first entry leaves the user on
        // this screen.
        Picture picture = bmps.get(0);
        if (picture != null){
            Intent intent = new Intent(this,AuthenConfirmActivity.class);
            intent.putExtra("picture",picture);
            // The page index is passed as the type, which AuthenConfirmActivity uses to index its
            // own types array.
            intent.putExtra("type",currentPosition);
            startActivityForResult(intent,11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data is passed on, under the same key it arrived with; a
        // cancelled confirmation leaves this screen open.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 11:
                    if(requestCode==11){
                        if(data !=null){
                            AuthenticationInfo info = (AuthenticationInfo) data.getSerializableExtra("authenticationinfo");
                            YLog.E("INFO vvv",""+info);
                            Intent intent = getIntent();
                            intent.putExtra("authenticationinfo",info);
                            setResult(169,intent);
                            finish();
                        }
                    }
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgs.clear();
    }
}
