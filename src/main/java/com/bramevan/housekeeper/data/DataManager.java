/*
 * Gathers the app's remote calls behind one lazily created, process-wide instance whose Retrofit
 * access object and cache directory are injected when it is constructed. Each request method gets
 * the api service from mRetrofitDao, calls one endpoint with its arguments and returns an RxJava
 * Observable without subscribing, so no request runs until a caller subscribes. Most methods that
 * return a bare model pass the call through ComposeData, and most that return a Response wrapper
 * pass it through ComposeResponseData. A few instead use ComposeWXData, a flatMap, an error-resume
 * function or nothing at all. changeBaseUrl rebuilds the Retrofit setup, so api services obtained
 * after it point at the new address. Object arguments are turned into Gson JSON strings or
 * multipart parts here before the call.
 */
package com.bramevan.housekeeper.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.app.Constant;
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
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerCar;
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
import com.bramevan.housekeeper.data.model.Goods;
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
import com.bramevan.housekeeper.data.model.MessageType;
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
import com.bramevan.housekeeper.data.model.ServiceProject;
import com.bramevan.housekeeper.data.model.SettledOrderInfo;
import com.bramevan.housekeeper.data.model.ShopType;
import com.bramevan.housekeeper.data.model.StockIn;
import com.bramevan.housekeeper.data.model.StockShopDetails;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.data.model.SummaryDetail;
import com.bramevan.housekeeper.data.model.Supper;
import com.bramevan.housekeeper.data.model.SupperWageDetail;
import com.bramevan.housekeeper.data.model.SupperWageDetailOld;
import com.bramevan.housekeeper.data.model.UpLoadFileType;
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
import com.bramevan.housekeeper.data.model.WXResponse;
import com.bramevan.housekeeper.data.model.WXToken;
import com.bramevan.housekeeper.data.model.WageData;
import com.bramevan.housekeeper.data.model.WashCondition;
import com.bramevan.housekeeper.data.model.WelcomeAdvertising;
import com.bramevan.housekeeper.network.ComposeData;
import com.bramevan.housekeeper.network.ComposeResponseData;
import com.bramevan.housekeeper.network.ComposeWXData;
import com.bramevan.housekeeper.network.ResponseHandle;
import com.bramevan.housekeeper.utils.CompressUtil;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 数据管理
 */
public class DataManager {
    /**
     * Volatile so that the double-checked locking in getInstance can never give another thread a
     * reference to an instance whose constructor, including its injection call, has not finished.
     */
    private static volatile DataManager mInstance;
    /**
     * Directory that uploadPic uses for its compressed image files; no other method in this class
     * reads it.
     */
    @Inject
    @Named("cache")
    File mCacheFile;
    /**
     * Source of the api service for every endpoint call here, and the object changeBaseUrl
     * rebuilds. Most methods read it as soon as they are invoked; uploadPic reads it only once the
     * compressed file has been emitted, so that call picks up whichever service exists at that
     * moment.
     */
    @Inject
    RetrofitDao mRetrofitDao;

    /**
     * Private so that the only way to get an instance is getInstance. Before the inject call runs,
     * mCacheFile and mRetrofitDao are still null, and any request method would fail on
     * mRetrofitDao.
     */
    private DataManager() {
        AppManager.getInstance().inject(this);
    }

