/*
 * Keeps one record per area code of the version last saved and the local path it was saved to,
 * persisted through the greenDAO session that GreenDaoManager exposes. needUpdate, save and get
 * each look that record up by area code with unique(), which expects at most one matching row.
 * save is the only writer and adds a row only when none exists, so each code keeps a single row.
 * needUpdate uses both the stored version and whether the stored file still exists to decide
 * whether the area must be fetched again.
 */
package com.rs.yunstone.model;

import com.rs.yunstone.app.GreenDaoManager;
import com.rs.yunstone.gen.AreaVersionDataDao;

import java.io.File;

/**
 * 区域新旧版本数据保存的实体类
 */
public class AreaVersionData {

    /**
     * Database key; left null for new records and kept on existing ones, so update writes back to
     * the same row.
     */
    private Long id;
    public String areaCode;
    public int version;
    public String localPath;

    public AreaVersionData(Long id, String areaCode, int version, String localPath) {
        this.id = id;
        this.areaCode = areaCode;
        this.version = version;
        this.localPath = localPath;
    }

    public AreaVersionData() {

    }

    /**
     * Returns true (despite the variable name) when there is no row, the versions differ, or the
     * saved file is gone. Example: stored version 3 with file present, asking 3 gives false,
     * asking 4 gives true.
     */
    public static boolean needUpdate(String areaCode, int version) {
        boolean haveData = false;
        AreaVersionData temp = GreenDaoManager.getInstance().getmDaoSession().getAreaVersionDataDao()
                .queryBuilder().where(AreaVersionDataDao.Properties.AreaCode.eq(areaCode)).unique();
        if (temp == null) {
            haveData = true;
        } else {
            if (temp.version == version && new File(temp.localPath).exists()) {
                haveData = false;
            } else {
                haveData = true;
            }
        }
        return haveData;
    }

    /**
     * Insert-or-update keyed on areaCode; the id from the query is reused so no duplicate row is
     * created.
     */
    public static void save(String areaCode, int version, String localPath) {
        AreaVersionDataDao dao = GreenDaoManager.getInstance().getmDaoSession().getAreaVersionDataDao();
        AreaVersionData data = dao.queryBuilder().where(AreaVersionDataDao.Properties.AreaCode.eq(areaCode)).unique();
        if (data == null) {
            data = new AreaVersionData();
            data.areaCode = areaCode;
            data.localPath = localPath;
            data.version = version;
            dao.insert(data);
        } else {
            data.areaCode = areaCode;
            data.localPath = localPath;
            data.version = version;
            dao.update(data);
        }
    }

    /**
     * Returns null when no record exists for this area code.
     */
    public static AreaVersionData get(String areaCode) {
        return GreenDaoManager.getInstance().getmDaoSession().getAreaVersionDataDao()
                .queryBuilder().where(AreaVersionDataDao.Properties.AreaCode.eq(areaCode)).unique();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
