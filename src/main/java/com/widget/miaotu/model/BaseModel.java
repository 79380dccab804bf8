package com.widget.miaotu.model;

import java.io.Serializable;

/**
 * Common parent of the models. They travel in Intents and Bundles, so it is Serializable. id is
 * the row id that several answers carry under the plain key "id".
 */
public class BaseModel implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
