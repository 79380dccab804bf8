/*
 * Holds the single nursery_id value sent when requesting the seedling list, with a getter, a
 * setter and a toString that prints it.
 */
package com.widget.miaotu.model;

/**
 * Description：请求苗库列表时传递的参数
 */
public class SeedlingParams extends BaseModel {
    //苗圃ID
    int nursery_id;

    public int getNursery_id() {
        return nursery_id;
    }

    public void setNursery_id(int nursery_id) {
        this.nursery_id = nursery_id;
    }

    @Override
    public String toString() {
        return "SeedlingParams{" +
                "nursery_id=" + nursery_id +
                '}';
    }
}
