/*
 * Shows photos full screen in a swipeable pager with an "n/total" counter, zooming each photo in
 * from and back out to the thumbnail rect it was opened from. onCreate reads the extras, then
 * initView sets up the adapter and, on a fresh start, waits until the first page has a view before
 * zooming it in. The adapter records each live fragment in a map keyed by position, which is how
 * both animations reach the page on screen. transformOut runs only once and closes on whichever
 * comes first: the animation's end or a timeout.
 */
package com.widget.miaotu.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.adapter.HackyViewPager;
import com.widget.miaotu.ui.fragment.PhotoFragment;
import com.widget.miaotu.ui.views.photoview.SmoothImageView;

import java.util.ArrayList;

/**
 * Full-screen photo pager opened from a grid of thumbnails (UIHelpUtil.JumpImaegPage). Extras:
 * "imgUrls" (String[]), "index" (the first page), "bounds" (the thumbnails' screen rects, for the
 * zoom-in and zoom-out animation) and "internet" (urls are server paths). Each page is a
 * PhotoFragment; a tap or back zooms the current photo out and closes.
 */
public class ImagePagerActivity1 extends FragmentActivity {

    private HackyViewPager viewPager;
    private TextView tvNum;
    private String[] imgUrls;
    private ArrayList<Rect> bounds;
    private boolean isInternet;
    private int index;
    /**
     * Fragments the adapter currently holds, keyed by page position; destroyItem removes entries,
     * so a lookup for a page the pager has dropped returns null.
     */
    private SparseArray<PhotoFragment> fragments = new SparseArray<PhotoFragment>();
    /**
     * Set by the first transformOut call, so a second tap or back press during the zoom-out does
     * nothing.
     */
    private boolean isClosing = false;
    /**
     * Runs the close timeout; close clears it, so no pending close fires after the screen has
     * finished.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // PhotoFragment loads through Universal Image Loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        setContentView(R.layout.act_image_pager1);
        imgUrls = getIntent().getStringArrayExtra("imgUrls");
        if (imgUrls == null) {
            // A missing extra becomes an empty array, so getCount and showNum can use its length
            // without null checks.
            imgUrls = new String[0];
        }
        index = getIntent().getIntExtra("index", 0);
        isInternet = getIntent().getBooleanExtra("internet", false);
        // The extra is read as a plain Object and checked with instanceof, so a missing or
        // differently typed value leaves an empty list and every boundsAt call returns null.
        Object rects = getIntent().getExtras() == null ? null : getIntent().getExtras().get("bounds");
        bounds = rects instanceof ArrayList ? (ArrayList<Rect>) rects : new ArrayList<Rect>();
        // The zoom-in runs only on a fresh start; after a recreation the photo is just shown.
        initView(savedInstanceState == null);
    }

    private void initView(boolean animateIn) {
        tvNum = (TextView) findViewById(R.id.tv_image_pager_num);
        viewPager = (HackyViewPager) findViewById(R.id.vp_image_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(index);
        // The change listener is added only afterwards, so the counter for the first page is set
        // here directly.
        showNum(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        if (animateIn) {
            // Layout can happen before the fragment for index exists or has a view, so the
            // listener stays registered and retries on later layouts, then removes itself so the
            // zoom runs once.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    PhotoFragment fragment = fragments.get(index);
                    if (fragment == null || fragment.getView() == null) {
                        return;
                    }
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // With no thumbnail rect for this page there is nothing to zoom from, so the
                    // photo simply appears.
                    if (boundsAt(index) != null) {
                        fragment.transformIn(new SmoothImageView.onTransformListener() {
                            @Override
                            public void onTransformCompleted(SmoothImageView.Status status) {
                            }
                        });
                    }
                }
            });
        }
    }

    private void showNum(int position) {
        // The counter is hidden for a single photo; for example, position 2 of 5 photos shows
        // "3/5".
        tvNum.setVisibility(imgUrls.length > 1 ? TextView.VISIBLE : TextView.GONE);
        tvNum.setText((position + 1) + "/" + imgUrls.length);
    }

    private Rect boundsAt(int position) {
        // Returns null when fewer rects than urls were passed, or none at all.
        return position >= 0 && position < bounds.size() ? bounds.get(position) : null;
    }

    /**
     * Zooms the current photo back to its thumbnail, then closes. Without a thumbnail rect it
     * closes at once; if the animation never reports its end, the screen closes shortly anyway.
     */
    public void transformOut() {
        if (isClosing) {
            return;
        }
        isClosing = true;
        int current = viewPager.getCurrentItem();
        PhotoFragment fragment = fragments.get(current);
        // Without a built page or a thumbnail rect there is nothing to animate, so the screen
        // closes at once.
        if (fragment == null || fragment.getView() == null || boundsAt(current) == null) {
            close();
            return;
        }
        // Hidden so the counter does not stay over the shrinking photo.
        tvNum.setVisibility(TextView.GONE);
        fragment.transformOut(new SmoothImageView.onTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                close();
            }
        });
        // Closes after 800 ms even if the completion callback never comes; both paths may call
        // close, which is why close checks isFinishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 800);
    }

    private void close() {
        // Clears the pending timeout, so it cannot call close again once the completion callback
        // has closed the screen.
        handler.removeCallbacksAndMessages(null);
        if (!isFinishing()) {
            finish();
            // A zero transition keeps the system's exit animation from playing right after the
            // zoom-out.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back plays the zoom-out instead of the default immediate finish.
        transformOut();
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        PhotoPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return imgUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("img", imgUrls[position]);
            bundle.putParcelable("startBounds", boundsAt(position));
            bundle.putBoolean("internet", isInternet);
            bundle.putInt("index", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment it restored rather than one from getItem, so
            // the map is filled here to catch both kinds.
            Object fragment = super.instantiateItem(container, position);
            fragments.put(position, (PhotoFragment) fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
