/*
 * A bottom popup with one wheel for picking a name from either a nature list or an industry list,
 * chosen by the tag given to the constructor, and reporting the name and its id to a listener.
 * Callers build it, call init to fill the name array and the id-to-name map, then call
 * showIndustryNatryWindow. Showing dims the host window and dismiss restores it. The sure button
 * maps the picked name back to an id before reporting.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.NatureModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndustryNaturePop extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
    private View view;
    private WheelView mTopicTheme;
    private TextView btCancle, btSure, tvTitle;
    /**
     * Maps each id to its name; a repeated id keeps only the last name put.
     */
    Map<Integer, String> tTheme=new HashMap<>();
    /**
     * 1 selects the nature list and 2 the industry list; any other value leaves theme null.
     */
    int mtag=1;
    String mtitle="";
    private BaseActivity mContext;
    ResponseProvideListener mlistener;
    String[] theme;
    int theme_id;
    /**
     * Name currently on the wheel; it starts as the first entry and follows the wheel as it turns.
     */
    String topicTheme;
    int id;
    List<NatureModel> mnatureModels;
    List<IndustryInfoMdel> mindustryInfoMdels;


    public IndustryNaturePop(BaseActivity context,  int tag,String title,List<NatureModel> natureModels,List<IndustryInfoMdel> industryInfoMdels,ResponseProvideListener listener) {
        this.mContext = context;
        this.mlistener = listener;
        this.mnatureModels=natureModels;
        this.mindustryInfoMdels=industryInfoMdels;
        this.mtag=tag;
        this.mtitle=title;
    }

    public void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initData();
    }

    /**
     * Must run before showing, since setUpData builds the wheel adapter from theme; an empty or
     * null list for the chosen tag also leaves theme null.
     */
    public void initData(){
        if(mtag==1){
            if (ValidateHelper.isNotEmptyCollection(mnatureModels)) {
                theme = new String[mnatureModels.size()];
                for (int i = 0; i < mnatureModels.size(); i++) {
                    theme[i] = mnatureModels.get(i).getNature_name();
                    tTheme.put(mnatureModels.get(i).getNature_id(),mnatureModels.get(i).getNature_name());
                }
                topicTheme = theme[0];

            }
        }else if(mtag==2){
            if(ValidateHelper.isNotEmptyCollection(mindustryInfoMdels)) {
                theme = new String[mindustryInfoMdels.size()];
                for (int i = 0; i < mindustryInfoMdels.size(); i++) {
                    theme[i] = mindustryInfoMdels.get(i).getI_name();
                    tTheme.put(mindustryInfoMdels.get(i).getI_type_id(),mindustryInfoMdels.get(i).getI_name());
                }
                topicTheme = theme[0];
            }
        }

    }

    public void showIndustryNatryWindow(View anchor) {
        // The content view and its children are made on the first show only; later shows reuse
        // them and just refresh the title, listeners and data.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_theme, null);
            setContentView(view);
            mTopicTheme = (WheelView) view.findViewById(R.id.wv_topic_theme_select);
            btCancle = (TextView) view.findViewById(R.id.iv_topic_theme_cancle);
            btSure = (TextView) view.findViewById(R.id.iv_topic_theme_sure);
            tvTitle=(TextView)view.findViewById(R.id.tv_common_pop_title);
            mContext.staImmersiveLayout(mContext, R.color.bg_color_f9f9f9);
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(false);
            setFocusable(true);
        }
        tvTitle.setText(mtitle);
        setUpListener();
        setUpData();
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        // Dims the whole host window to 80% opacity while the popup is up; dismiss sets it back to
        // full.
        params.alpha = 0.8f;
        mContext.getWindow().setAttributes(params);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void setUpListener() {
        mTopicTheme.addChangingListener(this);
        btCancle.setOnClickListener(this);
        btSure.setOnClickListener(this);
    }

    private void setUpData() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, theme);
        adapter.setItemHeight(100);
        adapter.setDefaultTextColor(R.color.bg_color_87868c);
        adapter.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
        // Each show puts the wheel back on its first item.
        mTopicTheme.setCurrentItem(0);
        mTopicTheme.setViewAdapter(adapter);
        mTopicTheme.setVisibleItems(7);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue indexes the same theme array the adapter was built from.
        topicTheme = theme[newValue];
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_topic_theme_cancle) {
            dismiss();
        } else if (i == R.id.iv_topic_theme_sure) {
            // getKey sets theme_id as a side effect, and that id is what is passed on. Example:
            // with 3 mapped to A and 7 to B and B on the wheel, the listener gets ("topictheme",
            // "B", 7).
            getKey(topicTheme);
            mlistener.onTextPostJjcd("topictheme",topicTheme,theme_id);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 1.0f;
        mContext.getWindow().setAttributes(params);
    }

    /**
     * Scans all entries without stopping at a match, so if two ids share a name the one visited
     * last in the map's order wins; with no match theme_id keeps its earlier value, 0 before any
     * match.
     */
    public int getKey(String value){
        Set<Map.Entry<Integer,String>> set = tTheme.entrySet();
        Iterator<Map.Entry<Integer,String>> it = set.iterator();
        while(it.hasNext()){
            Map.Entry<Integer,String> entry = it.next();
            if(entry.getValue().equals(value)){
                theme_id=entry.getKey();
            }
        }
        return theme_id;
    }

}
