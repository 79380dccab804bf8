/*
 * Carries the user, a nursery type as both an id and a name, and the paging pair for a nursery
 * list request.
 */
package com.widget.miaotu.model;

/**
 * Request body of the nursery lists.
 */
public class RequestNurseryList extends BaseModel {
    /**
     * userId is camelCase while the other fields use underscores; each accessor follows its own
     * field's spelling.
     */
    private int userId;
    /**
     * nursery_type_id and nursery_type_name are stored separately and are not kept in step here;
     * page and num read 0 until set.
     */
    private int nursery_type_id;
    private String nursery_type_name;
    private int page;
    private int num;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getNursery_type_id() {
        return nursery_type_id;
    }

    public void setNursery_type_id(int nursery_type_id) {
        this.nursery_type_id = nursery_type_id;
    }

    public String getNursery_type_name() {
        return nursery_type_name;
    }

    public void setNursery_type_name(String nursery_type_name) {
        this.nursery_type_name = nursery_type_name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
