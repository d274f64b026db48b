/*
 * Stores one row per shop account for each user who has logged in on this device, in a greenDAO
 * table reached through the shared session of GreenDaoManager. insert runs after a login and
 * either creates the row or refreshes it, keyed on the user's userCode. get looks a row up by the
 * typed login word, and update only copies a new avatar into an existing row. The public fields
 * are what the generated HistoryUserDao reads and writes. id is the row key that dao.update uses
 * to find the row, and it is null on a freshly built object.
 */
package com.rs.yunstone.model;

import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.gen.HistoryUserDao;

/**
 * App登陆历史用户表
 */
public class HistoryUser {
    private Long id;

    public String loginUserWord; // 登录的账号

    public String account; // 商铺编码
    public String avatar;
    public String loginTime;

    public HistoryUser(Long id, String loginUserWord, String account,
                       String avatar, String loginTime) {
        this.id = id;
        this.loginUserWord = loginUserWord;
        this.account = account;
        this.avatar = avatar;
        this.loginTime = loginTime;
    }

    public HistoryUser() {
    }

    /**
     * 插入用户到数据库
     * @param loginUserWord 账号：用户名或者手机号
     * @param user
     */
    public static void insert(final String loginUserWord, final User user) {
        HistoryUserDao dao = GreenDaoManager.getInstance().getmDaoSession().getHistoryUserDao();
        HistoryUser historyUser = dao.queryBuilder().where(
                HistoryUserDao.Properties.Account.eq(user.userCode)
        ).limit(1).unique();
        if(null == historyUser) {
            historyUser = new HistoryUser();
            historyUser.loginUserWord = loginUserWord;
            historyUser.account = user.userCode;
            historyUser.avatar = user.userPhoto;
            historyUser.loginTime = String.valueOf(System.currentTimeMillis());
            dao.insert(historyUser);
        } else {
            historyUser.avatar = user.userPhoto;
            historyUser.loginUserWord = loginUserWord;
            historyUser.loginTime = String.valueOf(System.currentTimeMillis());
            dao.update(historyUser);
        }
    }

    /**
     * Looks up by the typed login word rather than by account, returning null when that word was
     * never saved.
     */
    public static HistoryUser get(final String loginUserWord) {
        HistoryUserDao dao = GreenDaoManager.getInstance().getmDaoSession().getHistoryUserDao();
        return dao.queryBuilder().where(
                HistoryUserDao.Properties.LoginUserWord.eq(loginUserWord)
        ).limit(1).unique();
    }

    /**
     * Changes only the avatar and does nothing when the account has no row, so it never creates
     * history.
     */
    public static void update(User user) {
        HistoryUserDao dao = GreenDaoManager.getInstance().getmDaoSession().getHistoryUserDao();
        HistoryUser historyUser = dao.queryBuilder().where(
                HistoryUserDao.Properties.Account.eq(user.userCode)
        ).limit(1).unique();
        if(null != historyUser) {
            historyUser.avatar = user.userPhoto;
            dao.update(historyUser);
        }

    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginUserWord() {
        return this.loginUserWord;
    }

    public void setLoginUserWord(String loginUserWord) {
        this.loginUserWord = loginUserWord;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
