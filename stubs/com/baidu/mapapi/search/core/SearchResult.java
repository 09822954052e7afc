package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's result base (com.baidu.mapapi.search.core.SearchResult).
 */
public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD
    }
}
