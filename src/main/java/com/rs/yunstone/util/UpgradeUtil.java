/*
 * Checks a server for a newer app version and walks the user through downloading and installing
 * it, through one lazily created shared instance. checkUpdate fetches the version info on an IO
 * thread and, back on the main thread, queryDate compares its versionCode with the installed one
 * and opens the update dialog. Confirming opens a progress dialog, which either installs a file
 * already at savePath or starts a DownloadUtil download whose callbacks drive the progress bar and
 * the install. updateMode 1 means a forced update: dialogs cannot be dismissed and cancelling
 * closes every activity and exits the process. The fields dataInfo, savePath, isCompleted,
 * backgroundDownLoad, numPro and mSureTextView are shared between the dialogs and the download
 * callbacks.
 */
package com.rs.yunstone.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.helper.UpGradeDataInfo;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.GetVersionService;
import com.rs.yunstone.view.NumberProgressBar;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpgradeUtil {

    public static final String INSTALL_NON_MARKET_APPS = "install_non_market_apps";//允许安装位置来源的设置项字段名称

    /**
     * File at savePath for the current download, set by downloadDialog; the cancel handler deletes
     * it when partly downloaded.
     */
    private File file;
    private TextView mSureTextView;
    /**
     * Set once a download succeeds; from then on the progress dialog's confirm button installs
     * instead of downloading.
     */
    private boolean isCompleted;
    private NumberProgressBar numPro;
    private Notification notification;
    /**
     * When true, download callbacks neither move the progress bar nor start the install, so
     * cancelling an optional update leaves no UI reacting to it.
     */
    private boolean backgroundDownLoad;
    private NotificationManager nm;
    /**
     * Starts as the Download directory; queryDate replaces it with the full path of the APK, which
     * is the path the install calls use.
     */
    private String savePath = Environment.getExternalStorageDirectory().getPath() + "/Download/";
    private UpGradeDataInfo dataInfo;

    /**
     * Notification id used by downloadNewVersionAPK, so reposting replaces the same notification.
     */
    private int NOTIFICATION_UPDATE = 0x22B;

    /**
     * A null argument throws NullPointerException when it is unboxed into the primitive field.
     */
    public void setBackgroundDownLoad(Boolean backgroundDownLoad) {
        this.backgroundDownLoad = backgroundDownLoad;
    }

    private static UpgradeUtil upgradeUtil;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from creating two instances.
     */
    public static UpgradeUtil getInstance() {
        if (upgradeUtil == null) {
            synchronized (UpgradeUtil.class) {
                if (upgradeUtil == null) {
                    upgradeUtil = new UpgradeUtil();
                }
            }
        }
        return upgradeUtil;
    }

    //检查更新接口
    public Subscriber<UpGradeDataInfo> checkUpdate(Activity context) {
        CallBack<UpGradeDataInfo> getInfoCallBack = new CallBack<UpGradeDataInfo>() {
            @Override
            public void onNext(UpGradeDataInfo response) {
                // A response that arrives while the activity is finishing is dropped, so no dialog
                // is shown on a closing window.
                if (context.isFinishing()) {
                    return;
                }
                UpgradeUtil.getInstance().dataInfo = response;
                queryDate(context);
            }

            @Override
            public void _onError(String status) {

            }
        };
        HttpUtil.getUtil().getService(GetVersionService.class).getUpGradeInfo(
                new SimpleRequest("appType", 0).addPair("versionCode", AppUtils.getVersionCode(context)).build()
        ).flatMap(
                new Transformer<>()
        ).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(getInfoCallBack);
        return getInfoCallBack;
    }

    /**
     * Does nothing unless the server's versionCode is greater than the installed one. The APK name
     * is the text after the last "/" of the URL, e.g. ".../files/app-2.apk" gives "app-2.apk" and
     * savePath ".../Download/app-2.apk"; a URL with no "/" is used whole.
     */
    private void queryDate(Activity context) {
        if (AppUtils.getVersionCode(context) < dataInfo.versionCode) {
            String name = dataInfo.url.substring(dataInfo.url.lastIndexOf("/") + 1);

            savePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + name;

            showUpdateDialog(context);
        }
    }

    private void showUpdateDialog(final Activity context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version_info, null);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // The server marks line breaks in the release notes with "##".
        tvContent.setText(dataInfo.remark.replace("##", "\n"));
        tvTitle.setText(context.getString(R.string.new_version_hint) + dataInfo.versionName);
        TextView mCancelTextView = view.findViewById(R.id.tv_cancel);
        String content = "";
        //升级模式 0--可选升级 1--强制升级
        if (dataInfo.updateMode == 1) {
            mCancelTextView.setVisibility(View.GONE);
            content = context.getString(R.string.exist);
        } else {
            // An optional update defaults to background mode until the user confirms and
            // downloadDialog clears it.
            backgroundDownLoad = true;
            mCancelTextView.setVisibility(View.VISIBLE);
            content = context.getString(R.string.not_update_now);
        }
        mCancelTextView.setText(content);
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        // The dialog is 90 percent of the screen width, e.g. 1080 px gives 972 px.
        int width = ScreenUtil.getScreenWidth(context) * 90 / 100;
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isImportantVersion(dataInfo.updateMode)) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every key, back included, keeps a forced-update dialog on screen;
                // otherwise keys are handled as usual.
                if (isImportantVersion(dataInfo.updateMode)) {
                    return true;
                }
                return false;
            }
        });
        mCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For a forced update, cancel is labelled as exit and closes every activity before
                // ending the process.
                if (isImportantVersion(dataInfo.updateMode)) {
                    ActivityStack.get().close();
                    System.exit(0);
                }
            }
        });

        // This local shadows the field; only the progress dialog's button is stored in the field,
        // which onFailure relabels.
        TextView mSureTextView = view.findViewById(R.id.tv_commit);
        mSureTextView.setText(R.string.update_right_now);
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                downloadDialog(context);
            }
        });
    }

    private void downloadDialog(final Activity context) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_hint, null);
        int width = ScreenUtil.getScreenWidth(context) * 90 / 100;
        dialog.addContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Every key is consumed, so the progress dialog can only be closed through its own
        // buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.show();

        numPro = view.findViewById(R.id.numberbar1);
        // Starts with the server-reported length as the maximum; the first onLoading call switches
        // it to a 0 to 100 scale.
        numPro.setMax(dataInfo.length);


        TextView mCancelTextView = view.findViewById(R.id.tv_cancel);
        mCancelTextView.setText(R.string.cancel_update);
        mSureTextView = view.findViewById(R.id.tv_commit);
        mSureTextView.setText(R.string.update_right_now);
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before completion the button only acts when its label is the "continue download"
                // text that onFailure sets; then it retries if the network is up, and otherwise it
                // just reports that a download is running. After completion it installs the file.
                if (!isCompleted) {
                    String value = context.getString(R.string.download_continue);
                    if (mSureTextView.getText().toString().equals(value)) {
                        if (NetUtils.isConnected(context)) {
                            download(context);
                            mSureTextView.setText(R.string.update_right_now);
                        } else {
                            Toast.makeText(context, R.string.no_network_please_check, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.is_downloading_please_wait, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ActivityStack.get().getTopActivity().installApk(savePath);
                }
            }
        });
        mCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //当前是否是强制升级
                if (isImportantVersion(dataInfo.updateMode)) {
                    ActivityStack.get().close();
                    System.exit(0);
                } else {
                    // For an optional update, a partly downloaded file is deleted, background mode
                    // is switched on so later callbacks stay silent, and the bar is reset.
                    if (numPro.getProgress() != 100 && file != null && file.exists()) {
                        file.delete();
                    }
                    backgroundDownLoad = true;
                    numPro.setMax(0);
                    numPro.setProgress(0);
                }
            }
        });

        file = new File(savePath);
        // A forced update always downloads afresh, so any file left at savePath is deleted first.
        if (isImportantVersion(dataInfo.updateMode) && file.exists()) {
            file.delete();
        }
        if (!isImportantVersion(dataInfo.updateMode)) {
            backgroundDownLoad = false;
            // An optional update reuses a file whose size equals the server's length and installs
            // it at once; any other size starts a download.
            if (dataInfo.length == file.length()) {
                ActivityStack.get().getTopActivity().installApk(savePath);
                dialog.dismiss();
            } else {
                download(context);
            }
        } else
            download(context);
    }

    private void download(Context context) {
        // Only the file name is passed to DownloadUtil; the install calls use savePath.
        String name = dataInfo.url.substring(dataInfo.url.lastIndexOf("/") + 1);
        DownloadUtil.download(dataInfo.url, name, new DownloadUtil.DownloadListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // isCompleted is set even in background mode, so a later tap on the confirm button
                // can still install.
                isCompleted = true;
                if (!backgroundDownLoad) {
                    if (numPro != null) {
                        numPro.setMax(100);
                        numPro.setProgress(100);
                    }
                    ActivityStack.get().getTopActivity().installApk(savePath);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The product is computed in long before the cast, so large files do not overflow
                // int; e.g. 2,500,000 of 10,000,000 bytes gives 25. total must be non-zero.
                int progressNum = (int) (current * 100 / total);
                Logger.e("UpgradeUtil", "progressNum:" + progressNum);
                if (!backgroundDownLoad) {
                    if (numPro != null) {
                        numPro.setMax(100);
                        numPro.setProgress(progressNum);
                    }
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // The toast uses the application context rather than an activity.
                Toast.makeText(App.instance, R.string.bad_network_please_download_later, Toast.LENGTH_SHORT).show();
                if (mSureTextView != null) {
                    // Switching the label to "continue download" is what lets the confirm button
                    // retry.
                    mSureTextView.setText(R.string.download_continue);
                }
            }

        });

    }

    /**
     * The manager is looked up once and kept. On Android 8 and later a notification must belong to
     * a channel, so one is registered first. The notification with its custom layout is built once
     * and reused; it is posted, any existing file is deleted and a fresh download starts.
     */
    private void downloadNewVersionAPK(Context context) {
        if (nm == null) {
            nm = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String channelId = "channel_1";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, "ls_mall_apk_download", NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(mChannel);
        }
        if (notification == null) {
            RemoteViews remoteViews = new RemoteViews(App.instance.getPackageName(), R.layout.notification_update_layout);
            notification = new NotificationCompat.Builder(App.instance, channelId)
                    .setContent(remoteViews)
                    .setSmallIcon(R.drawable.down_arrows_white)
                    .setAutoCancel(true)
                    .build();
        }
        nm.notify(NOTIFICATION_UPDATE, notification);

        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        download(context);
    }

    /**
     * updateMode 1 is forced; every other value, 0 included, is optional.
     */
    private boolean isImportantVersion(int updateMode) {
        return updateMode == 1;
    }
}
