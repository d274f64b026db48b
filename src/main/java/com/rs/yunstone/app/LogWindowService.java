/*
 * Foreground service that shows a floating overlay window listing log messages posted on EventBus
 * as Events.LoggerEvent. onCreate registers with EventBus, creates the notification channel on
 * Android O and later, enters the foreground and then adds the overlay; onDestroy unregisters and
 * removes it. Each logger event is appended with an HH:mm stamp, and the scroll view follows the
 * end of the text. A touch handle resizes the window and a clear button empties the log.
 */
package com.rs.yunstone.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.rs.yunstone.R;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogWindowService extends Service {

    /**
     * Both views are found in createFloatView and stay null until then, which is why the event
     * handler checks tvLogger.
     */
    private TextView  tvLogger;
    private NestedScrollView  scrollLogger;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    FrameLayout mFloatLayout;

    private static final String TAG = "FxService";

    private NotificationManager notificationManager;
    /**
     * Serves as the channel id and as the notification's channel id, so both uses must name the
     * same channel.
     */
    private String notificationId = "LogWindowService";
    private String notificationName = "LogWindowService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "oncreat");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification must name an existing channel, so the channel is created
        // before startForeground posts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(notificationId,
                    notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Keeps the service in the foreground with this notification shown; the id passed must be
        // nonzero.
        startForeground(1, getNotification());

        createFloatView();
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon_lianshi_nor)
                .setContentTitle("测试服务")
                .setContentText("我正在运行");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }

        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createFloatView() {

        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Log.i(TAG, "mWindowManager--->" + mWindowManager);

        // Android O and later reject TYPE_SYSTEM_ALERT for app overlays and require
        // TYPE_APPLICATION_OVERLAY; both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events and the soft keyboard stay with the app underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchored to the top-right corner, so x and y count from that corner and size changes
        // move only the left and bottom edges.
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;

        wmParams.x = 0;
        wmParams.y = 0;

        // Starts 50 dp narrower and 200 dp shorter than the screen; e.g. 1080x1920 px at 3x
        // density gives 930x1320.
        wmParams.width = ScreenUtil.getScreenWidth(getApplicationContext()) - DensityUtils.dp2px(getApplicationContext(), 50);
        wmParams.height = ScreenUtil.getScreenHeight(getApplicationContext()) - DensityUtils.dp2px(getApplicationContext(), 200);

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        mFloatLayout = (FrameLayout) inflater.inflate(R.layout.logger_layout, null);
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        tvLogger = mFloatLayout.findViewById(R.id.tvLogger);
        scrollLogger = mFloatLayout.findViewById(R.id.scrollLogger);
        ImageView ivChange = mFloatLayout.findViewById(R.id.ivChange);
        ImageView ivClear = mFloatLayout.findViewById(R.id.ivClear);

        // Dragging this handle resizes the floating window
        ivChange.setOnTouchListener(new View.OnTouchListener() {
            float x;
            float y;
            float dx;
            float dy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.e("onTouch", event.getAction() + "   " + event.getX() + "   " + event.getY());
                // DOWN records the raw screen point; each MOVE resizes by the change since the
                // previous event and then stores the new point.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getRawX();
                    y = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    dx = x - event.getRawX();
                    dy = y - event.getRawY();

                    x = event.getRawX();
                    y = event.getRawY();

                    // Moving left gives a positive dx and widens the window, and moving down gives
                    // a negative dy and makes it taller; e.g. a move 30 px left and 20 px down
                    // adds 30 to the width and 20 to the height.
                    wmParams.width += dx;
                    wmParams.height -= dy;

                    // Clamps to at least 100 dp wide and 200 dp tall so the window cannot
                    // collapse.
                    wmParams.width = Math.max(wmParams.width, DensityUtils.dp2px(getApplicationContext(), 100));
                    wmParams.height = Math.max(wmParams.height, DensityUtils.dp2px(getApplicationContext(), 200));

                }
                // Runs for every action, DOWN and UP included, so the overlay always shows the
                // latest computed size.
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                return true;
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvLogger.setText("");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers a service destroyed before its overlay was inflated.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    @Subscribe
    public void onEventMainThread(Events.LoggerEvent event) {
        if (tvLogger != null) {
            Date date = new Date();
            tvLogger.append("(" + new SimpleDateFormat("HH:mm").format(date) + "):" + event.content + "\n\n");

            // Scrolls so the newest text sits at the bottom of the viewport; 1500 px of text in a
            // 1000 px viewport gives a target of 500, and shorter text stays at 0.
            int textHeight = tvLogger.getHeight();
            int viewportHeight = scrollLogger.getHeight();

            int scrollY = textHeight > viewportHeight ? textHeight - viewportHeight : 0;
            scrollLogger.smoothScrollTo(0, scrollY);
        }
    }
}
