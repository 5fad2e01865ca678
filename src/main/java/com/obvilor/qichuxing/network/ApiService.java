/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable, mostly
 * wrapping the reply in HttpResult, whose type argument gives the expected payload. Absolute URLs
 * in an annotation choose their own host. A path starting with "/" resolves from the root of the
 * base URL's host, so any path segment in the base URL is dropped. Many methods share the bare api
 * host URL and differ only in the "cmd" header, so that header, not the path, tells those actions
 * apart. Parameters go as JSON bodies (maps, beans or a caller-built RequestBody), as query
 * strings, or as multipart parts.
 */
package com.obvilor.qichuxing.network;

import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.longRent.LR.LREntity;
import com.obvilor.qichuxing.ui.longRent.LRDetails.LRDetailsEntity;
import com.obvilor.qichuxing.ui.main.ImagePath;
import com.obvilor.qichuxing.ui.main.VersionInfo;
import com.obvilor.qichuxing.ui.main.garage.GarageCity;
import com.obvilor.qichuxing.ui.main.garage.GarageData;
import com.obvilor.qichuxing.ui.main.home.HotCar;
import com.obvilor.qichuxing.ui.main.home.NoticeData;
import com.obvilor.qichuxing.ui.main.home.city.CityData;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.home.orderplace.BooKData;
import com.obvilor.qichuxing.ui.main.home.select.CarData;
import com.obvilor.qichuxing.ui.main.my.contact.Contact;
import com.obvilor.qichuxing.ui.main.my.msg.MsgData;
import com.obvilor.qichuxing.ui.main.order.bean.OrderData;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;
import com.obvilor.qichuxing.ui.main.room.RecordData;
import com.obvilor.qichuxing.ui.market.MarketRootNoScrollGVEntity;
import com.obvilor.qichuxing.ui.market.attribute.MarketAllAlttributesEntity;
import com.obvilor.qichuxing.ui.market.brand.MarketBrandSelectListEntity;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorBackEntity;
import com.obvilor.qichuxing.ui.market.detail.MarketDetailEntity;
import com.obvilor.qichuxing.ui.market.favorite.MarketFavoriteListEntity;
import com.obvilor.qichuxing.ui.market.screening.NetDataListDataEntity;
import com.obvilor.qichuxing.ui.market.search.MarketSearchEntity;
import com.obvilor.qichuxing.ui.market.selectVehicleSys.MarketVehicleSysSelectEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 接口service
 * 
 */

public interface ApiService {
	
	//获取系统时间
	@GET("https://api.rental.example/sys/time")
	@Headers("cmd:2020002")
	Observable<HttpResult<Map<String, Long>>> getSystemTime();
	
	//登录
	@POST("https://portal.rental.example/user/login")
    Observable<HttpResult<User>> login(@Body Map<String, String> params);
	
	//获取验证码
	@POST("https://portal.rental.example/sms/verifycode")
	Observable<HttpResult> sendCode(@Body Map<String, Object> params);
	
	//退出登录
	@POST("https://portal.rental.example/user/logout")
	Observable<HttpResult> logout();
	
	//个人中心 签到记录
	@POST("https://api.rental.example")
	@Headers("cmd:2030010")
    Observable<HttpResult<RecordData>> getResources(@Body Map<String, Object> params);
	
	/**
	 * A GET to the bare api host with no parameters; only the cmd header 1010012 selects the
	 * action, and the payload is read as a map from String to Integer.
	 */
	@GET("https://api.rental.example")
	@Headers("cmd:1010012")
    Observable<HttpResult<Map<String, Integer>>> queryOrder();
	
    //获取最新版本
    @GET("https://rcloud.rental.example/static/rental_user/json/update_Rental_App.json")
    Observable<List<VersionInfo>> checkVersion(@Query("timestamp") long timestamp);
    
    //上传图片 设置用户头像
	@Multipart
    @POST("https://portal.rental.example/upload/image")
    Observable<HttpResult<ImagePath>> uploadFile(@Part MultipartBody.Part file, @Part("pathType") RequestBody description);
	
	/**************获取城市接口***************/
	//获取城市接口
	@GET("/cities")
	@Headers("cmd:2020003")
	Observable<HttpResult<CityData>> getCities();

	/************首页接口*****************/
	//app首页热车推荐
	@GET("/index/hot/list")
	@Headers("cmd:2040003")
	Observable<HttpResult<List<HotCar>>> getHotCars(@QueryMap Map<String, String> params);

	//app首页关注
	@GET("/index/focus/list")
	@Headers("cmd:2040002")
	Observable<HttpResult<List<HotCar>>> getFocusList(@QueryMap Map<String, String> params);

	//app首页轮播图
	@GET("/index/banner")
	@Headers("cmd:2040004")
	Observable<HttpResult<List<HotCar>>> getBannerList(@QueryMap Map<String, String> params);

