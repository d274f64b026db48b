package com.rs.yunstone.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.core.ServiceSettings;
import com.rs.yunstone.R;
import com.rs.yunstone.controller.BuyOrderListActivity;
import com.rs.yunstone.controller.ChatActivity;
import com.rs.yunstone.controller.ConversationListActivity;
import com.rs.yunstone.controller.LoginActivity;
import com.rs.yunstone.controller.NewHomeActivity;
import com.rs.yunstone.controller.NotificationCenterActivity;
import com.rs.yunstone.controller.OnlineServerActivity;
import com.rs.yunstone.controller.SellOrderListActivity;
import com.rs.yunstone.controller.TaskCenterActivity;
import com.rs.yunstone.helper.ActivityStack;
import com.rs.yunstone.helper.AdHelper;
import com.rs.yunstone.helper.FragmentStack;
import com.rs.yunstone.helper.MapKeyConstants;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.message.IMessageListener;
import com.rs.yunstone.message.SocketService;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.util.LSDebugUtil;
import com.rs.yunstone.util.Logger;
import com.rs.yunstone.util.MessageRecycleUtil;
import com.rs.yunstone.util.OKHttpUtil;
import com.rs.yunstone.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import linwg.GlideLoaderStrategy;
import linwg.strategy.ImageLoaderFactory;

import org.greenrobot.eventbus.EventBus;
import org.wglin.imagepicker.ImageLoader;
import org.wglin.imagepicker.ImagePicker;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Application entry point, also registered as the socket message listener. instance and mContext
 * stay null until onCreate runs, so static helpers here must not be called earlier.
 */
public class App extends MultiDexApplication implements IMessageListener {
    public static App instance;
    public static Context             mContext;
    /**
     * Stays 0 until a LoginConflict action arrives, so cancelNotifications(3) before that cancels
     * id 0.
     */
    private             int                       loginConfictNotificationId;
    public static       String                    currentUserId    = "-1";
    /**
     * One id list per notification kind. The kinds use the same codes as cancelNotifications: 0
     * task, 1 notify, 2 chat, 4 activity event; code 3 is the single login-conflict id.
     */
    ArrayList<Integer> taskNotificationIds = new ArrayList<>();
    ArrayList<Integer> notifyNotificationIds = new ArrayList<>();
    ArrayList<Integer> chatNotificationIds = new ArrayList<>();
    ArrayList<Integer> activityEnentNotificationIds = new ArrayList<>();
    
    private void initJPush() {
        // parseBoolean("true") always yields true, so push debug mode is on in every build.
        JPushInterface.setDebugMode(Boolean.parseBoolean("true"));
        JPushInterface.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initJPush();


        // instance and mContext are set only after JPush init. Nothing called before this line may
        // read them.
        instance = this;
        mContext = getApplicationContext();

        LSDebugUtil.init(URLConstants.DEBUG);

        OKHttpUtil.init(this);
        GreenDaoManager.getInstance();

        // This handler covers only io.reactivex chains. The rx.* Observables used in this class do
        // not pass through it.
        RxJavaPlugins.setErrorHandler(throwable ->  Log.e("Error", "from rx java", throwable));

        //地图KEY
        ServiceSettings.getInstance().setApiKey(MapKeyConstants.mapKey);


        ImageLoaderFactory.set(new GlideLoaderStrategy());

        ImagePicker.setImageLoader(new ImageLoader() {
            @Override
            public void loadImage(Context mContext, String path, ImageView v) {
                GlideApp.with(mContext).asBitmap().load(path).into(v);
            }
        });


        //友盟初始化

        //正常统计用户日活
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);

        //use session start mode
        MobclickAgent.openActivityDurationTrack(false);

