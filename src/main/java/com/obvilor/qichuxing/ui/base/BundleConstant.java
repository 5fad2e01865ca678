/*
 * Shared Intent extra keys and startActivityForResult request codes, used when screens pass data
 * to each other. The used-car market request codes run from 6001 to 6008. Many result keys end
 * with the code they answer, so a key and its code can be matched by reading them.
 */
package com.obvilor.qichuxing.ui.base;

/**
 *
 * Intent 带 Bundle 传递参数, 或带对象 请用 EX 结尾命名
 * startActivityForResult 请求码编辑规范: 市场 6
 */

public class BundleConstant {

    public static final int UNLIMITED = -1;

    /** 当前页面所在城市id */
    public static final String CURRENT_CITY = "current_city";


    //current_city_name 当前城市名称
    public static final String CURRENT_CITY_NAME = "current_city_name";
    //只有在是否是中国的时候有用
    public static final String isChina_LOCATION = "CN";
    /**---------------------------- 长租页面使用开始 ----------------------------*/

    /** 长租列表到价格表 */
    public static final String LONG_RENT_LIST_TO_DETAIL = "long_rent_list_to_detail";
    /**
     * 长租列表到价格表
     * 城市ID
     */
    public static final String LONG_RENT_LIST_TO_DETAIL_CITYID = "long_rent_list_to_detail_cityID";


    /**<<二手车市场--> 车系搜索startforResult请求code<= _6000 <= 二手车市场-->>>**/
//    一级搜索请求码
    //品牌
    public static final int REQUEST_MARKET_CODE_BY_CAR_BRAND =6002;
    /**
     * Result key paired with request code 6002; its suffix repeats the code.
     */
    public static final String RESUST_MARKET_CODE_BY_CAR_BRAND_DATA ="market_brand_data_6002";

    /**
     * Unlike the keys around it, this one has no code suffix and is not tied to a request code
     * here.
     */
    public static final String REQUEST_MARKET_BY_CAR_VEHICLE_COME_DATA ="market_brand_data_come";
    //车系
    public static final int REQUEST_MARKET_CODE_BY_CAR_VEHICLE =6003;
    /**
     * Result key returned for request 6003.
     */
    public static final String RESUST_MARKET_CODE_BY_CAR_VEHICLE_DATA ="market_vehicle_data_6003";

    //价格
    public static final int REQUEST_MARKET_CODE_BY_CAR_PRICE =6004;
    /**
     * Result key returned for request 6004.
     */
    public static final String RESUST_MARKET_CODE_BY_CAR_PRICE_DATA ="market_price_data_6004";
    //年限
    public static final int REQUEST_MARKET_CODE_BY_CAR_YEARS =6005;
    /**
     * Result key returned for request 6005.
     */
    public static final String RESUST_MARKET_CODE_BY_CAR_YEARS_DATA ="market_year_data_6005";


//    二手车市详情到搜索列表
    public static final int MARKET_DETAIL_INTENT =6001;
    /**
     * Extra key for the object passed with code 6001. The EX ending marks an object payload,
     * following the rule at the top of this class.
     */
    public static final String MARKET_DETAIL_INTENT_EX ="market_detail_intent_ex";

//    二手车市详情到计算器
    public static final String MARKET_DETAIL_TO_CALCULATOR ="market_detail_to_calculator";
    public static final String MARKET_DETAIL_TO_CALCULATOR_DATA ="market_detail_to_calculator_data";
    public static final String MARKET_DETAIL_TO_SELLER ="market_detail_to_seller";

//    二手车搜索列表到详情页
    public static final int MARKET_SEARCH_TO_DETAIL =6006;
    /**
     * Both result keys carry the suffix 6006 and come back together for MARKET_SEARCH_TO_DETAIL,
     * one with the goods id and one with the liked state.
     */
    public static final String RESUST_MARKET_DETAIL_BACK_LIST_DATA_GOODSID ="market_detail_back_list_goodsId_6006";
    public static final String RESUST_MARKET_DETAIL_BACK_LIST_DATA_IS_LIKE ="market_detail_back_list_isLike_6006";

//    二手车搜索列表到筛选
    public static final int MARKET_SEARCH_TO_SCREEN =6007;
    /**
     * Result key returned for request 6007.
     */
    public static final String RESUST_MARKET_SCREEN_BACK_LIST_DATA ="market_screen_back_list_6007";
    public static final String MARKET_SEARCH_INTENT ="market_search_intent";
    /**
     * Keys for the brand, price and year ids that the search list sends to the filter screen.
     */
    public static final String MARKET_SEARCH_TO_SCREENPARAM_BRAND_ID ="market_search_to_screen_param_brand_id";
    public static final String MARKET_SEARCH_TO_SCREEN_PARAM_MONEY_ID ="market_search_to_screen_param_money_id";
    public static final String MARKET_SEARCH_TO_SCREEN_PARAM_YEAES_ID ="market_search_to_screen_param_years_id";

//    二手车收藏到详情
    public static final int MARKET_FAVORITE_TO_DETAIL =6008;


    //二手车市场搜索页进入  搜索列表
    public static final String MARKET_SEARCH_INTENT_ROOT ="market_search_intent_root";

    /**
     * Search-list parameter keys. The receiving screen reads the string values, not the constant
     * names, so MARKET_SEARCH_PARAM_MONEY_STAET maps to "market_search_param_money_start".
     */
    public static final String MARKET_SEARCH_PARAM_DESC ="market_search_param_desc";
    public static final String MARKET_SEARCH_PARAM_BRAND_ID ="market_search_param_brand_id";
    public static final String MARKET_SEARCH_PARAM_SERIES_ID ="market_search_param_series_id";
    public static final String MARKET_SEARCH_PARAM_KEY_WORD ="market_search_param_key_word";
    public static final String MARKET_SEARCH_PARAM_START ="market_search_param_start";
    public static final String MARKET_SEARCH_PARAM_END ="market_search_param_end";
    public static final String MARKET_SEARCH_PARAM_MONEY_STAET ="market_search_param_money_start";
    public static final String MARKET_SEARCH_PARAM_MONEY_END ="market_search_param_money_end";
    public static final String MARKET_SEARCH_PARAM_YEAES_ID ="market_search_param_years_id";
    public static final String MARKET_SEARCH_PARAM_MONEY_ID ="market_search_param_money_id";
}
