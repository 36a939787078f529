/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls for login, stores, finance
 * and coupon reports, payroll, cars and VIN lookups, billing and work orders, stock, customers,
 * member cards, return visits, WeChat chat and potential projects. Retrofit builds the
 * implementation at runtime. Each method's annotations fix the verb and the path, and they decide
 * how each argument is sent: as a query pair, a form field or a multipart part. Relative paths
 * resolve against the base URL of the Retrofit instance, while absolute ones go to their own host.
 * Every method returns an RxJava 1 Observable, so nothing is sent until it is subscribed; most
 * wrap the body in the shared Response type.
 */
package com.bramevan.housekeeper.data;

import com.bramevan.housekeeper.data.model.Advertising;
import com.bramevan.housekeeper.data.model.BaseField;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.BusinessStatement;
import com.bramevan.housekeeper.data.model.CarArea;
import com.bramevan.housekeeper.data.model.CarAreas;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.CarSearchResult;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.bramevan.housekeeper.data.model.CardCode;
import com.bramevan.housekeeper.data.model.CardDefaultPrice;
import com.bramevan.housekeeper.data.model.CardOrPackage;
import com.bramevan.housekeeper.data.model.CardPayInfo;
import com.bramevan.housekeeper.data.model.CardPrintInfo;
import com.bramevan.housekeeper.data.model.CardReport;
import com.bramevan.housekeeper.data.model.CardSummary;
import com.bramevan.housekeeper.data.model.CheckItem;
import com.bramevan.housekeeper.data.model.CheckRecord;
import com.bramevan.housekeeper.data.model.CheckReportInfo;
import com.bramevan.housekeeper.data.model.CheckType;
import com.bramevan.housekeeper.data.model.Collection;
import com.bramevan.housekeeper.data.model.Column;
import com.bramevan.housekeeper.data.model.Config;
import com.bramevan.housekeeper.data.model.Config1;
import com.bramevan.housekeeper.data.model.ConsumeTimeAnalyze;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.CouponActivityReport;
import com.bramevan.housekeeper.data.model.CouponDetail;
import com.bramevan.housekeeper.data.model.CouponScan;
import com.bramevan.housekeeper.data.model.CouponSetList;
import com.bramevan.housekeeper.data.model.CouponSummary;
import com.bramevan.housekeeper.data.model.CusomerIncome;
import com.bramevan.housekeeper.data.model.CusomerSpending;
import com.bramevan.housekeeper.data.model.CustSaleInfo;
import com.bramevan.housekeeper.data.model.CustomerCard;
import com.bramevan.housekeeper.data.model.CustomerCardAnalyze;
import com.bramevan.housekeeper.data.model.CustomerCardData;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.CustomerInfo;
import com.bramevan.housekeeper.data.model.CustomerRecharge;
import com.bramevan.housekeeper.data.model.CustomerSource;
import com.bramevan.housekeeper.data.model.CustomerStatistics;
import com.bramevan.housekeeper.data.model.CustomerType;
import com.bramevan.housekeeper.data.model.CustomerWeChat;
import com.bramevan.housekeeper.data.model.Cycle;
import com.bramevan.housekeeper.data.model.DataList;
import com.bramevan.housekeeper.data.model.DefaultAcInfo;
import com.bramevan.housekeeper.data.model.Discount;
import com.bramevan.housekeeper.data.model.EMCustomer;
import com.bramevan.housekeeper.data.model.EmpAnalyze;
import com.bramevan.housekeeper.data.model.EmpRegisterAnalyze;
import com.bramevan.housekeeper.data.model.EmpSummary;
import com.bramevan.housekeeper.data.model.Employee;
import com.bramevan.housekeeper.data.model.EmployeePerformance;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.data.model.GlobalParams;
import com.bramevan.housekeeper.data.model.GrossProfitAnalyze;
import com.bramevan.housekeeper.data.model.GrossProfitData;
import com.bramevan.housekeeper.data.model.GrossProfitDetail;
import com.bramevan.housekeeper.data.model.GrossProfitSummary;
import com.bramevan.housekeeper.data.model.HolderSummary;
import com.bramevan.housekeeper.data.model.HomePageAdvertising;
import com.bramevan.housekeeper.data.model.HomeSummary;
import com.bramevan.housekeeper.data.model.Insurance;
import com.bramevan.housekeeper.data.model.InventoryList;
import com.bramevan.housekeeper.data.model.ListData;
import com.bramevan.housekeeper.data.model.LoginAdvertising;
import com.bramevan.housekeeper.data.model.LoginInfo;
import com.bramevan.housekeeper.data.model.MaintainProject;
import com.bramevan.housekeeper.data.model.MaintainRecord;
import com.bramevan.housekeeper.data.model.MaintainRecordProject;
import com.bramevan.housekeeper.data.model.MaintainRecordTime;
import com.bramevan.housekeeper.data.model.MediaResource;
import com.bramevan.housekeeper.data.model.MemberContrast;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.MustInput;
import com.bramevan.housekeeper.data.model.MyDialogEntity;
import com.bramevan.housekeeper.data.model.NewOldCustomerContrast;
import com.bramevan.housekeeper.data.model.Notification;
import com.bramevan.housekeeper.data.model.NotifySystem;
import com.bramevan.housekeeper.data.model.OldPart;
import com.bramevan.housekeeper.data.model.OrderNo;
import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.bramevan.housekeeper.data.model.OrderPreviewInfo;
import com.bramevan.housekeeper.data.model.OutPutValueAnalyze;
import com.bramevan.housekeeper.data.model.PackagePrice;
import com.bramevan.housekeeper.data.model.ParticipationRanking;
import com.bramevan.housekeeper.data.model.Payment;
import com.bramevan.housekeeper.data.model.PendingOrder;
import com.bramevan.housekeeper.data.model.PersonalInfo;
import com.bramevan.housekeeper.data.model.PortPermission;
import com.bramevan.housekeeper.data.model.PotentialProjectAnalyze;
import com.bramevan.housekeeper.data.model.PotentialProjectDetail;
import com.bramevan.housekeeper.data.model.PotentialProjectSelect;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.bramevan.housekeeper.data.model.RealAmountAnalyze;
import com.bramevan.housekeeper.data.model.ReceptionCouponBean;
import com.bramevan.housekeeper.data.model.Recommend;
import com.bramevan.housekeeper.data.model.RecommendType;
import com.bramevan.housekeeper.data.model.RepairAccount;
import com.bramevan.housekeeper.data.model.RepairAssortment;
import com.bramevan.housekeeper.data.model.RepairRecord;
import com.bramevan.housekeeper.data.model.ReportAnalysis;
import com.bramevan.housekeeper.data.model.SettledOrderInfo;
import com.bramevan.housekeeper.data.model.ShopType;
import com.bramevan.housekeeper.data.model.StockShopDetails;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.data.model.SummaryDetail;
import com.bramevan.housekeeper.data.model.Supper;
import com.bramevan.housekeeper.data.model.SupperWageDetail;
import com.bramevan.housekeeper.data.model.SupperWageDetailOld;
import com.bramevan.housekeeper.data.model.UpgradeInfo;
import com.bramevan.housekeeper.data.model.UserPermission;
import com.bramevan.housekeeper.data.model.VerExplain;
import com.bramevan.housekeeper.data.model.VideoMenuInfo;
import com.bramevan.housekeeper.data.model.VideoMenuMode;
import com.bramevan.housekeeper.data.model.VinInfo;
import com.bramevan.housekeeper.data.model.VinInfo1;
import com.bramevan.housekeeper.data.model.VisitDataType;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.data.model.VisitManager;
import com.bramevan.housekeeper.data.model.VisitStatistics;
import com.bramevan.housekeeper.data.model.VisitType;
import com.bramevan.housekeeper.data.model.VisualInspection;
import com.bramevan.housekeeper.data.model.WXToken;
import com.bramevan.housekeeper.data.model.WageData;
import com.bramevan.housekeeper.data.model.WashCondition;
import com.bramevan.housekeeper.data.model.WelcomeAdvertising;
import com.zt.baseapp.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 封装api请求
 */
public interface ApiService {

    /**
     * Interface fields are implicitly public, static and final, so this is a compile-time constant
     * shared by all callers. The WeChat media endpoints below spell out their full absolute URLs
     * under this same prefix instead of using a relative path.
     */
    String WX_API_URL = "https://api.weixin.qq.com/cgi-bin/";

    /**
     * 发送短信
     *
     * @param sign
     * @param timestamp
     * @param mobile
     * @return
     */
    @GET("http://reg.service.example/api/APPSendSMS.aspx")
    Observable<Response> appSendMS(@Query("Sign") String sign, @Query("timestamp") String timestamp, @Query("Mobile") String mobile);

