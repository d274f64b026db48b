package com.rs.yunstone.http.services;

import com.rs.yunstone.message.models.LsConversation;
import com.rs.yunstone.model.AdviceCommodityData;
import com.rs.yunstone.model.BannerAdDataInfo;
import com.rs.yunstone.model.BaseJavaResult;
import com.rs.yunstone.model.BaseResult;
import com.rs.yunstone.model.CartItem;
import com.rs.yunstone.model.CaseDataInfo;
import com.rs.yunstone.model.ClassifyData;
import com.rs.yunstone.model.ClassifyLetterData;
import com.rs.yunstone.model.ClassifyLetterDataHead;
import com.rs.yunstone.model.ComboListData;
import com.rs.yunstone.model.DirectPageData;
import com.rs.yunstone.model.FeedbackType;
import com.rs.yunstone.model.HomePageData;
import com.rs.yunstone.model.HomePageDataV2;
import com.rs.yunstone.model.HotNewsItem;
import com.rs.yunstone.model.MosaicData;
import com.rs.yunstone.model.ProjectDataInfo;
import com.rs.yunstone.model.SecondClassifyData;
import com.rs.yunstone.model.SecondPageData;
import com.rs.yunstone.model.StoneData;
import com.rs.yunstone.model.StoneFilterData;
import com.rs.yunstone.model.StonePageData;
import com.rs.yunstone.model.TopAdvertisingDataInfo;
import com.rs.yunstone.model.UrlConstantsData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit endpoints for the home, catalogue, cart, feedback and chat screens. Every call is a
 * POST of a caller-built body to a path relative to the base URL. Some paths with near-identical
 * names are different endpoints. GetHomePageData exists under both appapis/homeget and apis/home,
 * with different reply models. GuessYouLike exists under both appapis/homeget and apis/commodity.
 * loadConversationList alone uses BaseJavaResult instead of BaseResult. In getAssociateDataWithUrl
 * the url is put into the path as already encoded, so a value containing "/" is sent as
 * extra path segments rather than as %2F.
 */
public interface HomeService {

    /**
     * 获取首页数据
     * @param body
     * @return
     */
    @POST("appapis/homeget/GetHomePageData_v310")
    Observable<BaseResult<DirectPageData>> GetHomePageData_v310(@Body RequestBody body);

    /**
     * 获取首页数据
     * @param body
     * @return
     */
    @POST("appapis/homeget/GetHomePageData_v308")
    Observable<BaseResult<DirectPageData>> GetHomePageData_v308(@Body RequestBody body);

    /**
     * 获取首页数据
     * @param body
     * @return
     */
    @POST("appapis/homeget/GetHomePageData")
    Observable<BaseResult<DirectPageData>> GetHomePageData(@Body RequestBody body);

    /**
     * 获取顶部商品数据
     * @param body
     * @return
     */
    @POST("appapis/homeget/GetHeadCommoditys")
    Observable<BaseResult<List<AdviceCommodityData>>> GetHeadCommoditys(@Body RequestBody body);



    /**
     *  获取热门资讯信息
     * @param body
     * @return
     */
    @POST("apis/home/GetNewsList")
    Observable<BaseResult<List<HotNewsItem>>> loadHotNews(@Body RequestBody body);

    /**
     * * 获取靜態頁的鏈接
     * @param body
     * @return
     */
    @POST("apis/home/GetH5PageList")
    Observable<BaseResult<UrlConstantsData>> getStaticHtmlUrl(@Body RequestBody body);

    /**
     * 获取石材铺贴图片列表
     * @param body
     * @return
     */
    @POST("apis/commodity/GetStonePictureListForApp")
    Observable<BaseResult<List<MosaicData>>> loadStonePaint(@Body RequestBody body);

    /**
     * 获取石材的分类
     * @param body
     * @return
     */
    @POST("apis/commodity/GetMaterialType")
    Observable<BaseResult<List<ClassifyLetterDataHead>>> getClassifyDataHead(@Body RequestBody body);

    /**
     * Unlike getClassifyDataHead, getClassifyDataV2 and getClassifyDataV3, this reply is a single
     * ClassifyData object, not a list. A JSON array from the server would fail to parse into it
     * and surface as an error in the Observable.
     */
    @POST("apis/commodity/getCommodityType")
    Observable<BaseResult<ClassifyData>> getClassifyData(@Body RequestBody body);

    /**
     * 获取批量石材的分类方式
     * @param body
     * @return
     */
    @POST("apis/commodity/getCommodityListNew")
    Observable<BaseResult<List<ClassifyLetterData>>> getClassifyDataV2(@Body RequestBody body);

    /**
     * 获取商城分类
     * @param body
     * @return
     */
    @POST("apis/commodity/GetMallCategory")
    Observable<BaseResult<List<ClassifyLetterData>>> getClassifyDataV3(@Body RequestBody body);

    /**
     * 获取石材项目
     * @param body
     * @return
     */
    @POST("apis/home/GetScenarioData")
    Observable<BaseResult<List<ProjectDataInfo>>> loadProjects(@Body RequestBody body);

    /**
     * 获取组合的数据的内容
     * @param body
     * @return
     */
    @POST("apis/commodity/GoodsBundleOnFSaleList")
    Observable<BaseResult<ComboListData>> loadComboList(@Body RequestBody body);

