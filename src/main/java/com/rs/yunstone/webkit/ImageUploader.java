package com.rs.yunstone.webkit;

/**
 * Receiver of an image upload made by http.UploadUtils. The callbacks arrive on an OkHttp
 * background thread.
 */
public interface ImageUploader {

    /**
     * @param callbackFc the caller's tag passed to UploadUtils (a JS function name for web pages)
     * @param code       the server's code or message, or a localized error text on failure
     * @param result     the uploaded file urls; a single "" when nothing came back
     */
    void onImgUploadResult(String callbackFc, String code, String... result);

    void showProgressDialog();

    void dismissProgressDialog();
}
