package com.rs.yunstone.app;

/**
 * A view that shows a loading overlay: style 0 is the spinner, 1 the text animation; alpha 0
 * leaves the page behind clickable, any other value shades and blocks it.
 */
public interface IProgressView {

    void showProgressDialog(int style, String s, int alpha);

    void dismissProgressDialog();
}
