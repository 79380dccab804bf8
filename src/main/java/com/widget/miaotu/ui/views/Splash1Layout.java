/*
 * One page of the splash pager, where the position stored in TAG picks the content. Position 2
 * swaps in another logo and three lines of text, 3 shows a larger logo with the enter button
 * instead of text, and any other value keeps the layout as inflated. After the first layout pass
 * the logo and texts slide in, and public scale methods driven by a swipe fraction shrink or grow
 * the page's views. The enter button opens the home screen and finishes the host activity.
 */
package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class Splash1Layout extends BaseFragment {
    private View view;
    private ImageView iv_logo;
    private LinearLayout ll_des;
    private TextView tv_des1;
    private TextView tv_des2;
    private TextView tv_des3;
    private Button btn_enter;
    /**
     * Page position, default 1; onCreateView replaces it with the position argument when arguments
     * exist.
     */
    private int TAG = 1;

    /**
     * Share of the scale that a full swipe removes, so the scale methods move between 1 and 1 -
     * 0.8 = 0.2.
     */
    private float per = 0.8f;

    public Splash1Layout() {
    }

    public Splash1Layout(int position) {
        TAG = position;
        // Kept in the arguments too, so a page the system re-creates shows the same position.
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its parent before a fresh one is
        // inflated and replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Falls back to the current TAG when the key is absent; with no arguments at all, TAG
        // keeps its field default or constructor value.
        if (getArguments() != null) {
            TAG = getArguments().getInt("position", TAG);
        }
        view = inflater.inflate(R.layout.splash_1_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        ll_des = (LinearLayout) view.findViewById(R.id.ll_des);
        tv_des1 = (TextView) view.findViewById(R.id.tv_des1);
        tv_des2 = (TextView) view.findViewById(R.id.tv_des2);
        tv_des3 = (TextView) view.findViewById(R.id.tv_des3);
        btn_enter = (Button) view.findViewById(R.id.btn_begin);
        if (TAG == 2) {
            iv_logo.setImageResource(R.drawable.splash2_logo);
            tv_des1.setText("精准苗木数据");
            tv_des2.setText("我有的不是我求的");
            tv_des3.setText("我求的也不是我有的");
        } else if (TAG == 3) {
            iv_logo.setImageResource(R.drawable.main_logo_big);
            tv_des1.setVisibility(View.GONE);
            tv_des2.setVisibility(View.GONE);
            tv_des3.setVisibility(View.GONE);
            btn_enter.setVisibility(View.VISIBLE);
        }
        // The slide-in starts only once the logo has been laid out, and the listener removes
        // itself first so later layout passes do not replay it.
        iv_logo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                iv_logo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                translate();
            }
        });

        btn_enter.setText("开启" + getString(R.string.app_name) + "之途");
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // YocavaHelper.intentHome fills the intent before it is started; finishing the
                // host activity keeps the splash off the back stack.
                YocavaHelper.intentHome(getActivity(), intent);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Shrinks logo and texts as percent grows: scale = 1 - 0.8 * percent, so 0 gives 1, 0.5 gives
     * 0.6 and 1 gives 0.2. Does nothing until initView has found the views.
     */
    public void scaleFirst(float percent) {
        if (iv_logo == null || tv_des1 == null || tv_des2 == null || tv_des3 == null)
            return;
        float cale = 1 - per * percent;
        YLog.E("scale", "scale = " + cale);
        iv_logo.setScaleX(cale);
        iv_logo.setScaleY(cale);

        tv_des1.setScaleX(cale);
        tv_des1.setScaleY(cale);
        tv_des2.setScaleX(cale);
        tv_des2.setScaleY(cale);
        tv_des3.setScaleX(cale);
        tv_des3.setScaleY(cale);
    }

    /**
     * Reverse ramp for a page coming in: scale = 0.2 + 0.8 * percent, so 0 gives 0.2 and 1 gives
     * full size.
     */
    public void scaleSecondIn(float percent) {
        if (iv_logo == null || tv_des1 == null || tv_des2 == null || tv_des3 == null)
            return;
        float cale = (1 - per) + per * percent;
        iv_logo.setScaleX(cale);
        iv_logo.setScaleY(cale);

        tv_des1.setScaleX(cale);
        tv_des1.setScaleY(cale);
        tv_des2.setScaleX(cale);
        tv_des2.setScaleY(cale);
        tv_des3.setScaleX(cale);
        tv_des3.setScaleY(cale);
    }

    /**
     * Each view gets its own Animation instance loaded from resources; the logo uses the y slide
     * and the three texts the x slide.
     */
    public void translate() {
        Animation trsAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_y_translate_in);
        iv_logo.startAnimation(trsAnim);
        Animation trsAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_x_translate_in);
        tv_des1.startAnimation(trsAnim1);
        Animation trsAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_x_translate_in);
        tv_des2.startAnimation(trsAnim2);
        Animation trsAnim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_x_translate_in);
        tv_des3.startAnimation(trsAnim3);
    }

    /**
     * Same formula as scaleFirst, applied while the second page leaves.
     */
    public void scaleSecondOut(float percent) {
        if (iv_logo == null || tv_des1 == null || tv_des2 == null || tv_des3 == null)
            return;
        float cale = 1 - per * percent;
        iv_logo.setScaleX(cale);
        iv_logo.setScaleY(cale);

        tv_des1.setScaleX(cale);
        tv_des1.setScaleY(cale);
        tv_des2.setScaleX(cale);
        tv_des2.setScaleY(cale);
        tv_des3.setScaleX(cale);
        tv_des3.setScaleY(cale);
    }

    /**
     * Grows only the logo and the enter button with the same 0.2 to 1 ramp as scaleSecondIn,
     * leaving the text views as they are.
     */
    public void scaleThirdIn(float percent) {
        if (iv_logo == null || btn_enter == null)
            return;
        float cale = (1 - per) + per * percent;
        iv_logo.setScaleX(cale);
        iv_logo.setScaleY(cale);

        btn_enter.setScaleX(cale);
        btn_enter.setScaleY(cale);
    }
}
