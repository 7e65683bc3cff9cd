/*
 * Builds and sends every clerk-side HTTP request through the OkHttpUtils builder, with one method
 * per server operation. Each method first cancels any pending request that carries the caller's
 * tag. It then issues a GET or POST with a version parameter and the clerk_id, and passes the
 * reply to the given Callback asynchronously. The class keeps no request state, so the one shared
 * instance only serves as an access point. Replies are decoded by callbacks such as
 * ObjectCallback, ListCallback or StringKeyCallback, whose onError stays silent for requests
 * cancelled here.
 */
package com.pelralia.operator.net;

import android.os.Build;
import android.text.TextUtils;

import com.pelralia.operator.model.ShopInfoPost;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

public class ClerkApi {

    /**
     * Created lazily by getInstance and then reused; because the class has no other fields, every
     * caller shares the same stateless object.
     */
    private static ClerkApi instance = null;

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private ClerkApi() {
    }

    public static ClerkApi getInstance() {
        if (instance == null) {
            instance = new ClerkApi();
        }

        return instance;
    }

    /**
     * 登录
     *
     * @param tag
     * @param account
     * @param password
     * @param callback
     */
    public void login(String tag, String account, String password, Callback callback) {
        // cancelTag drops every earlier request still queued or running under the same tag,
        // whichever method sent it. A screen that reuses one tag for two different calls will
        // therefore lose the first one. That request's callback sees call.isCanceled() in onError
        // and shows no toast.
        OkHttpUtils.getInstance().cancelTag(tag);
        // Sent as a POST with version v1, so account and password travel as form fields, not in
        // the query string.
        OkHttpUtils
                .post()
                .url("https://api.operator.example/v1/clerk/login")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("account", account)
                .addParams("password", password)
                .build()
                .execute(callback);
    }

    /**
     * 门店列表
     *
     * @param tag
     * @param clerkId
     * @param cityId
     * @param brandId
     * @param callback
     */
    public void getRestaurantDistribution(String tag, int clerkId, String cityId, String brandId, Callback callback) {
        // Sent as a GET, so clerk_id, city_id and brand_id become query parameters. An int clerkId
        // of 42 becomes the text "42" through the + "" concatenation, which is the conversion
        // every method here uses.
        OkHttpUtils.getInstance().cancelTag(tag);
        // This listing asks for version v2, while most calls in the class send v1.
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/shop/restaurantdistribution")
                .tag(tag)
                .addParams("version", "v2")
                .addParams("clerk_id", clerkId + "")
                .addParams("city_id", cityId)
                .addParams("brand_id", brandId)
                .build()
                .execute(callback);
    }

    /**
     * 门店详情
     *
     * @param tag
     * @param clerkId
     * @param restaurantId
     * @param callback
     */
    public void getRestaurantInfo(String tag, int clerkId, String restaurantId, Callback callback) {
        // Looks up one restaurant by restaurant_id for the given clerk; restaurantId is forwarded
        // as text without conversion.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/restaurant/restaurantinfo")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("restaurant_id", restaurantId)
                .build()
                .execute(callback);
    }

    /**
     * 首页
     *
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getHome(String tag, int clerkId, Callback callback) {
        // Needs only the clerk id, and it is the only request in the class sent with version v3.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/clerk/home")
                .tag(tag)
                .addParams("version", "v3")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);
    }

    /**
     * 修改密码
     */
    public void updatePassword(String tag, int clerkId, String password, Callback callback) {
        // Posts just the password field; updateMobile reaches the same update endpoint with a
        // mobile field instead, so each call sends a single attribute.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.post()
                .tag(tag)
                .url("https://api.operator.example/v1/clerk/updateinfo")
                .addParams("version", "v1")
                .addParams("clerk_id", "" + clerkId)
                .addParams("password", password)
                .build()
                .execute(callback);

    }

    /**
     * 修改电话号码
     *
     * @param tag
     * @param clerkId
     * @param mobile
     * @param callback
     */
    public void updateMobile(String tag, int clerkId, String mobile, Callback callback) {
        // Identical to updatePassword in endpoint, version and clerk_id; the mobile parameter
        // replaces password and is the only difference in the request.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.post()
                .tag(tag)
                .url("https://api.operator.example/v1/clerk/updateinfo")
                .addParams("version", "v1")
                .addParams("clerk_id", "" + clerkId)
                .addParams("mobile", mobile)
                .build()
                .execute(callback);
    }

