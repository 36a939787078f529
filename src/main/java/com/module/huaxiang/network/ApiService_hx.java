/*
 * Retrofit interface for the marketing server, where each call yields an rx Observable of the
 * Response envelope. GET calls send their arguments as query parameters, and POST calls send them
 * as form fields, or as a multipart part for uploads. Callers normally run the Observable through
 * ComposeData, which unwraps data on success and turns any other code into an ErrorThrowable. Most
 * save endpoints come as overload pairs on one path: the form without an id creates a record and
 * returns it, while the form with an id edits that record and returns an untyped Object. Both
 * forms depend on the session cookie that doLogin sets.
 */
package com.module.huaxiang.network;

import com.module.huaxiang.data.model.AccountDetail;
import com.module.huaxiang.data.model.ActivityDetail;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.data.model.IntentionDetail;
import com.module.huaxiang.data.model.LoginData;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.data.model.Report;
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.data.model.StaffSend;
import com.module.huaxiang.data.model.Store;
import com.module.huaxiang.data.model.WithdrawDetail;
import com.module.huaxiang.data.model.WithdrawSetting;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Endpoints of the marketing server, relative to RetrofitDao_hx's base URL. Lists are paged with
 * pageNo (from 1) and pageSize. Null parameters are left out of the request.
 */
public interface ApiService_hx {

    //登录，之后的请求靠会话 cookie 认证
    @FormUrlEncoded
    @POST("hx/app/login")
    Observable<Response<LoginData>> doLogin(@Field("token") String token);

    //首页统计，status：0全部 1本日 2本月 3本年
    @GET("hx/app/report")
    Observable<Response<Report>> getReport(@Query("status") int status);

    //活动报表
    @GET("hx/app/activity/report")
    Observable<Response<List<Activity_hx>>> getActivityReport(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                             @Query("status") int status);

    //门店的活动，status：0全部 1可用 2已暂停 3已作废
    @GET("hx/app/activity/list")
    Observable<Response<List<Activity_hx>>> getActivityInStore(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                              @Query("status") int status, @Query("storeId") String storeId);

    //新增活动
    @FormUrlEncoded
    @POST("hx/app/activity/save")
    Observable<Response<ActivityDetail>> saveActivity(@Field("name") String name, @Field("imgUrl") String imgUrl,
                                                      @Field("videoUrl") String videoUrl, @Field("beginTime") String beginTime,
                                                      @Field("endTime") String endTime, @Field("money") String money,
                                                      @Field("num") String num, @Field("type") String type,
                                                      @Field("replaceNum") String replaceNum, @Field("carCheck") int carCheck);

    //修改活动
    @FormUrlEncoded
    @POST("hx/app/activity/save")
    Observable<Response<Object>> saveActivity(@Field("name") String name, @Field("imgUrl") String imgUrl,
                                              @Field("videoUrl") String videoUrl, @Field("beginTime") String beginTime,
                                              @Field("endTime") String endTime, @Field("money") String money,
                                              @Field("num") String num, @Field("type") String type,
                                              @Field("replaceNum") String replaceNum, @Field("carCheck") int carCheck,
                                              @Field("id") String id);

    //活动详情，含代抽设置
    @GET("hx/app/activity/detail")
    Observable<Response<ActivityDetail>> getActivityDetail(@Query("id") String id);

    //上传图片，返回图片地址
    @Multipart
    @POST("hx/app/upload")
    Observable<Response<String>> uploadFile(@Query("path") String path, @Part MultipartBody.Part file);

