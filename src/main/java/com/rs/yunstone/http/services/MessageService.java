package com.rs.yunstone.http.services;

import com.rs.yunstone.message.models.LsContact;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.BaseJavaResult;
import com.rs.yunstone.model.BaseResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Chat endpoints. The onlineCustomWebservice/ ones belong to the Java chat server (JavaHttpUtil,
 * JavaRequest bodies, BaseJavaResult replies); the apis/chat/ ones to the .Net API (HttpUtil,
 * SimpleRequest or multipart bodies, BaseResult replies).
 */
public interface MessageService {

    /**
     * 获取聊天记录，请求参数 chatFrom、chatTo、minId（取 id 小于它的消息）、limit
     * @param body
     * @return
     */
    @POST("onlineCustomWebservice/ws/rs/onlineChat/getMessages")
    Observable<BaseJavaResult<List<LsMessage>>> getMessages(@Body RequestBody body);

    /**
     * 获取在线客服聊天记录，请求参数 chatFrom、chatTo、minId、limit
     * @param body
     * @return
     */
    @POST("onlineCustomWebservice/ws/rs/onlineChat/getOnlineServerMessages")
    Observable<BaseJavaResult<List<LsMessage>>> getOnlineServerMessages(@Body RequestBody body);

    /**
     * 分配在线客服，请求参数 kindCode（问题类型）
     * @param body
     * @return
     */
    @POST("onlineCustomWebservice/ws/rs/onlineChat/getOnlineServer")
    Observable<BaseJavaResult<LsContact>> getOnlineServer(@Body RequestBody body);

    /**
     * 更新消息，请求参数 msgId、operationType（1 已读、2 删除、3 更新 chatExtra）、userId、chatFrom、chatTo、chatExtra
     * @param body
     * @return
     */
    @POST("onlineCustomWebservice/ws/rs/onlineChat/updateMsg")
    Observable<BaseJavaResult<String>> updateMsg(@Body RequestBody body);

    /**
     * 删除会话，请求参数 chatFrom、chatTo
     * @param body
     * @return
     */
    @POST("onlineCustomWebservice/ws/rs/onlineChat/updateConversation")
    Observable<BaseJavaResult<String>> updateConversation(@Body RequestBody body);

    /**
     * 获取与某人的新消息，请求参数 touserid、minid（取 id 大于它的消息）、pageSize
     * @param body
     * @return
     */
    @POST("apis/chat/getChatDetailFor")
    Observable<BaseResult<List<LsMessage>>> recycleMessage(@Body RequestBody body);

    /**
     * 上传聊天图片（字段 img）或语音（字段 3gp_voice），返回文件地址
     * @param part
     * @return
     */
    @Multipart
    @POST("apis/chat/uploadFile")
    Observable<BaseResult<String>> uploadFile(@Part MultipartBody.Part part);

    /**
     * 重发消息，请求参数 content、toUser、chatType
     * @param body
     * @return
     */
    @POST("apis/chat/sendMessage")
    Observable<BaseResult<String>> sendMessage(@Body RequestBody body);
}