    /**
     * 获取石材列表
     * @param body
     * @return
     */
    @POST("apis/baseData/getStoneItems")
    Observable<BaseResult<List<StoneData>>> loadStone(@Body RequestBody body);

    /**
     * 获取知名的石材
     * @param body
     * @return
     */
    @POST("apis/baseData/getSettingGoodsStone")
    Observable<BaseResult<List<StoneData>>> loadSpecialStones(@Body RequestBody body);

    /**
     * 获取五宝页面数据
     * @param body
     * @return
     */
    @POST("apis/commodity/getFivePreciousPageData")
    Observable<BaseResult<List<BannerAdDataInfo>>> loadFiveTreasure(@Body RequestBody body);

    /**
     * 添加到购物车
     * @param body
     * @return
     */
    @POST("apis/shopping/AddToShoppingCart")
    Observable<BaseResult<String>> addToCart(@Body RequestBody body);


    /**
     * 得到用户购物车里面的商品
     * @param body
     * @return
     */
    @POST("apis/shopping/getShoppingCarts")
    Observable<BaseResult<List<CartItem>>> loadCartData(@Body RequestBody body);

    /**
     * 从购物车删除商品
     * @return
     */
    @POST("apis/shopping/removefromShoppingCart")
    Observable<BaseResult<String>> removeFromCart(@Body RequestBody body);

    /**
     * 获取在线客服会话列表
     * @param body
     * @return
     */
    @POST("onlineCustomWebservice/ws/rs/onlineChat/getChatList")
    Observable<BaseJavaResult<List<LsConversation>>> loadConversationList(@Body RequestBody body);

    /**
     * 提交反馈的内容
     * @param body
     * @return
     */
    @POST("apis/user/CreateFeedBack")
    Observable<BaseResult<String>> publishFeedback(@Body RequestBody body);

    /**
     * 获取反馈的类别列表
     * @param body
     * @return
     */
    @POST("apis/user/GetFeedBackType")
    Observable<BaseResult<List<FeedbackType>>> getFeedbackTypeList(@Body RequestBody body);

    /**
     * 获取服务的消息列表
     * @param body
     * @return
     */
    @POST("apis/chat/getChatList")
    Observable<BaseResult<List<LsConversation>>> getMessageData(@Body RequestBody body);

    /**
     * 获取首页的展示数据
     * @param body
     * @return
     */
    @POST("apis/home/GetHomePageData")
    Observable<BaseResult<HomePageData>> getHomeData(@Body RequestBody body);

    /**
     * This returns HomePageDataV2, while getHomeData returns HomePageData and the
     * GetHomePageData_v* calls return DirectPageData. Each model has to match its own endpoint's
     * reply, so the calls cannot be swapped without changing the model too.
     */
    @POST("apis/home/GetHomePageDataNew")
    Observable<BaseResult<HomePageDataV2>> getHomeDataV2(@Body RequestBody body);

    /**
     * 获取城市页面数据
     * @param body
     * @return
     */
    @POST("apis/home/GetCityPageData")
    Observable<BaseResult<SecondPageData>> getSecondData(@Body RequestBody body);

    /**
     * 获取实地案例的数据
     * @param body
     * @return
     */
    @POST("apis/home/GetProjectData")
    Observable<BaseResult<ArrayList<CaseDataInfo>>> getThirdData(@Body RequestBody body);

    /**
     * 获取分类的详细信息
     * @param body
     * @return
     */
    @POST("apis/commodity/getCommodityList")
    Observable<BaseResult<List<SecondClassifyData>>> getClassifyDetailData(@Body RequestBody body);

    /**
     * 获取顶部的轮播图的数据
     * @return
     */
    @POST("apis/home/getAdvertisings")
    Observable<BaseResult<List<TopAdvertisingDataInfo>>> getBanner(@Body RequestBody body);

    /**
     * 获取石材页面数据
     * @param body
     * @return
     */
    @POST("apis/home/GetStonePageData")
    Observable<BaseResult<StonePageData>> getStonePageData(@Body RequestBody body);

    /**
     * 获取筛选器的选项
     * @param body
     * @return
     */
    @POST("apis/basedata/getCaseFilter")
    Observable<BaseResult<StoneFilterData>> getFilterData(@Body RequestBody body);

    /**
     * 获取分享码
     * @param body
     * @return
     */
    @POST("apis/home/getShareCode")
    Observable<BaseResult<String>> getShareCode(@Body RequestBody body);

    /**
     * 获取输入的联想词汇数据
     * @param body
     * @return
     */
    @POST("apis/baseData/getAssociate")
    Observable<BaseResult<List<String>>> getAssociateData(@Body RequestBody body);

    /**
     * 获取输入的联想词汇数据(通过路径)
     * @param body
     * @return
     */
    @POST("{url}")
    Observable<BaseResult<List<String>>> getAssociateDataWithUrl(@Path(value = "url", encoded = true) String url, @Body RequestBody body);

    /**
     * 猜你喜欢
     * @param body
     * @return
     */
    @POST("appapis/homeget/GuessYouLike")
    Observable<BaseResult<List<AdviceCommodityData>>> getGuessYouLike(@Body RequestBody body);

    /**
     * 获取推荐商品
     * @param body
     * @return
     */
    @POST("apis/commodity/GuessYouLike")
    Observable<BaseResult<List<AdviceCommodityData>>> getRecommendCommodity(@Body RequestBody body);
}