    /**
     * 品牌列表
     *
     * @param tag
     * @param clerkId
     * @param brandId
     * @param callback
     */
    public void getSalesmanHistory(String tag, int clerkId, String brandId, Callback callback) {
        // Filters the salesman history request by brand_id alongside clerk_id, sent as GET query
        // parameters with version v1.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.get().url("http://api.operator.example/v1/clerk/salesmanhistory")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("brand_id", brandId)
                .build()
                .execute(callback);
    }

    /**
     * 获取同事
     */
    public void getFellows(String tag, int clerkId, String brandId, String date, Callback callback) {
        // Adds a date to the brand filter; the date string is forwarded exactly as the caller
        // formats it, with no parsing or checking.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.get().url("http://api.operator.example/v1/clerk/fellows")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("brand_id", brandId)
                .addParams("date", date)
                .build()
                .execute(callback);
    }

    /**
     * 获取门店
     */
    public void getShopHome(String tag, int clerkId, String shopTag, Callback callback) {
        // The shopTag argument goes out under the query name tag. It is separate from the first
        // argument, which only tags the request for cancellation and is never sent.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/shop/shophome")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("tag", shopTag)
                .build()
                .execute(callback);
    }

    /**
     * 获取门店详情
     */
    public void getShopInfo(String tag, int clerkId, String shopId, Callback callback) {
        // Fetches one shop's details by shop_id; pairs with saveShop, which posts edits to the
        // same shop_id.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/shop/shopinfo")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("shop_id", shopId)
                .build()
                .execute(callback);
    }

    /**
     * 保存信息
     */
    public void saveShop(String tag, int clerkId, String shopId, ShopInfoPost post, Callback callback) {
        // Differs from addShop only by the shop_id parameter; both post to the same save endpoint
        // with version v2.
        OkHttpUtils.getInstance().cancelTag(tag);
        // post must not be null, because its getters are called while the request is built. City
        // id, country, longitude and latitude are turned into text by concatenation, so a latitude
        // of 39.9 is sent as "39.9". getCountry is sent under the name country_id.
        OkHttpUtils
                .post()
                .url("https://api.operator.example/v1/shop/shopsave")
                .tag(tag)
                .addParams("version", "v2")
                .addParams("clerk_id", clerkId + "")
                .addParams("shop_id", shopId)
                .addParams("city_id", post.getCityId() + "")
                .addParams("country_id", post.getCountry() + "")
                .addParams("name", post.getName())
                .addParams("address", post.getAddress())
                .addParams("linkman", post.getLinkman())
                .addParams("mobile", post.getMobile())
                .addParams("longitude", post.getLongitude() + "")
                .addParams("latitude", post.getLatitude() + "")
                .build()
                .execute(callback);
    }

    /**
     * 保存信息
     */
    public void addShop(String tag, int clerkId, ShopInfoPost post, Callback callback) {
        // Builds the same request as saveShop without shop_id; the remaining fields are taken from
        // post in the same form and order.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .post()
                .url("https://api.operator.example/v1/shop/shopsave")
                .tag(tag)
                .addParams("version", "v2")
                .addParams("clerk_id", clerkId + "")
                .addParams("city_id", post.getCityId() + "")
                .addParams("country_id", post.getCountry() + "")
                .addParams("name", post.getName())
                .addParams("address", post.getAddress())
                .addParams("linkman", post.getLinkman())
                .addParams("mobile", post.getMobile())
                .addParams("longitude", post.getLongitude() + "")
                .addParams("latitude", post.getLatitude() + "")
                .build()
                .execute(callback);
    }

    /**
     * 新建门店跳转接口
     */
    public void getJumpAddShop(String tag, int clerkId, Callback callback) {
        // Sends only version and clerk_id, so no shop data is needed before this call.
        OkHttpUtils.getInstance().cancelTag(tag);

        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/shop/jumpaddshop")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")

