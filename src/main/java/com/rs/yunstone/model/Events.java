/*
 * Event types that carry state changes between screens. A receiver reacts to the class of the
 * object it gets, so the empty classes are pure signals. The other classes carry a payload that
 * their constructor sets once into a public field. Events itself is only a namespace, and the
 * nested classes are static, so each can be created without an Events instance.
 */
package com.rs.yunstone.model;

import com.rs.yunstone.wxapi.AuthUserInfo;

public class Events {

    /**
     * Private so that Events is never instantiated; only its nested classes are meant to be
     * created.
     */
    private Events(){

    }

    public static class ReshEvent{
    }
    public static class ChageStatusEvent{
    }
    public static class ExitEvent{
    }

    public static class RefundEvent{   //设置退货物流数据上传
    }

    public static class CallUserEvent{  //呼叫我的订单列表中 呼叫用户
    }

    public static class CallUserUpdateEvent{  //呼叫我的订单列表中 呼叫用户后数据更新
    }

    public static class CollectionsEvent{  //我的收藏

        public LinkData linkData;
        public CollectionsEvent(LinkData linkData) {
            this.linkData=linkData;
        }

    }

    public static class LoggerEvent {

        public String content;

        public LoggerEvent(String content) {
            this.content = content;
        }

    }

    public static class UserEvent {
        //profile页面登录状态切换事件
    }

    public static class RegisterEvent {
        //注册成功事件
    }

    public static class WeChatRetrunEvent {
        //微信返回
    }

    /**
     * Has no constructor, so wxUser stays null unless the sender assigns it after creating the
     * event, and a receiver sees null if it never was.
     */
    public static class WeChatEvent {
        public AuthUserInfo wxUser;
    }

    public static class StarChangeEvent {
        public String caseId;
        public CaseDataInfo caseDataInfo;

        public StarChangeEvent(String caseId, CaseDataInfo caseDataInfo) {
            this.caseId = caseId;
            this.caseDataInfo = caseDataInfo;
        }

    }

    public static class LocationChangeEvent {
        public MethodArgsModel.LocationArgs location;

        public LocationChangeEvent(MethodArgsModel.LocationArgs location) {
            this.location = location;
        }
    }

    public static class MessageEvent {
        //消息未读状态改变
    }

    /**
     * isLogin carries the new state, so one event type reports both login (true) and logout
     * (false).
     */
    public static class LoginEvent {
        public boolean isLogin;
        public LoginEvent(boolean isLogin){
            this.isLogin=isLogin;
        }
    }

    public static class ImageSizeGetEvent {
    }

    public static class AdFinishEvent {
        //关闭广告启动图
    }
    public static class AddressChangeEvent {
        //修改地址
    }

    /**
     * 首页最新进货单修改后 进货全部 刷新
     */
    public static class SingleTabEvent {
        //进货单修改
    }
    /**
     * 身份证 更新
     */
    public static class CardUpdateEvent {
    }

    public static class RefreshHomeEvent {}   //刷新首页

    public static class BindPhoneSuccessEvent {
        public String phone;

        public BindPhoneSuccessEvent(String phone) {
            this.phone=phone;
        }
    }
    public static class LevelChangeEvent {}

    public static class RefreshPersonalPageEvent {} //刷新个人主页

    /**
     * from is stored as given, with no check, and may be null.
     */
    public static class ShoppingCartEvent {//刷新购物车
        public String from;

        public ShoppingCartEvent(String from) {
            this.from=from;
        }
    }

}
