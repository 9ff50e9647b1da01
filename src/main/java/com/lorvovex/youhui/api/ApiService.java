/*
 * Declares the backend endpoints as Retrofit methods, each returning an unconverted
 * Call<ResponseBody> so that ApiClient can inspect the JSON envelope itself. Paths are relative
 * and resolve against the base URL given to Retrofit. Methods marked @FormUrlEncoded @POST send
 * their map as a form body, while @GET methods send theirs as the query string, so a key such as
 * token ends up in the URL or the body depending on the endpoint. Declaring a method runs nothing;
 * ApiClient starts each returned Call through enqueue.
 */
package com.lorvovex.youhui.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Public endpoints carry no token; their fields come from login, register and forgetPassword
     * in ApiClient.
     */
    @FormUrlEncoded
    @POST("Public/login")
    Call<ResponseBody> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Public/register")
    Call<ResponseBody> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Public/forget")
    Call<ResponseBody> forgetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Public/sendCode")
    Call<ResponseBody> sendCode(@FieldMap Map<String, String> params);

    /**
     * Two fixed query parameters instead of a map: ver is the caller's version string and plat is
     * the platform name.
     */
    @GET("Public/checkUpdate")
    Call<ResponseBody> checkUpdate(@Query("ver") String ver, @Query("plat") String plat);

    /**
     * Takes no arguments, so the request carries only the interceptor's headers.
     */
    @GET("Public/appLoadInit")
    Call<ResponseBody> getAppLoadInit();

    /**
     * Item search and listing endpoints are GETs, so keyword, page and sort_field appear in the
     * URL.
     */
    @GET("Item/search")
    Call<ResponseBody> searchItems(@QueryMap Map<String, String> params);
    @GET("Item/searchAll")
    Call<ResponseBody> searchAllItems(@QueryMap Map<String, String> params);

    @GET("Index/index")
    Call<ResponseBody> getIndex(@QueryMap Map<String, String> params);

    @GET("Item/index")
    Call<ResponseBody> getItemIndex(@QueryMap Map<String, String> params);

    @GET("Item/special")
    Call<ResponseBody> getSpecialItems(@QueryMap Map<String, String> params);

    @GET("Item/moreItem")
    Call<ResponseBody> getMoreItems(@QueryMap Map<String, String> params);
    @GET("Item/similar")
    Call<ResponseBody> getSimilarItems(@QueryMap Map<String, String> params);
    //高佣商品
    @GET("Item/highCoupon")
    Call<ResponseBody> getHighCouponItems(@QueryMap Map<String, String> params);
    //今日爆款
    @GET("Item/good")
    Call<ResponseBody> getGoodItems(@QueryMap Map<String, String> params);
    //潮流女装
    @GET("Item/fashion")
    Call<ResponseBody> getFashionItems(@QueryMap Map<String, String> params);
    //九块九包邮
    @GET("Item/nineNine")
    Call<ResponseBody> getNineNineItems(@QueryMap Map<String, String> params);
    //专题
    @GET("Topic/detail")
    Call<ResponseBody> getTopicDetail(@QueryMap Map<String, String> params);
    //精选爆品
    @GET("Item/handpick")
    Call<ResponseBody> getHandpickItems(@QueryMap Map<String, String> params);


    /**
     * The query map may hold caller-supplied extras beyond token, num_iid and type.
     */
    @GET("Item/detail")
    Call<ResponseBody> getItemDetail(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Item/getTaobaoBuyInfo")
    Call<ResponseBody> getTaobaoBuyInfo(@FieldMap Map<String, String> params);

    @GET("Item/itemDesc")
    Call<ResponseBody> getItemDesc(@QueryMap Map<String, String> params);


    @GET("User/index")
    Call<ResponseBody> getUserIndex(@QueryMap Map<String, String> params);

    /**
     * Form POST, so both digested passwords travel in the body rather than the URL.
     */
    @FormUrlEncoded
    @POST("User/updatePassword")
    Call<ResponseBody> updatePassword(@FieldMap Map<String, String> params);

    @GET("User/sharePoster")
    Call<ResponseBody> getSharePoster(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("User/updateInviteCode")
    Call<ResponseBody> updateInviteCode(@FieldMap Map<String, String> params);

    /**
     * The invite-code check sits under Public and takes no token, unlike updateInviteCode under
     * User.
     */
    @FormUrlEncoded
    @POST("Public/checkInviteCode")
    Call<ResponseBody> checkInviteCode(@FieldMap Map<String, String> params);

    //余额
    @GET("Balance/index")
    Call<ResponseBody> getBalance(@QueryMap Map<String, String> params);
    //订单
    @GET("Order/index")
    Call<ResponseBody> getOrderList(@QueryMap Map<String, String> params);
    //设置银行账号
    @FormUrlEncoded
    @POST("Withdraw/setBankAccount")
    Call<ResponseBody> setBankAccount(@FieldMap Map<String, String> params);
    //提现
    @GET("Withdraw/add")
    Call<ResponseBody> addWithdraw(@QueryMap Map<String, String> params);
    //余额明细
    @GET("CashFlow/index")
    Call<ResponseBody> getCashFlow(@QueryMap Map<String, String>params);

    //提现记录
    @GET("Withdraw/index")
    Call<ResponseBody> getWithdrawList(@QueryMap Map<String, String>params);

    //修改我的资料
    @FormUrlEncoded
    @POST("User/updateUserInfo")
    Call<ResponseBody> updateUserInfo(@FieldMap Map<String, String> params);
    //用户邀请身份
    @GET("User/inviteList")
    Call<ResponseBody> getInviteList(@QueryMap Map<String, String> params);
    //团队详情
    @GET("User/teamDetail")
    Call<ResponseBody> getTeamDetail(@QueryMap Map<String, String> params);

    //时间轴
    @GET("Timeline/index")
    Call<ResponseBody> getTimeline(@QueryMap Map<String, String> params);

    //新手有礼
    @GET("User/getTaobaoNewUser")
    Call<ResponseBody> getTaobaoNewUser(@QueryMap Map<String, String> params);

    //图片转淘口令
    @FormUrlEncoded
    @POST("Item/transferTaoPass")
    Call<ResponseBody> transferTaoPass(@FieldMap Map<String, String> params);
    //拼多多频道
    @GET("Pdd/getTopicList")
    Call<ResponseBody> getPddTopicList(@QueryMap Map<String, String> params);
    //拼多多频道详情
    @GET("Pdd/getTopicDetail")
    Call<ResponseBody> getPddTopicDetail(@QueryMap Map<String, String> params);

    //拼多多频道推广链接
    @GET("Pdd/getTopicShareUrl")
    Call<ResponseBody> getPddTopicShareUrl(@QueryMap Map<String,String> params);
    @GET
    Call<ResponseBody> getUrl(@Url String url);
    /**
     * Declared the same way as getUrl, so it follows the same resolution rules.
     */
    @GET
    Call<ResponseBody> getRawUrl(@Url String url);

    //解绑小程序
    @FormUrlEncoded
    @POST("User/unbindMiniProgramOpenid")
    Call<ResponseBody> unbindMiniProgramOpenid(@FieldMap Map<String, String> params);
}