	//获取首页弹窗公告
	@GET("/startup")
	@Headers("cmd:2040001")
	Observable<HttpResult<List<HotCar>>> startUp(@Query("positionCode") String positionCode, @Query("cityNo") String cityNo);

	//获取搜索热词
	@GET("/search/hotword")
	@Headers("cmd:2040005")
    Observable<HttpResult<List<String>>> getHotWord(@Query("cityNo") String cityNo);

	//获取弹窗公告
	@GET("/car/notice")
	@Headers("cmd:2040006")
	Observable<HttpResult<NoticeData>> getNotice();

	/**************车辆选择***********************/
	//车辆选择接口
	@POST("/index/search")
	@Headers("cmd:2030001")
	Observable<HttpResult<CarData>> getCarSelectList(@Body SearchBean searchBean);
	
	//推荐车辆接口
	@Headers("cmd:2030003")
	@POST("/index/recommend")
	Observable<HttpResult<CarData>> getCarRecommendList(@Body SearchBean searchBean);

	@Headers("cmd:1010002")
	@GET
	Observable<ResponseBody> sendStatistics(@Url String url);
	
	//获取车库城市列表
	@GET("https://api.rental.example")
	@Headers("cmd:2030009")
    Observable<HttpResult<GarageCity>> getMyCity();
	
