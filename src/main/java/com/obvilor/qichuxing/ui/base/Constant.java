/*
 * Shared constants for the app: regular expressions for phone and code input, key names for
 * request headers and device or location fields, request codes, time spans in milliseconds, and
 * server endpoints. Endpoints come in two forms: full HTTPS addresses, and bare paths starting
 * with a slash that carry no host and must be joined to a base address before use. A few plain
 * keys, such as the splash flag and the pager title, sit among the endpoints.
 */
package com.obvilor.qichuxing.ui.base;

public interface Constant {

    /**
     * Matches exactly eleven digits: a 1, then 3 to 9, then nine more. For example 13812345678
     * passes, while 12812345678 fails on its second digit and a twelve-digit number fails the end
     * anchor.
     */
    String REGEX_MOBILE = "^(1[3-9])\\d{9}$";
    /**
     * Exactly six ASCII digits, the same length the code entry popup in LoginActivity is capped
     * at.
     */
    String REGEX_CODE = "^[0-9]{6}$";

    /**
     * These are key names only; APIVER and APPVER differ in one letter of their values, so pick
     * the right one.
     */
    String APIVER = "apiVer";

    String MACMD5="macmd5";
    String APPPKG="appPkg";
    String TERMINAL="terminal";
    String AUTHORIZATION = "authorization";

    /**
     * A version value, not a key name like those around it.
     */
    String API_VERSION = "1.1.0";

    /******************
     * 信息版本号
     ********************/
    String APPVERSION = "AppVersion";
    String DEVHW = "DevHW";
    String LANG = "Lang";
    String TOKEN = "Token";
    String DEVUA="DevUA";
    String IP = "IP";
    String UID = "userId";
    String PLATFORM = "Platform";
    String DEVID = "DevID";
    String APPVER = "appVer";//app版本
    String CURRENCY = "Currency";
    String LOCALE = "Locale";
    /*型号*/
    String DEVICE_MODEL="deviceModel";
    /*平台名称*/
    String DEVICE_OS="deviceOs";
    /*操作系统版本*/
    String DEVICE_OSV="deviceOsv";
    /*终端类型*/
    String DEVICE_TYPE="deviceType";
    /*设备ppi*/
    String DEVICE_PPI="devicePpi";
    /*设备生产商*/
    String DEVICE_MAKE="deviceMake";
    /*device id*/
    String DEVICE_ID="deviceId";
    String DEVICE_DPR="deviceDpr";
    String DEVICE_W="deviceW";
    String DEVICE_H="deviceH";
    String DEVICE_CARRIER="deviceCarrier";
    String GEO_TYPE="geoType"; String COUNTRY_CODE="countryCode";  String CITY_CODE="cityCode";
    String LATITUDE="geoLatitude"; String LONGITUDE="geoLongitude"; String NET_TYPE="netType"; String LANGUAGE="language";

    /**
     * Five consecutive codes from 1000 to 1004; keep any new one distinct from these.
     */
    int RESUST_GET_LOCTION_CODE=1000;
    int RESUST_RETURN_LOCTION_CODE=1001;
    int RESUST_CITY_CODE=1002;
    int RESUST_CITY_CODE_BY_ROOM=1003;
    int RESUST_CITY_CODE_BY_MARKET=1004;


