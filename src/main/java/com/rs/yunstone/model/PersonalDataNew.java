package com.rs.yunstone.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * 个人主页数据
 *
 * 注释格式完全满足展示。
 * 1、带有数字的元素属于个人主页的展示内容，包括自己的(<B>角色类型 [1 采购主 2 供应商 4 经销商]</B>)
 * 2、带有分类的属于个人主页其他功能模块内容。
 * 3、第一块顶部为店铺信息
 */
public class PersonalDataNew {


    /**
     * 顶部模块
     *
     * openStonePars: {"id":"","title":"","subtitle":"","icon":"","WindowParams":{"type":2,"target":"","action":"1"}}
     * openSuperMacroplatePars: {"type":1,"target":"OpenSuperMacroplate","action":"1"}
     * openShoppingCartPars: {"type":1,"target":"ShoppingCart","action":"1"}
     *
     * hasShop │ 是否开通店铺
     * stoneAmount │ 石币数 (C220001)
     * memberType │ 会员类型
     * shopScore │ 店铺积分
     * shopLevel │ 店铺等级
     * memberInfo1 | 商铺公告-起始提示语 "汇集品牌与精品，给圈子里最专业的玩家！"
     * memberInfo2 | 商铺公告-最后提示语 "店铺升级指日可待，积分商城福利多"
     */

    public boolean hasShop;
    public ShopInfomation shopInfomation;

    public static class ShopInfomation {
        public int memberType;   //会员类型 C990001初级商铺 C990002高级商铺 C990003豪华旗舰店
        public int shopScore;
        public int shopLevel; //等级
        /**
         * Only 0 and 1 are listed. Other values are kept as they come.
         */
        public int shopIsShow; //是否展示等级 0不展示1展示
        public String memberInfo1; //商铺公告-起始提示语 "汇集品牌与精品，给圈子里最专业的玩家！"
        public String memberInfo2; //商铺公告-最后提示语 "店铺升级指日可待，积分商城福利多"
        /**
         * Gson must be able to parse the server's date format, or the whole object fails to parse.
         */
        public Date endTime;
        public WindowParams openSuperMacroplatePars;
        public String memberTitle;  //会员文字
        public String memberSubTitle;  //会员按钮
    }
    public WindowParams openShoppingCartPars;

    /**
     * 第一模块，赋值类型按照顺序：
     * MyOrderBar			查看全部订单, 他妈的是HeaderItem，shit
     * deliverGoodsBtn 		待发货
     * evaluateBtn 			待评价
     * afterSaleBar			申请售后
     * collectBar 			我的收藏
     * benefitsAndBenefitsBar 	权益福利
     * myFootprint 			我的足迹
     */
    public List<Item> topThreeBars; // 顶部模块集合数据 每次接口返回都全部展示，暂时不管
    /**
     * A null list or button here means the server sent no such block, so readers must check before
     * use.
     */
    public BuyBigItem purchaseOrderBars;
    public SellBigItem saleOrderBars;
    public StoneInfomation stoneInfomation;

    public List<Item> memberList; // 会员列表
    public List<Item> userList; // 其他功能模块
    /**
     * An empty or null list means no coupon block is shown.
     */
    public List<Item> couponPromotionPars; // 他妈的优惠券抽风的，获取后台返回情况，有优惠券就会展示。没有就不展示。// 优先级靠上

    /**
     * 个人设置模块
     */
    public Item personalManage; // 个人信息
    public Item settingBar; // 设置信息

    // 他们各自赋值，就搞了一个新的types哈，什么玩意。
    public Item memberManage;// 会员管理
    public Item shopManage; // 他赛的店铺管理


    /**
     * Same search as PersonalData: title must not be null, and memberList comes first. A match in
     * userList returns its userList index, which can equal a memberList index. Returns -1 when
     * nothing matches.
     */
    public int indexOf(String title) {
        if(memberList != null){
            for (int i = 0; i < memberList.size(); i++) {
                if (title.equals(memberList.get(i).title)){
                    return i;
                }
            }
        }

        if(userList != null){
            for (int i = 0; i < userList.size(); i++) {
                if (title.equals(userList.get(i).title)){
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * JSON keys with no field here, such as id in the samples, are ignored by Gson. So id never
     * reaches the app; only title, action, subtitle, icon, count and WindowParams do.
     */
    public static class Item {
        /**
         * C880000 订单 "WindowParams":{"type":2,"action": "1","target": "purchaseOrderZZ"}
         * C880001 进货单 purchaseBtn
         * C880002 全部 allOrdersZZ
         * C880003 收藏夹 collectBarZZ
         * C880004 权益福利 benefitsAndBenefitsBar
         * C880005 足迹 myFootprint
         * C880006 管理 memberManage
         * C880007 员工 employeeBarZZ
         * C880008 进货单
         * C880009 账单
         * C880010 交易数据
         * C880011 个人信息
         * C880012 益金
         * C880013 奖票
         *
         */
        public String title; // 窗口 名称 (C880001)
        public String action; // id
        @SerializedName("subtitle")
        public String subTitle; // title
        public String icon; // 图像URL
        public int count; // 未读数

        @SerializedName("WindowParams")
        public WindowParams windowParams;
    }

    /**
     * Same shape as SellBigItem, but the JSON key names differ, so the two classes can't be merged
     * without SerializedName.
     */
    public static class BuyBigItem {
        /**
         * "purchaseOrderBars":{
         * "purchaseOrderBtns":[{"id":"C880008","title":"","subtitle":"进货单","icon":"","WindowParams":{"type":1,"target":"AllOrdersWebViewZZ","action":"1"}},
         * {"id":"C880009","title":"","subtitle":"账单","icon":"","WindowParams":{"type":1,"target":"ShoppingBillZZ","action":"1"}}],
         * "allOrderBtn":{"id":"C880002","title":"","subtitle":"全部","icon":"","WindowParams":{"type":1,"target":"AllPurchaseOrdersZZ","action":"1"}}}
         */
        public List<Item> purchaseOrderBtns;
        public Item allOrderBtn;

    }

    public static class SellBigItem {
        /**
         * saleOrderBars":
         * {"saleOrderBtns":[{"id":"C880010","title":"","subtitle":"交易数据","icon":"","WindowParams":{"type":1,"target":"ChatBuyAnalyseZZ","action":"1"}
         * },{"id":"C880013","title":"","subtitle":"奖票","icon":"","WindowParams":{"type":1,"target":"TicketZZ","action":"1"}
         * }],
         * "allOrderBtn":{"id":"C880002","title":"","subtitle":"全部","icon":"","WindowParams":{"type":1,"target":"ChattingRoom","action":"0"}
         */
        public List<Item> saleOrderBtns;
        public Item allOrderBtn;

    }

    public static class StoneInfomation{
        /**
         * Held as double so fractional amounts survive parsing.
         */
        public double stoneAmount;
        public Item openStonePars;
    }
}