	//去指定城市车库
	@GET("https://api.rental.example")
	@Headers("cmd:2030004")
    Observable<HttpResult<GarageData>> getMyCar(@Query("cityId") String cityId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	/*************预订接口*************************/
	//校验用户资格 预订
	@Headers("cmd:1010002")
	@POST("/command/check")
	Observable<HttpResult> getOrderPlaceCommand(@Body Map<String, Object> params);

	//预订详情
	@Headers("cmd:1010001")
	@POST("/order/confirm")
	Observable<HttpResult<BooKData>> getAdvanceBooks(@Body SearchBean searchBean);

	/********************************************/

	/*****************订单详情*******************/
	//获取联系人信息
	@Headers("cmd:2010007")
	@GET("/contacts")
	Observable<HttpResult<List<Contact>>> getContacts();
	
	//提交订单
	@Headers("cmd:1010007")
	@POST("/order/submit")
	Observable<HttpResult<OrderDetail>> submitOrder(@Body OrderDetail order);

	//保存联系人信息
	@Headers("cmd:2010008")
	@POST("/contacts/save")
	Observable<HttpResult> saveContacts(@Body List<Contact> contactList);
	/********************************************/

	/*****************进行中订单*******************/
	//进行中订单列表
	@Headers("cmd:1010004")
	@GET("/order/list/ing")
	Observable<HttpResult<OrderData>> getIngOrder(@Query("pageNo") int pageNo,
									   @Query("pageSize") int pageSize);
	
	//已完成订单列表
	@Headers("cmd:1010005")
	@GET("/order/list/finished")
	Observable<HttpResult<OrderData>> getFinishedOrder(@Query("pageNo") int pageNo,
											 @Query("pageSize") int pageSize);

	
	//已取消订单列表
	@Headers("cmd:1010006")
	@GET("/order/list/cancelled")
	Observable<HttpResult<OrderData>> getCancledOrder(@Query("pageNo") int pageNo,
											 @Query("pageSize") int pageSize);
	
	//查询收取违金(取消订单)
	@Headers("cmd:1010014")
	@GET("/order/penal/sum")
	Observable<HttpResult<Map<String, String>>> getCancleInfo(@Query("orderNo") String orderNo);
	
	//取消订单
	@Headers("cmd:1010003")
	@POST("/order/cancel")
	Observable<HttpResult<Map<String, String>>> cancledOrder(@Body Reason reason);



	/********************************************/

	/*****************消息模块*******************/
	//消息模块
	@GET("/user/msg/list")
	@Headers("cmd:2010006")
	Observable<HttpResult<MsgData>> getMessages(@Query("pageNumber") int pageNumber,
	                                            @Query("pageSize") int pageSize);


	/*****************查询订单详情和基础订单信息*******************/
	//查询开始订单基础信息
	@Headers("cmd:1010008")
	@GET("/order/detail")
	Observable<HttpResult<OrderDetail>> getOrderDetail(@Query("orderNo") String orderNo);

	/**
	 * The comment line between the annotations does not detach them; both still apply to
	 * setMessageRead. The body map becomes a JSON object of arrays, so a key mapped to [3, 7] is
	 * sent as that key with the value [3,7].
	 */
	@Headers("cmd:2010010")
	@POST("/user/msg/read")
	//全部已读
    Observable<HttpResult> setMessageRead(@Body() Map<String, List<Integer>> params);
	
	/**
	 * Posts a flat string map under cmd 2010012. The raw HttpResult leaves any payload untyped, so
	 * callers can only rely on the envelope fields.
	 */
	@Headers("cmd:2010012")
	@POST("/user/info/update")
    Observable<HttpResult> updateInfo(@Body Map<String, String> params);

	/**
	 * Same shape as updateInfo but sent to /user/profile/update with cmd 2010005.
	 */
	@Headers("cmd:2010005")
	@POST("/user/profile/update")
	Observable<HttpResult> updateProfile(@Body Map<String, String> params);

	//查询未读消息数量
	@GET("/user/msg/unread/count")
	@Headers("cmd:2010009")
	Observable<HttpResult<Map<String, Integer>>> getUnreadCount();
	
	/**
	 * A POST to the bare api host under cmd 2030005; a Map of String to Object lets values of
	 * mixed types travel in one JSON body.
	 */
	@Headers("cmd:2030005")
	@POST("https://api.rental.example")
    Observable<HttpResult> addCollection(@Body Map<String, Object> params);


	/**
	 * The counterpart of addCollection, on the same host with the same body shape, selected by cmd
	 * 2030006.
	 */
	@Headers("cmd:2030006")
	@POST("https://api.rental.example")
	Observable<HttpResult> delCollection(@Body Map<String, Object> params);



	/*****************支付宝支付*******************/
	@POST("https://pay.rental.example/alipay/pay")
	Observable<HttpResult<Map<String, String>>> getAliPayInfo(@Body RequestBody body);

	/**
	 * Mirrors getAliPayInfo on the pay host. The caller builds the RequestBody and so sets its
	 * content type, no cmd header is sent, and the payload comes back as a string map.
	 */
	@POST("https://pay.rental.example/weixin/pay")
	Observable<HttpResult<Map<String, String>>> getWxPayInfo(@Body RequestBody body);

	//上传联系人
	@Headers("cmd:2010013")
	@POST("/user/contacts/sync")
    Observable<HttpResult> uploadContacts(@Body List<Contact> contactList);


	/*****************商店*******************/
	//商店车系选择
	@POST("https://store-api.rental.example/search/loadBrand")
	Observable<HttpResult<ArrayList<NetDataListDataEntity>>> loadBrand();

	/**
	 * The same URL as loadBrand, but the list is read into MarketBrandSelectListEntity instead of
	 * NetDataListDataEntity, so one response feeds two bean types.
	 */
	@POST("https://store-api.rental.example/search/loadBrand")
	Observable<HttpResult<ArrayList<MarketBrandSelectListEntity>>> loadBrandList();

	/**
	 * The caller prepares the body; the reply is a list of MarketVehicleSysSelectEntity.
	 */
	@POST("https://store-api.rental.example/search/loadSeries")
	Observable<HttpResult<ArrayList<MarketVehicleSysSelectEntity>>> loadSeries(@Body RequestBody body);

	//车属性
	@GET("https://oms-data.rental.example/model/detail")
	Observable<HttpResult<MarketAllAlttributesEntity>> marketAlttributes(@Query("modelId") String modelId);

	//商店首页
	@POST("https://store-cms.rental.example/sellGoods/getFirstGoods")
	Observable<HttpResult<MarketRootNoScrollGVEntity>> marketRoot(@Body RequestBody body);

	//商店筛选
	@POST("https://store-cms.rental.example/sellGoods/firstForSearch")
	Observable<HttpResult<MarketSearchEntity>> marketSearch(@Body RequestBody body);

	//商店详情
	@POST("https://store-cms.rental.example/sellGoods/getDetail")
	Observable<HttpResult<MarketDetailEntity>> marketDetail(@Body RequestBody body);

	//商店计算器
	@POST("https://store-cms.rental.example/sellGoods/getProceeds")
	Observable<HttpResult<MarketCalculatorBackEntity>> marketProceeds(@Body RequestBody body);

	/**
	 * Posts to sellGoods/connetSale and expects a plain string payload; when tracing server calls,
	 * match on this path rather than the method name.
	 */
	@POST("https://store-cms.rental.example/sellGoods/connetSale")
	Observable<HttpResult<String>> marketSeries(@Body RequestBody body);

	//商店点赞
	@POST("https://store-cms.rental.example/sellGoodsLikes/list")
	Observable<HttpResult<ArrayList<MarketFavoriteListEntity>>> marketFavorites(@Body RequestBody body);

	//商店点赞 取消点赞
	@POST("https://store-cms.rental.example/sellGoods/doLike")
	Observable<HttpResult<String>> doLike(@Body RequestBody body);


	/*****************长租相关*******************/
	//长租首页搜索车型
	@Headers("cmd:2030012")
	@POST("https://api.rental.example/protal/get_long_rent_product_list")
	Observable<HttpResult<LREntity>> getLongRentProductList(@Body RequestBody body);

	//长租详情
	@Headers("cmd:2030013")
	@POST("https://api.rental.example/protal/get_long_rent_product")
	Observable<HttpResult<LRDetailsEntity>> getLongRentProductDetail(@Body RequestBody body);

	//长租资料提交
	@Headers("cmd:1010015")
	@POST("https://api.rental.example/add_long_rent_product")
	Observable<HttpResult> getLongRentProductDetailCommit(@Body RequestBody body);

}