    /**
     * 公用
     */
    String SEND_CODE = "https://portal.rental.example/sms/verifycode";//获取验证码
    String LOGIN = "https://portal.rental.example/user/login";
    String LOGOUT = "https://portal.rental.example/user/logout";
    /**
     * Google Maps geocoding and nearby-place search endpoints.
     */
    String GoogleMap_GEO = "https://maps.googleapis.com/maps/api/geocode/json";
    String GoogleMap_POI = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
    //long rent
    String long_rent_list="https://api.rental.example/protal/get_long_rent_product_list";
    String long_rent_details="https://api.rental.example/protal/get_long_rent_product";
    String long_rent_details_commit="https://api.rental.example/add_long_rent_product";
    String GET_SYSTEM_TIME = "https://api.rental.example/sys/time";//获取系统时间
    String MY_IN_COM_URL = "https://wg.rental.example/#/";//我的收入
    /**
     * Boxed Long values in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    Long HOUR=60*60*1000L;///一小时
    /**
     * The product 3600 * 24 * 365 = 31,536,000 is computed in int and fits; the trailing 1000L
     * then widens it to long, giving 31,536,000,000, which an int multiplication would overflow. A
     * year here is always 365 days.
     */
    Long YEAR=(3600*24*365)*1000L;///一年
    /*上传图片 */
    String UPLOAD_FILE = "https://portal.rental.example/upload/image";
    /**
     * 首页
     */
    String CHECK_VERSION = "https://rcloud.rental.example/static/app_user/json/update_App.json";
    /*app 启动*/
    String START_UP = "/startup";
    /* int index splash*/
    String IS_SPLASH_SHOWED = "SPLASH_SHOWED";
    /*获取 城市列表*/
    String GET_CITIES = "/cities";
    /* get banner */
    String GET_BANNER_LIST = "/index/banner";
    /*获取广告列表*/
    String GET_FOCUS_LIST = "/index/focus/list";
    /*get hot cars*/
    String GET_HOT_CARS = "/index/hot/list";
    /* get select car list*/
    String GET_CAR_SELECT_LIST = "/index/search";
    String GET_CAR_RECOMMEND_LIST = "/index/recommend";
    /**获取搜索关键词*/
    String GET_HOT_WORD = "/search/hotword";
    String SUBMIT_COMMAND = "/command/check";
    String SUBMIT_ORDER = "/order/submit";

    String CANCLE_ORDER = "/order/cancel";/*取消 订单*/
    String CONFIRM_ORDER = "/order/confirm";/*确认下单*/
    String GET_ORDER_CANCLED = "/order/list/cancelled";
    String GET_ORDER_FINISHED = "/order/list/finished";
    String GET_ORDER_ING = "/order/list/ing";
    String GET_ORDER_DETAIL = "/order/detail";

    String CAR_NOTICE = "/car/notice";/*用户通知*/
    String LOAD_BRAND = "https://store-api.rental.example/search/loadBrand";
    String LOAD_SERIES = "https://store-api.rental.example/search/loadSeries";
    String ALI_PAY = "https://pay.rental.example/alipay/pay";
    String WX_PAY = "https://pay.rental.example/weixin/pay";
    /**
     * A plain key value, not an endpoint, despite sitting among the market addresses.
     */
    String VIEWPAGER_TITLE = "TITLE";
    String MARKET_ROOT = "https://store-cms.rental.example/sellGoods/getFirstGoods";
    String MARKET_Search = "https://store-cms.rental.example/sellGoods/firstForSearch";
    String MARKET_Proceeds = "https://store-cms.rental.example/sellGoods/getProceeds";
    String MARKET_Favorites = "https://store-cms.rental.example/sellGoodsLikes/list";
    String MARKET_Series = "https://store-cms.rental.example/sellGoods/connetSale";
    String MARKET_LIKE = "https://store-cms.rental.example/sellGoods/doLike";
    String MARKET_Alttributes = "https://oms-data.rental.example/model/detail";
    String MARKET_DETAIL = "https://store-cms.rental.example/sellGoods/getDetail";//车辆商品详情

    String GET_CONTACTS = "/contacts";/*紧急联系人*/
    String UPLOAD_CONTACTS = "/user/contacts/sync";/*上传手机通讯录*/
    String SAVE_CONTACTS = "/contacts/save";
    String UPDATE_INFO = "/user/info/update";
    String UPDATE_PROFILE = "/user/profile/update";/*账户接口*/
    String GET_UNREAD_COUNT = "/user/msg/unread/count";/*未读消息 数*/
    String GET_MSG_LIST = "/user/msg/list";/*消息列表*/
    String SET_MSG_READ = "/user/msg/read";/*设置消息为已读*/

    String CANCLE_MESSAGE = "/order/penal/sum";

    /**
     * Also a key value rather than a path.
     */
    String ORDER_DETAIL_STATES="ORDER_DETAIL_STATES";
}
