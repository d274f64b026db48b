package com.rs.yunstone.contentObserver;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.rs.yunstone.controller.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while its activity lives: when a message arrives, the 4 to 6 digit code in
 * the newest one goes to handler as a LoginActivity.MSG_RECEIVED_CODE message with the code as obj.
 * Needs READ_SMS; without it nothing is read.
 */
public class SmsObserver extends ContentObserver {

    private static final Uri SMS = Uri.parse("content://sms/");
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookbehind and lookahead reject a digit on either side, so only a run of exactly 4 to 6
     * digits matches. In "code 123456 valid" it finds 123456; in "1234567" it finds nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final AppCompatActivity activity;
    private final Handler handler;

    public SmsObserver(AppCompatActivity activity, Handler handler) {
        // Passing handler also makes onChange run on that handler's thread.
        super(handler);
        this.activity = activity;
        this.handler = handler;
        // notifyForDescendants is true, so changes to child URIs such as the inbox also arrive
        // here.
        activity.getContentResolver().registerContentObserver(SMS, true, this);
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    SmsObserver.this.activity.getContentResolver().unregisterContentObserver(SmsObserver.this);
                }
            }
        });
    }

    @Override
    public void onChange(boolean selfChange) {
        // The permission is checked on each change, so one granted after registration takes effect
        // without registering again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try (Cursor cursor = activity.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc")) {
            // No rows or a null body ends quietly, with no message sent.
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(0) == null) {
                return;
            }
            Matcher matcher = CODE.matcher(cursor.getString(0));
            if (matcher.find()) {
                // Only the first match in the body is sent.
                handler.obtainMessage(LoginActivity.MSG_RECEIVED_CODE, matcher.group()).sendToTarget();
            }
        } catch (RuntimeException e) {
            // the SMS store is not readable on this device
        }
    }
}
