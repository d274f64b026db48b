package com.rs.yunstone.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人主页数据
 *
 * 注释格式完全满足展示。
 * 1、带有数字的元素属于1模块
 * 2、带有分类的属于2模块
 */
public class PersonalData {

    /**
     * 员工信息
     * 注释格式完全满足展示。
     * 具体结构：两块数据，第一块代表功能主页，第二块代表其他权限（不满角色权限）
     */
    public List<Item> memberList;
    public List<Item> userList;
    public List<Item> midThreeBars;
    public Item personalManage; // 个人信息
    public Item memberManage; // 会员管理

    /**
     * title must not be null. memberList is searched before userList, and the index does not say
     * which list it came from. Returns -1 when both lists are null or neither has the title.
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
     * Only title, action, subtitle, icon, count and WindowParams are mapped. Any other JSON key is
     * dropped by Gson.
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
}
