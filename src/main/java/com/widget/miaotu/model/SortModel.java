package com.widget.miaotu.model;

/**
 * An entry sorted by the first letter of its pinyin.
 */
public class SortModel extends BaseModel {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
