/*
 * Contract a page controller offers to helpers: its context, inflater and host activity, page
 * actions such as finish, reload and running JavaScript, and request registration.
 */
package com.rs.yunstone.app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import rx.Subscriber;

public interface IController {

    Context getContext();

    LayoutInflater getInflater();

    void finish();

    /**
     * 调用页面内的js函数
     */
    void performJsMethod(final String codeInJs);

    void reload();

    void addRequest(Subscriber<? super List<String>> subscriber);

    void hideKeyBord();

    Activity getHostActivity();
}