    //活动的奖品，type 1：抽奖奖品
    @GET("hx/app/award/list")
    Observable<Response<List<AwardDetail>>> getAwardList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                        @Query("actId") String actId, @Query("type") int type);

    //新增奖品，中奖率为小数
    @FormUrlEncoded
    @POST("hx/app/award/save")
    Observable<Response<AwardDetail>> saveAward(@Field("actId") String actId, @Field("name") String name,
                                                @Field("price") String price, @Field("num") String num,
                                                @Field("awardOdds") String awardOdds,
                                                @Field("replaceAwardOdds") String replaceAwardOdds,
                                                @Field("imgUrl") String imgUrl);

    //修改奖品
    @FormUrlEncoded
    @POST("hx/app/award/save")
    Observable<Response<Object>> saveAward(@Field("actId") String actId, @Field("name") String name,
                                           @Field("price") String price, @Field("num") String num,
                                           @Field("awardOdds") String awardOdds,
                                           @Field("replaceAwardOdds") String replaceAwardOdds,
                                           @Field("imgUrl") String imgUrl, @Field("id") String id);

    //新增代抽奖品
    @FormUrlEncoded
    @POST("hx/app/replaceAward/save")
    Observable<Response<AwardDetail>> saveReplaceAward(@Field("actId") String actId, @Field("name") String name,
                                                       @Field("price") String price, @Field("imgUrl") String imgUrl);

    //修改代抽奖品
    @FormUrlEncoded
    @POST("hx/app/replaceAward/save")
    Observable<Response<Object>> saveReplaceAward(@Field("actId") String actId, @Field("name") String name,
                                                  @Field("price") String price, @Field("imgUrl") String imgUrl,
                                                  @Field("id") String id);

    //中奖记录
    @GET("hx/app/awardRecord/list")
    Observable<Response<List<History>>> getAwardRecord(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                      @Query("actId") String actId);

    //新增（id 为空）或修改中奖记录
    @FormUrlEncoded
    @POST("hx/app/awardRecord/save")
    Observable<Response<Object>> saveAwardRecord(@Field("actId") String actId, @Field("mobile") String mobile,
                                                 @Field("awardId") String awardId, @Field("id") String id);

    /**
     * Deletes one draw record, identified by the id of a History entry from getAwardRecord and
     * sent as the form field id. The reply is typed Response<Object>, so its payload carries no
     * fields the app reads. Through ComposeData, success emits that payload, which may be null,
     * and any code other than 1 fails with an ErrorThrowable holding the server's msg. Unlike
     * saveAwardRecord, this call needs no actId, because the record's id alone picks the row.
     */
    @FormUrlEncoded
    @POST("hx/app/awardRecord/delete")
    Observable<Response<Object>> deleteAwardRecord(@Field("id") String id);

    //活动问卷
    @GET("hx/app/questionnaire/list")
    Observable<Response<List<Questionnaire>>> getQuestionnaireDetail(@Query("actId") String actId);

    //新增（id 为空）或修改问题，option 以分号分隔，answer 为正确选项序号（从 1 起）以逗号分隔
    @FormUrlEncoded
    @POST("hx/app/questionnaire/save")
    Observable<Response<Object>> saveQuestionnaire(@Field("actId") String actId, @Field("question") String question,
                                                   @Field("option") String option, @Field("answer") String answer,
                                                   @Field("id") String id);

    /**
     * Removes a single questionnaire question by the id of a Questionnaire returned from
     * getQuestionnaireDetail. Adding and editing both go through saveQuestionnaire, where an empty
     * id creates a question, so this endpoint is the only way shown to take one away. The reply is
     * Response<Object> and is only checked for success, so after deleting, a caller that shows the
     * questions must ask getQuestionnaireDetail again to see the shorter list.
     */
    @FormUrlEncoded
    @POST("hx/app/questionnaire/delete")
    Observable<Response<Object>> deleteQuestionnaire(@Field("id") String id);

    //意向客户，status 为首页所选时段
    @GET("hx/app/intention/list")
    Observable<Response<List<IntentionDetail>>> getIntentionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                @Query("status") int status);

    //意向客户详情
    @GET("hx/app/intention/detail")
    Observable<Response<IntentionDetail>> getHxDetail(@Query("number") String number);

    //回访客户，type：0全部 1意向 2转化 3无意向；status 为首页所选时段
    @GET("hx/app/returnVisit/list")
    Observable<Response<List<ReturnVisitDetail>>> getReturnVisitList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                    @Query("type") int type, @Query("status") int status,
                                                                    @Query("actId") String actId);

    /**
     * Fetches one return-visit customer by the id of an entry from getReturnVisitList. The detail
     * includes the staff member in user and the earlier call notes in recordList. addRecord and
     * setReturnVisitIntention also reply with a ReturnVisitDetail, so after either call a screen
     * can show the reply as it stands instead of fetching this again. The outcome type in the
     * reply uses the same values setReturnVisitIntention sends: "2" purchased, "3" no intention.
     */
    @GET("hx/app/returnVisit/detail")
    Observable<Response<ReturnVisitDetail>> getReturnVisitDetail(@Query("id") String id);

    //添加回访记录
    @FormUrlEncoded
    @POST("hx/app/returnVisit/addRecord")
    Observable<Response<ReturnVisitDetail>> addRecord(@Field("id") String id, @Field("record") String record);

    //回访结果，type：2已购买 3无意向
    @FormUrlEncoded
    @POST("hx/app/returnVisit/setIntention")
    Observable<Response<ReturnVisitDetail>> setReturnVisitIntention(@Field("id") String id, @Field("type") String type);

    //兑奖记录
    @GET("hx/app/memberGet/list")
    Observable<Response<List<History>>> getMembergetList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //按二维码查兑奖信息
    @GET("hx/app/memberGet/detail")
    Observable<Response<History>> getQrDetail(@Query("id") String id);

    //按兑奖码查兑奖信息
    @GET("hx/app/memberGet/detail")
    Observable<Response<History>> getQrDetailByRedeemCode(@Query("redeemCode") String redeemCode);

    //兑奖
    @FormUrlEncoded
    @POST("hx/app/memberGet/exchange")
    Observable<Response<Object>> exchangeAward(@Field("id") String id, @Field("redeemCode") String redeemCode);

    //门店
    @GET("hx/app/store/list")
    Observable<Response<List<Store>>> getStoreList();

    //门店员工，storeId 为空时全部门店
    @GET("hx/app/staff/list")
    Observable<Response<List<Staff>>> getStaffList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                  @Query("storeId") String storeId);

    //人员排行，status 为时段
    @GET("hx/app/staff/ranking")
    Observable<Response<List<Staff>>> getStaffRanking(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                     @Query("status") int status, @Query("actId") String actId);

    //员工的活动，type 1：已派发
    @GET("hx/app/staff/activityList")
    Observable<Response<List<Activity_hx>>> getStaffActivityList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                @Query("type") int type, @Query("userId") String userId);

    //人员派发
    @GET("hx/app/staffSend/list")
    Observable<Response<List<StaffSend>>> getStaffSendList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //派发活动给员工，actIds 以逗号分隔
    @FormUrlEncoded
    @POST("hx/app/staffSend/save")
    Observable<Response<Object>> saveStaffSend(@Field("userId") String userId, @Field("actIds") String actIds);

    /**
     * Deletes one assignment by StaffSend.id, the assignment's own id and not userId.
     * saveStaffSend works differently: it takes a userId and a comma-separated actIds string, so
     * "a1,a2" assigns two activities to one staff member in a single call. Undoing those
     * assignments therefore needs the id of each StaffSend row from getStaffSendList. The reply is
     * typed Response<Object> and is only checked for success.
     */
    @FormUrlEncoded
    @POST("hx/app/staffSend/delete")
    Observable<Response<Object>> deleteStaffSend(@Field("id") String id);

    //提现明细
    @GET("hx/app/withdraw/list")
    Observable<Response<List<WithdrawDetail>>> getWithdrawDetail(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //员工账户明细
    @GET("hx/app/account/detailList")
    Observable<Response<List<AccountDetail>>> getAccountDetailList(@Query("userId") String userId, @Query("pageNo") int pageNo,
                                                                  @Query("pageSize") int pageSize);

    //员工提现
    @FormUrlEncoded
    @POST("hx/app/account/withdraw")
    Observable<Response<Object>> accountWithDraw(@Field("userId") String userId, @Field("money") String money);

    //提成设置
    @GET("hx/app/withdrawSetting")
    Observable<Response<WithdrawSetting>> getWithdrawSetting(@Query("settingType") String settingType);

    //保存提成设置，type：1百分比 2数值
    @FormUrlEncoded
    @POST("hx/app/withdrawSetting/save")
    Observable<Response<Object>> saveWithdrawSetting(@Field("settingType") String settingType, @Field("type") int type,
                                                     @Field("value") double value);
}
