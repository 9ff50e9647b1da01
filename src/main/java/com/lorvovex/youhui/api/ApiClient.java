/*
 * Wraps a Retrofit ApiService so screens can start backend requests with plain string arguments
 * and get back a single decoded outcome. Each public request method packs its arguments into a map
 * of query or form fields and passes the resulting Call to enqueue. enqueue runs the call
 * asynchronously, reads the JSON envelope's code and msg, may convert the body with Gson, and
 * reports to the shared ResponseCallback. The callback, target type, refresh layout and finish
 * listener are per-client state set beforehand and read when each response arrives, so every
 * request on one client shares them.
 */
package com.lorvovex.youhui.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvovex.youhui.util.HashUtils;
import com.lorvovex.youhui.util.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Keys read from every HTTP 200 body; if either is missing, JSONObject.getString throws and
     * the request is reported as a generic failure.
     */
    private final String codeKey = "code";
    private final String msgKey = "msg";
    /**
     * Message given to onError for transport errors, exceptions and non-200 replies, where the
     * server supplied no msg of its own.
     */
    private final String defaultErrorMessage = "网络异常";
    private Gson gson = new Gson();
    private ApiService apiService;
    private ResponseCallback callback;
    /**
     * Target type for Gson; when null, onSuccess receives the raw body string instead of a
     * converted object.
     */
    private Type type;
    /**
     * Optional pull-to-refresh view; both its refresh and load-more states are ended after each
     * response, whichever one was running.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Receives "success", the server's own code string, or "fail" for transport, HTTP or parsing
     * failures; it runs after the refresh layout is finished and before the callback.
     */
    public interface RequestFinishedListener {
        void requestFinished(String status);
    }

    private RequestFinishedListener listener;

    /**
     * Builds a dedicated OkHttp client with HeaderInterceptor, so every call made through
     * apiService carries the same headers.
     */
    public ApiClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new HeaderInterceptor());
        // The base URL comes from a system property when one is set, else from a built-in default;
        // Retrofit rejects a base URL without a trailing slash, and the relative paths in
        // ApiService resolve against it.
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("shopapp.api", "https://api.shopapp.example/"))
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Must be set before any request finishes, since every outcome path calls it without a null
     * check.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Read when the response arrives, not when the call is enqueued, so changing it while a
     * request is in flight changes how that request's body is converted.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setRequestFinishedListener(RequestFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Both finish calls get true only for the exact string "success"; a server code such as
     * "error", or the local "fail", ends the animation as failed.
     */
    private void notifyFinished(String results) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(results.equals("success"));
            refreshLayout.finishLoadMore(results.equals("success"));
        }

        if (listener != null) {
            listener.requestFinished(results);
        }
    }

    /**
     * Accepts a raw Call so any ApiService method can be passed; all of them return
     * Call<ResponseBody>, which matches the callback's type.
     */
    public void enqueue(Call call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // only the status code is logged, the URL may carry the token
                Logger.error("response == " + response.code());
                // data starts as an empty string and then holds the raw body text; it becomes a
                // typed object only on success with a type set.
                Object data = "";
                String code;
                // msg keeps the default unless a 200 body supplies one, so non-200 replies report
                // the generic text.
                String msg = defaultErrorMessage;
                String result = "";
                try {
                    // Only an exact 200 is parsed; a 204 or any other 2xx code falls into the fail
                    // branch, the same as 4xx and 5xx.
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        // string() consumes the body, so the text is kept in result for both the
                        // JSON parse and the later Gson conversion.
                        result = body.string();
                        data = result;
                        Logger.error("result length == " + result.length());
                        // Because the envelope is parsed first, a body that is not a JSON object
                        // throws here and is reported as a generic failure.
                        JSONObject jsonObject = new JSONObject(result);
                        code = jsonObject.getString(codeKey);
                        msg = jsonObject.getString(msgKey);
                    } else {
                        code = "fail";
                    }

                    // The finish notification runs before the callback, so the refresh view and
                    // listener are updated before the caller's handler sees the result.
                    notifyFinished(code);
                    if ("success".equals(code)) {
                        if (type != null) {
                            // Gson converts the whole body, envelope included, so the type must
                            // model code and msg next to the payload. For example,
                            // {"code":"success","msg":"ok","data":[]} with a type that declares a
                            // data list yields that object; with no type, the same text is passed
                            // as a String.
                            data = gson.fromJson(result, type);
                        }
                        callback.onSuccess(data);
                    } else {
                        // For a server-side failure, the status is the server's code and the
                        // Throwable carries its msg, or the default text on non-200 replies.
                        callback.onError(code, new Throwable(msg));
                    }
                } catch (Exception ex) {
                    // Any exception while reading, parsing or converting collapses to status
                    // "fail" with the generic message; the server's own msg is not passed on.
                    Logger.error("request exception: " + ex.getMessage());
                    ex.printStackTrace();
                    notifyFinished("fail");
                    callback.onError("fail", new Throwable(defaultErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure such as no connection or a timeout; it is reported exactly
                // like an HTTP or parsing failure.
                Logger.error("Throwable == " + t.toString());
                notifyFinished("fail");
                callback.onError("fail", new Throwable(defaultErrorMessage));
            }
        });
    }


    /**
     * login, register, forgetPassword and updatePassword never send a password as typed: each one
     * goes through HashUtils.hexDigest before it is placed in the form fields.
     */
    public void login(String username, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", username);
        params.put("password", HashUtils.hexDigest(password, ""));
        enqueue(apiService.login(params));
    }

    public void register(String mobile, String code, String password, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", HashUtils.hexDigest(password, ""));
        params.put("invite_code", inviteCode);
        // This platform marker is sent only on registration; checkUpdate sends the same value
        // under plat.
        params.put("client_platform", "android");
        enqueue(apiService.register(params));
    }

    public void forgetPassword(String mobile, String code, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", HashUtils.hexDigest(password, ""));
        enqueue(apiService.forgetPassword(params));
    }

    /**
     * 获取精选商品
     * @param page
     */
    public void getHandpickItems(String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        enqueue(apiService.getHandpickItems(params));
    }
    /**
     * 全局搜索
     * @param keyword
     * @param sortField
     * @param page
     */
    public void searchAllItems(String keyword, String sortField, String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("sort_field", sortField);
        params.put("page", page);
        enqueue(apiService.searchAllItems(params));
    }

    /**
     * Version and platform go as two separate query parameters rather than as a map.
     */
    public void checkUpdate(String ver){
        enqueue(apiService.checkUpdate(ver, "android"));
    }

    public void loadAppInit(){
        enqueue(apiService.getAppLoadInit());
    }

    public void sendCode(String mobile, String type, String receive_mode){
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("receive_mode", receive_mode);
        enqueue(apiService.sendCode(params));
    }

    public void searchItems(String keyword, String type, String sortField, String page){
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("type",type);
        params.put("sort_field",sortField);
        // Every parameter, keyword included, is written to the error log before sending; this map
        // holds no token to mask.
        for (Map.Entry entry : params.entrySet()) {
            Logger.error(entry.getKey()+ "   " + entry.getValue());
        }
        enqueue(apiService.searchItems(params));
    }

    public void getIndex(String token){
        HashMap<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so a guest call sends no token key at
        // all rather than an empty one; getTimeline, getSimilarItems and the Pdd topic methods
        // follow the same rule.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        enqueue(apiService.getIndex(params));
    }
    /**
     * 获取商品列表
     * @param cateId
     * @param page
     * @param sortField
     */
    public void getItemList(String cateId, String page, String sortField) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cate_id", cateId);
        params.put("page", page);
        params.put("sort_field", sortField);
        enqueue(apiService.getItemIndex(params));
    }
    /**
     * 获取特定类型商品列表
     * @param type
     * @param page
     */
    public void getSpecialItems(String type, String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        enqueue(apiService.getSpecialItems(params));
    }

    /**
     * 获取更多商品
     * @param num_iid
     */
    public void getMoreItems(String num_iid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("num_iid", num_iid);
        enqueue(apiService.getMoreItems(params));
    }
    /**
     * 获取商品详情
     * @param token
     * @param num_iid
     */
    public void getItemDetail(String token, String num_iid, String type, HashMap<String, String> queryParams) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike getIndex, the token is put unconditionally here.
        params.put("token", token);
        params.put("num_iid", num_iid);
        params.put("type", type);
        // Extra entries are copied last, so a caller key overrides the value set above; for
        // example, queryParams {type=2} replaces the type argument.
        if (queryParams != null) {
            params.putAll(queryParams);
        }
        enqueue(apiService.getItemDetail(params));
    }
    /**
     * 获取淘宝购买信息
     * @param token
     * @param title
     * @param numIid
     * @param picUrl
     */
    public void getTaobaoBuyInfo(String token, String title, String numIid, String picUrl) {
        // Sent as a POST form, so title and pic_url travel in the request body rather than the
        // URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("title", title);
        params.put("num_iid", numIid);
        params.put("pic_url", picUrl);
        enqueue(apiService.getTaobaoBuyInfo(params));
    }
    /**
     * 获取商品描述
     * @param token
     * @param numIid
     */
    public void getItemDesc(String token, String numIid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("num_iid", numIid);
        enqueue(apiService.getItemDesc(params));
    }
    /**
     * 获取个人中心的信息
     * @param token
     */
    public void getUserIndex(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        enqueue(apiService.getUserIndex(params));
    }
    /**
     * 修改密码
     * @param token
     *
     */
    public void updatePassword(String token, String oldPassword, String newPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("old_password",HashUtils.hexDigest(oldPassword, ""));
        params.put("new_password",HashUtils.hexDigest(newPassword, ""));
        enqueue(apiService.updatePassword(params));
    }

    /**
     * 分享海报
     * @param token
     */
    public void getSharePoster(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        enqueue(apiService.getSharePoster(params));
    }
    /**
     * 填写邀请码
     * @param token
     * @param inviteCode
     */
    public void updateInviteCode(String token, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("invite_code", inviteCode);
        enqueue(apiService.updateInviteCode(params));
    }
    /**
     * 检测邀请码
     * @param inviteCode
     */
    public void checkInviteCode(String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("invite_code", inviteCode);
        enqueue(apiService.checkInviteCode(params));
    }
    /**
     * 余额
     * @param token
     */
    public void getBalance(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        enqueue(apiService.getBalance(params));
    }
    /**
     * 获取订单列表
     * @param token
     * @param start_day 开始日期
     * @param end_day 结束日期
     * @param pay_status 结算状态
     * @param source 订单来源
     * @param order_source_mall_platform
     * @param page 页数
     */
    public void getOrderList(String token, String start_day, String end_day, String pay_status, String source, String order_source_mall_platform, String page) {
        // Every filter key is put whatever its value; an empty start_day still reaches the server
        // as start_day= rather than being dropped.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("start_day", start_day);
        params.put("end_day", end_day);
        params.put("pay_status", pay_status);
        params.put("source", source);
        params.put("order_source_mall_platform", order_source_mall_platform);
        params.put("page", page);
        enqueue(apiService.getOrderList(params));
    }
    /**
     * 设置银行账户
     * @param token
     * @param bankAccountRealName
     * @param bankAccount
     * @param smsCode
     */
    public void setBankAccount(String token, String bankAccountRealName, String bankAccount, String smsCode) {
        // Sent as a POST form, so the account number and SMS code sit in the request body, not the
        // URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("bank_account_real_name", bankAccountRealName);
        params.put("bank_account", bankAccount);
        params.put("sms_code", smsCode);
        enqueue(apiService.setBankAccount(params));
    }

    /**
     * 提现
     * @param token
     */
    public void addWithdraw(String token) {
        // Withdraw/add is a GET, so the token travels in this request's query string.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        enqueue(apiService.addWithdraw(params));
    }
    /**
     * 余额明细
     * @param token
     */
    public void getCashFlow(String token, String start_day, String end_day, String source, String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("start_day", start_day);
        params.put("end_day", end_day);
        params.put("source", source);
        params.put("page", page);
        enqueue(apiService.getCashFlow(params));
    }

    /**
     * 提现记录
     * @param token
     */
    public void getWithdrawList(String token, String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("page", page);
        enqueue(apiService.getWithdrawList(params));
    }

    /**
     * 修改头像和昵称
     * @param token
     */
    public void updateUserInfo(String token, String avatar,String nickname) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        // Logs each field but replaces the token value with asterisks; avatar and nickname are
        // logged as given.
        for (Map.Entry entry : params.entrySet()) {
            Object value = "token".equals(entry.getKey()) ? "***" : entry.getValue();
            Logger.error(entry.getKey()+ "   " + value);
        }
        enqueue(apiService.updateUserInfo(params));
    }
    /**
     * 用户邀请身份
     */
    public void getInviteList(String token, String invite_level, String level ,String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("invite_level", invite_level);
        params.put("level", level);
        params.put("page", page);
        enqueue(apiService.getInviteList(params));
    }
    /**
     * 新手有礼
     */
    public void getTaobaoNewUser(String token, String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("page", page);
        enqueue(apiService.getTaobaoNewUser(params));
    }
    /**
     * 团队详情
     */
    public void getTeamDetail(String token) {
        HashMap<String, String> params = new HashMap<>();
         params.put("token", token);
        enqueue(apiService.getTeamDetail(params));
    }
    /**
     * 时间轴
     */
    public void getTimeline(String token, String page){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("page", page);
        enqueue(apiService.getTimeline(params));
    }

    /**
     * 相似商品
     */
    public void getSimilarItems(String token, String num_iid, String title){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("num_iid", num_iid);
        params.put("title", title);
        enqueue(apiService.getSimilarItems(params));
    }
    /**
     * 九块九包邮商品
     */
    public void getNineNineItems(String cate_id, String page){
        HashMap<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("page", page);
        enqueue(apiService.getNineNineItems(params));
    }
    /**
     * 高佣商品
     */
    public void getHighCouponItems(String type, String page){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        enqueue(apiService.getHighCouponItems(params));
    }
    /**
     * 今日爆款商品
     */
    public void getGoodItems(String page){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        enqueue(apiService.getGoodItems(params));
    }
    /**
     * 潮流女装商品
     */
    public void getFashionItems(String type, String page){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        enqueue(apiService.getFashionItems(params));
    }
    /**
     * 专题
     */
    public void getTopicDetail(String topic_id, String page){
        HashMap<String, String> params = new HashMap<>();
        params.put("topic_id", topic_id);
        params.put("page", page);
        enqueue(apiService.getTopicDetail(params));
    }
    /**
     * 图片转淘口令
     */
    public void transferTaoPass(String type, String num_iid, String url){
        HashMap<String, String> params = new HashMap<>();
        // The type argument is sent under the activity_id key, not under type.
        params.put("activity_id", type);
        params.put("num_iid", num_iid);
        params.put("pic_url", url);
        enqueue(apiService.transferTaoPass(params));
    }


    /*
    * 拼多多频道页面
    * */
    public void getPddTopicList(String token, String page){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("page", page);
        // Only the page number is logged; the token stays out of the log line.
        Logger.error("getPddTopicList page == " + page);
        enqueue(apiService.getPddTopicList(params));
    }
    /*
 * 拼多多频道推广链接
 * */
    public void getPddTopicShareUrl(String token, String topic_id){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("topic_id", topic_id);

        enqueue(apiService.getPddTopicShareUrl(params));
    }

    /*
    * 获取拼多多频道详情
    * */
    public void getPddTopicDetail(String token, String topic_id){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("topic_id", topic_id);
        enqueue(apiService.getPddTopicDetail(params));
    }

    /*
     * 解除绑定小程序Openid
     * */
    public void unbindMiniProgramOpenid(String token){
        // The token is put unconditionally and sent as a POST form field.
        HashMap<String, String> params = new HashMap<>();
        params.put("token",token);
        enqueue(apiService.unbindMiniProgramOpenid(params));
    }


}
