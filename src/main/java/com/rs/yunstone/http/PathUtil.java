/*
 * Static helpers that map URLs and file names onto storage paths and split URLs apart. The file
 * name and extension are cut from the text after the last '/' and '.', and the extension picks a
 * folder under <external storage>/Android/data/com.rs.www/. Other helpers prefix relative URLs
 * with BASE_URL, strip or extract the query and fragment, and build audio recording paths. They
 * also resolve file or content URIs to a path and delete directory trees.
 */
package com.rs.yunstone.http;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;

import com.rs.yunstone.helper.URLConstants;

import java.io.File;
import java.util.UUID;

public class PathUtil {

    public static final String packageName = "com.rs.www";

    /**
     * Returns the text after the last '/', or "" for empty input, for no slash, or when the only
     * slash is the first character; e.g. "/a.jpg" gives "" while "x/a.jpg" gives "a.jpg".
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf("/");
        if (index > 0) {
            return url.substring(index + 1);
        } else {
            return "";
        }
    }

    /**
     * Same rule for the last '.': "a.tar.gz" gives "gz", while ".png" and "png" give "".
     */
    public static String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf(".");
        if (index > 0) {
            return url.substring(index + 1);
        } else {
            return "";
        }
    }

    public static String getPathByType(String type) {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        return sdPath + "/Android/data/" + packageName + "/" + type + "/";
    }

    public static String getPathByUrl(String url) {
        return getPathByType(getFileType(getFileName(url)));
    }

    public static String getPathByFileName(String fileName) {
        return getPathByType(getFileType(fileName));
    }

    public static String getAbsolutePathByUrl(String url) {
        // Joins the type folder and the file name, e.g. .../png/a.png for the URL above.
        return getPathByUrl(url) + getFileName(url);
    }

    /**
     * Values starting with http (which also covers https), file: or content: pass through, and
     * null or empty is returned as given. Anything else is appended to BASE_URL as it stands.
     */
    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http") || url.startsWith("file:")
                || url.startsWith("content:")) {
            return url;
        }
        return URLConstants.BASE_URL + url;
    }

    /**
     * Same rules as getUrl.
     */
    public static String getHtmlUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http") || url.startsWith("file:")
                || url.startsWith("content:")) {
            return url;
        }
        return URLConstants.BASE_URL + url;
    }

    // 递归删除所有文件
    public static void delete(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, and then nothing is
        // deleted, not even dir itself.
        File[] paths = dir.listFiles();
        if (paths == null) {
            return;
        }
        for (File file : paths) {
            if (file.isDirectory()) {
                delete(file);
            } else {
                file.delete();
            }
        }
        // A folder can only be removed once it is empty, so this runs after the loop.
        dir.delete();// 删除
    }

    /**
     * Cuts at whichever of '?' or '#' comes first, and a missing marker is set to
     * Integer.MAX_VALUE so it never wins. For example, "a/b?x=1#top" gives "a/b" and "a#s?q" gives
     * "a"; null is returned as null.
     */
    public static String getUrlWithoutArgs(String url) {
        if (url != null) {
            int queryPos = url.indexOf("?");
            int hashPos = url.indexOf("#");
            if (queryPos >= 0 || hashPos >= 0) {
                if (hashPos < 0) {
                    hashPos = Integer.MAX_VALUE;
                }
                if (queryPos < 0) {
                    queryPos = Integer.MAX_VALUE;
                }
                if (queryPos < hashPos) {
                    url = url.substring(0, queryPos);
                } else {
                    url = url.substring(0, hashPos);
                }
            }
        }
        return url;
    }

    /**
     * Creates the audioRecord folder if needed and returns folder + suffix + random UUID + ".mp3",
     * so suffix starts the file name; the file itself is not created.
     */
    public static String generateRecordPath(String suffix) {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        sdPath = sdPath + "/Android/data/" + packageName + "/audioRecord/";
        File folder = new File(sdPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        sdPath += suffix + UUID.randomUUID().toString() + ".mp3";
        return sdPath;
    }

    /**
     * With no scheme or the file scheme, the URI path is returned, and content URIs look up the
     * media DATA column. Any other scheme, an empty cursor or a missing column yields null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Same cut as getUrlWithoutArgs, except that null gives "".
     */
    public static String parseUrl(String url) {
        if (url == null) {
            return "";
        }
        int queryPos = url.indexOf("?");
        int hashPos = url.indexOf("#");
        if (queryPos >= 0 || hashPos >= 0) {
            if (hashPos < 0) {
                hashPos = Integer.MAX_VALUE;
            }
            if (queryPos < 0) {
                queryPos = Integer.MAX_VALUE;
            }
            if (queryPos < hashPos) {
                url = url.substring(0, queryPos);
            } else {
                url = url.substring(0, hashPos);
            }
        }
        return url;
    }

    /**
     * Returns the tail from the first '?' or '#', marker included, e.g. "a?x=1#t" gives "?x=1#t";
     * with neither marker it gives "". url must not be null.
     */
    public static String parseArgu(String url) {
        int queryPos = url.indexOf("?");
        int hashPos = url.indexOf("#");
        String argu;
        if (queryPos >= 0 || hashPos >= 0) {
            if (hashPos < 0) {
                hashPos = Integer.MAX_VALUE;
            }
            if (queryPos < 0) {
                queryPos = Integer.MAX_VALUE;
            }
            if (queryPos < hashPos) {
                argu = url.substring(queryPos);
            } else {
                argu = url.substring(hashPos);
            }
        } else {
            argu = "";
        }
        return argu;
    }

    /**
     * Only '#' is escaped, so it is no longer read as a fragment marker; other reserved characters
     * pass unchanged.
     */
    public static String encode(String url) {
        if (url == null)
            return null;
        return url.replace("#", "%23");
    }

}
