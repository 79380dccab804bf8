/*
 * Shows position search results in a RecyclerView, one row per PositionSearchModel, with a name
 * line and a parent-category line. onCreateViewHolder inflates a row, and the holder looks up its
 * two text views once. onBindViewHolder fetches the model at the position and hands it to the
 * holder's refresh. refresh renders the job name as HTML and joins the first and second job names.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

import org.xml.sax.XMLReader;

public class PositionSearchAdapter<T> extends RecyclerBaseAdapter<PositionSearchModel> {

    private BaseActivity context;

    public PositionSearchAdapter(BaseActivity context, List<PositionSearchModel> mDataList) {
        this.context = context;
        super.setDataList(mDataList);

    }


    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent discards the layout params declared on the row's root, so
        // the root's XML width and height are not applied and the LayoutManager supplies default
        // params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_position_search, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry skips refresh, so a recycled holder keeps showing whatever row it displayed
        // last.
        PositionSearchModel positionModel = mDataList.get(position);
        if (positionModel != null) {
            ((ViewHolder) holder).refresh(positionModel, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1, tv2;


        public ViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tv_item_position_search_name);
            tv2 = (TextView) view.findViewById(R.id.tv_item_position_search_parent);
        }

        // 记录span标签在文本中的位置
        final Html.TagHandler tagHandler = new Html.TagHandler() {
            private int contentIndex = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if ("span".equals(tag)) {
                    contentIndex = output.length();
                }
            }
        };


        /**
         * 数据刷新
         *
         * @param positionModel
         * @param position
         */
        public void refresh(PositionSearchModel positionModel, int position) {

            String text1 = "";
            String text2 = "";
            if (ValidateHelper.isNotEmptyString(positionModel.getJobName())) {
                text1 = positionModel.getJobName();
                // The name is parsed as HTML with no image getter, so markup inside it becomes
                // styling instead of literal text, and the holder's tag handler is called for each
                // tag it meets.
                tv1.setText(Html.fromHtml(text1, null, tagHandler));
            } else {
                // Setting the empty string explicitly clears text left over from a recycled row.
                tv1.setText(text1);
            }

            if (ValidateHelper.isNotEmptyString(positionModel.getFirstJob())) {
                // For first "A" and second "B" the line reads "A-B"; when the first job is empty
                // the line stays blank whatever the second holds, which also clears a recycled
                // row.
                text2 = positionModel.getFirstJob() + "-" + positionModel.getSecondJob();
            }

            tv2.setText(text2);

        }


    }
}
