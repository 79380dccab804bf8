/*
 * Bundles a delete flag, an index and a MiaomuModel set by the constructor; unlike JobEvent, each
 * field also has a setter, so a receiver can change the values after creation.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.MiaomuModel;

public class SeedingEvevt extends BaseModel {
    /**
     * The false initializer is always overwritten, because the only constructor assigns this
     * field.
     */
    private boolean isDelete=false;
    private int seeding_index;
    private MiaomuModel miaomuModel;

    public SeedingEvevt(boolean isDelete, int index, MiaomuModel miaomuModel) {
        this.isDelete = isDelete;
        this.seeding_index = index;
        this.miaomuModel=miaomuModel;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getSeeding_index() {
        return seeding_index;
    }

    public void setSeeding_index(int seeding_index) {
        this.seeding_index = seeding_index;
    }

    public MiaomuModel getMiaomuModel() {
        return miaomuModel;
    }

    public void setMiaomuModel(MiaomuModel miaomuModel) {
        this.miaomuModel = miaomuModel;
    }
}
