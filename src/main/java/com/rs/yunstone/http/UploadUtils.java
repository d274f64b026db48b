/*
 * Sends local image files to a server as multipart form POSTs through the shared OkHttp client,
 * and reports each outcome to an ImageUploader under the caller's callbackFc key. Each upload
 * method builds a form with one "img" part per file plus a verify-key field, enqueues the call,
 * and in the callback first dismisses the progress dialog and then parses the JSON reply with Gson
 * into a result wrapper. The result is handed on as a message plus data. A network failure or an
 * unparseable reply gives a localized error string and empty data instead. getRealFilePath turns a
 * Uri into a filesystem path of the kind these methods take.
 */
package com.rs.yunstone.http;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.rs.yunstone.R;
import com.rs.yunstone.helper.VerifyKeyConstants;
import com.rs.yunstone.model.BaseResult;
import com.rs.yunstone.model.Result;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.util.Logger;
import com.rs.yunstone.util.OKHttpUtil;
import com.rs.yunstone.webkit.ImageUploader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds only static methods and no fields, so concurrent uploads share nothing here except the
 * OkHttp client.
 */
public class UploadUtils {

    //上傳圖片的方法
    public static void upLoadImg(final Context context, String loadUrl, final String callbackFc, String imgPath, String imgName, final ImageUploader imageUploader) {
        final String url = loadUrl;
        Logger.e("UploadUtils", "uploadUrl:" + url);
        Logger.e("UploadUtils","imagePath:" + imgPath);
        Logger.e("UploadUtils","imageName:" + imgName);
        Logger.e("UploadUtils","callbackFc:" + callbackFc);

        // Every file part is labelled image/jpg whatever the real format, so the server sees this
        // content type even for a PNG.
        MediaType mediaType = MediaType.parse("image/jpg");
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //上傳圖片的代碼
        File file = new File(imgPath);
        // The part's filename is the last path segment, so "/sdcard/DCIM/a.png" is sent as
        // "a.png". The file is not opened here; OkHttp reads it only when writing the body, so a
        // missing file surfaces as an IOException in onFailure.
        mBuilder.addFormDataPart("img", file.getName(),
                RequestBody.create(mediaType, file));
        // The verify field is appended after the image part, and its value is fetched once per
        // call from the context.
        mBuilder.addFormDataPart(VerifyKeyConstants.verifyName, VerifyUtil.getVerifyKey(context));
        MultipartBody multipartBody = mBuilder.build();
        Request request = new Request.Builder()
                .url(PathUtil.getUrl(url))
                .post(multipartBody)
                .build();
        //設置回調
        OKHttpUtil.getUtil().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is dismissed before the result is delivered, on the failure path as
                // well as the success path.
                imageUploader.dismissProgressDialog();
                imageUploader.onImgUploadResult(callbackFc, context.getString(R.string.network_exception_please_retry),"");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                imageUploader.dismissProgressDialog();
                // string() reads the whole body into memory and closes it, so it can be called
                // only once per response.
                String result = response.body().string();
                if(result == null){
                    imageUploader.onImgUploadResult(callbackFc,context.getString(R.string.server_exception_please_retry),"");
                    return;
                }
                BaseResult<String> baseResult = null;
                // A parse exception leaves baseResult null, which routes the reply to the
                // server-exception branch below.
                try {
                    Type t = new TypeToken<BaseResult<String>>() {
                    }.getType();
                    baseResult = GsonUtil.getGson().fromJson(result, t);
                }catch (Exception e){

                }
                // There are three outcomes. Parsed with data, for example
                // {"errorCode":"0","data":"img/1.jpg"}, passes "0" and "img/1.jpg". Parsed without
                // data passes errorCode and "". Unparseable passes the localized server-exception
                // text and "".
                if (baseResult != null && baseResult.data != null) {
                    imageUploader.onImgUploadResult(callbackFc, baseResult.errorCode, baseResult.data);
                } else if (baseResult != null) {
                    imageUploader.onImgUploadResult(callbackFc, baseResult.errorCode, "");
                } else {
                    imageUploader.onImgUploadResult(callbackFc, context.getString(R.string.server_exception_please_retry), "");
                }
            }
        });
    }

    /**
     * All paths go into one request, each under the same field name "img" and in argument order.
     * With no paths, only the verify field is sent.
     */
    public static void upLoadImgs(final Context context, String loadUrl, final String callbackFc, final ImageUploader imageUploader, String ...imgPaths) {
        final String url = loadUrl;

        MediaType mediaType = MediaType.parse("image/jpg");
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for(int i = 0; i < imgPaths.length; i ++) {
            //上傳圖片的代碼
            File file = new File(imgPaths[i]);
            mBuilder.addFormDataPart("img", file.getName(),
                    RequestBody.create(mediaType, file));
        }
        mBuilder.addFormDataPart(VerifyKeyConstants.verifyName, VerifyUtil.getVerifyKey(context));

        MultipartBody multipartBody = mBuilder.build();
        Request request = new Request.Builder()
                .url(PathUtil.getUrl(url))
                .post(multipartBody)
                .build();

        // The dialog is shown just before enqueue and closed in whichever callback runs.
        imageUploader.showProgressDialog();
        //設置回調
        OKHttpUtil.getUtil().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                imageUploader.dismissProgressDialog();
                imageUploader.onImgUploadResult(callbackFc,context.getString(R.string.network_exception_please_retry), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                imageUploader.dismissProgressDialog();
                String result = response.body().string();
                if(result == null){
                    imageUploader.onImgUploadResult(callbackFc,context.getString(R.string.server_exception_please_retry),"");
                    return;
                }
                BaseResult<List<String>> baseResult = null;
                try {
                    Type t = new TypeToken<BaseResult<List<String>>>() {
                    }.getType();
                    baseResult = GsonUtil.getGson().fromJson(result, t);
                }catch (Exception e){

                }
                if (baseResult != null && baseResult.data != null) {
                    // The returned list is copied to a String[] in the same order, so data
                    // ["a","b"] arrives as an array of length 2.
                    imageUploader.onImgUploadResult(callbackFc, baseResult.errorCode, baseResult.data.toArray(new String[baseResult.data.size()]));
                } else if (baseResult != null) {
                    imageUploader.onImgUploadResult(callbackFc, baseResult.errorCode, "");
                } else {
                    imageUploader.onImgUploadResult(callbackFc, context.getString(R.string.server_exception_please_retry), "");
                }
            }
        });
    }

    /**
     * Works like upLoadImgs, but also adds caller-supplied text fields to the same form.
     */
    public static void upLoadImgsWithArgus(final Context context, String loadUrl, final String callbackFc, Map<String, Object> params, final ImageUploader imageUploader, String ...imgPaths) {
        final String url = loadUrl;

        MediaType mediaType = MediaType.parse("image/jpg");
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for(int i = 0; i < imgPaths.length; i ++) {
            //上傳圖片的代碼
            File file = new File(imgPaths[i]);
            mBuilder.addFormDataPart("img", file.getName(),
                    RequestBody.create(mediaType, file));
        }
        mBuilder.addFormDataPart(VerifyKeyConstants.verifyName, VerifyUtil.getVerifyKey(context));
        // A null or empty map adds nothing. Entries with null values are skipped, and every other
        // value is sent as its toString(), so Integer 3 becomes "3". Field order follows the map's
        // keySet iteration.
        if (params != null && params.size() > 0) {
            for(String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    mBuilder.addFormDataPart(key, value.toString());
                }
            }
        }

        MultipartBody multipartBody = mBuilder.build();
        Request request = new Request.Builder()
                .url(PathUtil.getUrl(url))
                .post(multipartBody)
                .build();

        imageUploader.showProgressDialog();
        //設置回調
        OKHttpUtil.getUtil().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                imageUploader.dismissProgressDialog();
                imageUploader.onImgUploadResult(callbackFc,context.getString(R.string.network_exception_please_retry), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                imageUploader.dismissProgressDialog();
                String result = response.body().string();
                if(result == null){
                    imageUploader.onImgUploadResult(callbackFc,context.getString(R.string.server_exception_please_retry),"");
                    return;
                }
                BaseResult<List<String>> baseResult = null;
                try {
                    Type t = new TypeToken<BaseResult<List<String>>>() {
                    }.getType();
                    baseResult = GsonUtil.getGson().fromJson(result, t);
                }catch (Exception e){

                }
                if (baseResult != null && baseResult.data != null) {
                    imageUploader.onImgUploadResult(callbackFc, baseResult.errorCode, baseResult.data.toArray(new String[baseResult.data.size()]));
                } else if (baseResult != null) {
                    imageUploader.onImgUploadResult(callbackFc, baseResult.errorCode, "");
                } else {
                    imageUploader.onImgUploadResult(callbackFc, context.getString(R.string.server_exception_please_retry), "");
                }
            }
        });
    }

    /**
     * Builds the same form as upLoadImgs, but parses the reply as Result<String> and reports its
     * msg field rather than an errorCode.
     */
    public static void upLoadImgFile(final Context context, String loadUrl, final String callbackFc, final ImageUploader imageUploader, String ...imgPaths) {
        final String url = loadUrl;

        MediaType mediaType = MediaType.parse("image/jpg");
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for(int i = 0; i < imgPaths.length; i ++) {
            //上傳圖片的代碼
            File file = new File(imgPaths[i]);
            mBuilder.addFormDataPart("img", file.getName(),
                    RequestBody.create(mediaType, file));
        }
        mBuilder.addFormDataPart(VerifyKeyConstants.verifyName, VerifyUtil.getVerifyKey(context));

        MultipartBody multipartBody = mBuilder.build();
        Request request = new Request.Builder()
                .url(PathUtil.getUrl(url))
                .post(multipartBody)
                .build();

        imageUploader.showProgressDialog();
        //設置回調
        OKHttpUtil.getUtil().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                imageUploader.dismissProgressDialog();
                imageUploader.onImgUploadResult(callbackFc,context.getString(R.string.network_exception_please_retry), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                imageUploader.dismissProgressDialog();
                String result = response.body().string();
                if(result == null){
                    imageUploader.onImgUploadResult(callbackFc,context.getString(R.string.server_exception_please_retry),"");
                    return;
                }
                Result<String> baseResult = null;
                try {
                    Type t = new TypeToken<Result<String>>() {
                    }.getType();
                    baseResult = GsonUtil.getGson().fromJson(result, t);
                }catch (Exception e){
                    // A parse failure is logged and then still falls through to the
                    // server-exception branch.
                    Log.e("TAG", e.toString());
                }
                if (baseResult != null && baseResult.data != null) {
                    // The message passed on here comes from msg, unlike the other upload methods,
                    // which pass errorCode.
                    imageUploader.onImgUploadResult(callbackFc, baseResult.msg, baseResult.data);
                } else if (baseResult != null) {
                    imageUploader.onImgUploadResult(callbackFc, baseResult.msg, "");
                } else {
                    imageUploader.onImgUploadResult(callbackFc, context.getString(R.string.server_exception_please_retry), "");
                }
            }
        });
    }

    /**
     * Returns a filesystem path for file-scheme and scheme-less Uris, looks up the media DATA
     * column for content Uris, and returns null otherwise.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // Without a scheme the Uri's path is used as it stands, so "/sdcard/a.jpg" returns
        // "/sdcard/a.jpg".
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // Only the DATA column is requested, and only the first row is read.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int columnIndex = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( columnIndex > -1 ) {
                        data = cursor.getString( columnIndex );
                    }
                }
                // The cursor is closed whether or not a row or column was found.
                cursor.close();
            }
        }
        // This is null for a null Uri, for other schemes such as http, for a null or empty cursor,
        // or when the DATA column is absent.
        return data;
    }
}
