/*
 * Shows a camera barcode scanner that asks for the camera permission on start and decodes one code
 * at a time. It sends each code's text to the server and opens the returned window in
 * MultiWebActivity. The CaptureManager is created only after the permission check passes, so every
 * lifecycle forward checks it for null first. Each decoded result pauses the preview, waits 150 ms
 * and then uploads. On an error or an empty reply the preview resumes and waits for the next code,
 * and on success this screen closes.
 */
package com.rs.yunstone.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.SystemUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScannerActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {

    @BindView(R.id.decoratedBarcodeView)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.btn_title_left)
    RelativeLayout btnTitleLeft;
    @BindView(R.id.btnLight)
    TextView btnLight;

    /**
     * Set only by onTorchOn and onTorchOff, so it follows what the barcode view reports, not what
     * toggleLight asked for.
     */
    private boolean isLightOn;
    /**
     * Null until requestCameraSuccess runs, and stays null when the permission is refused or the
     * camera check fails.
     */
    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering this activity lets onTorchOn and onTorchOff keep isLightOn in step with the
        // view whenever the torch changes.
        barcodeView.setTorchListener(this);

        // On devices without a flash the torch button is removed from the layout, not just
        // disabled.
        if (!hasFlash()) {
            btnLight.setVisibility(View.GONE);
        }

        // The request resolves asynchronously with true only when CAMERA is granted; both failure
        // paths close the screen.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Pre-Marshmallow devices grant permissions at install time, so check that the camera really opens
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && !SystemUtil.isCameraCanUse()) {
                                requestCameraFail();
                            }else
                                requestCameraSuccess();
                        } else
                            requestCameraFail();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureManager != null)
            captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (captureManager != null)
            captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (captureManager != null)
            captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureManager != null)
            captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (captureManager != null)
            captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first, and only keys it does not handle reach the default
        // activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTorchOn() {
        isLightOn = true;
    }

    @Override
    public void onTorchOff() {
        isLightOn = false;
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @OnClick(R.id.btnLight)
    public void toggleLight() {
        if (isLightOn)
            barcodeView.setTorchOff();
        else barcodeView.setTorchOn();
    }

    public void requestCameraSuccess() {
        captureManager = new CaptureManager(ScannerActivity.this, barcodeView);
        // Applies scan options from the launching intent; passing null means no saved state is
        // restored.
        captureManager.initializeFromIntent(getIntent(), null);

        // decodeSingle reports one result only. After an error or a null response, scanning
        // continues through barcodeView.resume() and a new decodeSingle with the same callback.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(final BarcodeResult result) {
                // Keeps a reference to this callback so the network handlers can re-arm
                // decodeSingle with it.
                final BarcodeCallback self = this;
                // Pausing stops decoding frames while the upload is running.
                barcodeView.pause();
                // The upload starts 150 ms after the pause, posted to the view's queue, so it runs
                // on the main thread.
                barcodeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallBack<WindowParams> callBack = new CallBack<WindowParams>() {
                            @Override
                            public void _onError(String message) {
                                toast(message);
                                barcodeView.resume();
                                barcodeView.decodeSingle(self);
                            }

                            @Override
                            public void onNext(WindowParams windowParams) {
                                if (windowParams != null){
                                    startActivity(new Intent(mContext, MultiWebActivity.class).putExtra("window_params", windowParams));
                                    // finish() right after startActivity takes the scanner off the
                                    // back stack, so going back from the web window skips it.
                                    finish();
                                }else {
                                    barcodeView.resume();
                                    barcodeView.decodeSingle(self);
                                }
                            }
                        };
                        addRequest(callBack);
                        // The decoded text is sent under the key code, and Transformer unwraps the
                        // reply into WindowParams. The call runs on the io scheduler and reports
                        // on the main thread.
                        HttpUtil.getUtil().getService(AppService.class)
                                .uploadScanResult(new SimpleRequest("code", result.getText())
                                        .build())
                                .flatMap(new Transformer<WindowParams>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(callBack);
                    }
                }, 150);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });
    }

    public void requestCameraFail() {
        // Shows the no-permission message and closes the scanner; this is also used when the
        // camera cannot be opened on older devices.
        toast(getString(R.string.no_camera_permission));
        finish();
    }

    @OnClick(R.id.btn_title_left)
    public void goBack() {
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scanner;
    }
}
