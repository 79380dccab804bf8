package com.widget.miaotu.model;

/**
 * A hot search word: searchType in the request, searchWord in the answer.
 */
public class SearchHotModel extends BaseModel {
    private String searchType;
    private String searchWord;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
