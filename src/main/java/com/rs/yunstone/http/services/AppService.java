/*
 * Declares the app's Retrofit endpoints for login, window and preload parameters, search words,
 * cart count, praise, QR scan lookup, task and notification lists, and comments. Every call POSTs
 * a caller-built RequestBody to a path relative to the base URL and returns an rx Observable that
 * emits the decoded reply. Most replies are wrapped in BaseResult, but login and Login_v310 use
 * Result instead. Paths sit under several prefixes, such as Users/User, lsapis, apis and stone.
 */
package com.rs.yunstone.http.services;

import com.rs.yunstone.model.AttachStoneInfo;
import com.rs.yunstone.model.BaseResult;
import com.rs.yunstone.model.Comment;
import com.rs.yunstone.model.HotSearchLetters;
import com.rs.yunstone.model.LoginStatus;
import com.rs.yunstone.model.NotifyDataInfo;
import com.rs.yunstone.model.Result;
import com.rs.yunstone.model.TaskDataInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.WindowParams;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AppService {
    //登录接口
    @POST("Users/User/Login")
    Observable<Result<User>> login(@Body RequestBody body);

    /**
     * 铺贴应用--登录
     * @param body
     * @return
     */
    @POST("lsapis/user/login")
    Observable<BaseResult<User>> login1(@Body RequestBody body);

    /**
     * * 訪客密碼和帳號登入
     * @param body
     * @return
     */
    @POST("Users/User/Login_v310")
    Observable<Result<LoginStatus>> Login_v310(@Body RequestBody body);

    /**
     * 获取定时参数之类的参数
     * @param body
     * @return
     */
    @POST("apis/home/GetWindowsPar")
    Observable<BaseResult<WindowParams>> getWindowParams(@Body RequestBody body);

    /**
     * 获取预加载资源的地址
     * @param body
     * @return
     */
    @POST("apis/home/GetPreloadList")
    Observable<BaseResult<List<WindowParams>>> getPreloadPages(@Body RequestBody body);

    /**
     * 获取搜索的热词
     * @param body
     * @return
     */
    @POST("apis/home/GetSearchPage")
    Observable<BaseResult<HotSearchLetters>> getHotLetters(@Body RequestBody body);

    /**
     * 获取附加的石头楼层信息
     * @param body
     * @return
     */
    @POST("apis/home/GetStoneItemData")
    Observable<BaseResult<List<AttachStoneInfo>>> getAttachStoneInfo(@Body RequestBody body);

    /**
     * 获取文件的size
     * @param body
     * @return
     */
    @POST("apis/home/GetFilesizes")
    public Observable<BaseResult<List<Integer>>> getFileSize(@Body RequestBody body);

    /**
     * 获取购物车数量
     * @return
     */
    @POST("apis/shopping/getShoppingCartCount")
    Observable<BaseResult<Integer>> getShopCartNumber(@Body RequestBody body);

    /**
     * Asks whether a praise already exists; the reply data is a plain String, and its meaning is
     * decided by the caller.
     */
    @POST("apis/user/existsPraise")
    Observable<BaseResult<String>> getStarStatus(@Body RequestBody body);

    /**
     * Submits a praise to apis/user/toPraise, which is a separate path from the existsPraise
     * check; this reply is also a plain String.
     */
    @POST("apis/user/toPraise")
    Observable<BaseResult<String>> getToPraise(@Body RequestBody body);

    /**
     * 获取搜索联想词汇
     */
    @POST("apis/baseData/getAssociateName")
    Observable<BaseResult<List<String>>> getAssociateName(@Body RequestBody body);

    /**
     * 通过扫描二维码的地址获取数据
     * @param body
     * @return
     */
    @POST("apis/home/qrcodeJump")
    Observable<BaseResult<WindowParams>> uploadScanResult(@Body RequestBody body);

    /**
     * 获取铺贴任务列表
     * @param body
     * @return
     */
    @POST("lsapis/Message/getTaskActivity")
    Observable<BaseResult<List<TaskDataInfo>>> getTaskList(@Body RequestBody body);

    /**
     * 获取系统通知列表
     * @param body
     * @return
     */
    @POST("lsapis/message/getmessagelist")
    Observable<BaseResult<List<NotifyDataInfo>>> getNotifications(@Body RequestBody body);

    /**
     * 获取评论列表
     * @return
     */
    @POST("stone/getcomment")
    Observable<BaseResult<List<Comment>>> getComments(@Body RequestBody body);
}
