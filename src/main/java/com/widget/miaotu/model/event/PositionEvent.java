/*
 * Carries a PositionSecondModel, optionally with a numeric tag and a PositionSearchModel, all set
 * at construction and exposed only through getters.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.PositionSecondModel;

public class PositionEvent extends BaseModel {

    private PositionSearchModel searchModel;
    private int tag = 0;
    private PositionSecondModel positionSecondModel;

    public PositionEvent(int tag, PositionSecondModel secondModel, PositionSearchModel searchModel) {
        this.tag = tag;
        this.positionSecondModel = secondModel;
        this.searchModel = searchModel;
    }

    /**
     * This form leaves tag at its default 0 and searchModel null, so getSearchModel returns null
     * for events built this way.
     */
    public PositionEvent(PositionSecondModel secondModel) {
        this.positionSecondModel = secondModel;
    }

    public PositionSearchModel getSearchModel() {
        return searchModel;
    }

    public int getTag() {
        return tag;
    }

    public PositionSecondModel getPositionSecondModel() {
        return positionSecondModel;
    }
}