    /**
     * 创建会员订单，不会结算
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("CustomerCard/CardSettlement")
    Observable<Response> cardSettlement(@Field("orderId") String orderId);

    /**
     * 判断会员卡动作是否做完，办卡或者择卡等
     *
     * @param orderId
     * @return
     */
    @GET("CustomerCard/GetCardOperationIsOk")
    Observable<Response<Boolean>> getCardOperationIsOK(@Query("orderid") String orderId);

    /**
     * 获取会员卡价格
     *
     * @param cardId 会员卡ID
     * @return
     */
    @GET("CustomerCard/GetCardPrice")
    Observable<Response<CardDefaultPrice>> getCardPrice(@Query("cardId") String cardId);

    /**
     * 用户登录
     * @param userName
     * @param password
     * @param uuid 用来区分客户端设备的唯一标识，同一个设备只允许登录同一个帐号，可用手机的IMEI号等
     * @return
     */
    @GET("http://crm.service.example/WebAPI/Account/Login")
    Observable<Response<LoginInfo>> login(@Query("username") String userName, @Query("password") String password,
                                          @Query("uuid") String uuid);

    /**
     * 用户注册
     * @param mobile
     * @param yzCode 验证码
     * @param groupName
     * @param provinceName
     * @param cityName
     * @return
     */
    @GET("http://reg.service.example/api/SetAPPVisit.aspx")
    Observable<Response> register(@Query("Mobile") String mobile, @Query("YZCode") String yzCode, @Query("GroupName") String groupName,
                                  @Query("ProvinceName") String provinceName, @Query("CityName") String cityName);

    /**
     * 获取组织及门店信息
     * @return
     */
    @GET("Common/GetGroupList")
    Observable<Response<List<Stores>>> getGroupList();

    /**
     * No parameters are sent. The result is a single UserPermission object, unlike getPermissions
     * below, which returns a list of modules filtered by platform.
     */
    @GET("Common/GetUserPermissions")
    Observable<Response<UserPermission>> getUserPermissions();

    /**
     * The platform string is sent as the query value, changed only by URL encoding. The module
     * type is written fully qualified because it is not among the imports.
     */
    @GET("Common/GetAppPermissions")
    Observable<Response<List<com.bramevan.housekeeper.data.model.Module>>> getPermissions(@Query("platform") String platform);

    /**
     * Returns one PortPermission object and sends no query. It uses a different path under the
     * same Common controller as getUserPermissions.
     */
    @GET("Common/GetCsidPermissions")
    Observable<Response<PortPermission>> getPortPermission();

    /**
     * managerId is a boxed Integer, and Retrofit leaves a query pair out when its value is null.
     * So getGroupStatistics(5, 2, null) sends only groupID=5&dateType=2. groupId and timeType are
     * primitives and always appear; the Java name timeType goes out as the key dateType.
     */
    @GET("Visit/GroupStatistics")
    Observable<Response<VisitStatistics>> getGroupStatistics(@Query("groupID") int groupId, @Query("dateType") int timeType, @Query("managerId") Integer managerId);

    /**
     * The username goes out as a plain query value. This call and the three advertising calls
     * below all take the same single parameter, so the path and the result type are what tell the
     * placements apart.
     */
    @GET("Recommend/GetAdvertising")
    Observable<Response<List<Advertising>>> getAdvertising(@Query("username") String username);

    /**
     * Unlike getAdvertising, this returns a single LoginAdvertising object rather than a list, and
     * it sits under the Advertising controller.
     */
    @GET("Advertising/GetLogin")
    Observable<Response<LoginAdvertising>> getLoginAdvertising(@Query("username") String username);

    /**
     * Same shape as getLoginAdvertising, but it reads the welcome path into a WelcomeAdvertising.
     */
    @GET("Advertising/GetWelcome")
    Observable<Response<WelcomeAdvertising>> getWelcomeAdvertising(@Query("username") String username);

    /**
     * Lives under Recommend like getAdvertising and likewise returns a list, here of
     * HomePageAdvertising entries.
     */
    @GET("Recommend/GetHomePage")
    Observable<Response<List<HomePageAdvertising>>> getHomePageAdvertising(@Query("username") String username);