    /**
     * Double-checked locking: once the instance exists, the first, unsynchronized check returns it
     * without taking the lock. The second check, inside the lock, stops two threads that both saw
     * null from each building an instance and running the injection twice.
     */
    public static DataManager getInstance() {
        if (mInstance == null) {
            synchronized (DataManager.class) {
                if (mInstance == null) {
                    mInstance = new DataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Points later requests at a new server address in three steps: store it in preferences, copy
     * it into Constant.BASE_URL, and rebuild Retrofit with it. An Observable returned before this
     * call was built from the api service fetched at that earlier time.
     */
    public void changeBaseUrl(String url) {
        // A null or empty url returns at once, so the stored value, the constant and the Retrofit
        // setup all keep their old address.
        if (TextUtils.isEmpty(url)) return;
        // Saved under the key SP_URL in app preferences, which keeps the value beyond this
        // process; the next two lines change only in-memory state.
        SPHelp.setAppParam("SP_URL", url);
        Constant.BASE_URL = url;
        mRetrofitDao.buildRetrofit(url);
    }

    //发送短信
    public Observable<Response> appSendMS(String sign, String mobile, String content) {
        // sign, mobile and content go to the endpoint unchanged and in that order.
        // ComposeResponseData keeps the Response envelope as the emitted item, so the caller gets
        // the envelope itself rather than an unwrapped model.
        return mRetrofitDao.getApiService()
                .appSendMS(sign, mobile, content)
                .compose(ComposeResponseData.newCompose());
    }

    //注册
    public Observable<Response> register(String mobile, String code, String password, String company, String name) {
        // The five strings go to the endpoint positionally in the order mobile, code, password,
        // company, name. Swapping two of them still compiles, so callers must keep this order.
        return mRetrofitDao.getApiService()
                .register(mobile, code, password, company, name)
                .compose(ComposeResponseData.newCompose());
    }

    //获取启动广告
    public Observable<WelcomeAdvertising> getWelcomeAdvertising(String version) {
        // The version string is forwarded as is, and ComposeData turns the endpoint's result into
        // the WelcomeAdvertising model named in the signature.
        return mRetrofitDao.getApiService()
                .getWelcomeAdvertising(version)
                .compose(ComposeData.newCompose());
    }

    //登录
    public Observable<Response<LoginInfo>> login(String sign, String account, String pwd) {
        // Unlike its neighbours, no transformer is applied, so whatever the api service emits,
        // envelope and errors alike, reaches the subscriber unchanged, and the caller must
        // interpret the Response<LoginInfo> itself.
        return mRetrofitDao.getApiService()
                .login(sign, account, pwd);
    }

    //获取登录广告
    public Observable<LoginAdvertising> getLoginAdvertising(String version) {
        // Same pattern as the welcome advertising call, but for the login screen model.
        // ComposeData yields LoginAdvertising directly.
        return mRetrofitDao.getApiService()
                .getLoginAdvertising(version)
                .compose(ComposeData.newCompose());
    }

    //获取首页广告
    public Observable<List<HomePageAdvertising>> getHomePageAdvertising(String version) {
        // Emits the whole list of home page advertising models at once, as one list item rather
        // than one item per advertisement.
        return mRetrofitDao.getApiService()
                .getHomePageAdvertising(version)
                .compose(ComposeData.newCompose());
    }

    //获取首页综合收入情况
    public Observable<HomeSummary> getGroupRevenueSummary() {
        // Takes no arguments, so the request carries only what the Retrofit setup adds. The
        // summary arrives as a HomeSummary model through ComposeData.
        return mRetrofitDao.getApiService()
                .getGroupRevenueSummary()
                .compose(ComposeData.newCompose());
    }

    //获取升级信息
    public Observable<UpgradeInfo> upgrade(int versionType, String versionNo) {
        // versionType is an int and versionNo a string, passed through in that order. The result
        // is an UpgradeInfo model.
        return mRetrofitDao.getApiService()
                .upgrade(versionType, versionNo)
                .compose(ComposeData.newCompose());
    }

    //获取权限
    public Observable<List<com.bramevan.housekeeper.data.model.Module>> getPermissions() {
        // Sends the fixed argument "3" instead of a caller value, so every call sends the same
        // request. The list holds Module models, written with the full package name because Module
        // is not imported in this class.
        return mRetrofitDao.getApiService()
                .getPermissions("3")
                .compose(ComposeData.newCompose());
    }

    //获取端口权限
    public Observable<PortPermission> getPortPermission() {
        // No arguments; ComposeData unwraps the result into a PortPermission model.
        return mRetrofitDao.getApiService()
                .getPortPermission()
                .compose(ComposeData.newCompose());
    }

    //获取用户权限
    public Observable<UserPermission> getUserPermissions() {
        // Returns a UserPermission model, a different type from the Module list that
        // getPermissions emits.
        return mRetrofitDao.getApiService()
                .getUserPermissions()
                .compose(ComposeData.newCompose());
    }

    /**
     * Takes no arguments and emits the GlobalParams model that ComposeData extracts from the
     * endpoint's result.
     */
    public Observable<GlobalParams> getGlobalParams() {
        return mRetrofitDao.getApiService()
                .getGlobalParams()
                .compose(ComposeData.newCompose());
    }

    /**
     * Reports a duration as a whole number of seconds. The call emits only the Response envelope,
     * because it returns no model.
     */
    public Observable<Response> addUseTime(int second) {
        return mRetrofitDao.getApiService().addUseTime(second)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * Returns the raw OkHttp ResponseBody with no transformer. The subscriber must read and close
     * the body itself, and errors arrive exactly as the api service raises them.
     */
    public Observable<ResponseBody> download(String url) {
        return mRetrofitDao.getApiService().download(url);
    }

    //获取全部栏目
    public Observable<List<Column>> getColumnsByType(int type) {
        // The int type selects which columns the endpoint returns. The result is a plain list of
        // Column models.
        return mRetrofitDao.getApiService()
                .getColumnsByType(type)
                .compose(ComposeData.newCompose());
    }

    //获取车辆配置信息
    public Observable<List<Config>> getCarConfig(int id) {
        // The single int id is forwarded as is. getCarConfig2 is the variant that takes a brand
        // and series pair and returns Config1 models.
        return mRetrofitDao.getApiService()
                .getCarConfig(id)
                .compose(ComposeData.newCompose());
    }

    //获取车辆保养周期
    public Observable<List<HashMap<String, String>>> getCarkeepCycle(int id) {
        // Each cycle entry arrives as a string-to-string map rather than a model, so callers read
        // fields by key. getCarkeepCycle2 returns typed Cycle models instead.
        return mRetrofitDao.getApiService()
                .getCarkeepCycle(id)
                .compose(ComposeData.newCompose());
    }

    //设置客户专员
    public Observable<Response> SetCustomerManageID(String data) {
        // Takes one string whose format is decided by the caller and sends it untouched. Only the
        // Response envelope comes back.
        return mRetrofitDao.getApiService()
                .SetCustomerManageID(data)
                .compose(ComposeResponseData.newCompose());
    }

    //获取客户统计
    public Observable<CustomerStatistics> getCustomerStatistics(int id) {
        return mRetrofitDao.getApiService()
                .getCustomerStatistics(id)
                .compose(ComposeData.newCompose());
    }

    //根据目标来源编号获取客户列表
    public Observable<Response<List<CustomerInfo>>> getCustomerListByCode(String code, Integer source, Integer page, Boolean isAsc) {
        // source, page and isAsc are boxed, so a caller may pass null for any of them, and null is
        // handed to the api service as is.
        return mRetrofitDao.getApiService()
                .getCustomerListByCode(code, source, page, isAsc)
                .compose(ComposeResponseData.newCompose());
    }

    //新建客户
    public Observable<Integer> createCustomer(Customer customer, CustomerCar car, List<CustomerDetail.Column> column) {
        // The customer, the car and the column list are each turned into a JSON string with a
        // fresh Gson before the call, so the endpoint receives three text arguments. Gson writes a
        // null argument as the text null. The emitted Integer is whatever number ComposeData
        // extracts.
        return mRetrofitDao.getApiService()
                .createCustomer(new Gson().toJson(customer), new Gson().toJson(car), new Gson().toJson(column))
                .compose(ComposeData.newCompose());
    }

    //获取客户详情
    public Observable<CustomerDetail> getCustomerInfo(int id) {
        // The int id is forwarded as is. The full CustomerDetail model comes back through
        // ComposeData.
        return mRetrofitDao.getApiService()
                .getCustomerInfo(id)
                .compose(ComposeData.newCompose());
    }

    //获取微信二维码
    public Observable<String> getWeiXinUrl(int customId) {
        // Emits a String model for the given customId instead of a structured type, so callers
        // treat the value as text.
        return mRetrofitDao.getApiService()
                .getWeiXinUrl(customId)
                .compose(ComposeData.newCompose());
    }

    //获取微信授权
    public Observable<CustomerWeChat> getWeiXinOpenID(int customId) {
        // Emits a CustomerWeChat model for the given customId through ComposeData.
        return mRetrofitDao.getApiService()
                .getWeiXinOpenID(customId)
                .compose(ComposeData.newCompose());
    }

    //获取客户卡券列表
    public Observable<Response<List<CustomerCard>>> getCustomerCardList(int customId) {
        // Keeps the Response envelope around the list of CustomerCard models, unlike the
        // neighbouring single-model getters.
        return mRetrofitDao.getApiService()
                .getCustomerCardList(customId)
                .compose(ComposeResponseData.newCompose());
    }

    //编辑客户
    public Observable<Object> updateCustomer(Customer customer, CustomerCar car, List<CustomerDetail.Column> column) {
        // Logs the JSON of each argument before sending it. The three objects are serialized once
        // here for the log and again below for the request.
        LogUtil.d(new Gson().toJson(customer));
        LogUtil.d(new Gson().toJson(car));
        LogUtil.d(new Gson().toJson(column));
        // Second serialization of the same objects, now as request arguments. The subscriber
        // receives a plain Object, so nothing typed comes back.
        return mRetrofitDao.getApiService()
                .updateCustomer(new Gson().toJson(customer), new Gson().toJson(car), new Gson().toJson(column))
                .compose(ComposeData.newCompose());
    }

    //获取客户消费列表
    public Observable<Response<List<CustSaleInfo>>> getCustomerConsumeList(int customerId) {
        // The consumption list stays inside the Response envelope. The same holds for the recharge
        // list fetched by getCustomerPayList below.
        return mRetrofitDao.getApiService()
                .getCustomerConsumeList(customerId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取客户充值列表
    public Observable<Response<List<CustomerRecharge>>> getCustomerPayList(int customerId) {
        // Same shape as getCustomerConsumeList, but it emits CustomerRecharge entries.
        return mRetrofitDao.getApiService()
                .getCustomerPayList(customerId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取车品牌列表
    public Observable<Response<List<CarBrand>>> getCarBrandList() {
        // No arguments; the full brand list comes back inside a Response. getCarSeriesList and
        // getCarModeList take an int id to narrow the list further.
        return mRetrofitDao.getApiService()
                .getCarBrandList()
                .compose(ComposeResponseData.newCompose());
    }

    //获取车型系列列表
    public Observable<Response<List<CarSeries>>> getCarSeriesList(int brandId) {
        // The int brandId is forwarded as is, and the series list stays inside the Response
        // envelope.
        return mRetrofitDao.getApiService()
                .getCarSeriesList(brandId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取车辆型号列表
    public Observable<Response<List<CarModel>>> getCarModeList(int seriesId) {
        // The int seriesId is forwarded as is, and CarModel entries come back inside the Response
        // envelope.
        return mRetrofitDao.getApiService()
                .getCarModeList(seriesId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取车牌地区列表
    public Observable<Response<List<CarArea>>> getCarArea() {
        // Calls a different endpoint from getCarAreas and returns CarArea entries rather than
        // CarAreas. Both keep the Response envelope.
        return mRetrofitDao.getApiService().getCarArea()
                .compose(ComposeResponseData.newCompose());
    }

    //获取保险公司
    public Observable<Response<List<Insurance>>> getInsureList() {
        // No arguments; returns the Insurance list inside the Response envelope.
        return mRetrofitDao.getApiService()
                .getInsureList()
                .compose(ComposeResponseData.newCompose());
    }

    //根据多种条件获取客户
    public Observable<Response<DataList<EMCustomer>>> getCustomerListByKey(String keyword, String mobile, String plateNo, String vin, String startDate, String endDate) {
        // The six string filters go through unchanged and in the order they are declared. The
        // result is a DataList of EMCustomer models inside the Response envelope.
        return mRetrofitDao.getApiService().getCustomerListByKey(keyword, mobile, plateNo, vin, startDate, endDate)
                .compose(ComposeResponseData.newCompose());
    }

    //上传图片
    public Observable<String> uploadPic(UpLoadFileType type, File file) {
        // Compresses the picture first, writing to the cache directory under a name built from the
        // current time; for example, at millisecond 12345 the target is the cache path followed by
        // /img12345.jpg. Two uploads in the same millisecond therefore share a target path. The
        // compressed file is wrapped as a multipart part, sent with type.value, and unwrapped by
        // ComposeData. subscribeOn and observeOn both use the io scheduler, so compression, the
        // request and the subscriber's callbacks all run off the main thread. Callers that touch
        // views must switch threads themselves.
        return CompressUtil.getCompressImageFile(file.getPath(),
                mCacheFile.getAbsolutePath() + "/img" + System.currentTimeMillis() + ".jpg")
                .map(file1 -> {
                    // The body is built from the emitted, compressed file, not the original, and
                    // is sent with the media type image/jpg.
                    RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file1);
                    // The form field is named FileName, and the part's filename is the name of the
                    // file the compressor emitted.
                    return MultipartBody.Part.createFormData("FileName", file1.getName(), body);
                }).flatMap(part -> mRetrofitDao.getApiService().uploadPic(type.value, part))
                .compose(ComposeData.newCompose()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Builds one multipart entry per file, each with the generic type multipart/form-data. With no
     * files the map is empty and the request carries no parts. Because the map is keyed by file
     * name, two files with the same name keep only the later one.
     */
    public Observable<List<FileBean>> uploadFile(File... files) {
        Map<String, RequestBody> map = new HashMap<>();
        for (File f : files) {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            // The key closes the part name and adds a filename attribute. If the key is placed
            // inside a quoted name in the part header, a file called photo.jpg yields name="file";
            // filename="photo.jpg".
            map.put("file\"; filename=\"" + f.getName(), photoRequestBody);
        }
        return mRetrofitDao.getApiService().uploadFile(map)
                .compose(ComposeData.newCompose());
    }

    /**
     * Builds the same map of parts as the one-argument overload, and rules for empty input and
     * duplicate names are the same. The only difference is the int uploadType sent ahead of the
     * map.
     */
    public Observable<List<FileBean>> uploadFile(int uploadType, File... files) {
        Map<String, RequestBody> map = new HashMap<>();
        for (File f : files) {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            map.put("file\"; filename=\"" + f.getName(), photoRequestBody);
        }
        return mRetrofitDao.getApiService().uploadFile(uploadType, map)
                .compose(ComposeData.newCompose());
    }

    //更换客户
    public Observable<Response> replaceCustomer(int fromId, String toPhone, String plateNo, int source, String name, String manage, String remark) {
        // The seven arguments are forwarded in their declared order: the customer id to replace,
        // the new phone, the plate, the source, the name, the manager and the remark.
        return mRetrofitDao.getApiService().replaceCustomer(fromId, toPhone, plateNo, source, name, manage, remark)
                .compose(ComposeResponseData.newCompose());
    }

    //更换车辆
    public Observable<Response> replaceCustomerCar(int customerId, String toPlateNo, String vin, String engineNo, String brandName,
                                                   String seriesName, String modelName, String manage, String remark) {
        // Replaces the car using plain text for brand, series and model names. The overload below
        // takes numeric ids and a mileage instead.
        return mRetrofitDao.getApiService().replaceCustomerCar(customerId, toPlateNo, vin, engineNo, brandName, seriesName, modelName, manage, remark)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * Overload that identifies the vehicle type by brand, series and model ids and adds a double
     * mileage. It calls a different api method from the text-based variant.
     */
    public Observable<Response> replaceCustomerCar(int customerId, int brandId, int seriesId, int modelsId, String plateNo, double mileage, String vin, String engineNo, String remark) {
        return mRetrofitDao.getApiService().replaceCustomerCar(customerId, brandId, seriesId, modelsId, plateNo, mileage, vin, engineNo, remark)
                .compose(ComposeResponseData.newCompose());
    }

    //获取车辆区域列表
    public Observable<Response<List<CarAreas>>> getCarAreas() {
        // Returns CarAreas entries inside the Response envelope, unlike getCarArea, which returns
        // CarArea entries.
        return mRetrofitDao.getApiService().getCarAreas()
                .compose(ComposeResponseData.newCompose());
    }

    //获取客户前台信息设置
    public Observable<List<MustInput>> getInputSetting(int type) {
        // The int type picks which set of MustInput entries the endpoint returns. The list is
        // emitted directly through ComposeData.
        return mRetrofitDao.getApiService().getInputSetting(type)
                .compose(ComposeData.newCompose());
    }

    //获取客户来源
    public Observable<List<CustomerSource>> getCustomerSource() {
        // Like getCustomerType below, it takes no arguments and emits a bare list.
        return mRetrofitDao.getApiService().getCustomerSource()
                .compose(ComposeData.newCompose());
    }

    //获取客户类型
    public Observable<List<CustomerType>> getCustomerType() {
        return mRetrofitDao.getApiService().getCustomerType()
                .compose(ComposeData.newCompose());
    }

    //模糊搜索
    public Observable<Response<CarSearchResult>> queryCar(String keyword, int brandId, int seriesId) {
        // keyword, brandId and seriesId are forwarded together. The single CarSearchResult comes
        // back inside the Response envelope.
        return mRetrofitDao.getApiService().queryCar(keyword, brandId, seriesId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取单号
    public Observable<OrderNo> getOrderNo(String orderType) {
        // The order type is a string chosen by the caller. ComposeData emits the resulting OrderNo
        // model.
        return mRetrofitDao.getApiService().getOrderNo(orderType)
                .compose(ComposeData.newCompose());
    }

    //获取维修记录
    public Observable<Response<RepairRecord>> getRepairRecord(String plateNo, String vin) {
        // plateNo and vin both go to the endpoint, so a caller can supply either or both.
        return mRetrofitDao.getApiService().getRepairRecord(plateNo, vin)
                .compose(ComposeResponseData.newCompose());
    }

    //车架号解析错误反馈
    public Observable<Response> feedbackVinError(String vin, int id, String carModelFrom, String carModelTo) {
        // Sends the vin, an int id and the car model text before and after. Only the Response
        // envelope comes back.
        return mRetrofitDao.getApiService().feedbackVinError(vin, id, carModelFrom, carModelTo)
                .compose(ComposeResponseData.newCompose());
    }

    // 快捷接待 添加客户
    public Observable<Integer> simpleCreateCustomer(String data) {
        // Takes a caller-built data string rather than model objects, unlike createCustomer, and
        // emits the Integer that ComposeData extracts.
        return mRetrofitDao.getApiService()
                .simpleCreateCustomer(data)
                .compose(ComposeData.newCompose());
    }

    //根据车牌号获取客户Id
    public Observable<Integer> getCustomerIdByCarCode(String plateNo) {
        // Looks a customer up from a plate string alone and emits the Integer that ComposeData
        // extracts.
        return mRetrofitDao.getApiService()
                .getCustomerIdByCarCode(plateNo)
                .compose(ComposeData.newCompose());
    }

    //获取全部门店资料
    public Observable<Response<List<Stores>>> getGroupList() {
        return mRetrofitDao.getApiService()
                .getGroupList()
                .compose(ComposeResponseData.newCompose());
    }

    //根据员工信息生成二维码
    public Observable<String> getEmployeeQrcode() {
        // Emits the code content as a String model.
        return mRetrofitDao.getApiService()
                .getEmployeeQrcode()
                .compose(ComposeData.newCompose());
    }

    //治理端获取员工接待汇总
    public Observable<List<EmpSummary>> getEmployeeSummary() {
        // Emits a bare list of EmpSummary, while getEmployeeAnalyze below keeps the Response
        // envelope around its model.
        return mRetrofitDao.getApiService()
                .getEmployeeSummary()
                .compose(ComposeData.newCompose());
    }

    //员工接待分析
    public Observable<Response<EmpAnalyze>> getEmployeeAnalyze() {
        return mRetrofitDao.getApiService()
                .getEmployeeAnalyze()
                .compose(ComposeResponseData.newCompose());
    }

    //获取门店招贴率统计
    public Observable<VisitStatistics> getGroupStatistics(int year, int month, Integer type) {
        // year and month are ints, and type is boxed, so it can be sent as null.
        return mRetrofitDao.getApiService()
                .getGroupStatistics(year, month, type)
                .compose(ComposeData.newCompose());
    }

    //获取招贴率报表详情
    public Observable<Response<List<VisitManager>>> getManageReport(int reportType, int visitTime) {
        // reportType and visitTime are both ints and are forwarded positionally. The list of
        // VisitManager stays inside the Response envelope.
        return mRetrofitDao.getApiService()
                .getManageReport(reportType, visitTime)
                .compose(ComposeResponseData.newCompose());
    }

    //批量回访
    public Observable<Response> BatchHuiFang(String customerIds, String visitDate, String remark) {
        // customerIds is a single string holding all ids in whatever joined form the caller
        // builds; it is sent unchanged.
        return mRetrofitDao.getApiService().BatchHuiFang(customerIds, visitDate, remark)
                .compose(ComposeResponseData.newCompose());
    }

    //回访价值分类统计
    public Observable<Response<VisitDataType>> getHuiFangTypeReport(int visitWay) {
        // The int visitWay is forwarded as is, and a VisitDataType model comes back inside the
        // Response envelope.
        return mRetrofitDao.getApiService().getHuiFangTypeReport(visitWay)
                .compose(ComposeResponseData.newCompose());
    }

    //添加回访记录
    public Observable<Response> addVisitRecord(int customerId, String visitDate, String remark, String content, String types) {
        // types is passed as one string, like customerIds in BatchHuiFang, so any list of types
        // must be joined by the caller.
        return mRetrofitDao.getApiService().addVisitRecord(customerId, visitDate, remark, content, types)
                .compose(ComposeResponseData.newCompose());
    }

    //获取营业概括
    public Observable<BusinessStatement> getBusinessStatement(int thisMonth, int lastYearMonth) {
        // This and the next five report calls take the same int pair, thisMonth and lastYearMonth,
        // and pass them through unchanged. Only the endpoint and the result type differ.
        return mRetrofitDao.getApiService().getBusinessStatement(thisMonth, lastYearMonth)
                .compose(ComposeData.newCompose());
    }

    //新老客户概括
    public Observable<NewOldCustomerContrast> getNewOldCustomerContrast(int thisMonth, int lastYearMonth) {
        // The same int pair is forwarded, and the NewOldCustomerContrast model is emitted
        // directly.
        return mRetrofitDao.getApiService().getNewOldCustomerContrast(thisMonth, lastYearMonth)
                .compose(ComposeData.newCompose());
    }

    //单次消费会员概括
    public Observable<MemberContrast> getMemberContrast(int thisMonth, int lastYearMonth) {
        // The same int pair is forwarded, and the MemberContrast model is emitted directly.
        return mRetrofitDao.getApiService().getMemberContrast(thisMonth, lastYearMonth)
                .compose(ComposeData.newCompose());
    }

    //客户实际消费汇总
    public Observable<Response<RealAmountAnalyze>> getRealAmountAnalyze(int thisMonth, int lastYearMonth) {
        // The same int pair again, but the RealAmountAnalyze model stays inside the Response
        // envelope.
        return mRetrofitDao.getApiService().getRealAmountAnalyze(thisMonth, lastYearMonth)
                .compose(ComposeResponseData.newCompose());
    }

    //客户消费产值汇总
    public Observable<Response<OutPutValueAnalyze>> getOutputValueAnalyze(int thisMonth, int lastYearMonth) {
        // The same int pair, with the OutPutValueAnalyze model kept inside the Response envelope.
        return mRetrofitDao.getApiService().getOutputValueAnalyze(thisMonth, lastYearMonth)
                .compose(ComposeResponseData.newCompose());
    }

    //卡券收入
    public Observable<Response<CusomerIncome>> getCustomerCardIncome(int thisMonth, int lastYearMonth) {
        // The same int pair, with the CusomerIncome model kept inside the Response envelope.
        return mRetrofitDao.getApiService()
                .getCustomerCardIncome(thisMonth, lastYearMonth)
                .compose(ComposeResponseData.newCompose());
    }

    //客户卡券消耗报表
    public Observable<Response<CusomerSpending>> getCustomerCardSpending(int dateStart, int dateEnd) {
        // Takes a start and end date as ints, unlike the string dates used by the coupon and
        // settlement calls further down.
        return mRetrofitDao.getApiService()
                .getCustomerCardSpending(dateStart, dateEnd)
                .compose(ComposeResponseData.newCompose());
    }

    //客户卡券买卡用卡汇总
    public Observable<CardReport> getCustomerCardReport(int customerId, int bookId) {
        // customerId and bookId are both ints and are forwarded positionally.
        return mRetrofitDao.getApiService().getCustomerCardReport(customerId, bookId)
                .compose(ComposeData.newCompose());
    }

    //客户卡券情况汇总
    public Observable<CardSummary> getCustomerCardSummary(int bookId, int type) {
        // bookId and type are both ints and are forwarded positionally. The CardSummary model is
        // emitted directly.
        return mRetrofitDao.getApiService().getCustomerCardSummary(bookId, type)
                .compose(ComposeData.newCompose());
    }

    //获取客户卡券消耗分析
    public Observable<CustomerCardAnalyze> getCustomerCardAnalyze(int startDate, int endDate) {
        // The date range is passed as two ints, and the CustomerCardAnalyze model is emitted
        // directly.
        return mRetrofitDao.getApiService().getCustomerCardAnalyze(startDate, endDate)
                .compose(ComposeData.newCompose());
    }

    //客户毛利汇总
    public Observable<GrossProfitSummary> getGrossProfitSummary(int bookId, int statisticalItem) {
        // bookId and statisticalItem are forwarded in that order, and the GrossProfitSummary model
        // is emitted directly.
        return mRetrofitDao.getApiService().getGrossProfitSummary(bookId, statisticalItem)
                .compose(ComposeData.newCompose());
    }

    //客户毛利明细
    public Observable<Response<List<GrossProfitDetail>>> getGrossProfitDetailed(int bookId, int customerId, int customerType) {
        // The three int arguments go through in the order bookId, customerId, customerType. Since
        // they share a type, swapping them still compiles.
        return mRetrofitDao.getApiService().getGrossProfitDetailed(bookId, customerId, customerType)
                .compose(ComposeResponseData.newCompose());
    }

    //客户毛利分析
    public Observable<GrossProfitAnalyze> getGrossProfitAnalyze(int dateStart, int dateEnd) {
        // The int date range is forwarded, and the GrossProfitAnalyze model is emitted directly.
        return mRetrofitDao.getApiService().getGrossProfitAnalyze(dateStart, dateEnd)
                .compose(ComposeData.newCompose());
    }

    //应收账款概览
    public Observable<Response<Collection>> getCollectionList(String code) {
        // Takes a single code string, and the Collection model comes back inside the Response
        // envelope.
        return mRetrofitDao.getApiService().getCollectionList(code)
                .compose(ComposeResponseData.newCompose());
    }

    //库存明细
    public Observable<Response<StockShopDetails>> getStockShopDetails(String code) {
        // Calls the api method getShockShopDetails with the given code; the model comes back
        // inside the Response envelope.
        return mRetrofitDao.getApiService().getShockShopDetails(code)
                .compose(ComposeResponseData.newCompose());
    }

    //查询付款信息
    public Observable<Response<ReceptionCouponBean>> getReceptionCoupon(String code, int customerId, int type) {
        // code, customerId and type are forwarded in that order.
        return mRetrofitDao.getApiService().getReceptionCoupon(code, customerId, type)
                .compose(ComposeResponseData.newCompose());
    }

    //付款列表
    public Observable<Response<Payment>> getPaymentList(String code) {
        // Takes a single code string, and the Payment model stays inside the Response envelope.
        return mRetrofitDao.getApiService().getPaymentList(code)
                .compose(ComposeResponseData.newCompose());
    }

    //查询商品和服务
    public Observable<Response<InventoryList>> getInventory(String keyword, int groupId, int typeId) {
        // keyword, groupId and typeId are forwarded in that order, and the single InventoryList
        // comes back inside the Response envelope.
        return mRetrofitDao.getApiService()
                .getInventory(keyword, groupId, typeId)
                .compose(ComposeResponseData.newCompose());
    }

    //根据Vin码查车
    public Observable<VinInfo> queryByVin(String vinCode) {
        // The vin string is forwarded as is, and the VinInfo model is emitted directly. getVin
        // further down returns VinInfo1 inside a Response instead.
        return mRetrofitDao.getApiService().queryByVin(vinCode)
                .compose(ComposeData.newCompose());
    }

    //根据车辆型号，获取车辆配置信息
    public Observable<ArrayList<VinInfo.CarModelConfigBean>> getCarBaseConfig(int carModeId) {
        // Emits an ArrayList of configuration entries nested in VinInfo, not a separate model
        // list.
        return mRetrofitDao.getApiService().getCarBaseConfig(carModeId)
                .compose(ComposeData.newCompose());
    }

    //获取车型信息
    public Observable<CarModelInfo> getCarModelInfo(Integer carModeId, String vin) {
        // carModeId is boxed, so a caller with only a vin can pass null for it.
        return mRetrofitDao.getApiService().getCarModelInfo(carModeId, vin)
                .compose(ComposeData.newCompose());
    }

    //快捷接待简单记录汇总
    public Observable<CouponSummary> getCouponSummary(String startDate, String endDate, int summaryType) {
        // The dates are strings here, and summaryType is an int selecting the kind of summary.
        return mRetrofitDao.getApiService().getCouponSummary(startDate, endDate, summaryType)
                .compose(ComposeData.newCompose());
    }

    //优惠汇总
    public Observable<Response<List<CouponActivityReport>>> getActivityList(String startDate, String endDate, String keyword) {
        // Sends string dates and a keyword, and keeps the list inside the Response envelope.
        return mRetrofitDao.getApiService().getActivityList(startDate, endDate, keyword)
                .compose(ComposeResponseData.newCompose());
    }

    //员工收入报表》员工工资
    public Observable<Response<List<EmployeePerformance>>> getEmployeePerformance(String startDate, String endDate, String keyword) {
        // Always sends a fixed fourth argument 1 after the caller's three values; callers cannot
        // change it.
        return mRetrofitDao.getApiService().getEmployeePerformance(startDate, endDate, keyword, 1)
                .compose(ComposeResponseData.newCompose());
    }

    //新增客户明细  客户汇总上载
    public Observable<Response<String>> getNewCustomerInfo(int startDate, int endDate, String keyword) {
        // The int dates and the keyword are forwarded, and the result is a String inside the
        // Response envelope.
        return mRetrofitDao.getApiService().getNewCustomerInfo(startDate, endDate, keyword)
                .compose(ComposeResponseData.newCompose());
    }

    //营业类别明细，门店Id为-1时不传
    public Observable<Response<DataList<SummaryDetail>>> getSummaryDetailList(int detailType, String keyword, String startDate,
                                                                             String endDate, int storeId, int page, int pageSize) {
        // A storeId of -1 selects the api overload that has no store parameter. Any other value,
        // for example 5, is sent as the store argument, giving a seven-argument call. Only exactly
        // -1 is treated as no store; -2 would be sent as a store.
        if (storeId != -1) {
            return mRetrofitDao.getApiService()
                    .getSummaryDetailList(detailType, keyword, startDate, endDate, storeId, page, pageSize)
                    .compose(ComposeResponseData.newCompose());
        } else {
            return mRetrofitDao.getApiService()
                    .getSummaryDetailList(detailType, keyword, startDate, endDate, page, pageSize)
                    .compose(ComposeResponseData.newCompose());
        }
    }

    //卡券扫码记录
    public Observable<Response<CouponScan>> getMyCouponScanList(int id, int page, int pageSize) {
        // The int id comes first, followed by the paging values.
        return mRetrofitDao.getApiService().getMyCouponScanList(id, page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //卡券
    public Observable<CouponSetList> getCouponSetDetail(int page, int pageSize) {
        // Returns the CouponSetList model directly, while the two getCouponSetList methods keep
        // their CouponDetail inside a Response.
        return mRetrofitDao.getApiService().getCouponSetDetail(page, pageSize)
                .compose(ComposeData.newCompose());
    }

    //修改扫码设置
    public Observable<Response> modifyCouponScanSet(int status, int m_id, int days, String startDate, String endDate) {
        // status, m_id and days are ints, and the date range is given as strings.
        return mRetrofitDao.getApiService().modifyCouponScanSet(status, m_id, days, startDate, endDate)
                .compose(ComposeResponseData.newCompose());
    }

    //发送卡券
    public Observable<Response> sendCoupon(String couponId) {
        // The coupon id is a string here, unlike the int ids elsewhere.
        return mRetrofitDao.getApiService().sendCoupon(couponId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取卡券设置列表
    public Observable<Response<CouponDetail>> getCouponSetList(String startDate, String endDate, int storeId, int page) {
        // Forwards the string date range, storeId and page unchanged.
        return mRetrofitDao.getApiService()
                .getCouponSetList(startDate, endDate, storeId, page)
                .compose(ComposeResponseData.newCompose());
    }

    //获取卡券设置列表
    public Observable<Response<CouponDetail>> getCouponSetList2(String startDate, String endDate, int storeId, int page) {
        // Calls the same api method with the same arguments as getCouponSetList, so both return
        // the same result.
        return mRetrofitDao.getApiService()
                .getCouponSetList(startDate, endDate, storeId, page)
                .compose(ComposeResponseData.newCompose());
    }

    //获取报表汇总信息
    public Observable<Response<PotentialProjectStatistics>> getPotentialProjectStatistics(int dateStart, int dateEnd) {
        // The int date range is forwarded, and the PotentialProjectStatistics model comes back
        // inside the Response envelope.
        return mRetrofitDao.getApiService().getPotentialProjectStatistics(dateStart, dateEnd)
                .compose(ComposeResponseData.newCompose());
    }

    //获取购买项目明细列表
    public Observable<Response<PotentialProjectDetail>> getPotentialProjectDetail(String dateStart, boolean hasBuy, int page, int pageSize, int storeId,
                                                                                 String dateEnd, int employeeId, String keyword, String userCode, int projectType,
                                                                                 String key, String remark1, String carCode, String vin,
                                                                                 int sortFormat, boolean isTimeOut, int sortType, int startPrice) {
        // Forwards eighteen arguments positionally, in the declared order, which mixes paging,
        // filters and sorting. Many of them share a type, so a swapped pair compiles but sends the
        // wrong value to the server.
        return mRetrofitDao.getApiService().getPotentialProjectDetail(dateStart, hasBuy, page, pageSize, storeId, dateEnd,
                employeeId, keyword, userCode, projectType, key, remark1, carCode, vin, sortFormat, isTimeOut, sortType, startPrice)
                .compose(ComposeResponseData.newCompose());
    }

    //获取购买项目分析列表
    public Observable<Response<PotentialProjectAnalyze>> getPotentialProjectAnalyze(int dateStart, int dateEnd, int storeId, String keyword,
                                                                                    String userCode, String carCode, String vin, boolean isOrder, int page, int pageSize) {
        // The ten arguments are forwarded in the order they are declared, with the paging values
        // last.
        return mRetrofitDao.getApiService().getPotentialProjectAnalyze(dateStart, dateEnd, storeId, keyword,
                userCode, carCode, vin, isOrder, page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //获取员工接待车辆数分析
    public Observable<Response<EmpRegisterAnalyze>> getEmpRegisterAnalyze(int dateStart, int dateEnd, int storeId, String keyword,
                                                                          String userCode, String carCode, String vin, boolean isOrder, int page, int pageSize) {
        // Has the same parameter list as getPotentialProjectAnalyze but calls a different endpoint
        // and returns EmpRegisterAnalyze.
        return mRetrofitDao.getApiService().getEmpRegisterAnalyze(dateStart, dateEnd, storeId, keyword,
                userCode, carCode, vin, isOrder, page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //获取回厂时间分析
    public Observable<Response<ConsumeTimeAnalyze>> getConsumeTimeAnalyze(int dateStart, int dateEnd, int storeId, int groupType,
                                                                          String userCode, String carCode, boolean isOrder) {
        // groupType takes the place of the keyword and vin used by the two analyses above, and
        // this call has no paging.
        return mRetrofitDao.getApiService().getConsumeTimeAnalyze(dateStart, dateEnd, storeId, groupType,
                userCode, carCode, isOrder)
                .compose(ComposeResponseData.newCompose());
    }

    //添加潜在购买项目
    public Observable<Response> AddPotentialProject(int customerId, String keyword, String userCode, int sourceType,
                                                   String carCode, String vin, int employeeId, String remark1, String remark2,
                                                   String remark, int deadline) {
        // The eleven values are forwarded in their declared order, and deadline is an int.
        return mRetrofitDao.getApiService().AddPotentialProject(customerId, keyword, userCode, sourceType,
                carCode, vin, employeeId, remark1, remark2, remark, deadline)
                .compose(ComposeResponseData.newCompose());
    }

    //获取潜在购买项目详情
    public Observable<Response<PotentialProjectDetail.DataEntity>> getPotentialProjectById(int employeeId) {
        // The single int parameter selects which entry the endpoint returns.
        return mRetrofitDao.getApiService().getPotentialProjectById(employeeId)
                .compose(ComposeResponseData.newCompose());
    }

    //关闭预约
    public Observable<Response> closePotentialProject(int employeeId, String keyword) {
        // Sends an int id with a keyword string. Only the Response envelope comes back.
        return mRetrofitDao.getApiService().closePotentialProject(employeeId, keyword)
                .compose(ComposeResponseData.newCompose());
    }

    //修改潜在购买项目
    public Observable<Response> EditPotentialProject(int reservationId, int customerId, String keyword, String userCode, int sourceType,
                                                     String carCode, String vin, int employeeId, String remark1, String remark2,
                                                     String remark, int deadline) {
        // Takes the same values as AddPotentialProject with reservationId added first, so this
        // call names which existing entry to change.
        return mRetrofitDao.getApiService().EditPotentialProject(reservationId, customerId, keyword, userCode, sourceType,
                carCode, vin, employeeId, remark1, remark2, remark, deadline)
                .compose(ComposeResponseData.newCompose());
    }

    //获取商品和服务
    public Observable<Response<PotentialProjectSelect>> getPotentialProjectSelect(String keyword, int groupId, int page, int pageSize) {
        // Forwards the keyword, the group and the paging values, and emits the
        // PotentialProjectSelect model inside the Response envelope.
        return mRetrofitDao.getApiService().getPotentialProjectSelect(keyword, groupId, page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //客户预约保存项目
    public Observable<Response> AddCustomPotentialProject(String reservationId, String name) {
        // Both arguments are strings, including reservationId, which the edit call takes as an
        // int.
        return mRetrofitDao.getApiService().AddCustomPotentialProject(reservationId, name)
                .compose(ComposeResponseData.newCompose());
    }

    //获取推荐类型
    public Observable<List<RecommendType>> getRecommendType() {
        // No arguments; ComposeData emits the bare list of RecommendType models.
        return mRetrofitDao.getApiService().getRecommendType()
                .compose(ComposeData.newCompose());
    }

    //获取广告列表
    public Observable<Response<List<Advertising>>> getAdvertising(String type) {
        // The string type selects which advertising list comes back, and the list stays inside the
        // Response envelope.
        return mRetrofitDao.getApiService().getAdvertising(type)
                .compose(ComposeResponseData.newCompose());
    }

    //获取本店车辆推荐列表
    public Observable<Response<Recommend>> getRecommendList(int keep, String keyword, int recommendType, int status, String startDate) {
        // keep, recommendType and status are ints, and startDate is a string.
        return mRetrofitDao.getApiService().getRecommendList(keep, keyword, recommendType, status, startDate)
                .compose(ComposeResponseData.newCompose());
    }

    //获取个人基本资料
    public Observable<PersonalInfo> getPersonalInfo() {
        // No arguments; the PersonalInfo model is emitted directly.
        return mRetrofitDao.getApiService().getPersonalInfo()
                .compose(ComposeData.newCompose());
    }

    //获取更新信息
    public Observable<Response<VerExplain>> getVersionInfo(String versionCode) {
        // Always appends the fixed value 3 after the caller's version code, the same constant that
        // getPermissions sends.
        return mRetrofitDao.getApiService().getVersionInfo(versionCode, 3)
                .compose(ComposeResponseData.newCompose());
    }

    //获取短信列表
    public Observable<Response<Notification>> getNotificationList(int page, int pageSize, int status, int smsType) {
        // The paging values come first, followed by the status and smsType filters.
        return mRetrofitDao.getApiService().getNotificationList(page, pageSize, status, smsType)
                .compose(ComposeResponseData.newCompose());
    }

    //汇总数据排行榜
    public Observable<Response<ParticipationRanking>> getRankingList(int orderBy, int startDate, int endDate, int sortType) {
        // orderBy and sortType surround the int date range, so all four arguments are ints and
        // their order matters.
        return mRetrofitDao.getApiService().getRankingList(orderBy, startDate, endDate, sortType)
                .compose(ComposeResponseData.newCompose());
    }

    //查询APP消息
    public Observable<Response<NotifySystem>> getAppMessageInfo(int page, int pageSize, int typeId, int showWay, int receiveId) {
        // The five int arguments are forwarded in their declared order, and the NotifySystem model
        // comes back inside the Response envelope.
        return mRetrofitDao.getApiService().getAppMessageInfo(page, pageSize, typeId, showWay, receiveId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取业主到期维修提醒汇总信息
    public Observable<HolderSummary> getHolderSummary(int startDate, int endDate) {
        // The int date range is forwarded, and the HolderSummary model is emitted directly.
        return mRetrofitDao.getApiService().getHolderSummary(startDate, endDate)
                .compose(ComposeData.newCompose());
    }

    //发送消息
    public Observable<Response> sendMessage(int senderType, int senderId, MessageType type, String senderName, String content,
                                            String from, String to, String fromName) {
        // Sends type.value, the MessageType's value field, in the message type slot; the other
        // seven arguments pass through in order.
        return mRetrofitDao.getApiService().sendMessage(senderType, senderId, type.value, senderName, content,
                from, to, fromName)
                .compose(ComposeResponseData.newCompose());
    }

    //设置会话读取状态
    public Observable<Response> setDialogStatus(String dialogId, String from, int status, int senderType) {
        // Forwards the dialog id, the sender, an int status and the sender type.
        return mRetrofitDao.getApiService().setDialogStatus(dialogId, from, status, senderType)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * Chooses the upload's media type from the message type: IMAGE gives image/jpg, VOICE gives
     * voice/amr, and any other type gives video/mp4. The endpoint receives type.type, not the
     * type.value used by sendMessage. The result is processed by ComposeWXData rather than
     * ComposeData.
     */
    public Observable<MediaResource> uploadMedia(MessageType type, File resource) {
        RequestBody body = RequestBody.create(MediaType.parse(type == MessageType.IMAGE
                ? "image/jpg" :
                type == MessageType.VOICE ? "voice/amr" : "video/mp4"), resource);
        // Wraps the file as a form field named FileName, the same field name uploadPic uses, with
        // the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("FileName", resource.getName(), body);
        return mRetrofitDao.getApiService().uploadMedia(type.type, part)
                .compose(ComposeWXData.newCompose());
    }

    /**
     * Uses a flatMap with ComposeData.ReadDataFunc instead of the full ComposeData transformer, so
     * only that extraction step applies to this stream. The fromServer flag is forwarded to the
     * endpoint.
     */
    public Observable<WXToken> getWXToken(boolean fromServer) {
        return mRetrofitDao.getApiService().getWXToken(fromServer)
                .flatMap(new ComposeData.ReadDataFunc<>());
    }

    /**
     * code and keycode are forwarded, and the list of Conversation models stays inside the
     * Response envelope.
     */
    public Observable<Response<ListData<Conversation>>> getChatList(String code, String keycode) {
        return mRetrofitDao.getApiService().getChatList(code, keycode)
                .compose(ComposeResponseData.newCompose());
    }

    //获取未读消息
    public Observable<Response<ListData<Message>>> getUnReadMsg(String dialogId, String keycode, Integer senderType, Integer msgType, String startTime, String endTime) {
        // senderType and msgType are boxed, so either may be sent as null to leave that filter
        // unset.
        return mRetrofitDao.getApiService().getUnReadMsg(dialogId, keycode, senderType, msgType, startTime, endTime)
                .compose(ComposeResponseData.newCompose());
    }

    //进入聊天界面判断是否是我的客户
    public Observable<Response<MyDialogEntity>> isMyDialog(int senderId, String senderCode) {
        // The int senderId and the senderCode string are forwarded together.
        return mRetrofitDao.getApiService().isMyDialog(senderId, senderCode)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * Downloads a media item by its id and emits the body only when it is not the JSON error form.
     * In that case the body is emitted unread, so the caller can stream it.
     */
    public Observable<ResponseBody> getMediaResource(String mid) {
        return mRetrofitDao.getApiService().getMediaResource(mid).flatMap(responseBody -> {
            // The content type decides which path the reply takes.
            MediaType type = responseBody.contentType();
            // 返回JSON说明获取失败，解析错误信息
            if (type.equals(MediaType.parse("application/json; encoding=utf-8"))) {
                try {
                    // bytes() reads the whole body into memory, which is acceptable only here
                    // because an error reply is small and is never passed on.
                    WXResponse response = new Gson().fromJson(new String(responseBody.bytes()), WXResponse.class);
                    // The errcode and errmsg from the parsed reply become an ErrorThrowable, which
                    // subscribers receive as onError.
                    return Observable.error(new ErrorThrowable(response.errcode, response.errmsg));
                } catch (Exception e) {
                    // If reading or parsing fails, that exception itself becomes the error, so the
                    // subscriber still gets onError rather than a half-read body.
                    return Observable.error(e);
                }
            }
            return Observable.just(responseBody);
        });
    }

    //设置已读
    public Observable<Response> setRead(String from, String to) {
        // Only the from and to strings are sent. The call does not name a message or dialog id.
        return mRetrofitDao.getApiService().setRead(from, to)
                .compose(ComposeResponseData.newCompose());
    }

    //员工工资
    public Observable<Response<WageData>> getWageList(String keyword, int startDate, int endDate) {
        // The keyword comes before the int date range.
        return mRetrofitDao.getApiService().getWageList(keyword, startDate, endDate)
                .compose(ComposeResponseData.newCompose());
    }

    //获取毛利概览
    public Observable<Response<GrossProfitData>> getGrossProfit(String date, int status) {
        // date is a string and status an int.
        return mRetrofitDao.getApiService().getGrossProfit(date, status)
                .compose(ComposeResponseData.newCompose());
    }

    //获取技师数据
    public Observable<Response<List<Supper>>> getSupperList() {
        // Keeps the list of Supper models inside the Response envelope. getCardSupperList further
        // down returns a bare list of the same type from another endpoint.
        return mRetrofitDao.getApiService().getSupperList()
                .compose(ComposeResponseData.newCompose());
    }

    //根据技师id获取技师详细信息
    public Observable<SupperWageDetail> getNewSupperWageDetail(int masterId, int postId, int isDetail) {
        // The three ints are forwarded positionally in the order masterId, postId, isDetail.
        return mRetrofitDao.getApiService().getNewSupperWageDetail(masterId, postId, isDetail)
                .compose(ComposeData.newCompose());
    }

    //根据技师id获取技师详细信息
    public Observable<SupperWageDetailOld> getOldSupperWageDetailed(int masterId, int date, int limit) {
        // Calls a different endpoint from getNewSupperWageDetail, taking a date and a limit, and
        // returns SupperWageDetailOld.
        return mRetrofitDao.getApiService().getOldSupperWageDetailed(masterId, date, limit)
                .compose(ComposeData.newCompose());
    }

    //获取精洗方案
    public Observable<Response<List<WashCondition>>> getCarWash() {
        // No arguments; the WashCondition list stays inside the Response envelope.
        return mRetrofitDao.getApiService().getCarWash()
                .compose(ComposeResponseData.newCompose());
    }

    //获取旧件处理
    public Observable<Response<List<OldPart>>> getOldParts() {
        // No arguments; the OldPart list stays inside the Response envelope.
        return mRetrofitDao.getApiService().getOldParts()
                .compose(ComposeResponseData.newCompose());
    }

    //获取检查类别
    public Observable<Response<List<CheckType>>> getCheckType() {
        // No arguments; the CheckType list stays inside the Response envelope.
        return mRetrofitDao.getApiService().getCheckType()
                .compose(ComposeResponseData.newCompose());
    }

    //根据检查类别Id,获取检查子项内容
    public Observable<Response<List<CheckItem>>> getCheckItem(int orderId) {
        // The single int argument selects which list of CheckItem entries comes back.
        return mRetrofitDao.getApiService().getCheckItem(orderId)
                .compose(ComposeResponseData.newCompose());
    }

    //根据解决方案Id查询检查项目
    public Observable<Response<CheckRecord>> getOrderCheckRecord(String orderId, int type) {
        // The order id is a string here, with an int type after it.
        return mRetrofitDao.getApiService().getOrderCheckRecord(orderId, type)
                .compose(ComposeResponseData.newCompose());
    }

    //获取门店员工列表
    public Observable<Response<List<Employee>>> getEmployee(int employeeId) {
        // The int employeeId is forwarded, and the Employee list comes back inside the Response
        // envelope.
        return mRetrofitDao.getApiService().getEmployee(employeeId)
                .compose(ComposeResponseData.newCompose());
    }

    //保存检查项
    public Observable<Response> saveCheckItem(String columnValue, Integer status, String code, String remark, boolean hasFiles, String x, int y) {
        // status is boxed and may be null. The remaining values, including the hasFiles flag and
        // the x and y pair, go through in their declared order.
        return mRetrofitDao.getApiService().saveCheckItem(columnValue, status, code, remark, hasFiles, x, y)
                .compose(ComposeResponseData.newCompose());
    }

    //新建车辆记录
    public Observable<Response> addCarRecord(BillInfo info, boolean isAllPay, int type, boolean isPrint) {
        // Serializes the whole BillInfo to one JSON string with a new Gson and sends it alongside
        // three flags.
        return mRetrofitDao.getApiService().addCarRecord(new Gson().toJson(info), isAllPay, type, isPrint)
                .compose(ComposeResponseData.newCompose());
    }

    //获取回访类型
    public Observable<Response<List<VisitType>>> getVisitType() {
        // No arguments; the VisitType list stays inside the Response envelope.
        return mRetrofitDao.getApiService().getVisitType()
                .compose(ComposeResponseData.newCompose());
    }

    //获取回访数据根据车辆编号或车架号
    public Observable<Response<VisitListItem>> getVisitList(Integer customerId, String code, String phone, String docType
            , String vin, String dateStart, String dateEnd, Integer visitType, int page, int pageSize
            , String startTime, String endTime, Integer lastDate, int sourceType
            , String groupCode, String touchType, Integer empId, Integer groupId, int model) {
        // Forwards nineteen values positionally. customerId, visitType, lastDate, empId and
        // groupId are boxed and may be null, while page, pageSize, sourceType and model must
        // always have a value.
        return mRetrofitDao.getApiService().getVisitList(customerId, code, phone, docType, vin,
                dateStart, dateEnd, visitType, page, pageSize, startTime, endTime,
                lastDate, sourceType, groupCode, touchType,
                empId, groupId, model)
                .compose(ComposeResponseData.newCompose());
    }

    //获取商品类别
    public Observable<Response<List<ShopType>>> getShopTypeList(int typeId) {
        // The int typeId is forwarded, and the ShopType list stays inside the Response envelope.
        // getWarehouses further down returns the same model type.
        return mRetrofitDao.getApiService()
                .getShopTypeList(typeId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取商品
    public Observable<Response<List<BillProduct>>> getShopList(int typeId, int storeId, String keyword, int page, int pageSize) {
        // The type and store ints come before the keyword and the paging values.
        return mRetrofitDao.getApiService().getShopList(typeId, storeId, keyword, page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //获取结算账户
    public Observable<List<RepairAccount>> getAccountList() {
        // No arguments; ComposeData emits the bare list of RepairAccount models.
        return mRetrofitDao.getApiService().getAccountList()
                .compose(ComposeData.newCompose());
    }

    //获取维修分类
    public Observable<List<RepairAssortment>> getAssortmentList() {
        // No arguments; the RepairAssortment list is emitted directly.
        return mRetrofitDao.getApiService().getAssortmentList()
                .compose(ComposeData.newCompose());
    }

    //根据车辆Id获取客户信息
    public Observable<BillCustomerInfo> getBillCustomerInfo(int carId) {
        // The int carId is forwarded, and the BillCustomerInfo model is emitted directly.
        return mRetrofitDao.getApiService()
                .getBillCustomerInfo(carId)
                .compose(ComposeData.newCompose());
    }

    //默认账号信息
    public Observable<DefaultAcInfo> getDefaultAcInfo() {
        // No arguments; the DefaultAcInfo model is emitted directly.
        return mRetrofitDao.getApiService().getDefaultAcInfo()
                .compose(ComposeData.newCompose());
    }

    //获取挂单列表
    public Observable<Response<List<PendingOrder>>> getPendingOrderList(int customerId) {
        // Delegates to the two-argument overload with an empty type string, so both variants reach
        // the same endpoint.
        return getPendingOrderList(customerId, "");
    }

    /**
     * Forwards the customer id and the type string.
     */
    public Observable<Response<List<PendingOrder>>> getPendingOrderList(int customerId, String type) {
        return mRetrofitDao.getApiService()
                .getPendingOrderList(customerId, type)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * id and type are both ints and are forwarded positionally.
     */
    public Observable<Response<List<BillProduct>>> getPackageShopList(int id, int type) {
        return mRetrofitDao.getApiService().getPackageShopList(id, type)
                .compose(ComposeResponseData.newCompose());
    }

    //获取客户卡券优惠
    public Observable<Discount> getShopDiscount(int carId, int shopId, int shopType, int count) {
        // The four int arguments go through in the order carId, shopId, shopType, count.
        return mRetrofitDao.getApiService().getShopDiscount(carId, shopId, shopType, count)
                .compose(ComposeData.newCompose());
    }

    //根据ID获取保存车辆数据
    public Observable<BillInfo> getOrderRecord(String orderId, int status) {
        // The order id is a string, and the status int selects which saved record the endpoint
        // returns.
        return mRetrofitDao.getApiService()
                .getOrderRecord(orderId, status)
                .compose(ComposeData.newCompose());
    }

    //发短信
    public Observable<Response> sendNotification(String mobile, int source, boolean autoTrave, boolean isVoice, long sendTime) {
        // sendTime is a long, and two booleans select the autoTrave and isVoice options.
        return mRetrofitDao.getApiService().sendNotification(mobile, source, autoTrave, isVoice, sendTime)
                .compose(ComposeResponseData.newCompose());
    }

    //获取app8步
    public Observable<List<VisualInspection>> getVisualInspection(String carCode) {
        // The carCode string is forwarded, and the VisualInspection list is emitted directly.
        return mRetrofitDao.getApiService().getVisualInspection(carCode)
                .compose(ComposeData.newCompose());
    }

    //保存车辆检查项
    public Observable<Response> saveVisualInspection(String orderId, int type, String data) {
        // The data argument is a caller-built string sent with the order id and type.
        return mRetrofitDao.getApiService()
                .saveVisualInspection(orderId, type, data)
                .compose(ComposeResponseData.newCompose());
    }

    //发送目视检查报价
    public Observable<Response> sendOutVisualInspection(String orderId, int type) {
        // Forwards the order id and type, and only the Response envelope comes back.
        return mRetrofitDao.getApiService().sendOutVisualInspection(orderId, type)
                .compose(ComposeResponseData.newCompose());
    }

    //删除订单附件
    public Observable<Response> deleteOrderFile(String fileId) {
        // The file id is a string, and only the Response envelope comes back.
        return mRetrofitDao.getApiService().deleteOrderFile(fileId)
                .compose(ComposeResponseData.newCompose());
    }

    //施工提醒
    public Observable<Response> sendConstructionReminder(int customerId, long sendTime, String content, String phone) {
        // sendTime is a long, as in sendNotification, and the phone string is passed last.
        return mRetrofitDao.getApiService().sendConstructionReminder(customerId, sendTime, content, phone)
                .compose(ComposeResponseData.newCompose());

    }

    //已结算列表
    public Observable<Response<List<SettledOrderInfo>>> getSettledList(String keyword, String startDate, String endDate,
                                                                       int page, int pageSize) {
        // The keyword and string date range come before the paging values.
        return mRetrofitDao.getApiService().getSettledList(keyword, startDate, endDate, page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //工单完检报告单
    public Observable<Response<List<CheckReportInfo>>> getReportList(String keyword, String startDate, String endDate
            , int page, int pageSize) {
        // Has the same parameter order as getSettledList but returns CheckReportInfo entries.
        return mRetrofitDao.getApiService().getReportList(keyword, startDate, endDate, page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //获取完检信息
    public Observable<Response<ReportAnalysis>> getReportInfo(int id) {
        // The single int id is forwarded, and the ReportAnalysis model comes back inside the
        // Response envelope.
        return mRetrofitDao.getApiService().getReportInfo(id)
                .compose(ComposeResponseData.newCompose());
    }

    //生成打印订单
    public Observable<OrderPreviewInfo> getPrintOrderInfo(String orderType, int orderId) {
        // The order type is a string and the order id an int here, while several nearby calls take
        // the order id as a string.
        return mRetrofitDao.getApiService().getPrintOrderInfo(orderType, orderId)
                .compose(ComposeData.newCompose());
    }

    //计算客户实际消费金额
    public Observable<CustomerCardData> getCustomerCardInfo(int carId) {
        // Takes a car id and emits the CustomerCardData model directly.
        return mRetrofitDao.getApiService().getCustomerCardInfo(carId)
                .compose(ComposeData.newCompose());
    }

    //生成智能账单
    public Observable<Response> repairBilling(String carCode, int code) {
        // Sends the carCode string and an int code; only the Response envelope comes back.
        return mRetrofitDao.getApiService().repairBilling(carCode, code)
                .compose(ComposeResponseData.newCompose());
    }

    //获取客户应付金额
    public Observable<OrderPayInfo> getOrderPaymentInfo(String carCode, double totalAmount, double discountAmount, boolean hasGoods) {
        // The amounts are sent as doubles, and the emitted OrderPayInfo is whatever the endpoint
        // computes from them.
        return mRetrofitDao.getApiService().getOrderPaymentInfo(carCode, totalAmount, discountAmount, hasGoods)
                .compose(ComposeData.newCompose());
    }

    //根据应付金额计算客户支付金额
    public Observable<OrderPayInfo> getOrderPaymentModifyInfo(String carCode, double totalAmount, double payAmount, boolean tailAmount,
                                                              double discountAmount, double couponAmount, double owingAmount, String note,
                                                              double subAmount) {
        // Forwards nine values in their declared order, seven of them doubles. Swapping two
        // amounts compiles but sends the wrong figures.
        return mRetrofitDao.getApiService().getOrderPaymentModifyInfo(carCode, totalAmount, payAmount, tailAmount, discountAmount, couponAmount, owingAmount, note, subAmount)
                .compose(ComposeData.newCompose());
    }

    //查看订单是否结算
    public Observable<Boolean> isSettlementByOrderId(String carCode) {
        // Emits a Boolean extracted by ComposeData rather than a model.
        return mRetrofitDao.getApiService().isSettlementByOrderId(carCode)
                .compose(ComposeData.newCompose());
    }

    //判断工单是否锁定
    public Observable<Response> judgeOrderIsLocking(String carCode) {
        // The result carries only the Response envelope, so the caller reads the outcome from the
        // envelope itself.
        return mRetrofitDao.getApiService().judgeOrderIsLocking(carCode)
                .compose(ComposeResponseData.newCompose());
    }

    //删除锁定的工单
    public Observable<Response> deleteLockingOrder() {
        // Takes no argument, so the request names no order.
        return mRetrofitDao.getApiService().deleteLockingOrder()
                .compose(ComposeResponseData.newCompose());
    }

    //按时间段及门店统计车辆保养记录
    public Observable<Response<MaintainRecordTime>> keepRecordGroupByTime(int dateStart, int dateEnd, int storeId) {
        // The int date range is followed by the store id.
        return mRetrofitDao.getApiService().keepRecordGroupByTime(dateStart, dateEnd, storeId)
                .compose(ComposeResponseData.newCompose());
    }

    //按时间段及门店统计车辆保养记录项目
    public Observable<Response<List<MaintainRecordProject>>> keepRecordGroupByProject(int dateStart, int dateEnd, int storeId, int event) {
        // Adds an int event after the three values used by keepRecordGroupByTime. addKeepRecord
        // takes its event as a string.
        return mRetrofitDao.getApiService().keepRecordGroupByProject(dateStart, dateEnd, storeId, event)
                .compose(ComposeResponseData.newCompose());
    }

    //根据项目类型获取车辆保养记录
    public Observable<Response<List<MaintainRecord>>> getRecordByProjectId(int projectId, String keycode) {
        // The int projectId and the keycode string are forwarded together.
        return mRetrofitDao.getApiService().getRecordByProjectId(projectId, keycode)
                .compose(ComposeResponseData.newCompose());
    }

    //新建车辆保养记录
    public Observable<Response> addKeepRecord(int carId, int projectId, String remark, int empId, String event) {
        // event is a string here, unlike the int event used by keepRecordGroupByProject.
        return mRetrofitDao.getApiService().addKeepRecord(carId, projectId, remark, empId, event)
                .compose(ComposeResponseData.newCompose());
    }

    //获取车辆保养项目
    public Observable<Response<List<MaintainProject>>> getProjectList(int projectId, int type) {
        // projectId and type are both ints and are forwarded positionally.
        return mRetrofitDao.getApiService().getProjectList(projectId, type)
                .compose(ComposeResponseData.newCompose());
    }

    //根据具体时间获取车辆保养记录
    public Observable<Response<List<MaintainRecordProject>>> getKeepRecordByTime(int dateStart, int dateEnd, String keycode, int carId) {
        // The int date range, the keycode string and the carId are forwarded in that order.
        return mRetrofitDao.getApiService().getKeepRecordByTime(dateStart, dateEnd, keycode, carId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取供应商
    public Observable<List<Supper>> getCardSupperList() {
        // Emits a bare list of Supper from a different endpoint than getSupperList.
        return mRetrofitDao.getApiService().getCardSupperList()
                .compose(ComposeData.newCompose());
    }

    //获取卡券或套餐
    public Observable<List<CardOrPackage>> getCardOrPackageList(int supperId) {
        // The int supperId is forwarded, and the CardOrPackage list is emitted directly.
        return mRetrofitDao.getApiService().getCardOrPackageList(supperId)
                .compose(ComposeData.newCompose());
    }

    //获取卡券或套餐价格信息
    public Observable<PackagePrice> getPackagePrice(int ticketId) {
        // The int ticketId is forwarded, and the PackagePrice model is emitted directly.
        return mRetrofitDao.getApiService()
                .getPackagePrice(ticketId)
                .compose(ComposeData.newCompose());
    }

    //获取卡券号
    public Observable<CardCode> getCreateCode(String headCode) {
        // The headCode string is forwarded, and the CardCode model is emitted directly.
        return mRetrofitDao.getApiService()
                .getCreateCode(headCode)
                .compose(ComposeData.newCompose());
    }

    //获取办卡应收金额
    public Observable<CardPayInfo> getAddCardPaymentInfo(int payType, int customerId, int famillyId, String customerCode, String mobile, Double totalAmount, Double payAmount, Double couponAmount, Double owingAmount
            , int storeId, int managerId, String ticketCode, String note, String trave, boolean saveCus, String carCode) {
        // Forwards sixteen values positionally. The four amounts are boxed Doubles, so any of them
        // may be sent as null, while the ids stay primitive ints.
        return mRetrofitDao.getApiService()
                .getAddCardPaymentInfo(payType, customerId, famillyId, customerCode, mobile, totalAmount
                        , payAmount, couponAmount, owingAmount, storeId, managerId, ticketCode, note, trave, saveCus, carCode)
                .compose(ComposeData.newCompose());
    }

    //获取充值应收金额
    public Observable<CardPayInfo> getRechargePaymentInfo(int customerId, int famillyId, int storeId, Double totalAmount, Double payAmount
            , Double couponAmount, Double owingAmount, int managerId, int rechargeType, String ticketCode, String note, String trave, boolean saveCus, String carCode) {
        // Forwards fourteen values with boxed Double amounts. The parameter order differs from
        // getAddCardPaymentInfo, with storeId third and no payType or mobile.
        return mRetrofitDao.getApiService()
                .getRechargePaymentInfo(customerId, famillyId, storeId, totalAmount, payAmount, couponAmount
                        , owingAmount, managerId, rechargeType, ticketCode, note, trave, saveCus, carCode)
                .compose(ComposeData.newCompose());
    }

    //判断卡券操作是否完成
    public Observable<Boolean> getCardOperationIsOK(String ticketCode) {
        // The ticketCode string is forwarded, and ComposeData emits a Boolean.
        return mRetrofitDao.getApiService()
                .getCardOperationIsOK(ticketCode)
                .compose(ComposeData.newCompose());
    }

    //获取要打印的单据信息
    public Observable<CardPrintInfo> getPrintCardInfo(String ticketCode) {
        // The ticketCode string is forwarded, and the CardPrintInfo model is emitted directly.
        return mRetrofitDao.getApiService()
                .getPrintCardInfo(ticketCode)
                .compose(ComposeData.newCompose());
    }

    //判断卡券编码是否重复
    public Observable<Boolean> judgingCodeRepeat(String code) {
        // The code string is forwarded, and ComposeData emits a Boolean.
        return mRetrofitDao.getApiService().judgingCodeRepeat(code)
                .compose(ComposeData.newCompose());
    }

    //获取卡券价格
    public Observable<CardDefaultPrice> getCardPrice(String ticketCode) {
        // Takes the same ticketCode string as the other card calls and emits a CardDefaultPrice.
        return mRetrofitDao.getApiService().getCardPrice(ticketCode)
                .compose(ComposeData.newCompose());
    }

    //卡券结算
    public Observable<Response> cardSettlement(String orderId) {
        // The order id string is forwarded, and only the Response envelope comes back.
        return mRetrofitDao.getApiService().cardSettlement(orderId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取视频菜单
    public Observable<VideoMenuInfo> getVideoMenuList(String versionCode) {
        // The versionCode string is forwarded, and the VideoMenuInfo model is emitted directly.
        return mRetrofitDao.getApiService().getVideoMenuList(versionCode)
                .compose(ComposeData.newCompose());
    }

    //获取视频
    public Observable<Response<List<VideoMenuMode>>> getVideoList(String page, String pageSize) {
        // page and pageSize are strings here, unlike the int paging values used elsewhere.
        return mRetrofitDao.getApiService().getVideoList(page, pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //获取搜索视频
    public Observable<Response<List<VideoMenuMode.ViewMode>>> getSearchVideo(String keycode, String videoTypeId) {
        // keycode and videoTypeId are both strings and are forwarded in that order.
        return mRetrofitDao.getApiService().getSearchVideo(keycode, videoTypeId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取视频Api
    public Observable<ResponseBody> getAppVideoApi(String params) {
        // Emits the raw ResponseBody, and on an error, the function from
        // ResponseHandle.errorResumeFunc supplies the stream that continues in place of the failed
        // request.
        return mRetrofitDao.getApiService().getAppVideoApi(params)
                .onErrorResumeNext(ResponseHandle.errorResumeFunc());
    }

    //新增商品
    public Observable<Response<String>> addGoods(Goods good) {
        // Unpacks eighteen Goods fields into positional arguments, so this order must match the
        // api method's parameter order. A null good throws a NullPointerException here, before any
        // Observable is built.
        return mRetrofitDao.getApiService()
                .addShop(good.mName, good.mSpec, good.mPrice, good.mShopType,
                        good.mBarcode, good.mUnit, good.mIsAllowByGroup, good.mRemark,
                        good.mWarehouseId, good.mGroupID, good.mMinNum, good.mMaxNum,
                        good.mShopImg, good.mShopCode, good.mCarType, good.mShopAttr,good.mWholesale,good.mIsWholesale)
                .compose(ComposeResponseData.newCompose());
    }
    //新增其他项目
    public Observable<Response> addAdditionalProject(String mName,String remark) {
        // Forwards the name and remark strings, and only the Response envelope comes back.
        return mRetrofitDao.getApiService().addAdditionalProject(mName,remark)
                .compose(ComposeResponseData.newCompose());
    }
    //新增服务项目
    public Observable<Response> addServiceProject(ServiceProject serviceProject) {
        // Unpacks fourteen ServiceProject fields positionally, from mId through mGroupId. A null
        // serviceProject throws before any Observable exists.
        return mRetrofitDao.getApiService()
                .addServiceProject(serviceProject.mId,serviceProject.mName,serviceProject.mSpec
                        ,serviceProject.mCode,serviceProject.mType,serviceProject.mUnit,
                        serviceProject.mCost,serviceProject.mRemark,serviceProject.mPrice,
                        serviceProject.mHours,serviceProject.mIsAllowByGroup,serviceProject.mIsDIY,
                        serviceProject.mHeadShop,serviceProject.mGroupId)
                .compose(ComposeResponseData.newCompose());
    }

    //获取基本字段
    public Observable<Response<List<BaseField>>> getUnits() {
        // No arguments; the BaseField list stays inside the Response envelope, as do the supplier
        // and buyer lists below.
        return mRetrofitDao.getApiService().getUnits()
                .compose(ComposeResponseData.newCompose());
    }
    //获取Product的Hour
    public Observable<Response<Integer>> getHour(String code) {
        // The code string is forwarded, and an Integer comes back inside the Response envelope.
        return mRetrofitDao.getApiService().getHour(code)
                .compose(ComposeResponseData.newCompose());
    }
    //供销模式
    public Observable<Response<Boolean>> isWholesale() {
        // No arguments; a Boolean comes back inside the Response envelope rather than being
        // unwrapped.
        return mRetrofitDao.getApiService().isWholesale()
                .compose(ComposeResponseData.newCompose());
    }
    //获取仓库
    public Observable<Response<List<ShopType>>> getWarehouses() {
        // Emits ShopType entries, the same model type as the goods category list.
        return mRetrofitDao.getApiService().getWarehouses()
                .compose(ComposeResponseData.newCompose());
    }
    //获取供应商
    public Observable<Response<List<BaseField>>> getSuppliers() {
        // Emits BaseField entries, the same model type as getUnits and getBuyers.
        return mRetrofitDao.getApiService().getSuppliers()
                .compose(ComposeResponseData.newCompose());
    }
    //获取采购者
    public Observable<Response<List<BaseField>>> getBuyers() {
        // Emits BaseField entries, like getUnits and getSuppliers.
        return mRetrofitDao.getApiService().getBuyers()
                .compose(ComposeResponseData.newCompose());
    }
    //保存入库信息
    public Observable<Response> savePurchase(StockIn stockIn) {
        // The header fields of the stock-in record are sent as twelve separate arguments. Its
        // detail lines are flattened into one string by details2JsonStr before the call.
        return mRetrofitDao.getApiService()
                .savePurchase(stockIn.mPurchaseID,stockIn.mSupplier,stockIn.mDate,
                        stockIn.mPurchaseCode,stockIn.mBuyer,stockIn.mStore,stockIn.mPurCouponAmount,
                        stockIn.mPurProceedsAmount,stockIn.mPurThisAmount,stockIn.mPurDebtAmount,
                        stockIn.mRemark,stockIn.mQty,stockIn.details2JsonStr())
                .compose(ComposeResponseData.newCompose());
    }
    //获取车架号信息
    public Observable<Response<VinInfo1>> getVin(String carCode) {
        // The carCode string is forwarded, and VinInfo1 comes back inside the Response envelope,
        // unlike queryByVin.
        return mRetrofitDao.getApiService().getVin(carCode)
                .compose(ComposeResponseData.newCompose());
    }
    //获取车辆配置信息
    public Observable<List<Config1>> getCarConfig2(int brandId,int seriesId) {
        // Typed variant of the car configuration lookup, keyed by brand and series ids and
        // returning Config1 entries.
        return mRetrofitDao.getApiService().getCarConfig2(brandId,seriesId)
                .compose(ComposeData.newCompose());
    }
    //获取车辆保养周期
    public Observable<List<Cycle>> getCarkeepCycle2(int brandId,int seriesId) {
        // Typed variant of getCarkeepCycle, keyed by brand and series ids and returning Cycle
        // models instead of maps.
        return mRetrofitDao.getApiService().getCarkeepCycle2(brandId,seriesId)
                .compose(ComposeData.newCompose());
    }
    //获取默认条形码
    public Observable<Response<String>> getBarcode() {
        // Calls the api method getDefaultBarcode with no arguments, and the String comes back
        // inside the Response envelope.
        return mRetrofitDao.getApiService().getDefaultBarcode()
                .compose(ComposeResponseData.newCompose());
    }
}