        UMConfigure.setLogEnabled(true);
        /**
         * 初始化common库
         * 参数1:上下文，必须的参数，不能为空
         * 参数2:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数3:Push推送业务的secret
         */
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, getString(R.string.umeng_message_secret_value));
        UMConfigure.setEncryptEnabled(true);
        //PushAgent:友盟的推送
        PushAgent mPushAgent = PushAgent.getInstance(this);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.e("PushAgent", "deviceToken=" + deviceToken);
                // The device token is uploaded only when a user is already logged in. Both the
                // server result and any error are ignored.
                if (User.isLogin()) {
                    CallBack callBack = new CallBack<String>() {
                        @Override
                        public void _onError(String message) {
                        }

                        @Override
                        public void onNext(String o) {

                        }
                    };
                    HttpUtil.getUtil().getService(UserService.class)
                        .updateDeviceKey(new SimpleRequest("code", deviceToken).addPair("type", "android").addPair("VersionCode", AppUtils.getVersionCode(mContext)).build())
                        .flatMap(new Transformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callBack);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
                String custom = uMessage.custom;
                if ("UserInfoChange".equals(custom)) {//修改用户资料
                    User.updateCurrentUser(new CallBack<User>() {
                        @Override
                        public void onNext(User o) {
                            UserHelper.get().updateUser(o);
                        }

                        @Override
                        public void _onError(String message) {
                        }
                    });
                }
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // Chat messages return before the superclass call, so the default notification
                // display never runs for them. Every other type, and any message without extras,
                // goes through it.
                if (uMessage.extra != null) {
                    String message_type = uMessage.extra.get("message_type");
                    if ("Chat".equals(message_type)) {
                        return;
                    }
                }
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public void handleMessage(Context context, UMessage uMessage) {

                // While logged out, messages stop here before the superclass runs, so nothing is
                // shown, counted or recorded.
                if(!User.isLogin()){
                    return;
                }

                super.handleMessage(context, uMessage);
                Map<String, String> map = uMessage.extra;
                if (map != null) {
                    String loginConflict = map.get("LoginConflict");
                    // This extra-key check is separate from the LoginConflict action below. Only
                    // the action branch records loginConfictNotificationId; a message carrying
                    // both logs out twice.
                    if (!TextUtils.isEmpty(loginConflict) && loginConflict.equals("true")) {
                        UserHelper.logoutFromNotification();
                    }
                    String message_type = map.get("message_type");
                    String message_sub_type = map.get("message_sub_type");
                    String message_content = map.get("message_content");

                    String message_action = map.get("message_action");

                    if (message_type != null) {

                        //如果是任务消息，就任务未读数量加一
                        if (message_type.equals("Task")) {
                            MessageRecycleUtil.getInstance().handlerTaskMsg(message_content);
                            // The id is read after super.handleMessage has run, so it reflects
                            // whatever the superclass stored while handling this message; moving
                            // this read above that call changes the value.
                            taskNotificationIds.add(getNotificationId());
                        }

                        //如果是通知消息，未读数量就+1
                        else if (message_type.equals("Notify")) {
                            MessageRecycleUtil.getInstance().handlerNotifyMsg(message_content);
                            notifyNotificationIds.add(getNotificationId());

                            if("RefreshHome".equals(message_action)){//刷新首页
                                EventBus.getDefault().post(new Events.RefreshHomeEvent());
                            }

                            if (message_sub_type != null) {
                                if (message_sub_type.equals("buyOrder")) {//采购单消息
                                    MessageRecycleUtil.getInstance().handlerBuyOrderMsg();
                                } else if (message_sub_type.equals("sellOrder")) {//销售单消息
                                    MessageRecycleUtil.getInstance().handlerSellOrderMsg();
                                }
                            }
                        }
                        //如果是聊天消息，交给聊天消息处理
                        else if (message_type.equals("Chat")) {
                            // Gson returns null for a null content string, and that null is passed
                            // on to handlerChatMsg.
                            LsMessage lsMessage = GsonUtil.getGson().fromJson(message_content, LsMessage.class);
                            MessageRecycleUtil.getInstance().handlerChatMsg(lsMessage);
                            chatNotificationIds.add(getNotificationId());
                        } else if (message_type.equals("WindowParams")) {//消息界面参数

                            if (message_sub_type != null) {

                                //如果是采购单消息，
                                if (message_sub_type.equals("buyOrder")) {
                                    MessageRecycleUtil.getInstance().handlerNotifyMsg(getString(R.string.new_order_msg_received));
                                    MessageRecycleUtil.getInstance().handlerBuyOrderMsg();
                                } else if (message_sub_type.equals("sellOrder")) {//如果是销售单消息
                                    MessageRecycleUtil.getInstance().handlerNotifyMsg(getString(R.string.new_order_msg_received));
                                    MessageRecycleUtil.getInstance().handlerSellOrderMsg();
                                }
                                //新商品分享
                                else if (message_sub_type.equals("shopShare")) {
                                    MessageRecycleUtil.getInstance().handlerNotifyMsg(getString(R.string.new_commodity_share_msg_received));
                                } else if (message_sub_type.equals("eventShow")) {//首页广告
                                    activityEnentNotificationIds.add(getNotificationId());
                                    MessageRecycleUtil.getInstance().handlerActivityEventMsg(uMessage.text);
                                } else {
                                    MessageRecycleUtil.getInstance().handlerNotifyMsg(getString(R.string.new_order_msg_received));
                                }

                            }
                        }

                        // Posted for every non-null message_type, including types matched by no
                        // branch above.
                        EventBus.getDefault().post(new Events.MessageEvent());
                    }

                    if (message_action != null) {
                        //个人信息变化
                        if (message_action.equals("UserInfoChange")) {
                            User.updateCurrentUser(new CallBack<User>() {
                                @Override
                                public void onNext(User o) {
                                    UserHelper.get().updateUser(o);

                                    //马上通知web界面更新
                                    FragmentStack.get().callAllWebFragmentPerformJs("javascript:ls._broadcastCallback('USER_INFO_CHANGE','');");
                                }

                                @Override
                                public void _onError(String message) {
                                }
                            });
                        }
                        //登录冲突
                        else if (message_action.equals("LoginConflict")) {
                            UserHelper.logoutFromNotification();
                            loginConfictNotificationId = getNotificationId();
                        }
                    }
                }
            }

            // 通过反射读取父类中保存的通知id
            private int getNotificationId() {
                try {
                    // getClass() here is the anonymous handler, so getSuperclass() is
                    // UmengMessageHandler itself; putting another subclass in between would make
                    // this lookup search the wrong class.
                    Field nField = this.getClass().getSuperclass().getDeclaredField("f");
                    nField.setAccessible(true);
                    // The cast fails with ClassCastException unless the field holds an Integer;
                    // every failure path below falls through to return 0.
                    return (int) nField.get(this);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }


                return 0;
            }
        };

        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                String custom = uMessage.custom;

                // The custom payload and the extras are handled independently, so one click can
                // open a web window and also run the extra-based navigation below.
                WindowParams windowParams = GsonUtil.getGson().fromJson(custom, WindowParams.class);
                if (windowParams != null) {
                    // Starting an activity from the application context requires
                    // FLAG_ACTIVITY_NEW_TASK. The same applies to every startActivity call on App
                    // or the receiver context in these handlers.
                    startActivity(new Intent(getApplicationContext(), MultiWebActivity.class).putExtra("window_params", windowParams).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                Map<String, String> map = uMessage.extra;
                if (map != null) {
                    String index = map.get("index");
                    if (index != null) {
                        //退到首页，选中首页，跳到商城

                        ActivityStack.get().goHome();
                        NewHomeActivity homeActivity = ActivityStack.get().getHomeActivity();
                        if (homeActivity != null) {
                            homeActivity.getHomeFragment().selectPage4();
                        }
                        // index must be decimal integer text; otherwise Integer.valueOf throws
                        // NumberFormatException inside the click handler.
                        startActivity(new Intent(context, NewHomeActivity.class).putExtra("index", Integer.valueOf(index)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    String message_type = map.get("message_type");
                    String message_sub_type = map.get("message_sub_type");
                    String message_content = map.get("message_content");

                    if (message_type != null) {
                        //如果是开窗口的消息
                        if (message_type.equals("WindowParams")) {
                            //点击开启路径要直接刷新消息的小红点
                            if (message_sub_type != null) {

                                //注释说明：此时就不要再计数未读的数量了，之前加过的也要减去，刷新个小红点

                                if (message_sub_type.equals("buyOrder")) {//采购单
                                    MessageRecycleUtil.getInstance().setUnreadBuyOrderCount(0);

                                    if (BuyOrderListActivity.instance != null) {
                                        BuyOrderListActivity.instance.refresh();
                                        ActivityStack.get().backTo(BuyOrderListActivity.instance);
                                    } else {
                                        App.this.startActivity(new Intent(context, BuyOrderListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                } else if (message_sub_type.equals("sellOrder")) {//销售单
                                    MessageRecycleUtil.getInstance().setUnreadSellOrderCount(0);
                                    if (SellOrderListActivity.instance != null) {
                                        ActivityStack.get().backTo(SellOrderListActivity.instance);
                                        SellOrderListActivity.instance.refresh();
                                    } else {
                                        App.this.startActivity(new Intent(context, SellOrderListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                } else if (message_sub_type.equals("shopShare")) {//新商品分享

                                    MessageRecycleUtil.getInstance().setUnreadNotifyCount(0);

                                    windowParams = GsonUtil.getGson().fromJson(message_content, WindowParams.class);

                                    if (windowParams != null) {
                                        startActivity(new Intent(getApplicationContext(), MultiWebActivity.class).putExtra("window_params", windowParams).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }


                                } else if (message_sub_type.equals("eventShow")) {//活动消息
                                    MessageRecycleUtil.getInstance().reduceEventUnreadCount();
                                    MessageRecycleUtil.getInstance().setEventUnreadContent("");
                                    windowParams = GsonUtil.getGson().fromJson(message_content, WindowParams.class);

                                    if (windowParams != null) {
                                        startActivity(new Intent(getApplicationContext(), MultiWebActivity.class).putExtra("window_params", windowParams).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }


                                }
                                EventBus.getDefault().post(new Events.MessageEvent());
                            } else {
                                windowParams = GsonUtil.getGson().fromJson(message_content, WindowParams.class);

                                if (windowParams != null) {
                                    startActivity(new Intent(getApplicationContext(), MultiWebActivity.class).putExtra("window_params", windowParams).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }


                        }
                        //如果是任务消息
                        else if (message_type.equals("Task")) {//应该跳转到任务中心
                            //数量清空
                            MessageRecycleUtil.getInstance().setUnreadTaskCount(0);
                            //清空内容
                            MessageRecycleUtil.getInstance().setUnreadTaskContent("");
                            EventBus.getDefault().post(new Events.MessageEvent());

                            //首页跳到个人中心
                            NewHomeActivity homeActivity = ActivityStack.get().getHomeActivity();
                            if (homeActivity != null) {
                                homeActivity.getHomeFragment().selectPage4();
                            }

                            // Unread task state is cleared and the home page is switched before
                            // the login check, so this happens even when the click ends on the
                            // login screen.
                            if (User.isLogin()) {//已登录，跳转到任务中心
                                if (TaskCenterActivity.instance != null) {
                                    TaskCenterActivity.instance.refresh();
                                } else {

                                    BaseActivity topActivity = ActivityStack.get().getTopActivity();
                                    if (topActivity != null) {
                                        // An Activity context can start the screen inside its own
                                        // task, so no NEW_TASK flag is needed. The fallback below
                                        // uses the application and must set it.
                                        topActivity.startActivity(new Intent(topActivity, TaskCenterActivity.class));
                                    } else {
                                        instance.startActivity(new Intent(context, TaskCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            } else {//未登录，跳转到登录页面

                                App.this.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }

                        //如果是通知消息
                        else if (message_type.equals("Notify")) {
                            MessageRecycleUtil.getInstance().setUnreadNotifyCount(0);
                            //清空内容
                            MessageRecycleUtil.getInstance().setUnreadNotifyContent("");
                            EventBus.getDefault().post(new Events.MessageEvent());
                            //首页跳到个人中心

                            NewHomeActivity homeActivity = ActivityStack.get().getHomeActivity();
                            if (homeActivity != null) {
                                homeActivity.getHomeFragment().selectPage4();

                            }


                            if (User.isLogin()) {//已登录
                                //采购单
                                if ("buyOrder".equals(message_sub_type)) {
                                    MessageRecycleUtil.getInstance().setUnreadBuyOrderCount(0);
                                    if (BuyOrderListActivity.instance != null) {
                                        BuyOrderListActivity.instance.refresh();
                                    } else {
                                        App.this.startActivity(new Intent(context, BuyOrderListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                                //销售单
                                else if ("sellOrder".equals(message_sub_type)) {
                                    MessageRecycleUtil.getInstance().setUnreadSellOrderCount(0);
                                    if (SellOrderListActivity.instance != null) {
                                        SellOrderListActivity.instance.refresh();
                                    } else {
                                        App.this.startActivity(new Intent(context, SellOrderListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                                //通知
                                else {
                                    if (NotificationCenterActivity.instance != null) {
                                        NotificationCenterActivity.instance.refresh();
                                    } else {

                                        App.this.startActivity(new Intent(context, NotificationCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }

                            } else {//未登录，跳到登录页
                                App.this.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }

                    }
                }
            }
        };

        //使用自定义的NotificationClickHandler处理通知点击
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // The socket connection starts at launch only for a logged-in user. A later login has to
        // start it elsewhere.
        if (User.isLogin()) {
            startService(new Intent(mContext, SocketService.class));
        }
        AdHelper.loadAd();
        URLConstants.loadConstants();
    }


    /**
     * Must be called on the main thread: clearMemory and the WebView constructor both need it.
     * Disk cleanup runs on an io thread, and the observer receives the deleted path on the main
     * thread.
     */
    public static void clearAppCache(Observer<String> observer) {
        GlideApp.get(mContext).clearMemory();//清理内存缓存  可以在UI主线程中进行
        new WebView(instance).clearCache(true);//清理WebView缓存

        final String internalCacheFile = Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.rs.www";
        final String bigImageCache = instance.getFilesDir().getPath()+"/bigImage";
        // The bigImage folder is deleted synchronously on the calling thread, before the
        // background work is scheduled.
        PathUtil.delete(new File(bigImageCache));
        Observable.just(internalCacheFile)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Glide's disk cache clearing blocks and must run off the main thread,
                        // which is why it sits inside the io-scheduled map.
                        GlideApp.get(mContext).clearDiskCache();//清理磁盘缓存 需要在子线程中执行


                        PathUtil.delete(new File(s));
                        return s;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);




    }

    /**
     * Type codes: 0 task, 1 notify, 2 chat, 3 login conflict, 4 activity event; any other value
     * does nothing. Ids stay in their lists after cancelling, so repeating a call cancels them
     * again.
     */
    public void cancelNotifications(int type) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (type == 0) {
            for (Integer id :
                    taskNotificationIds) {
                mNotificationManager.cancel(id);
            }
        } else if (type == 1) {
            for (Integer id :
                    notifyNotificationIds) {
                mNotificationManager.cancel(id);
            }
        } else if (type == 2) {
            for (Integer id :
                    chatNotificationIds) {
                mNotificationManager.cancel(id);
            }
        } else if (type == 4) {
            for (Integer id :
                    activityEnentNotificationIds) {
                mNotificationManager.cancel(id);
            }
        } else if (type == 3) {
            mNotificationManager.cancel(loginConfictNotificationId);
        }
    }

    /**
     * Only codes 0 to 2 are accepted. Event and login-conflict ids are recorded only by the push
     * handler, and other codes are ignored.
     */
    public void addNotificationId(int type, int id) {
        if (type == 0) {
            taskNotificationIds.add(id);
        } else if (type == 1) {
            notifyNotificationIds.add(id);
        } else if (type == 2) {
            chatNotificationIds.add(id);
        }
    }

    @Override
    public void onP2PMessageReceived(LsMessage lsMessage) {

        // Returns at once for a null message.
        if (lsMessage == null) {
            return;
        } else {
            //如果当前在聊天活动
            if (ChatActivity.instance != null && (ChatActivity.instance.chatTo.equals(lsMessage.msgFrom) || ChatActivity.instance.chatTo.equals(lsMessage.msgTo))) {
                ChatActivity.instance.addMessage(lsMessage);
            }
            //如果当前在在线客服聊天的页面
            if (OnlineServerActivity.instance != null && (OnlineServerActivity.instance.chatTo.equals(lsMessage.msgFrom) || OnlineServerActivity.instance.chatTo.equals(lsMessage.msgTo))) {
                OnlineServerActivity.instance.addMessage(lsMessage);
            }
            if (ConversationListActivity.instance != null) {
                ConversationListActivity.instance.refresh();
            }
            // Unread counting happens only when none of the three chat-related screens is showing
            // and the current user did not send the message. currentUserId starts as "-1".
            if (!ChatActivity.isShowing() && !OnlineServerActivity.isShowing() && !ConversationListActivity.isShowing() && !lsMessage.msgFrom.equals(currentUserId)) {
                MessageRecycleUtil.getInstance().handlerChatMsg(lsMessage);
                EventBus.getDefault().post(new Events.MessageEvent());
            }



        }
    }

    public void updateShoppingCart(){
        CallBack callBack = new CallBack<Integer>() {
            @Override
            public void onNext(Integer o) {
                // The count is saved before the event is posted, so subscribers that read
                // shopping_cart_number see the new value.
                SPUtils.put(mContext, "shopping_cart_number", o);

                EventBus.getDefault().post(new Events.ShoppingCartEvent("cart"));

            }

            @Override
            public void _onError(String message) {
            }
        };
        HttpUtil.getUtil().getService(AppService.class)
                .getShopCartNumber(new SimpleRequest().build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

}