    /**
     * Most Finance report calls that follow share this pair of primitive ints, so both keys are
     * sent on every request. The key here is lower-case groupid, which differs from the groupID
     * and groupId used by other controllers. Query names are sent exactly as written, so their
     * case must match each endpoint.
     */
    @GET("Finance/BusinessStatement")
    Observable<Response<BusinessStatement>> getBusinessStatement(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Same inputs as getBusinessStatement; only the path and the model the body is parsed into
     * differ.
     */
    @GET("Finance/MemberContrast")
    Observable<Response<MemberContrast>> getMemberContrast(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Same groupid and timeType pair; the body is parsed into NewOldCustomerContrast.
     */
    @GET("Finance/NewOldCustomerContrast")
    Observable<Response<NewOldCustomerContrast>> getNewOldCustomerContrast(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Takes a keyword instead of a group and time span. Retrofit drops a null keyword from the
     * URL, so the request then carries no query string at all.
     */
    @GET("Finance/CreditUnits")
    Observable<Response<Collection>> getCollectionList(@Query("keyword") String keyword);

    /**
     * Mirrors getCollectionList but uses the SupplierDue path and the Payment model; the same
     * null-keyword rule applies.
     */
    @GET("Finance/SupplierDue")
    Observable<Response<Payment>> getPaymentList(@Query("keyword") String keyword);

    /**
     * Member card analysis for a group and time span. The income, spending, report and summary
     * calls that follow take the same two values.
     */
    @GET("Finance/CustomerCardAnalyze")
    Observable<Response<CustomerCardAnalyze>> getCustomerCardAnalyze(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Income detail for member cards, using the same groupid and timeType pair, parsed into
     * CusomerIncome.
     */
    @GET("Finance/CustomerCardIncomeDetailed")
    Observable<Response<CusomerIncome>> getCustomerCardIncome(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Counterpart of getCustomerCardIncome for spending, read into CusomerSpending.
     */
    @GET("Finance/CustomerCardSpendingDetailed")
    Observable<Response<CusomerSpending>> getCustomerCardSpending(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Card report for the same group and time span, parsed into CardReport.
     */
    @GET("Finance/CustomerCardReport")
    Observable<Response<CardReport>> getCustomerCardReport(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Card summary with the same two int inputs, returning a CardSummary body.
     */
    @GET("Finance/CustomerCardSummary")
    Observable<Response<CardSummary>> getCustomerCardSummary(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Gross profit analysis. The related Finance calls below give summary and detailed views of
     * the same group and time span.
     */
    @GET("Finance/GrossProfitAnalyze")
    Observable<Response<GrossProfitAnalyze>> getGrossProfitAnalyze(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Sits under Performance rather than Finance and filters by keyword instead of group id. A
     * null keyword is omitted, while timeType is an int and always sent.
     */
    @GET("Performance/GetGrossProfit")
    Observable<Response<GrossProfitData>> getGrossProfit(@Query("keyword") String keyword, @Query("timeType") int timeType);

    /**
     * Gross profit summary, with the same groupid and timeType inputs as getGrossProfitAnalyze.
     */
    @GET("Finance/GrossProfitSummary")
    Observable<Response<GrossProfitSummary>> getGrossProfitSummary(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Adds a third int that is always sent, ActionType, with a capital A on the wire, and returns
     * a list of detail rows. For example, (3, 1, 2) yields groupid=3&timeType=1&ActionType=2.
     */
    @GET("Finance/GrossProfitDetailed")
    Observable<Response<List<GrossProfitDetail>>> getGrossProfitDetailed(@Query("groupid") int groupId, @Query("timeType") int timeType, @Query("ActionType") int actionType);

    /**
     * Real amount analysis over the shared groupid and timeType pair.
     */
    @GET("Finance/RealAmountAnalyze")
    Observable<Response<RealAmountAnalyze>> getRealAmountAnalyze(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Output value analysis. The path segment is OutputValueAnalyze, while the model class is
     * OutPutValueAnalyze.
     */
    @GET("Finance/OutputValueAnalyze")
    Observable<Response<OutPutValueAnalyze>> getOutputValueAnalyze(@Query("groupid") int groupId, @Query("timeType") int timeType);

    /**
     * Under the Shareholder controller, the key is camel-case groupId, unlike the Finance calls;
     * timeType is shared with them.
     */
    @GET("Shareholder/GetShareTotal")
    Observable<Response<HolderSummary>> getHolderSummary(@Query("groupId") int groupId, @Query("timeType") int timeType);

    /**
     * Sends no parameters; the group revenue summary is parsed into HomeSummary.
     */
    @GET("Finance/GroupRevenueSummary")
    Observable<Response<HomeSummary>> getGroupRevenueSummary();

    @GET
    Observable<ResponseBody> download(@Url String fileUrl);

    /**
     * Dates are plain strings, passed through unchanged apart from URL encoding. groupId is a
     * String here, although getCouponSummary takes it as an int, and a null argument drops that
     * key.
     */
    @GET("Coupon/CouponSummaryDetail")
    Observable<Response<List<CouponActivityReport>>> getActivityList(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("groupId") String groupId);

    /**
     * A paged list. pageIndex and pageSize are ints and always sent, while groupID and keyWord are
     * Strings and disappear from the URL when null.
     */
    @GET("Coupon/GetCouponSetList")
    Observable<Response<CouponDetail>> getCouponSetList(@Query("groupID") String groupID, @Query("keyWord") String keyWord, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Both ids are primitive ints, so a zero is sent as 0 rather than left out.
     */
    @GET("Coupon/GetCouponSetDetail")
    Observable<Response<CouponSetList>> getCouponSetDetail(@Query("sid") int sid, @Query("couponSetID") int couponSetID);

    /**
     * Uses the same date window as getActivityList, but groupId is an int here, so it can never be
     * omitted.
     */
    @GET("Coupon/CouponSummary")
    Observable<Response<CouponSummary>> getCouponSummary(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("groupId") int groupId);

    /**
     * Adds countType, an int that is always sent. The result is a list of EmployeePerformance
     * rows.
     */
    @GET("Coupon/CouponJiKeYingyee")
    Observable<Response<List<EmployeePerformance>>> getEmployeePerformance(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("groupId") String groupId, @Query("countType") int countType);

    /**
     * The body's data is typed as a plain String rather than a model, so no structure is parsed
     * out of it by this call.
     */
    @GET("Coupon/CouponJiKeKehu")
    Observable<Response<String>> getNewCustomerInfo(@Query("countType") int countType, @Query("searchType") int searchType, @Query("groupId") String groupId);

    /**
     * Overload of the call below with couponSetID added. Both hit the same path, and Retrofit
     * parses each overload separately, so the other one never sends the couponSetID key.
     * Pagination here uses rows and page, not pageSize and pageIndex.
     */
    @GET("Coupon/GetCouponDetail")
    Observable<Response<DataList<SummaryDetail>>> getSummaryDetailList(@Query("searchType") int searchType, @Query("groupId") String groupId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("couponSetID") int couponSetID, @Query("rows") int rows, @Query("page") int page);

    /**
     * Same path and result as the overload above, but without couponSetID. Java picks between the
     * two by the number of arguments given.
     */
    @GET("Coupon/GetCouponDetail")
    Observable<Response<DataList<SummaryDetail>>> getSummaryDetailList(@Query("searchType") int searchType, @Query("groupId") String groupId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("rows") int rows, @Query("page") int page);

    /**
     * A GET that carries the change in its query string. imageUrl and videoUrl are percent-encoded
     * by Retrofit, and a null one is left out, while the three int ids are always present.
     */
    @GET("Coupon/ModifyCouponScanSet")
    Observable<Response> modifyCouponScanSet(@Query("scanSetID") int scanSetId, @Query("couponSetID") int couponSetId, @Query("sid") int sid, @Query("imageUrl") String imageUrl, @Query("videoUrl") String videoUrl);

    /**
     * The whole payload travels as one query value named data, which Retrofit percent-encodes; a
     * null value sends the request with no query.
     */
    @GET("Coupon/sendCoupon")
    Observable<Response> sendCoupon(@Query("data") String data);

    /**
     * Takes keyword, timeType and tichengType. keyword is omitted when null, and the two ints are
     * always sent.
     */
    @GET("Performance/GetWageList")
    Observable<Response<WageData>> getWageList(@Query("keyword") String keyword, @Query("timeType") int timeType, @Query("tichengType") int tichengType);

    /**
     *
     * @param supperId
     * @param year
     * @param month
     * @return
     */
    @GET("Performance/GetNewSupperWageDetailed")
    Observable<Response<SupperWageDetail>> getNewSupperWageDetail(@Query("supperId") int supperId, @Query("year") int year, @Query("month") int month);

    /**
     * Takes the same three inputs as getNewSupperWageDetail above but reads the Old path into
     * SupperWageDetailOld, so the caller chooses the variant by the model it needs.
     */
    @GET("Performance/GetOldSupperWageDetailed")
    Observable<Response<SupperWageDetailOld>> getOldSupperWageDetailed(@Query("supperId") int supperId, @Query("year") int year, @Query("month") int month);

    /**
     * Sends no inputs. getCardSupperList returns the same List<Supper> shape from the CustomerCard
     * controller instead.
     */
    @GET("Performance/GetSupperList")
    Observable<Response<List<Supper>>> getSupperList();

    /**
     * Paged by pageIndex and pageSize, with sid as a filter; all three are ints and always sent.
     */
    @GET("Coupon/GetMyCouponScanList")
    Observable<Response<CouponScan>> getMyCouponScanList(@Query("sid") int sid, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Sends no inputs; the QR code comes back as a String in the Response data.
     */
    @GET("Employee/GetEmployeeQrcode")
    Observable<Response<String>> getEmployeeQrcode();

    /**
     * The key on the wire is lower-case columntype, although the Java parameter is columnType.
     */
    @GET("Common/GetColumnsByType")
    Observable<Response<List<Column>>> getColumnsByType(@Query("columntype") int columnType);

    /**
     * Returns the list of RecommendType entries; getRecommendList below takes a typeId to filter
     * by type.
     */
    @GET("Recommend/GetRecommendType")
    Observable<Response<List<RecommendType>>> getRecommendType();

    /**
     * Query keys are typeId, keyword, rows, page and username. rows, page and typeId are ints and
     * always sent; keyword and username drop out when null.
     */
    @GET("Recommend/GetRecommendList")
    Observable<Response<Recommend>> getRecommendList(@Query("typeId") int type, @Query("keyword") String keyword, @Query("rows") int rows, @Query("page") int page, @Query("username") String username);

    /**
     * Visit manager report, keyed by groupID and dateType like getGroupStatistics but without the
     * optional managerId.
     */
    @GET("Visit/ManageReport")
    Observable<Response<List<VisitManager>>> getManageReport(@Query("groupID") int groupId, @Query("dateType") int timeType);

    /**
     * Sends no inputs and returns the list of visit types.
     */
    @GET("Visit/HuiFangType")
    Observable<Response<List<VisitType>>> getVisitType();

    /**
     * Only dateType is sent; this call names no group.
     */
    @GET("Visit/HuiFangTypeReport")
    Observable<Response<VisitDataType>> getHuiFangTypeReport(@Query("dateType") int timeType);

    /**
     * 获取版本详细信息
     * @param ver
     * @return
     */
    @GET("Files/Upgrade")
    Observable<Response<UpgradeInfo>> upgrade(@Query("platform") int platform, @Query("ver") String ver);

    /**
     * 根据VIN号查询车型信息
     * @param vin
     * @return
     */
    @GET("Car/VinQuery")
    Observable<Response<VinInfo>> queryByVin(@Query("vin") String vin);

    /**
     * 根据VIN号查询车型信息
     * @param vin
     * @return
     */
    @GET("Car/VinQuery2")
    Observable<Response<VinInfo1>> getVin(@Query("vin") String vin);

    /**
     * Sends keyword plus pageSize and pageIndex. The two page values are ints and always sent, and
     * a null keyword is dropped.
     */
    @GET("Car/QueryCar")
    Observable<Response<CarSearchResult>> queryCar(@Query("keyword") String keyword, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * The data is declared as a concrete ArrayList of the nested VinInfo.CarModelConfigBean type,
     * looked up by one car model id that is always sent.
     */
    @GET("Car/GetCarBaseConfig")
    Observable<Response<ArrayList<VinInfo.CarModelConfigBean>>> getCarBaseConfig(@Query("carModelId") int carModelId);

    /**
     * The boolean is sent as the text true or false, so getWXToken(true) requests refresh=true.
     * The path is relative, so the token is fetched through the base URL's server rather than the
     * WeChat host.
     */
    @GET("WeiXin/GetAccessToken")
    Observable<Response<WXToken>> getWXToken(@Query("refresh") boolean refresh);

    /**
     * The annotation URL already holds a fixed selectType query, and Retrofit appends VideoKey
     * after it, so a key of abc adds &VideoKey=abc. The result is a raw ResponseBody, so no
     * converter is applied to it.
     */
    @GET("http://reg.service.example/Salon/VideoManage/ashx/AppVideoApi.ashx?selectType=GetVideoHelp")
    Observable<ResponseBody> getAppVideoApi(@Query("VideoKey") String videoKey);

    @Multipart
    @POST("https://api.weixin.qq.com/cgi-bin/media/upload")
    Observable<MediaResource> uploadMedia(@Query("type") String type, @Part MultipartBody.Part media);

    @GET("https://api.weixin.qq.com/cgi-bin/media/get")
    Observable<ResponseBody> getMediaResource(@Query("media_id") String mediaId);

    /**
     * The parameter order differs from upgrade, which takes platform first. That does not matter
     * on the wire, because both calls send ver and platform by name.
     */
    @GET("Files/GetVersionInfo")
    Observable<Response<VerExplain>> getVersionInfo(@Query("ver") String ver, @Query("platform") int platform);

    /**
     * Each map entry becomes one part, named by its key. Retrofit rejects a null map, a null key
     * or a null value with an exception. fileType goes in the query string alongside the multipart
     * body.
     */
    @Multipart
    @POST("Files/UploadFile")
    Observable<Response<List<FileBean>>> uploadFile(@Query("fileType") int fileType, @PartMap Map<String, RequestBody> params);

    /**
     * Same path, but without fileType, so that query key is absent. Java picks this overload when
     * only the map is passed.
     */
    @Multipart
    @POST("Files/UploadFile")
    Observable<Response<List<FileBean>>> uploadFile(@PartMap Map<String, RequestBody> params);

    /**
     * Single-part upload in which the MultipartBody.Part names itself. The data comes back as a
     * String rather than a list of FileBean.
     */
    @Multipart
    @POST("Files/UploadPic")
    Observable<Response<String>> uploadPic(@Query("fileType") int fileType, @Part MultipartBody.Part file);

    /**
     * Sends no inputs and returns the insurer list.
     */
    @GET("Car/GetInsurerList")
    Observable<Response<List<Insurance>>> getInsureList();

    /**
     * Each element is an untyped string map, so fields are read by key. getCarkeepCycle2 below
     * returns typed Cycle objects instead and also takes yModelId.
     */
    @GET("Car/GetCarKeepCycle")
    Observable<Response<List<HashMap<String, String>>>> getCarkeepCycle(@Query("carModelId") int carModelId);


    /**
     * yModelId is a primitive int, so it is always sent, even as 0, next to carModelId.
     */
    @GET("Car/GetCarKeepCycle2")
    Observable<Response<List<Cycle>>> getCarkeepCycle2(@Query("carModelId") int carModelId, @Query("yModelId") int yModelId);

    /**
     * Same path as getCarAreas; the two differ only in the model the reply is parsed into, CarArea
     * versus CarAreas.
     */
    @GET("Car/GetCarArea")
    Observable<Response<List<CarArea>>> getCarArea();

    /**
     * Repeats getCarArea's path but reads into CarAreas. Changing the path in one of the two does
     * not change the other.
     */
    @GET("Car/GetCarArea")
    Observable<Response<List<CarAreas>>> getCarAreas();

    /**
     * Filters series by an int brandValue that is always sent. Brands come from getCarBrandList,
     * and the models of a series come from getCarModeList.
     */
    @GET("Car/GetCarSeriesList")
    Observable<Response<List<CarSeries>>> getCarSeriesList(@Query("brandValue") int brandValue);

    /**
     * Sends no inputs and lists the brands that the series and model lookups below narrow down.
     */
    @GET("Car/GetCarBrandList")
    Observable<Response<List<CarBrand>>> getCarBrandList();

    /**
     * Lists the models for one series id, sent under the key seriesId.
     */
    @GET("Car/GetCarModelList")
    Observable<Response<List<CarModel>>> getCarModeList(@Query("seriesId") int seriesId);

    /**
     * Both parameters can be null. The Integer carModelID and the String vin are each dropped when
     * null, so a call can look up by model id, by VIN, or send both. The key is carModelID, with
     * upper-case ID.
     */
    @GET("Car/GetCarModelInfo")
    Observable<Response<CarModelInfo>> getCarModelInfo(@Query("carModelID") Integer carModelId, @Query("vin") String vin);

    /**
     * A form POST, so the values travel in the body. carModelId is an int and always present,
     * while the three strings drop out when null.
     */
    @FormUrlEncoded
    @POST("Car/FeedbackVinError")
    Observable<Response> feedbackVinError(@Field("vin") String vin, @Field("carModelId") int carModelId, @Field("carModelName") String carModelName, @Field("carName") String carName);

    /**
     * Returns the config for one model. getCarConfig2 below adds yModelId and returns Config1
     * items.
     */
    @GET("Car/GetCarConfig")
    Observable<Response<List<Config>>> getCarConfig(@Query("carModelId") int carModelId);

    /**
     * Both ids are ints and always sent.
     */
    @GET("Car/GetCarConfig2")
    Observable<Response<List<Config1>>> getCarConfig2(@Query("carModelId") int carModelId, @Query("yModelId") int yModelId);

    /**
     * Adds a day to the year and month used by the next two calls. All five ints are always sent.
     */
    @GET("Employee/GetAppMessageInfo")
    Observable<Response<NotifySystem>> getAppMessageInfo(@Query("year") int year, @Query("month") int month, @Query("day") int day, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     *
     * @param year
     * @param month
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("Employee/GetEmployeeInformCenter")
    Observable<Response<Notification>> getNotificationList(@Query("year") int year, @Query("month") int month, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     *
     * @param year
     * @param month
     * @param pageSize
     * @param pageIndex
     * @return
     */
    @GET("Employee/GetEmployeeDividendRanking")
    Observable<Response<ParticipationRanking>> getRankingList(@Query("year") int year, @Query("month") int month, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * Sends no inputs and returns a list of EmpSummary.
     */
    @GET("Employee/GetEmployeeSummary")
    Observable<Response<List<EmpSummary>>> getEmployeeSummary();

    /**
     * Sends no inputs and returns a single EmpAnalyze.
     */
    @GET("Employee/GetEmployeeAnalyze")
    Observable<Response<EmpAnalyze>> getEmployeeAnalyze();

    /**
     * Sends no inputs. The path names supper detail, while the body is parsed into PersonalInfo.
     */
    @GET("Employee/GetSupperDetailed")
    Observable<Response<PersonalInfo>> getPersonalInfo();

    /**
     * Sends no inputs and returns GlobalParams.
     */
    @GET("Common/GetGlobalParams")
    Observable<Response<GlobalParams>> getGlobalParams();

    /**
     * FatherID and KeyWord are capitalised on the wire. Both are Strings and vanish from the URL
     * when null.
     */
    @GET("AppVideo/GetVideoList")
    Observable<Response<List<VideoMenuMode>>> getVideoList(@Query("FatherID") String fatherId, @Query("KeyWord") String keyword);

    /**
     * Only KeyWord is sent, so a null keyword makes a request with no query.
     */
    @GET("AppVideo/GetVideoMenuList")
    Observable<Response<VideoMenuInfo>> getVideoMenuList(@Query("KeyWord") String keyword);

    /**
     * Takes the same inputs as getVideoList but returns the nested VideoMenuMode.ViewMode items
     * directly.
     */
    @GET("AppVideo/GetSearchVideo")
    Observable<Response<List<VideoMenuMode.ViewMode>>> getSearchVideo(@Query("FatherID") String fatherId, @Query("KeyWord") String keyword);

    /**
     * 获取计量单位列表
     *
     * @return
     */
    @GET("Stock/GetAllUnit")
    Observable<Response<List<BaseField>>> getUnits();

    /**
     * Returns the same List<BaseField> shape as getUnits and getBuyers, so the three lists share
     * one item type.
     */
    @GET("Stock/GetSupplierList")
    Observable<Response<List<BaseField>>> getSuppliers();

    /**
     * 获取采购人员列表
     *
     * @return
     */
    @GET("Stock/GetPurchasePersonList")
    Observable<Response<List<BaseField>>> getBuyers();

    /**
     * Warehouses are read as ShopType items, the same type that getShopTypeList returns.
     */
    @GET("Stock/GetAllWarehouse")
    Observable<Response<List<ShopType>>> getWarehouses();

    /**
     * Sends no inputs and returns the list of check types.
     */
    @GET("Billing/GetCheckType")
    Observable<Response<List<CheckType>>> getCheckType();

    /**
     * Sends no inputs and returns a list of OldPart.
     */
    @GET("Billing/GetOldParts")
    Observable<Response<List<OldPart>>> getOldParts();

    /**
     * The key is lower-case customerid, and the int is always sent.
     */
    @GET("Billing/GetCustomerInfo")
    Observable<Response<BillCustomerInfo>> getBillCustomerInfo(@Query("customerid") int customerId);

    /**
     * 获取出车至列表
     *
     * @return
     */
    @GET("Billing/GetCarWash")
    Observable<Response<List<WashCondition>>> getCarWash();

    /**
     * 获取员工列表
     *
     * @param type 登录1，接车2，派工3，质检4，结算5
     * @return
     */
    @GET("Billing/GetEmployee")
    Observable<Response<List<Employee>>> getEmployee(@Query("type") int type);

    /**
     * 判断是否使用公账
     *
     * @return
     */
    @GET("Billing/GetDefaultAcInfo")
    Observable<Response<DefaultAcInfo>> getDefaultAcInfo();

    /**
     * 获取结算挂账
     *
     * @return
     */
    @GET("Billing/GetAccountList")
    Observable<Response<List<RepairAccount>>> getAccountList();

    /**
     * 获取质检列表
     *
     * @param station 0-质检，2-车间
     * @return
     */
    @GET("Billing/GetCheckItem")
    Observable<Response<List<CheckItem>>> getCheckItem(@Query("kind") int station);

    /**
     * 获取待结订单列表
     *
     * @param cusTomerId
     * @param keyword
     * @return
     */
    @GET("Billing/GetPendingOrderList")
    Observable<Response<List<PendingOrder>>> getPendingOrderList(@Query("customerid") int cusTomerId, @Query("keyword") String keyword);

    /**
     * 获取单据类型
     *
     * @return
     */
    @GET("Billing/GetAssortmentList")
    Observable<Response<List<RepairAssortment>>> getAssortmentList();

    /**
     * 获取工单可用的优惠券
     *
     * @param orderId 订单编号
     * @param rows    每页显示记录数
     * @param page    页码
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/GetCoupon")
    Observable<Response<ReceptionCouponBean>> getReceptionCoupon(@Field("orderid") String orderId, @Field("rows") int rows, @Field("page") int page);

    /**
     * Uses the same path as getOrderPaymentInfo below, with five more fields: equityPrice,
     * cashPrice, billPrice, couponid and discountAmount. Doubles are written with their toString
     * form, so 100 becomes 100.0 and 12345678 becomes 1.2345678E7. A null couponId is left out of
     * the form, while every primitive is sent.
     */
    @FormUrlEncoded
    @POST("Billing/GetOrderPaymentInfo")
    Observable<Response<OrderPayInfo>> getOrderPaymentModifyInfo(@Field("orderid") String orderid, @Field("buckle") double repairRAmount, @Field("payamount") double trueAmount, @Field("action") boolean isRepair, @Field("equityPrice") double equityPrice, @Field("cashPrice") double cashPrice, @Field("billPrice") double billPrice, @Field("couponid") String couponId, @Field("discountAmount") double discountAmount);

    /**
     * 获取接车结算金额
     *
     * @param orderid     订单编号
     * @param repairRAmount 返修扣款
     * @param trueAmount  实收金额
     * @param isRepair    是否返修
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/GetOrderPaymentInfo")
    Observable<Response<OrderPayInfo>> getOrderPaymentInfo(@Field("orderid") String orderid, @Field("buckle") double repairRAmount, @Field("payamount") double trueAmount, @Field("action") boolean isRepair);

    /**
     * 根据VIN号获取工单号
     *
     * @return
     */
    @GET("Customer/GetOrderNo")
    Observable<Response<OrderNo>> getOrderNo(@Query("vin") String vin);

    /**
     * 判断订单是否使用了积分或优惠券
     *
     * @return
     */
    @GET("Billing/IsSettlementByOrderId")
    Observable<Response<Boolean>> isSettlementByOrderId(@Query("orderid") String orderid);

    /**
     * 获取环车检查信息
     *
     * @param orderId 订单ID
     * @return
     */
    @GET("Billing/GetVisualInspection")
    Observable<Response<List<VisualInspection>>> getVisualInspection(@Query("orderid") String orderId);

    /**
     * 按时间分组获取保养记录
     *
     * @param curMileage 当前里程
     * @return
     */
    @GET("keep/KeepRecordGroupByTime")
    Observable<Response<MaintainRecordTime>> keepRecordGroupByTime(@Query("customerId") int customerId, @Query("curMileage") int curMileage, @Query("carModelId") int carModelId);

    /**
     * onlyShowRemind is an int flag that is always present. The other three inputs match
     * keepRecordGroupByTime.
     */
    @GET("keep/KeepRecordGroupByProject")
    Observable<Response<List<MaintainRecordProject>>> keepRecordGroupByProject(@Query("customerId") int customerId, @Query("curMileage") int curMileage, @Query("carModelId") int carModelId, @Query("onlyShowRemind") int onlyShowRemind);

    /**
     * The keys here are CarModelId and CustomerID, capitalised unlike those of
     * keepRecordGroupByProject. time is a string passed as given.
     */
    @GET("keep/GetKeepRecordByTime")
    Observable<Response<List<MaintainRecordProject>>> getKeepRecordByTime(@Query("CarModelId") int carModelId, @Query("CustomerID") int customerId, @Query("time") String time, @Query("mileage") int mileage);

    /**
     * projectId is a String, and a null one is left out, while customerId is always sent.
     */
    @GET("keep/GetRecordByProjectId")
    Observable<Response<List<MaintainRecord>>> getRecordByProjectId(@Query("customerId") int customerId, @Query("projectId") String projectId);

    /**
     * The form keys are capitalised and differ from the Java names: curMileage is sent as Mileage
     * and curTime as MainTianTime.
     */
    @FormUrlEncoded
    @POST("keep/AddKeepRecord")
    Observable<Response> addKeepRecord(@Field("CustomerID") int customerId, @Field("CarModelId") int carModelId, @Field("ProjectID") String projectId, @Field("Mileage") int curMileage, @Field("MainTianTime") String curTime);

    /**
     * 获取保养项目列表
     *
     * @param carModelId
     * @param customerId
     * @return
     */
    @GET("keep/GetProjectList")
    Observable<Response<List<MaintainProject>>> getProjectList(@Query("CarModelId") int carModelId, @Query("CustomerID") int customerId);

    /**
     * 获取已接车工单
     *
     * @param keyword 搜索关键字
     * @param btime   起始时间
     * @param etime   结束时间
     * @param page    页码
     * @param rows    每页显示记录数
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/GetReportList")
    Observable<Response<List<CheckReportInfo>>> getReportList(@Field("keyword") String keyword, @Field("btime") String btime, @Field("etime") String etime, @Field("page") int page, @Field("rows") int rows);

    /**
     * Only timeType is sent, and the body is parsed into a ReportAnalysis.
     */
    @GET("Billing/GetReportInfo")
    Observable<Response<ReportAnalysis>> getReportInfo(@Query("timeType") int timeType);

    /**
     * 获取已结算工单
     *
     * @param keyword 搜索关键字
     * @param btime   起始时间
     * @param etime   结束时间
     * @param page    页码
     * @param rows    每页显示记录数
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/GetSettledList")
    Observable<Response<List<SettledOrderInfo>>> getSettledList(@Field("keyword") String keyword, @Field("btime") String btime, @Field("etime") String etime, @Field("page") int page, @Field("rows") int rows);

    /**
     * 获取收据信息
     *
     * @param act     1-预约工单 2-已预约工单 3-已接车工单 4-结算工单 5-维修工单
     * @param orderid 订单ID
     * @return
     */
    @GET("Billing/GetPrintOrderInfo")
    Observable<Response<OrderPreviewInfo>> getPrintOrderInfo(@Query("orderid") String orderid, @Query("act") int act);

    /**
     * 判断订单是否被锁定
     *
     * @param orderId
     * @return
     */
    @GET("Billing/JudgeOrderIsLocking")
    Observable<Response> judgeOrderIsLocking(@Query("orderid") String orderId);

    /**
     * 获取工单记录
     *
     * @param orderId
     * @return
     */
    @GET("Billing/GetOrderRecord")
    Observable<Response<BillInfo>> getOrderRecord(@Query("orderid") String orderId, @Query("action") int action);

    /**
     * 获取接车输入设置
     *
     * @param type 0，预约，1，接车
     * @return
     */
    @GET("Common/GetInputSetting")
    Observable<Response<List<MustInput>>> getInputSetting(@Query("inputclass") int type);

    /**
     * 删除锁定订单
     *
     * @return
     */
    @GET("Billing/DeleteLockingOrder")
    Observable<Response> deleteLockingOrder();

    /**
     * 获取盘点库存信息
     *
     * @param keyWord  查询关键字
     * @param pageSize 分页大小
     * @param pageIndex 页码
     * @return
     */
    @FormUrlEncoded
    @POST("Stock/ShopSearch")
    Observable<Response<InventoryList>> getInventory(@Field("KeyWord") String keyWord, @Field("PageSize") int pageSize, @Field("PageIndex") int pageIndex);

    /**
     * 维修保存按钮
     *
     * @param strjson    车型检查类型-多个添加逗号
     * @param customerid 客户ID
     * @param orderid    订单编号
     * @param remark     备注
     * @param isSendout  出车至
     * @param filejson   图片和视频列表
     * @param sourceId   维修类型ID，质检时为0
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/SaveCheckItem")
    Observable<Response> saveCheckItem(@Field("strjson") String strjson, @Field("customerid") Integer customerid, @Field("orderid") String orderid, @Field("remark") String remark, @Field("isSendout") boolean isSendout, @Field("filejson") String filejson, @Field("sourceId") int sourceId);

    /**
     * 根据订单ID获取记录
     * 此记录包括原始输入的数据，如质检等信息
     *
     * @param orderid 订单ID
     * @param kind    0-查询质检 1-查询工单 2-查询维修，质检兼有工单
     * @return
     */
    @GET("Billing/GetOrderCheckRecord")
    Observable<Response<CheckRecord>> getOrderCheckRecord(@Query("orderid") String orderid, @Query("kind") int kind);

    /**
     * All three paging and filter values are boxed, so any of them can be null and is then
     * omitted. For example, ("abc", null, null, null) sends only keyword=abc.
     */
    @GET("Customer/GetCustomerListByKey")
    Observable<Response<List<CustomerInfo>>> getCustomerListByCode(@Query("keyword") String keyword, @Query("PageSize") Integer pageSize, @Query("PageIndex") Integer pageIndex, @Query("isCustomerCard") Boolean isCustomerCard);

    /**
     * Consumption list for one customer id, which is always sent.
     */
    @GET("Customer/GetCustomerConsumeList")
    Observable<Response<List<CustSaleInfo>>> getCustomerConsumeList(@Query("customerId") int customerId);

    /**
     * The keys are vin and order_no, and either String drops out when null.
     */
    @GET("Customer/GetRepairRecord")
    Observable<Response<RepairRecord>> getRepairRecord(@Query("vin") String vin, @Query("order_no") String order_no);

    /**
     * Recharge list for one customer id, parsed into CustomerRecharge items.
     */
    @GET("Customer/GetCustomerPayList")
    Observable<Response<List<CustomerRecharge>>> getCustomerPayList(@Query("customerId") int customerId);

    /**
     * 获取单子项目和配件
     *
     * @param actionState
     * @return
     */
    @GET("Billing/GetShopTypeList")
    Observable<Response<List<ShopType>>> getShopTypeList(@Query("kind") int actionState);

    /**
     * 根据类型获取产品列表
     */
    @GET("Billing/GetShopList")
    Observable<Response<List<BillProduct>>> getShopList(@Query("kind") int actionState, @Query("type") int type, @Query("keyword") String keyword, @Query("page") int page, @Query("rows") int rows);

    /**
     * Both ids are ints, so a customercardid of 0 is sent as 0 rather than omitted.
     */
    @GET("Billing/GetPackageShopList")
    Observable<Response<List<BillProduct>>> getPackageShopList(@Query("customerid") int customerId, @Query("customercardid") int customerCardId);

    /**
     * 获取折扣信息
     *
     * @param productid
     * @param customerid 客户id
     * @param cardid     客户级别
     * @return
     */
    @GET("Billing/GetShopDiscount")
    Observable<Response<Discount>> getShopDiscount(@Query("productid") int productid, @Query("customerid") int customerid, @Query("customercardid") int customerCardId, @Query("cardid") int cardid);

    /**
     * 保存采购单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("Stock/SavePurchase")
    Observable<Response> savePurchase(@Field("PurchaseID") String purchaseId, @Field("dropSuppliers") String dropSuppliers, @Field("purchaseTime") String purchaseTime, @Field("purchaseCode") String purCode, @Field("dropPurchasePerson") String dropPurchasePerson, @Field("dropGroup") String dropGroup, @Field("purCouponAmount") String purCouponAmount, @Field("purProceedsAmount") String purProceedsAmount, @Field("purThisAmount") String purThisAmount, @Field("purDebtAmount") String purDebtAmount, @Field("purchaseRemark") String purchaseRemark, @Field("totalNum") String totalNum, @Field(value = "purchaseDetailList", encoded = true) String purchaseDetailList);

    /**
     * 获取商品详情
     *
     * @param shopid
     * @return
     */
    @FormUrlEncoded
    @POST("Stock/GetShopDetails")
    Observable<Response<StockShopDetails>> getShockShopDetails(@Field("shopid") String shopid);

    /**
     * 获取生成条码
     *
     * @return
     */
    @GET("Stock/GetGenerateTiaoMa")
    Observable<Response<String>> getDefaultBarcode();

    /**
     * 添加附加项目
     *
     * @param name
     * @param price
     * @return
     */
    @FormUrlEncoded
    @POST("Stock/AddProject")
    Observable<Response> addAdditionalProject(@Field("name") String name, @Field("price") String price);


    @FormUrlEncoded
    @POST("Stock/GetHour")
    Observable<Response<Integer>> getHour(@Field("protype") String protype);

    /**
     * 添加服务项目
     *
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("Stock/AddService")
    Observable<Response> addServiceProject(@Field("id") String id, @Field("name") String name, @Field("guige") String guige, @Field("code") String code, @Field("type") String type, @Field("unit") String unit, @Field("cost") String cost, @Field("remark") String remark, @Field("price") String price, @Field("hours") String hours, @Field("IsAllowByGroup") int isGenaral, @Field("IsSelfhelp") int isSelfhelp, @Field("HeadShop") String headShop, @Field("groupId") String groupId);

    /**
     * 添加配件
     *
     * @param name     名称
     * @param guiGe    规格
     * @param price    零售价
     * @param unit     计量单位
     * @param remark   备注
     * @param minNum   最小库存量
     * @param maxNum   最大库存量
     * @param nameCode 条形码
     * @return
     */
    @FormUrlEncoded
    @POST("Stock/AddShop")
    Observable<Response<String>> addShop(@Field("Name") String name, @Field("GuiGe") String guiGe, @Field("Price") String price, @Field("ShopType") String shopType, @Field("NameCode") String nameCode, @Field("Unit") String unit,
                                         @Field("IsAllowByGroup") boolean isGenaral, @Field("Remark") String remark, @Field("CangKuID") String cangKuId, @Field("GroupID") String groupId, @Field("MinNum") String minNum, @Field("MaxNum") String maxNum,
                                         @Field("ShopImg") String shopImg, @Field("ShopCode") String shopCode, @Field("CarType") String carType, @Field("ShopAttribute") String shopAttribute, @Field("wholesale") String wholesale, @Field("IsWholesale") boolean isWholesale);

    /**
     * 删除订单附件
     *
     * @param fileurl
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/DeleteOrderFile")
    Observable<Response> deleteOrderFile(@Field("fileurl") String fileurl);

    /**
     * 保存检查
     */
    @FormUrlEncoded
    @POST("Billing/SaveVisualInspection")
    Observable<Response> saveVisualInspection(@Field("orderid") String orderId, @Field("ishome") int isHome, @Field("filejson") String filejson);

    /**
     * 发送检查
     */
    @GET("Billing/SendOutVisualInspection")
    Observable<Response> sendOutVisualInspection(@Query("orderid") String orderId, @Query("customerid") int customerId);

    /**
     * billinfo carries the whole bill as one string value. The two booleans go as true or false,
     * and action goes as an int.
     */
    @FormUrlEncoded
    @POST("Billing/AddCarRecord")
    Observable<Response> addCarRecord(@Field("billinfo") String billinfo, @Field("isSendout") boolean isSendout, @Field("action") int action, @Field("isShowxx") boolean isShowxx);

    /**
     * Sends only orderid and version; version is an int and always sent.
     */
    @FormUrlEncoded
    @POST("Billing/RepairBilling")
    Observable<Response> repairBilling(@Field("orderid") String orderId, @Field("version") int version);

    /**
     * 新增客户及车辆
     *
     * @param customer    客户信息
     * @param customerCar 车辆信息
     * @param columns     自定义字段
     * @return
     */
    @FormUrlEncoded
    @POST("Customer/Create")
    Observable<Response<Integer>> createCustomer(@Field("Customer") String customer, @Field("CustomerCar") String customerCar, @Field("Columns") String columns);

    /**
     * 更新客户及车辆信息
     *
     * @param customer 客户信息
     * @param customerCar 车辆信息
     * @param columns   自定义字段
     * @return
     */
    @FormUrlEncoded
    @POST("Customer/Update")
    Observable<Response> updateCustomer(@Field("Customer") String customer, @Field("CustomerCar") String customerCar, @Field("Columns") String columns);

    /**
     * 客户信息更换
     *
     * @param customerId 客户ID
     * @return
     */
    @FormUrlEncoded
    @POST("Customer/ReplaceCustomer")
    Observable<Response> replaceCustomer(@Field("CustomerID") int customerId, @Field("Name") String name, @Field("CustomerAddress") String customerAddres, @Field("Sex") int sex, @Field("BirthDay") String birthDay, @Field("NameCode") String nameCode, @Field("DrivingLicenseImage") String drivingLicenseImage);

    /**
     * 车辆信息更换
     *
     * @param customerId 客户ID
     * @return
     */
    @FormUrlEncoded
    @POST("Customer/ReplaceCustomerCar")
    Observable<Response> replaceCustomerCar(@Field("CustomerID") int customerId, @Field("CarCode") String CarCode, @Field("OwnerAddress") String ownerAddress, @Field("Owner") String owner, @Field("FactoryCode") String FactoryCode, @Field("CarFrame") String carFrame, @Field("CarEngineNo") String carEngineNo, @Field("BuyCarTime") String buyCarTime, @Field("VehicleLicenseImage") String vehicleLicenseImage);

    /**
     * A second overload of replaceCustomerCar on the same path, which sends brand, series, model,
     * price and engine fields instead of licence details. price is a double written like 150000.0,
     * and Java chooses between the two overloads by argument types.
     */
    @FormUrlEncoded
    @POST("Customer/ReplaceCustomerCar")
    Observable<Response> replaceCustomerCar(@Field("CustomerID") int customerId, @Field("BrandID") int brandId, @Field("SeriesID") int seriesId, @Field("CarModelID") int carModelId, @Field("Emission") String Emission, @Field("Price") double price, @Field("CarEngine") String carEngine, @Field("CarColor") String carColor, @Field("CarFrame") String CarFrame);


    /**
     * 简单创建客户
     *
     * @param carCode 车牌号
     * @return
     */
    @FormUrlEncoded
    @POST("Customer/SimpleCreation")
    Observable<Response<Integer>> simpleCreateCustomer(@Field("carCode") String carCode);

    /**
     * Returns the customer id as an Integer for a plate string; a null carCode drops the only key.
     */
    @GET("Customer/GetCustomerIdByCarCode")
    Observable<Response<Integer>> getCustomerIdByCarCode(@Query("carCode") String carCode);

    /**
     * 发送施工提醒
     *
     * @param customerid 客户ID
     * @param makespan   工期
     * @param orderid    订单ID
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/SendConstructionReminder")
    Observable<Response> sendConstructionReminder(@Field("customerid") int customerid, @Field("makespan") long makespan, @Field("orderid") String orderid, @Field("json") String json);

    /**
     * 发送通知
     *
     * @param orderId
     * @param actionState
     * @return
     */
    @FormUrlEncoded
    @POST("Billing/SendNotification")
    Observable<Response> sendNotification(@Field("orderid") String orderId, @Field("action") int actionState, @Field("isSendwx") boolean isSendwx, @Field("isShowxx") boolean isShowxx, @Field("makespan") long makeSpan);

    /**
     * 获取回访列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("Visit/VisitList")
    Observable<Response<VisitListItem>> getVisitList(@Field("HuiFangStates") Integer huiFangStates, @Field("OverdueDateBegin") String overdueDateBegin, @Field("OverdueDateEnd") String overdueDateEnd, @Field("CreateDateBegin") String createDateBegin, @Field("CreateDateEnd") String createDateEnd, @Field("InvalidDateBegin") String invalidDateBegin, @Field("InvalidDateEnd") String invalidDateEnd, @Field("UpdateDateType") Integer updateDateType, @Field("CustomerID") Integer customerId, @Field("ManagerID") Integer managerId, @Field("RemarkSearchKey") String remarkSearchKey, @Field("CustomerSearchKey") String customerSearchKey, @Field("GroupID") Integer groupId, @Field("Type") int type, @Field("Sort") String sort, @Field("Order") String order, @Field("Page") Integer page, @Field("Rows") Integer rows, @Field("CustomerType") int customerType);

    /**
     * 添加回访记录
     *
     * @param customtid
     * @param hFType
     * @param chartJson
     * @param projectIds
     * @param eventType
     * @return
     */
    @FormUrlEncoded
    @POST("Visit/AddVisitRecord")
    Observable<Response> addVisitRecord(@Field("customerId") int customtid, @Field("eventTypes") String hFType, @Field("content") String chartJson, @Field("projectIds") String projectIds, @Field("eventIds") String eventType);

    /**
     * 批量回访
     *
     * @param huiFangIds
     * @param sendContent
     * @param nextTime
     * @return
     */
    @FormUrlEncoded
    @POST("Visit/BatchHuiFang")
    Observable<Response> BatchHuiFang(@Field("huiFangIds") String huiFangIds, @Field("content") String sendContent, @Field("nextTime") String nextTime);

    /**
     * 设置客户管理人
     *
     * @param customerId
     * @return
     */
    @GET("Customer/SetCustomerManageID")
    Observable<Response> SetCustomerManageID(@Query("customerid") String customerId);


    /**
     * Sends the use time as an int; the Response carries no typed data.
     */
    @GET("Common/AddUseTime")
    Observable<Response> addUseTime(@Query("useTime") int useTime);

    /**
     * 获取客户来源
     * @return
     */
    @GET("Customer/GetSourceData")
    Observable<Response<List<CustomerSource>>> getCustomerSource();

    /**
     * Sends no inputs and returns a list of CustomerType.
     */
    @GET("Customer/GetCustomerType")
    Observable<Response<List<CustomerType>>> getCustomerType();


    /**
     * 根据customerId和openId获取我的对话
     * @return
     */
    @GET("WeiXin/IsMyDialog")
    Observable<Response<MyDialogEntity>> isMyDialog(@Query("customerId") int customerId, @Query("openid") String openId);

    /**
     *  这个类似于getCustomerListByCode()
     * @return
     */
    @FormUrlEncoded
    @POST("Customer/GetCustomerListOfManager")
    Observable<Response<DataList<EMCustomer>>> getCustomerListByKey(@Field("KeyWord") String code, @Field("SortType") String SortType, @Field("SortOrder") String SortOrder, @Field("QueryType") String QueryType, @Field("PageSize") String PageSize, @Field("PageIndex") String PageIndex);

    /**
     *  获取客户详细信息
     * @return
     */
    @GET("Customer/GetCustomerInfo")
    Observable<Response<CustomerDetail>> getCustomerInfo(@Query("id") int id);

    /**
     * 根据客户ID获取会员卡列表
     *
     * @param customerId 客户ID
     * @return
     */
    @GET("Customer/GetCustomerCardList")
    Observable<Response<List<CustomerCard>>> getCustomerCardList(@Query("customerId") int customerId);

    /**
     * 获取会员卡套餐
     */
    @GET("CustomerCard/GetCardOrPackageList")
    Observable<Response<List<CardOrPackage>>> getCardOrPackageList(@Query("kind") int kind);

    /**
     * 会员卡套餐价格
     */
    @GET("CustomerCard/GetPackagePrice")
    Observable<Response<PackagePrice>> getPackagePrice(@Query("packageId") int packageId);

    /**
     * 添加卡价格
     */
    @FormUrlEncoded
    @POST("CustomerCard/GetAddCardPaymentInfo")
    Observable<Response<CardPayInfo>> getAddCardPaymentInfo(@Field("customerId") int customerId, @Field("cardId") int cardId, @Field("packageId") int packageId,
                                                            @Field("code") String code, @Field("pwd") String pwd, @Field("czAmount") Double czAmount, @Field("zsAmount") Double zsAmount, @Field("packagePrice") Double packagePrice,
                                                            @Field("yhAmount") Double yhAmount, @Field("score") int score, @Field("supperId") int supperId, @Field("remark") String remark,
                                                            @Field("signatureUrl") String signatureUrl, @Field("orderId") String orderId, @Field("action") boolean action, @Field("actionType") String actionType);

    /**
     * 打印卡信息
     */
    @GET("CustomerCard/GetPrintCardInfo")
    Observable<Response<CardPrintInfo>> getPrintCardInfo(@Query("orderId") String orderId);

    /**
     * mobile is the only input, so a null mobile yields a request with no query.
     */
    @GET("CustomerCard/GetCreateCode")
    Observable<Response<CardCode>> getCreateCode(@Query("mobile") String mobile);

    /**
     * 判断编码是否重复
     */
    @GET("CustomerCard/JudgingCodeRepeat")
    Observable<Response<Boolean>> judgingCodeRepeat(@Query("code") String code);

    /**
     * Mirrors getAddCardPaymentInfo, but names an existing customerCardId and sends no code or
     * pwd. The four amounts are boxed Doubles, so a null one is omitted from the form, while
     * score, supperId and the ids are ints and always sent. action goes as true or false.
     */
    @FormUrlEncoded
    @POST("CustomerCard/GetRechargePaymentInfo")
    Observable<Response<CardPayInfo>> getRechargePaymentInfo(@Field("customerId") int customerId, @Field("customerCardId") int customerCardId, @Field("packageId") int packageId,
                                                             @Field("czAmount") Double czAmount, @Field("zsAmount") Double zsAmount, @Field("packagePrice") Double packagePrice,
                                                             @Field("yhAmount") Double yhAmount, @Field("score") int score, @Field("supperId") int supperId, @Field("remark") String remark,
                                                             @Field("signatureUrl") String signatureUrl, @Field("orderId") String orderId, @Field("action") boolean action, @Field("actionType") String actionType);

    /**
     * 获取会员卡相关的内容
     *
     * @param id
     * @return
     */
    @GET("CustomerCard/GetCustomerCardInfo")
    Observable<Response<CustomerCardData>> getCustomerCardInfo(@Query("id") int id);


    /**
     * Statistics for one customer id, sent under the key id.
     */
    @GET("Customer/GetCustomerStatistics")
    Observable<Response<CustomerStatistics>> getCustomerStatistics(@Query("id") int id);

    /**
     * 获取微信会话列表
     *
     * @param since
     * @return
     */
    @GET("WeiXin/GetChatList")
    Observable<Response<ListData<Conversation>>> getChatList(@Query("Since") String since, @Query("keyWord") String keyWord);

    /**
     * 获取未读微信消息
     *
     * @param openId
     * @return
     */
    @GET("WeiXin/GetUnReadMsg")
    Observable<Response<ListData<Message>>> getUnReadMsg(@Query("openid") String openId, @Query("CustomerId") String CustomerId, @Query("ReadStatus")Integer ReadStatus, @Query("source")Integer source, @Query("Since")String since, @Query("lastTimestamp") String lastTimestamp);

    /**
     * 获取客户绑定微信的二维码
     *
     * @param CustomerId
     * @return
     */
    @GET("Customer/GetBindCustomerQrcode")
    Observable<Response<String>> getWeiXinUrl(@Query("customerId") int CustomerId);

    /**
     * 已经绑定好微信的用户
     *
     * @param CustomerId
     * @return
     */
    @GET("Customer/GetOpenIdOfWxScan")
    Observable<Response<CustomerWeChat>> getWeiXinOpenID(@Query("customerId") int CustomerId);

    /**
     * 发送消息
     *
     * @param SendType
     * @param CustomerId
     * @param MsgType
     * @param Content
     * @param MediaId
     * @param ThumbMediaId
     * @param PicUrl
     * @param openid
     * @return
     */
    @FormUrlEncoded
    @POST("WeiXin/SendMsg")
    Observable<Response> sendMessage(@Field("SendType") int SendType, @Field("CustomerId") int CustomerId, @Field("MsgType") int MsgType, @Field("Content") String Content, @Field("MediaId") String MediaId, @Field("ThumbMediaId") String ThumbMediaId, @Field("PicUrl") String PicUrl, @Field("openid") String openid);

    /**
     * 设置消息已读
     *
     * @param openID
     * @param msgIds
     * @return
     */
    @FormUrlEncoded
    @POST("WeiXin/SetRead")
    Observable<Response> setRead(@Field("openid") String openID, @Field("MsgIds") String msgIds);

    /**
     * 设置对话状态
     *
     * @param openId
     * @param CustomerId
     * @param dialogType
     * @param operateType
     * @return
     */
    @FormUrlEncoded
    @POST("WeiXin/SetDialogStatus")
    Observable<Response> setDialogStatus(@Field("openid") String openId, @Field("CustomerId") String CustomerId, @Field("dialogType") int dialogType, @Field("operateType") int operateType);

    /**
     * 判断是否是连锁总店
     *
     * @return
     */
    @GET("Stock/IsWholesale")
    Observable<Response<Boolean>> isWholesale();

    /**
     * Returns the same List<Supper> type as getSupperList, but from the CustomerCard controller.
     */
    @GET("CustomerCard/GetSupperList")
    Observable<Response<List<Supper>>> getCardSupperList();

    /**
     * Name and price are both strings, and null ones drop out of the form body.
     */
    @FormUrlEncoded
    @POST("HideProject/AddCustomProject")
    Observable<Response> AddCustomPotentialProject(@Field("Name") String name, @Field("Price") String price);

    /**
     * The form keys keep the server's spellings, such as CustomeName and YiXiangType. The ints
     * customerId, projectId, yiXiangType and projectType are always sent.
     */
    @FormUrlEncoded
    @POST("HideProject/AddProject")
    Observable<Response> AddPotentialProject(@Field("CustomerId") int customerId, @Field("CustomeName") String customerName,
                                             @Field("Mobile") String mobile, @Field("ProjectId") int projectId, @Field("ProjectName") String projectName,
                                             @Field("Price") String price, @Field("YiXiangType") int yiXiangType, @Field("ExecDate") String execDate,
                                             @Field("Note") String note, @Field("CardCode") String cardCode, @Field("ProjectType") int projectType);

    /**
     * Sends the same fields as AddPotentialProject plus a leading ID that names the record, on the
     * UpdateProject path.
     */
    @FormUrlEncoded
    @POST("HideProject/UpdateProject")
    Observable<Response> EditPotentialProject(@Field("ID") int id, @Field("CustomerId") int customerId,
                                              @Field("CustomeName") String customerName, @Field("Mobile") String mobile, @Field("ProjectId") int projectId,
                                              @Field("ProjectName") String projectName, @Field("Price") String price, @Field("YiXiangType") int yiXiangType,
                                              @Field("ExecDate") String execDate, @Field("Note") String note, @Field("CardCode") String cardCode,
                                              @Field("ProjectType") int projectType);

    /**
     * id is an int and always sent; remark is a string and is dropped when null.
     */
    @FormUrlEncoded
    @POST("HideProject/CloseProjects")
    Observable<Response> closePotentialProject(@Field("id") int id, @Field("remark") String remark);

    /**
     * groupidArray receives a single int, written as its decimal text, and needSumAmount goes as
     * true or false.
     */
    @FormUrlEncoded
    @POST("HideProject/ProjectTimeAnalysis")
    Observable<Response<ConsumeTimeAnalyze>> getConsumeTimeAnalyze(@Field("groupidArray") int groupId,
                                                                   @Field("yiXiangType") int yiXiangType, @Field("status") int status, @Field("dateType") int dateType, @Field("sort") String sort,
                                                                   @Field("order") String order, @Field("needSumAmount") boolean needSumAmount);

    /**
     * Adds a creation date window and paging to the fields of getConsumeTimeAnalyze, without
     * dateType. pageSize and pageIndex are ints and always sent.
     */
    @FormUrlEncoded
    @POST("HideProject/ProjectPeopleAnalysis")
    Observable<Response<EmpRegisterAnalyze>> getEmpRegisterAnalyze(@Field("groupidArray") int groupId,
                                                                   @Field("yiXiangType") int yiXiangType, @Field("status") int status, @Field("createDateBegin") String createDateBegin,
                                                                   @Field("createDateEnd") String createDateEnd, @Field("sort") String sort, @Field("order") String order,
                                                                   @Field("needSumAmount") boolean needSumAmount, @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    /**
     * Same shape as getEmpRegisterAnalyze, but it filters on execDateBegin and execDateEnd instead
     * of creation dates.
     */
    @FormUrlEncoded
    @POST("HideProject/ProjectNumAnalysis")
    Observable<Response<PotentialProjectAnalyze>> getPotentialProjectAnalyze(@Field("groupidArray") int groupId,
                                                                             @Field("yiXiangType") int yiXiangType, @Field("status") int status, @Field("execDateBegin") String execDateBegin,
                                                                             @Field("execDateEnd") String execDateEnd, @Field("sort") String sort, @Field("order") String order,
                                                                             @Field("needSumAmount") boolean needSumAmount, @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    /**
     * Reads the data directly as the nested PotentialProjectDetail.DataEntity, one record looked
     * up by id.
     */
    @GET("HideProject/HideProjectView")
    Observable<Response<PotentialProjectDetail.DataEntity>> getPotentialProjectById(@Query("id") int id);

    /**
     * Has eighteen fields. The ints and booleans are always sent, so a personid or customerId of 0
     * goes out as 0 rather than being left out. Null strings such as keywords or priceRange are
     * dropped.
     */
    @FormUrlEncoded
    @POST("HideProject/HideProjectList")
    Observable<Response<PotentialProjectDetail>> getPotentialProjectDetail(@Field("keywords") String keywords,
                                                                           @Field("isDimSearch") boolean isDimSearch, @Field("groupidArray") int groupId, @Field("yiXiangType") int yiXiangType,
                                                                           @Field("projectType") int projectType, @Field("priceRange") String priceRange, @Field("status") int status,
                                                                           @Field("execDateBegin") String execDateBegin, @Field("execDateEnd") String execDateEnd, @Field("personid") int personId,
                                                                           @Field("createDateBegin") String createDateBegin, @Field("createDateEnd") String createDateEnd, @Field("sort") String sort,
                                                                           @Field("order") String order, @Field("customerId") int customerId, @Field("needSumAmount") boolean needSumAmount,
                                                                           @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    /**
     * A GET with keyword, projectType, pageSize and pageIndex, in which only keyword can drop out.
     */
    @GET("HideProject/ServiceProjects")
    Observable<Response<PotentialProjectSelect>> getPotentialProjectSelect(@Query("keyword") String keyword,
                                                                           @Query("projectType") int projectType, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * groupId and status are both ints and are always sent.
     */
    @GET("HideProject/HideProjectStatistics")
    Observable<Response<PotentialProjectStatistics>> getPotentialProjectStatistics(@Query("groupId") int groupId,
                                                                                   @Query("status") int status);
}
