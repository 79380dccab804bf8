package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;

/**
 * The full-screen publish menu of the home "＋" button: supply, purchase and topic. Each entry
 * needs a login and a bound phone; an account without a phone gets the bind popup, which opens
 * the same screen after binding (model 1 supply, 2 topic, 3 purchase).
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {

    private BaseActivity mContext;
    private View parent;
    private View closeView;

    public MoreWindow(BaseActivity context) {
        this.mContext = context;
    }

    public void init() {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setWidth(dm.widthPixels);
        setHeight(dm.heightPixels);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_more_window, null);
        setContentView(view);
        view.findViewById(R.id.tv_more_window_provider).setOnClickListener(this);
        view.findViewById(R.id.tv_more_window_buy).setOnClickListener(this);
        view.findViewById(R.id.tv_more_window_topic).setOnClickListener(this);
        closeView = view.findViewById(R.id.iv_more_window_close);
        closeView.setOnClickListener(this);
        view.findViewById(R.id.rl_more_window).setOnClickListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * Shows the menu over parent; bottomMargin (px) lifts the close button off the bottom edge.
     */
    public void showMoreWindow(View parent, int bottomMargin) {
        this.parent = parent;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        closeView.setLayoutParams(lp);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (id == R.id.tv_more_window_provider) {
            publish(1, PostProviderActivity.class, 180);
        } else if (id == R.id.tv_more_window_topic) {
            publish(2, PostTopicActivity.class, 191);
        } else if (id == R.id.tv_more_window_buy) {
            publish(3, PostBuyActivity.class, 190);
        }
    }

    /**
     * Opens the publish screen for result (HomeActivity switches tabs on 180/190/191), after the
     * login and phone checks.
     */
    private void publish(int model, Class<?> cls, int requestCode) {
        if (!mContext.isCheckLogin()) {
            return;
        }
        if (mContext.isCheckHasPhone(parent, UserCtl.getInstance().getMoblie(), model)) {
            Intent intent = new Intent(mContext, cls);
            intent.putExtra("edit", false);
            intent.putExtra("isHomeActivity", true);
            mContext.startActivityForResult(intent, requestCode);
        }
    }
}
