/*
 * Declares the account, phone, WeChat, password, SMS, platform, address, collection, business card
 * and message calls as a Retrofit interface. Each method is a POST to a path relative to the
 * Retrofit base URL and returns an RxJava Observable of a response envelope. Every call except
 * uploadImage sends one prebuilt RequestBody, so callers encode the parameters before calling.
 * Paths under Users, SMS, Platform and Files are read as Result and the onlineCustomWebservice
 * path as BaseJavaResult. The apis, lsapis and payapis paths are read as BaseResult, except
 * verifyMobileHandledCode, which reads lsapis/user/checksmsmsgkey as Result while checkVerifyCode
 * reads the same path as BaseResult.
 */
package com.rs.yunstone.http.services;

import com.rs.yunstone.message.models.LsContact;
import com.rs.yunstone.model.AddressInfo;
import com.rs.yunstone.model.BaseJavaResult;
import com.rs.yunstone.model.BaseResult;
import com.rs.yunstone.model.BusinessCard;
import com.rs.yunstone.model.CheckRegisterResult;
import com.rs.yunstone.model.CheckWechatBindPhoneInfo;
import com.rs.yunstone.model.CommodityCollection;
import com.rs.yunstone.model.LoginStatus;
import com.rs.yunstone.model.MyDisabledInfo;
import com.rs.yunstone.model.MyPlatformsInfo;
import com.rs.yunstone.model.OrderDataInfo;
import com.rs.yunstone.model.PersonalData;
import com.rs.yunstone.model.PersonalDataNew;
import com.rs.yunstone.model.PlatformInfo;
import com.rs.yunstone.model.RecommendCommodity;
import com.rs.yunstone.model.Result;
import com.rs.yunstone.model.ShopCollection;
import com.rs.yunstone.model.ShopWindowParams;
import com.rs.yunstone.model.UnReadCounts;
import com.rs.yunstone.model.User;
import com.rs.yunstone.model.UserFromAddressBook;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserService {
    /**
     * Phone binding for an existing account; the reply carries only a String payload, unlike
     * WeChatBindPhone further down, which returns the bound User.
     */
    @POST("Users/Telephone/BindPhone")
    Observable<Result<String>> BindPhone(@Body RequestBody body);

    /**
     * Sends a code check for changing the phone number; the answer comes back as a String inside
     * Result.
     */
    @POST("Users/Telephone/ChangePhoneCheckCode")
    Observable<Result<String>> ChangePhoneCheckCode(@Body RequestBody body);

    /**
     * Checks an SMS key through the SMS service and, unlike the lsapis checks that return a
     * String, yields a User in the payload.
     */
    @POST("SMS/SmsCode/CheckSmsMsgKey")
    Observable<Result<User>> CheckSmsMsgKey(@Body RequestBody body);

    /**
     * Asks about the WeChat and phone binding state; the reply is parsed into
     * CheckWechatBindPhoneInfo rather than a plain String.
     */
    @POST("Users/WeChat/CheckWechatBindPhone")
    Observable<Result<CheckWechatBindPhoneInfo>> CheckWechatBindPhone(@Body RequestBody body);

    @POST("Platform/shop/EditPlatform")
    Observable<Result<String>> EditPlatform(@Body RequestBody body);

    @POST("Users/User/EditPwd")
    Observable<Result<String>> EditPwd(@Body RequestBody body);

    @POST("Platform/Colleague/ExitCompany")
    Observable<Result<String>> ExitCompan(@Body RequestBody body);

    /**
     * The only payapis call; it uses the BaseResult envelope like the apis and lsapis calls, not
     * Result like its capitalised neighbours.
     */
    @POST("payapis/dataget/GetAccountStone")
    Observable<BaseResult<String>> GetAccountStone(@Body RequestBody body);

    /**
     * The three Platform reads each parse into their own model: disabled platforms, the user's
     * platforms, and one platform.
     */
    @POST("Platform/Enterprise/GetDisabledPlatform")
    Observable<Result<MyDisabledInfo>> GetDisabledPlatform(@Body RequestBody body);

    @POST("Platform/Enterprise/GetMyPlatforms")
    Observable<Result<MyPlatformsInfo>> GetMyPlatforms(@Body RequestBody body);

    @POST("Platform/shop/GetPlatform")
    Observable<Result<PlatformInfo>> GetPlatform(@Body RequestBody body);

    /**
     * Requests an SMS key from the SMS service under Result; the lsapis paths getsmsmsgkey and
     * checksmsmsgkey are reached through getMobileVerifyCode and checkVerifyCode under BaseResult.
     */
    @POST("SMS/SmsCode/GetSmsMsgKey")
    Observable<Result<String>> GetSmsMsgKey(@Body RequestBody body);

    /**
     * Differs from getUserInfo only by its capital letter: this one posts to
     * Users/User/GetUserInfo and parses Result, the other posts to lsapis/user/getUserInfo and
     * parses BaseResult.
     */
    @POST("Users/User/GetUserInfo")
    Observable<Result<User>> GetUserInfo(@Body RequestBody body);

    @POST("Users/User/ResetPwd")
    Observable<Result<String>> ResetPwd(@Body RequestBody body);

    @POST("Platform/Enterprise/ResumeOffice")
    Observable<Result<String>> ResumeOffice(@Body RequestBody body);

    @POST("Users/User/SetNewPassword")
    Observable<Result<String>> SetNewPassword(@Body RequestBody body);

    /**
     * Same kind of pairing as GetUserInfo: this posts to Users/User and returns Result of User,
     * while editUserInfo posts to apis/user/UpdateUserInfo and returns BaseResult of User.
     */
    @POST("Users/User/UpdateUserInfo")
    Observable<Result<User>> UpdateUserInfo(@Body RequestBody body);

    /**
     * Sends the file inside a single RequestBody rather than as a multipart part as uploadImage
     * does; the reply is a String.
     */
    @POST("Files/Files/UploadFileToUserCenter")
    Observable<Result<String>> UploadFileToUserCenter(@Body RequestBody body);

    @POST("Users/User/UserResume")
    Observable<Result<String>> UserResume(@Body RequestBody body);

    /**
     * The Users/WeChat login and phone-binding calls return the User directly; the _WithCode
     * variants near the end return LoginStatus instead.
     */
    @POST("Users/WeChat/WeChatBindPhone")
    Observable<Result<User>> WeChatBindPhone(@Body RequestBody body);

    @POST("Users/WeChat/WeChatLogin")
    Observable<Result<User>> WeChatLogin(@Body RequestBody body);

    // 新增或修改名片
    @POST("apis/user/AddOrUpdateUserCardAdd")
    Observable<BaseResult<String>> addOrUpdateBusinessCard(@Body RequestBody body);

    /**
     * Binds WeChat on the Users service with a String reply, whereas bindWx and unbindWx post to
     * apis/user and return the User in BaseResult.
     */
    @POST("Users/WeChat/BindWeChat")
    Observable<Result<String>> bindWeChat(@Body RequestBody body);

    // 绑定第三方用户信息
    @POST("apis/user/BindLoginOpen")
    Observable<BaseResult<User>> bindWx(@Body RequestBody body);

    @POST("lsapis/user/checkphonebind")
    Observable<BaseResult<String>> checkMobileBind(@Body RequestBody body);

    @POST("apis/user/CheckSmsAndImg")
    Observable<BaseResult<String>> checkMobileCode(@Body RequestBody body);

    // 手机号是否注册
    @POST("lsapis/user/checkusercode")
    Observable<BaseResult<String>> checkMobileRegister(@Body RequestBody body);

    // 认证前验证手机号
    @POST("lsapis/user/checksmsmsgkey")
    Observable<BaseResult<String>> checkVerifyCode(@Body RequestBody body);

    /**
     * Registration status for a phone, parsed into CheckRegisterResult, whereas
     * checkMobileRegister returns only a String.
     */
    @POST("lsapis/user/CheckPhoneRStatus")
    Observable<BaseResult<CheckRegisterResult>> chenRegister(@Body RequestBody body);

    // 删除地址
    @POST("apis/user/delAddress")
    Observable<BaseResult<String>> delAddress(@Body RequestBody body);

    /**
     * Deletes a chat conversation; it is the only call under apis/chat.
     */
    @POST("apis/chat/delChatDetail")
    Observable<BaseResult<String>> deleteConversation(@Body RequestBody body);

    // 修改个人信息
    @POST("apis/user/UpdateUserInfo")
    Observable<BaseResult<User>> editUserInfo(@Body RequestBody body);

    // 初次设置密码
    @POST("lsapis/user/SetPassword")
    Observable<BaseResult<String>> firstSetPassword(@Body RequestBody body);

    // 忘记密码
    @POST("apis/user/ForgetPassword")
    Observable<BaseResult<String>> forgetPassword(@Body RequestBody body);

    // 获取名片信息
    @POST("apis/user/GetUserCard")
    Observable<BaseResult<BusinessCard>> getBusinessCard(@Body RequestBody body);

    // 联系人列表
    @POST("onlineCustomWebservice/ws/rs/onlineChat/getUserInfoByIds")
    Observable<BaseJavaResult<List<LsContact>>> getContactList(@Body RequestBody body);

    // 获取手机验证码
    @POST("lsapis/user/getsmsmsgkey")
    Observable<BaseResult<String>> getMobileVerifyCode(@Body RequestBody body);

    // 消息列表
    @POST("apis/Message/GetMessageList")
    Observable<BaseResult<List<OrderDataInfo>>> getOrderMessage(@Body RequestBody body);

    // 获取用户推荐商品
    @POST("apis/commodity/getMyCommoditiePutaway")
    Observable<BaseResult<List<RecommendCommodity>>> getRecommendCommodity(@Body RequestBody body);

    // 获取商铺资料
    @POST("apis/shop/getShopInfo")
    Observable<BaseResult<ShopWindowParams>> getShopWindowParams(@Body RequestBody body);

    // 消息
    @POST("lsapis/message/getUnreadCount")
    Observable<BaseResult<UnReadCounts>> getUnreadCounts(@Body RequestBody body);

    // 获取用户商品收藏
    @POST("apis/collection/GetCollection")
    Observable<BaseResult<List<CommodityCollection>>> getUserCommodityCollections(@Body RequestBody body);

    // 获取用户信息
    @POST("lsapis/user/getUserInfo")
    Observable<BaseResult<User>> getUserInfo(@Body RequestBody body);

    // 获取用户商铺收藏
    @POST("apis/collection/GetCollection")
    Observable<BaseResult<List<ShopCollection>>> getUserShopCollections(@Body RequestBody body);

    // 获取手机通讯录
    @POST("apis/user/GetContactList")
    Observable<BaseResult<List<UserFromAddressBook>>> getUsersFromAddressBook(@Body RequestBody body);

    // 验证是否设置过密码
    @POST("lsapis/user/IsUndefinedPassword")
    Observable<BaseResult<String>> hasSetPassword(@Body RequestBody body);

    // 加载地址
    @POST("apis/user/GetAddressList")
    Observable<BaseResult<List<AddressInfo>>> loadAddressList(@Body RequestBody body);

    // 获取个人信息
    @POST("lsapis/user/GetPersonalData")
    Observable<BaseResult<PersonalData>> loadPersonalData(@Body RequestBody body);

    // 获取个人信息(新接口)
    @POST("lsapis/user/GetPersonalDataNew")
    Observable<BaseResult<PersonalDataNew>> loadPersonalDataNew(@Body RequestBody body);

    // 微信登录
    @POST("lsapis/user/loginbyopen")
    Observable<BaseResult<User>> loginByWeChat(@Body RequestBody body);

    // 微信登录注册
    @POST("lsapis/user/wxRegisterLogin")
    Observable<BaseResult<User>> loginOrRegisterByWeChat(@Body RequestBody body);

    // 注册
    @POST("lsapis/user/register")
    Observable<BaseResult<User>> register(@Body RequestBody body);

    // 注册绑定
    @POST("lsapis/user/registerorbindbyopen")
    Observable<BaseResult<User>> registerOrBind(@Body RequestBody body);

    // 忘记密码
    @POST("apis/user/ComResetPassword")
    Observable<BaseResult<String>> resetPassword(@Body RequestBody body);

    // 保存地址
    @POST("apis/user/AddOrUpdateAddress")
    Observable<BaseResult<String>> saveOrUpdateAddress(@Body RequestBody body);

    // 设置默认地址
    @POST("apis/user/SetDefault")
    Observable<BaseResult<String>> setDefault(@Body RequestBody body);

    // 取消绑定第三方用户信息
    @POST("apis/user/DelLoginOpen")
    Observable<BaseResult<User>> unbindWx(@Body RequestBody body);

    // 更新设备号
    @POST("lsapis/user/SaveUserDevice")
    Observable<BaseResult<String>> updateDeviceKey(@Body RequestBody body);

    @Multipart
    @POST("lsapis/img/uploadimg")
    Observable<BaseResult<String>> uploadImage(@Part MultipartBody.Part part);
    
    // 认证前验证手机号
    @POST("lsapis/user/checksmsmsgkey")
    Observable<Result<String>> verifyMobileHandledCode(@Body RequestBody body);

    /**
     * The _WithCode WeChat calls return LoginStatus rather than User, so callers read the login
     * outcome from that model.
     */
    @POST("Users/WeChat/WechatBindPhone_WithCode")
    Observable<Result<LoginStatus>> wechatBindPhone_WithCode(@Body RequestBody body);

    /**
     * Posts to the Users/WeChat service like WeChatLogin and, like it, returns a User in Result.
     */
    @POST("Users/WeChat/WechatLoginApp")
    Observable<Result<User>> wechatLoginApp(@Body RequestBody body);

    @POST("Users/WeChat/WechatLoginApp_WithCode")
    Observable<Result<LoginStatus>> wechatLoginApp_WithCode(@Body RequestBody body);
}
