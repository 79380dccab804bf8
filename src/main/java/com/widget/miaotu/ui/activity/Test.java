/*
 * Test screen for the sticky header scroll view. It makes the title bar the head view and
 * firstview the first view of the StckyHeadScrollView inside a PullToRefreshScrollView, then logs
 * each scroll change along with the milliseconds since the previous one.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ScrollViewX;
import com.widget.miaotu.ui.views.StckyHeadScrollView;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;

public class Test extends  Activity {
    /**
     * Time of the previous scroll callback, or 0 before the first one.
     */
    private long oldtime = 0;
    private RelativeLayout rl_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        rl_title = (RelativeLayout) findViewById(R.id.rl_scroll_title);
        PullToRefreshScrollView pullToRefreshScrollView =(PullToRefreshScrollView)findViewById(R.id.list);
        // The layout must place a StckyHeadScrollView as the refreshable view, otherwise this cast
        // throws ClassCastException.
        StckyHeadScrollView scrollViewX = (StckyHeadScrollView)pullToRefreshScrollView.getRefreshableView();
        View firstView= findViewById(R.id.firstview);
        scrollViewX.setHeadView(rl_title);
        scrollViewX.setFisrtView(firstView);
        scrollViewX.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                YLog.E("x"+x+"  y"+y+"  oldx"+oldx+"  oldy"+oldy);
                long currenttime = System.currentTimeMillis();
                long dis = 0;
                // The first callback logs a gap of 0; callbacks at 1000 ms and 1016 ms log 16.
                if (oldtime != 0){
                    dis = currenttime - oldtime;
                }
                YLog.E("onscrollchanged",""+dis);
                oldtime = currenttime;
            }

            @Override
            public void onScrolling(int onScrollStateChanged) {

            }

            @Override
            public void onScrollStopped() {

            }
        });
    }
}
