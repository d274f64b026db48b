package com.rs.yunstone.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;

/**
 * Shows the QR code of the user's business card: the same MY_LOOK_INFO page, keyed by the user
 * id, that sharing the card sends.
 */
public class CardQrCodeActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_qr_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        User user = UserHelper.get().getUser();
        ImageLoaderUtil.load(this, user.userPhoto, R.drawable.ic_default_user_head, (ImageView) findViewById(R.id.ivUserHead));
        ((TextView) findViewById(R.id.tvUserName)).setText(user.userName);
        String content = PathUtil.getHtmlUrl(URLConstants.MY_LOOK_INFO + "?id=" + user.id);
        int size = DensityUtils.dp2px(mContext, 220);
        try {
            ((ImageView) findViewById(R.id.ivQrCode)).setImageBitmap(
                    new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, size, size));
        } catch (WriterException e) {
            toast(e.getMessage());
        }
    }
}
