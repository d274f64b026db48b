/*
 * Models the logged-in account as Gson reads it from upper-case server keys. It derives the user's
 * displayed role and permissions from accountType and shopVerify. The static methods reach the
 * current session through UserHelper: isLogin asks it, and updateCurrentUser refetches the user
 * from the server with the stored loginKey. Each permission check is a pure test of this object's
 * fields, so it reflects whatever the last loaded User holds.
 */
package com.rs.yunstone.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.rs.yunstone.R;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class User {

	@SerializedName("CREATE_TIME")
	public String createTime; // 创建时间
	@SerializedName("CREATE_USER")
	public String createUser; // 创建用户id
	@SerializedName("ID")
	public int id; // 用户主键
	@SerializedName("LOGIN_KEY")
	public String loginKey;
	@SerializedName("LOGIN_TIME")
	public String loginTime;
	@SerializedName("RoleIds")
	public String roleIds;
	@SerializedName("RoleNames")
	public String roleNames; // 角色名集合,逗号分隔
	@SerializedName("USER_CODE")
	public String userCode; // 用户编码 用户唯一标识
	@SerializedName("USER_NAME")
	public String userName; // 用户账号
	@SerializedName("USER_PHOTO")
	public String userPhoto; // 用户头像
	@SerializedName("USER_PASSWORD")
	public String userPsswod; // 用户密码
	@SerializedName("USER_STATUS")
	public String userStatus; // 状态	OnUser在用|OffBlock停用
	@SerializedName("USER_TYPE")
	public String userType; // 用户类型
	@SerializedName("ACCOUNT_TYPE")
	public String accountType; // 账号类型(Wholesale,Service,Sellers,Purchase,Normal)
	@SerializedName("PHONE")
	public String phone; // 电话
	@SerializedName("EMAIL")
	public String email; // 电子邮箱
	@SerializedName("SEX")
	public String sex; // 用户性别
	@SerializedName("Type")
	public String type;
	@SerializedName("IDENTITY_ID")
	public String identityId; // 身份证号
	@SerializedName("OFFICE_CODE")
	public String officeCode; // 组织机构编码
	@SerializedName("OFFICE_NAME")
	public String officeName; // 组织机构名称
	@SerializedName("OFFICE_SHORT_NUM")
	public String officeShortNum; // 组织机构简码
	@SerializedName("SOCKET_KEY")
	public String socketKey;
	@SerializedName("SOCKET_TIME")
	public String socketTime;
	@SerializedName("REC")
	public int rec; // 乐观锁
	@SerializedName("REMARK")
	public String remark; // 备注
	@SerializedName("SHOP_NAME")
	public String shopName; // 商铺名
	@SerializedName("PURCHASE_OFFICE_CODE")
	public String purchaseOfficeCode; // --采购商--自由会员编码
	@SerializedName("UPDATE_TIME")
	public String updateTime; // 更新时间
	@SerializedName("UPDATE_USER")
	public String updateUser; // 更新用户id
	@SerializedName("SHOP_VERIFY")
	public String shopVerify; // 店铺身份(Verify,UnVerify,Normal)
	@SerializedName("SHOP_LEVEL")
	public int shopLevel; // 店铺等级(1,2,3,4,5)
	@SerializedName("WxBind")
	public boolean wechat; // 是否绑定微信
	@SerializedName("RECENT_L_PLATFORM")
	public String recent;//当前系统
	@SerializedName("Weixin")
	public String weixin; // 微信号

	/** 商铺身份验证，已认证 */
	private static final String VERIFY_OK = "Verify";
	/** 商铺身份验证，未认证 */
	private static final String VERIFY_NOT_OK = "UnVerify";
	/** 商铺身份验证，普通会员 */
	private static final String VERIFY_NORMAL = "Normal";

	/**
	 * 获取账号类型（身份）
	 */
	public String getRoleName(Context context) {
		// Empty or null, Normal and any unrecognised type all show the tourist string. The four
		// known types each map to their own string, e.g. Service gives R.string.distributors.
		if (TextUtils.isEmpty(accountType)) {
			return context.getString(R.string.tourists);
		} else if (accountType.equals("Wholesale")) {
			return context.getString(R.string.wholesalers);
		} else if (accountType.equals("Service")) {
			return context.getString(R.string.distributors);
		} else if (accountType.equals("Sellers")) {
			return context.getString(R.string.seller);
		} else if (accountType.equals("Purchase")) {
			return context.getString(R.string.purchaser);
		} else if (accountType.equals("Normal")) {
			return context.getString(R.string.tourists);
		}else {
			return context.getString(R.string.tourists);
		}
	}

	/**
	 * 判断是否已经登录
	 *
	 * @return true已登录，否则未登录
	 */
	public static boolean isLogin() {
		return UserHelper.get().isLogin();
	}

	/**
	 * Uses an empty loginKey when no user is stored, so the request is still sent. The call runs
	 * on the io scheduler, and the subscriber is notified on the Android main thread, where it can
	 * touch views.
	 */
	public static void updateCurrentUser(Subscriber<? super User> subscriber) {
		User user = UserHelper.get().getUser();
		String loginKey = null == user ? "" : user.loginKey;
		HttpUtil.getUtil().getService(UserService.class).GetUserInfo(
		        new SimpleRequest("loginKey", loginKey).build())
                .flatMap(new TransformerOther<User>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
	}

	/**
	 * 商铺身份验证是否已其中
	 */
	public boolean isVerify() {
		// The constant is the receiver of equals, so a null shopVerify gives false instead of
		// throwing.
		return VERIFY_OK.equals(shopVerify);
	}

	/**
	 * 商铺身份验证是否被打回
	 */
	public boolean isUnVerify() {
		return VERIFY_NOT_OK.equals(shopVerify);
	}

	/**
	 * 商铺身份验证是否普通会员
	 */
	public boolean isNormal() {
		return VERIFY_NORMAL.equals(shopVerify);
	}

	/**
	 * 是否具有进货单权限
	 * 账号类型为空或普通会员时没有这个权限
	 */
	public boolean hasBuyOrder() {
		// Any non-empty type other than Normal passes, including ones not listed. For example,
		// Purchase gives true, while Normal or an empty value gives false.
		return !TextUtils.isEmpty(accountType) && !accountType.equals("Normal");
	}

	/**
	 * 是否有库存管理权限
	 * @return 当前用户是否有库存管理权限，只有已认证的才会有
	 */
	public boolean hasStockMgr () {
		// Needs both a verified shop and a selling type: a verified Purchase account gets false,
		// and so does an unverified Wholesale one.
		return null != accountType &&
				isVerify() && //已身份认证
		        (accountType.equals("Wholesale") ||
						accountType.equals("Service") ||
						accountType.equals("Sellers"));
	}

	/**
	 * 是否销售订单
	 */
	public boolean hasSellOrder() {
		// Unlike hasStockMgr this ignores verification, and Sellers is not included, so a Sellers
		// account gets false.
		return null != accountType && (accountType.equals("Wholesale") ||
				accountType.equals("Service"));
	}

	/**
	 * Returns the WxBind flag from the server, which stays false if the key was absent.
	 */
	public boolean hasBindWeChat() {
		return wechat;
	}
}