                .build()
                .execute(callback);
    }


    /**
     * 生成海报
     */
    public void getPoster(String tag, int clerkId, String shopId, Callback callback) {
        // Requests a poster for one shop_id, as a GET with version v1.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/shop/poster")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("shop_id", shopId)
                .build()
                .execute(callback);
    }

    /**
     * 检查更新
     */
    public void checkAppUpdate(String tag, int clerkId, String appVersion, String appVersionCode, Callback callback) {
        // Besides the two app version strings, device details are read from android.os.Build at
        // call time. mobile_models joins BRAND and MODEL with ": ", and mobile_version joins
        // SDK_INT and RELEASE the same way, so API level 28 with release "9" yields "28: 9".
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/clerk/appupdate")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("mobile_models", Build.BRAND + ": " + Build.MODEL)
                .addParams("mobile_version", Build.VERSION.SDK_INT + ": " + Build.VERSION.RELEASE)
                .addParams("app_version", appVersion)
                .addParams("app_version_code", appVersionCode)
                .build()
                .execute(callback);
    }

    /**
     * 门店订单查询
     *
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getStationOrders(String tag, int clerkId, String shopId, Callback callback) {
        // Lists the orders of one shop, identified by shop_id, through a GET with version v1.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/shop/stationorders")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("shop_id", shopId)
                .build()
                .execute(callback);

    }

    /**
     * 订单详情
     *
     * @param tag
     * @param clerkId
     * @param orderId
     * @param callback
     */
    public void getOrderDetail(String tag, int clerkId, String orderId, Callback callback) {
        // Same parameter names as getStationOrderDetail, but it reaches the shop order-detail
        // endpoint rather than the station-order one.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/shop/orderdetail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("order_id", orderId)
                .build()
                .execute(callback);
    }

    /**
     * 邀请加入接口
     *
     * @param tag
     * @param clerkId
     * @param shopId
     * @param callback
     */
    public void joinShop(String tag, int clerkId, String shopId, Callback callback) {
        // Issued as a GET, so clerk_id and shop_id travel in the query string even though the
        // request asks the server to perform an action.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.get().url("http://api.operator.example/v1/shop/join")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("shop_id", shopId)
                .build()
                .execute(callback);
    }

    /**
     * 获取工作台列表
     *
     * @param tag
     * @param clerkId
     * @param type
     * @param callback
     */
    public void getStationOrderList(String tag, int clerkId, String type, Callback callback) {
        // type is converted with "" + type, so a null type is sent as the four-letter text "null"
        // and not left out.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/stationorder/list")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("type", "" + type)
                .build()
                .execute(callback);


    }


    //工作台统计接口
    public void getStationOrderSummary(String tag, int clerkId, Callback callback) {
        // Hits the same list endpoint as getStationOrderList, but with version v2 and no type
        // parameter; the version value is what separates the summary from the list.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/stationorder/list")
                .tag(tag)
                .addParams("version", "v2")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);


    }

    //订单搜索接口
    public void searchStationOrders(String tag, int clerkId, String keyword, Callback callback) {
        // keyword is forwarded unchanged as a query parameter, so an empty string is still sent.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/stationorder/search")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("keyword", keyword)
                .build()
                .execute(callback);


    }

    //工作台历史订单月列表接口
    public void getMonthList(String tag, int clerkId, Callback callback) {
        // Shares its endpoint and version v2 with getMonthStepList; leaving out step is the only
        // difference.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/stationorder/monthList")
                .tag(tag)
                .addParams("version", "v2")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);


    }

    //工作台历史订单接口
    public void getMonthStepList(String tag, int clerkId, String step, Callback callback) {
        // Adds step to the monthly history request that getMonthList sends without it.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/stationorder/monthList")
                .tag(tag)
                .addParams("version", "v2")
                .addParams("clerk_id", clerkId + "")
                .addParams("step", step)
                .build()
                .execute(callback);


    }

    /**
     * 获取工作台订单详情
     *
     * @param tag
     * @param clerkId
     * @param orderId
     * @param callback
     */
    public void getStationOrderDetail(String tag, int clerkId, String orderId, Callback callback) {

        // Looks up one station order by order_id with version v1.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/stationorder/detail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("order_id", orderId)
                .build()
                .execute(callback);


    }

    /**
     * 库存信息
     *
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getStoreStock(String tag, int clerkId, Callback callback) {
        // Without a store_id the stock request carries only clerk_id; getStoreStockById narrows
        // the same endpoint to one store.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/info/storestock")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);

    }

    /**
     * 根据ID获取库存信息
     */
    public void getStoreStockById(String tag, int clerkId, String storeId, Callback callback) {
        // Same endpoint and version as getStoreStock, with store_id added.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
            .url("http://api.operator.example/v1/info/storestock")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("store_id", storeId)
                .build()
                .execute(callback);

    }

    /**
     * 开票信息
     *
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getSellBill(String tag, int clerkId, Callback callback) {
        // Sends only clerk_id; getSellBillByMonth adds brand and month filters to the same
        // endpoint.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/info/sellbill")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);

    }

    /**
     * 开票信息
     *
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getSellBillByMonth(String tag, int clerkId, String brandId, String month, Callback callback) {
        // brandId and month are forwarded as the caller formats them, alongside clerk_id and
        // version v1.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/info/sellbill")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("brand_id", brandId)
                .addParams("month", month)
                .build()
                .execute(callback);

    }

    /**
     * 警洽列表
     *
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getEstimateList(String tag, int clerkId, Callback callback) {
        // Lists estimates for the clerk; entries can then be opened with getEstimateDetail or
        // getEstimateProductsById.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/estimate/list")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);

    }

    /**
     * 货品列表
     *
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getEstimateProducts(String tag, int clerkId, Callback callback) {
        // Without estimate_id the product list covers only what clerk_id selects; the ById variant
        // adds the estimate filter.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/estimate/eproduct")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);

    }

    /**
     * 根据id获取货品列表
     */
    public void getEstimateProductsById(String tag, int clerkId, String estimateId, Callback callback) {
        // Same endpoint as getEstimateProducts, narrowed by estimate_id.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/estimate/eproduct")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("estimate_id", estimateId)
                .build()
                .execute(callback);

    }

    /**
     * 设置警洽接口
     *
     * @param tag
     * @param clerkId
     * @param estimateId
     * @param products
     * @param callback
     */
    public void saveEstimate(String tag, int clerkId, String estimateId, String products, Callback callback) {
        // TextUtils.isEmpty is true for both null and "", so a missing estimateId is sent as "0",
        // while "15" passes through as "15". products is posted as one prebuilt string, so the
        // caller must serialise the product data before calling.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .post()
                .url("http://api.operator.example/v1/estimate/save")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("estimate_id", TextUtils.isEmpty(estimateId) ? "0" : estimateId)
                .addParams("products", products)
                .build()
                .execute(callback);


    }

    /**
     * 规划列表
     *
     * @param tag
     * @param clerkId
     * @param restaurantTag
     * @param callback
     */
    public void getSchedule(String tag, int clerkId, String restaurantTag, Callback callback) {
        // restaurantTag is sent under the query name tag; the first argument only controls
        // cancellation.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/restaurant/schedule")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("tag", restaurantTag)
                .build()
                .execute(callback);

    }

    /**
     * Same request as getSchedule plus a status filter, with the status string forwarded
     * unchanged.
     */
    public void getScheduleByStatus(String tag, int clerkId, String restaurantTag, String status, Callback callback) {

        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/restaurant/schedule")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("tag", restaurantTag)
                .addParams("status", status)
                .build()
                .execute(callback);

    }

    /**
     * 获取货品列表
     *
     * @param tag
     * @param clerkId
     * @param estimateId
     * @param callback
     */
    public void getEstimateDetail(String tag, int clerkId, String estimateId, Callback callback) {
        // Fetches the goods of one estimate by estimate_id, as a GET with version v1.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/estimate/detail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("estimate_id", estimateId)
                .build()
                .execute(callback);
    }

    /**
     * 规划详情
     *
     * @param tag
     * @param clerkId
     * @param shopapplyId
     * @param callback
     */
    public void getScheduleDetail(String tag, int clerkId, String shopapplyId, Callback callback) {
        // Identifies the schedule by shopapply_id; getRestaurantScheduleDetail reaches the same
        // endpoint with restaurant_id instead.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/restaurant/scheduleDetail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("shopapply_id", shopapplyId)
                .build()
                .execute(callback);

    }

    /**
     * Same endpoint and version as getScheduleDetail, but keyed by restaurant_id instead of
     * shopapply_id.
     */
    public void getRestaurantScheduleDetail(String tag, int clerkId, String restaurantId, Callback callback) {
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/restaurant/scheduleDetail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("restaurant_id", restaurantId)
                .build()
                .execute(callback);

    }

    /**
     * 提交查看
     *
     * @param tag
     * @param clerkId
     * @param shopApplyId
     * @param restaurantId
     * @param actionType
     * @param actionRemark
     * @param salesmanId
     * @param callback
     */
    public void submitShopAction(String tag, int clerkId, String shopApplyId, String restaurantId, String actionType, String actionRemark, String salesmanId, Callback callback) {
        // actionType and actionRemark are posted under the names type and remark. All values go as
        // form fields of a single POST, with both shopapply_id and restaurant_id always present.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .post()
                .url("http://api.operator.example/v1/restaurant/shopAction")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("shopapply_id", shopApplyId)
                .addParams("restaurant_id", restaurantId)
                .addParams("type", actionType)
                .addParams("remark", actionRemark)
                .addParams("salesman_id", salesmanId)
                .build()
                .execute(callback);

    }

    /**
     * 运营信息
     *
     * @param tag
     * @param clerkId
     * @param shopId
     * @param callback
     */
    public void getOperateInfo(String tag, int clerkId, String shopId, Callback callback) {
        // Fetches operating information for one shop_id, as a GET with version v1.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/info/operate")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("shop_id", shopId)
                .build()
                .execute(callback);
    }

    /**
     * 用户反馈
     *
     * @param tag
     * @param clerkId
     * @param type
     * @param content
     * @param linkNumber
     * @param appVersion
     * @param callback
     */
    public void submitFeedback(String tag, int clerkId, String type, String content, String linkNumber, String appVersion, Callback callback) {
        // linkNumber is posted as linknumber. mobile_info packs brand, model, SDK level and
        // release into one field, with five spaces between the device part and the system part.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .post()
                .url("http://api.operator.example/v1/info/appfeedback")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("type", type)
                .addParams("content", content)
                .addParams("linknumber", linkNumber)
                .addParams("app_version", appVersion)
                .addParams("mobile_info", Build.BRAND + ": " + Build.MODEL + "     " + Build.VERSION.SDK_INT + ": " + Build.VERSION.RELEASE)
                .build()
                .execute(callback);
    }

    /**
     * 门店门店本月订单
     */
    public void getShopOrderDetail(String tag, int clerkId, Callback callback) {
        // Without filters only clerk_id is sent; the ByMonth variant adds city, brand and month to
        // the same endpoint.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/clerk/shoporderdetail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);
    }

    /**
     * Adds city_id, brand_id and month to the request that getShopOrderDetail sends, all forwarded
     * as given.
     */
    public void getShopOrderDetailByMonth(String tag, int clerkId, String cityId, String brandId, String month, Callback callback) {
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/clerk/shoporderdetail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("city_id", cityId)
                .addParams("brand_id", brandId)
                .addParams("month", month)

                .build()
                .execute(callback);
    }

    /*
   * 分成信息
   * */
    public void getFoodMoneyDetail(String tag, int clerkId, Callback callback) {
        // Sends only clerk_id; getFoodMoneyDetailByMonth filters the same endpoint by city, brand
        // and month.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/clerk/foodmoneydetail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);
    }

    /**
     * Same endpoint and version as getFoodMoneyDetail, with city_id, brand_id and month appended
     * in that order.
     */
    public void getFoodMoneyDetailByMonth(String tag, int clerkId, String cityId, String brandId, String month, Callback callback) {
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/clerk/foodmoneydetail")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .addParams("city_id", cityId)
                .addParams("brand_id", brandId)
                .addParams("month", month)
                .build()
                .execute(callback);
    }

    /**
     * 获取文章列表
     * @param tag
     * @param clerkId
     * @param callback
     */
    public void getArticleList(String tag, int clerkId, Callback callback) {
        // Lists articles for the clerk through a GET that carries only version v1 and clerk_id.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils
                .get()
                .url("http://api.operator.example/v1/article/list")
                .tag(tag)
                .addParams("version", "v1")
                .addParams("clerk_id", clerkId + "")
                .build()
                .execute(callback);


    }


}
