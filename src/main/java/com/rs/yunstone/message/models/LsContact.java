/*
 * Looks up and caches chat contacts in the local GreenDao table, using the server's contact list
 * call only when a row is missing or stale. getContact serves one id: it reads the table first and
 * otherwise makes a blocking request and stores the matching entry. updateAll sends every stored
 * id in one background request and overwrites the names and photos of matching rows. Both methods
 * work on the same LsContactDao from GreenDaoManager's session.
 */
package com.rs.yunstone.message.models;

import com.google.gson.annotations.SerializedName;
import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.gen.LsContactDao;
import com.rs.yunstone.http.JTransformer;
import com.rs.yunstone.http.JavaHttpUtil;
import com.rs.yunstone.http.JavaRequest;
import com.rs.yunstone.http.services.UserService;

import java.io.IOException;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * A chat user (name and photo by server user id), read from the chat server's getUserInfoByIds
 * ({"userId", "userName", "photo"}) and kept as a GreenDao row so socket messages can be stamped
 * with the names of both sides.
 */
public class LsContact {
    /**
     * Local row key, separate from serverId, the server user id that every lookup here matches on.
     */
    private Long id;
    @SerializedName("userId")
    public int serverId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("photo")
    public String userPhoto;

    public LsContact(Long id, int serverId, String userName, String userPhoto) {
        this.id = id;
        this.serverId = serverId;
        this.userName = userName;
        this.userPhoto = userPhoto;
    }

    public LsContact() {
    }

    /**
     * Returns the stored contact, or asks the server for it (blocking, so not on the main thread)
     * and stores it. Null when the server does not know the id.
     */
    public static LsContact getContact(int serverId) throws IOException {
        LsContactDao dao = GreenDaoManager.getInstance().getmDaoSession().getLsContactDao();
        // limit(1) lets unique() return a single row even if a serverId was stored twice, or null
        // when none is stored.
        LsContact contact = dao.queryBuilder().where(LsContactDao.Properties.ServerId.eq(serverId)).limit(1).unique();
        if (contact != null) {
            return contact;
        }
        List<LsContact> contacts;
        // Any RuntimeException, such as an ApiException from JTransformer or the error first()
        // raises on an empty stream, is rethrown as IOException, so callers handle one checked
        // type.
        try {
            contacts = JavaHttpUtil.getUtil().getService(UserService.class)
                    .getContactList(new JavaRequest("userId", serverId + "").build())
                    .flatMap(new JTransformer<List<LsContact>>())
                    .toBlocking().first();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        if (contacts != null) {
            // Only the entry whose serverId equals the requested one is inserted; other entries
            // are ignored, and a null data list gives null.
            for (LsContact c : contacts) {
                if (c.serverId == serverId) {
                    dao.insert(c);
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Refreshes the names and photos of every stored contact from the server, in the background.
     */
    public static void updateAll() {
        final LsContactDao dao = GreenDaoManager.getInstance().getmDaoSession().getLsContactDao();
        final List<LsContact> stored = dao.loadAll();
        // No request is made when nothing is stored.
        if (stored.isEmpty()) {
            return;
        }
        // Ids are comma-joined into one userId value; stored ids 12 and 7 give "12,7".
        StringBuilder ids = new StringBuilder();
        for (LsContact c : stored) {
            if (ids.length() > 0) ids.append(',');
            ids.append(c.serverId);
        }
        // subscribeOn(io) runs the request and onNext off the caller's thread, so the dao updates
        // also happen on an io thread.
        JavaHttpUtil.getUtil().getService(UserService.class)
                .getContactList(new JavaRequest("userId", ids.toString()).build())
                .flatMap(new JTransformer<List<LsContact>>())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<LsContact>>() {
                    @Override
                    public void onNext(List<LsContact> contacts) {
                        if (contacts == null) return;
                        for (LsContact fresh : contacts) {
                            // Each reply entry updates every stored row with the same serverId.
                            // Reply entries not stored locally are skipped, and stored rows
                            // missing from the reply keep their old values.
                            for (LsContact old : stored) {
                                if (old.serverId == fresh.serverId) {
                                    old.userName = fresh.userName;
                                    old.userPhoto = fresh.userPhoto;
                                    dao.update(old);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and stored rows stay unchanged.
                        e.printStackTrace();
                    }
                });
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getServerId() {
        return this.serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return this.userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
