/*
 * Keeps a search history in a greenDAO table, one row per pair of search type and text, each with
 * a use count and the time of its last use. saveHistory creates or bumps a row, readHistory
 * returns the most recent rows of one type, and deleteHistory clears one type. Every query filters
 * on searchType, so histories for different types never mix.
 */
package com.rs.yunstone.model;

import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.gen.SearchHistoryDao;

import java.util.List;

public class SearchHistory {
    private Long id;
    public String searchType;   //商品 或 商铺

    /**
     * Epoch milliseconds of the latest save, held as a double; readHistory sorts on it.
     */
    public double searchTime;

    public String searchText;

    /**
     * How many times this exact text was saved under this type; starts at 1.
     */
    public int searchCount;

    public SearchHistory(Long id, double searchTime, String searchText,
            int searchCount, String searchType) {
        this.id = id;
        this.searchTime = searchTime;
        this.searchText = searchText;
        this.searchCount = searchCount;
        this.searchType = searchType;
    }

    public SearchHistory() {
    }

    /**
     * Searching "ring" twice under the same type gives one row whose searchCount goes from 1 to 2,
     * with searchTime moved to the second search. The same text under another type gets its own
     * row.
     */
    public static void saveHistory(String searchText, String searchType) { //保存用户搜索记录
        SearchHistoryDao dao = GreenDaoManager.getInstance().getmDaoSession().getSearchHistoryDao();
        SearchHistory history = dao.queryBuilder().where(SearchHistoryDao.Properties.SearchType.eq(searchType),
                SearchHistoryDao.Properties.SearchText.eq(searchText)).unique();
        if(null != history) {
            history.searchCount++;
            history.searchTime = System.currentTimeMillis();
            dao.update(history);
        } else {
            history = new SearchHistory();
            history.searchType = searchType;
            history.searchText = searchText;
            history.searchCount = 1;
            history.searchTime = System.currentTimeMillis();
            dao.insert(history);
        }
    }

    /**
     * Newest first by searchTime, capped at 15 rows; an unknown type gives an empty list.
     */
    public static List<SearchHistory> readHistory(String searchType) {
        SearchHistoryDao dao = GreenDaoManager.getInstance().getmDaoSession().getSearchHistoryDao();
        List<SearchHistory> list = dao.queryBuilder().where(SearchHistoryDao.Properties.SearchType.eq(searchType)).
                orderDesc(SearchHistoryDao.Properties.SearchTime).limit(15).list();
        return list;
    }

    /**
     * Loads every row of the type and deletes them one at a time; other types are left untouched.
     */
    public static void deleteHistory(String searchType)
    {
        SearchHistoryDao dao = GreenDaoManager.getInstance().getmDaoSession().getSearchHistoryDao();
        List<SearchHistory> list = dao.queryBuilder().where(SearchHistoryDao.Properties.SearchType.eq(searchType)).list();
        if(null != list && list.size() > 0) {
            for (SearchHistory sh :
                    list) {
                GreenDaoManager.getInstance().getmDaoSession().getSearchHistoryDao().delete(sh);
            }
        }
    }

    public double getSearchTime() {
        return this.searchTime;
    }

    public void setSearchTime(double searchTime) {
        this.searchTime = searchTime;
    }

    public String getSearchText() {
        return this.searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getSearchCount() {
        return this.searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public String getSearchType() {
        return this.searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
