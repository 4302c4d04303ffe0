/*
 * Collects the app's shared constants as static final fields: server codes for order filters,
 * article, report, face and hairstyle types, roles and on/off toggles, plus default location
 * values, page addresses and API URL templates. Many groups reuse the same small strings such as
 * "0" and "1", so a code only has meaning together with the field it came from. The circle
 * categories are powers of two, so one int can hold several of them: friend plus dye is 1 | 4 = 5.
 * Each API template is built from URL_ABOUT_API. Templates that end in "Token=" or "ID=" expect
 * the value to be appended. The others use positional %n$s slots for String.format, so formatting
 * URL_GET_BANKCARDUNBIND with "12" and a token gives BankCardID=12&Token=<token>.
 */
package com.ixnelia.hdhk.hairdressing.constants;

public interface IConstants
{

    // 订单类型
    /* 全部订单 */
    public static final String ORDER_TYPE_ALL = "-1";
    /* 顾客未付款 */
    public static final String ORDER_TYPE_NOPAID = "0";
    /* 预约成功 */
    public static final String ORDER_TYPE_APPOINTED = "2";
    /* 订单完成未评价 */
    public static final String ORDER_TYPE_NOEVALUATE = "12";
    /* 交易完成 */
    public static final String ORDER_TYPE_COMPLETED = "-3";
    /* 退款 */
    public static final String ORDER_TYPE_REFUND = "-2";
    /* 服务完成待确认 */
    public static final String ORDER_TYPE_NOCOMFIRM = "5";

    // 银行卡绑定

    /* 绑定银行卡-选择银行 */
    public static final String BANK_CHOOSE = "银行选择";
    /* 绑定银行卡-确定绑定 */
    public static final String BANK_BINDING = "确定绑定";

    // 文章类型
    public static final String ARTICLE_TYPE_FASHION = "0";

    /**
     * As with ORDER_TYPE_ALL, -1 means no filter. The article types run from 0 to 6 with no gaps.
     * The order filters work differently: NOPAID, APPOINTED, NOCOMFIRM and NOEVALUATE reuse the
     * state codes 0, 2, 5 and 12 that Constants.getOrderState labels. REFUND (-2) and COMPLETED
     * (-3) are not in that table, so looking them up there returns null.
     */
    public static final String ARTICLE_TYPE_ALL = "-1";
    public static final String ARTICLE_TYPE_STAR = "1";
    public static final String ARTICLE_TYPE_CHILD = "2";
    public static final String ARTICLE_TYPE_MAKER = "3";
    public static final String ARTICLE_TYPE_BRIDE = "4";
    public static final String ARTICLE_TYPE_GUIDE = "5";
    public static final String ARTICLE_TYPE_INTERVIEW = "6";

    // 顾客服务角度
    /* 价格模式：常规 */
    public static final String PRICE_MODE_REGULAR = "0";
    /* 价格模式：周末价 */
    public static final String PRICE_MODE_WEEK = "1";
    /* 价格模式：节假日价 */
    public static final String PRICE_MODE_DAY = "2";

    // 用户角色(顾客，会员，禁用会员)
    /* 用户：顾客 */
    public static final String ROLE_CUSTOMER = "0";
    /* 用户：会员 */
    public static final String ROLE_HD = "1";
    /* 用户：禁用会员 */
    public static final String ROLE_HD_STOP = "2";

    /* 关注 */
    public static final String ATTENTION_OK = "0";
    /* 取消关注 */
    public static final String ATTENTION_NO = "1";

    /* 收藏 */
    public static final String COLLECTION_ADD = "0";
    /* 取消收藏 */
    public static final String COLLECTION_CANCLE = "1";

    /* 未收藏 */
    public static final String ISCOLLECTION_NO = "0";
    /* 已收藏 */
    public static final String ISCOLLECTION_OK = "1";

    /* 点赞 */
    public static final String ACTION_PRAISE_OK = "0";
    /* 取消点赞 */
    public static final String ACTION_PRAISE_CANCLE = "1";

    // 举报类型
    public static final String REPORT_TYPE_0 = "0";

    /**
     * REPORT_TYPE_0 to REPORT_TYPE_6 are the consecutive codes 0 to 6, and their names carry only
     * the number. The meaning of each one comes from the code that sends or displays it.
     */
    public static final String REPORT_TYPE_1 = "1";

    public static final String REPORT_TYPE_2 = "2";

    public static final String REPORT_TYPE_3 = "3";

    public static final String REPORT_TYPE_4 = "4";

    public static final String REPORT_TYPE_5 = "5";
    
    public static final String REPORT_TYPE_6 = "6";

    /* 美发前 */
    public static final String ACTION_BEFORE = "0";
    /* 美法后 */
    public static final String ACTION_AFTER = "1";

    /* 朋友圈 */
    public static final int CIRCLE_FRIEND = 1;
    /* 时尚 */
    public static final int CIRCLE_FASHON = 2;
    /* 染发烫发 */
    public static final int CIRCLE_HOT_DYE = 4;
    /* 美发 */
    public static final int CIRCLE_MAKEHAIR = 8;
    /* 护理 */
    public static final int CIRCLE_NURSING = 16;

    // ================排序================
    /* 默认排序 */
    public static final String RANK_ORDER = "1";
    /* 评分排序 */
    public static final String RANK_NUM = "0";
    /* 距离排序 */
    public static final String RANK_LIST_DISTANCE = "1";
    /* 订单排序 */
    public static final String RANK_LIST_ORDER = "0";

    // ================头发================
    public static final String HAIR_LENGTH_SHORT = "0";
    /**
     * There are only two lengths, 0 for short and 1 for long. The article, face-type and sex
     * groups below also start at 0, so equal values from different groups are unrelated.
     */
    public static final String HAIR_LENGTH_LONG = "1";

    // ================ 0-护发 1-烫发 2-推荐 ================
    /* 护发 */
    public static final String ARTICLE_HAIR_PROTECT = "0";
    /* 烫发 */
    public static final String ARTICLE_HAIR_PERM = "1";
    /* 推荐 */
    public static final String ARTICLE_HAIR_RECOMMEND = "2";

    // ================ 脸型 ================
    /* 圆形 */
    public static final String FACE_TYPE_ROUND = "0";

    /* 用户：未设置 */
    public static final String SEX_UNSET = "0";
    /* 用户：男 */
    public static final String SEX_MALE = "1";
    /* 用户：女 */
    public static final String SEX_FEMALE = "2";

    /* 0-圆形 1-倒三角 2-方形 3-长型 */
    /* 倒三角 */
    public static final String FACE_TYPE_DAOTRIANGLE = "1";
    /* 正三角 */
    public static final String FACE_TYPE_TRIANGLE = "5";
    /* 方形 */
    public static final String FACE_TYPE_SQUARE = "2";
    /* 长型 */
    public static final String FACE_TYPE_LONG = "3";
    /* 椭圆形 */
    public static final String FACE_TYPE_OVAL = "4";

    // ================
    /* 美发 */
    public static final String HAIRSTYLE_MengMengDaDa = "1";

    /* 朋友圈 */
    public static final String ISPRAISE_NO = "0";
    /* 朋友已赞 */
    public static final String ISPRAISE_OK = "1";

    /* 朋友圈投票-未投票 */
    public static final String VOTE_NO = "0";
    /* 朋友圈投票-已投票 */
    public static final String VOTE_YES = "1";

    /* 订单评价 0所有(3个差评) 1好评 2中评 3差评 */
    public static final String JUDGE_TYPE_ALL = "0";
    /* 好评 */
    public static final String JUDGE_TYPE_GREATE = "1";
    /* 中评 */
    public static final String JUDGE_TYPE_NORMAL = "2";
    /* 差评 */
    public static final String JUDGE_TYPE_BAD = "3";
    /* 有图 */
    public static final String JUDGE_TYPE_PIC = "4";

    // ================
    /* 美发 */
    public static final String HAIRSTYLE_QingXinTianMei = "2";
    /* 美发 */
    public static final String HAIRSTYLE_WenRouYouYa = "3";
    /* 美发 */
    public static final String HAIRSTYLE_XingGanJingYan = "4";
    /* 美发 */
    public static final String HAIRSTYLE_ZhiChangGanLian = "5";
    /* 美发 */
    public static final String HAIRSTYLE_GanJingQingShuang = "6";
    /* 美发 */
    public static final String HAIRSTYLE_IxneLiaFeiJi = "7";
    /* 美发 */
    public static final String HAIRSTYLE_IxneLiaWenLi = "8";
    /* 美发 */
    public static final String HAIRSTYLE_HuaYangMeiNan = "9";
    /* 美发 */
    public static final String HAIRSTYLE_ShangWuQiZhi = "10";
    /* 美发 */
    public static final String HAIRSTYLE_ShuaiQiXueSheng = "11";

    /* 美发 */
    public static final String HAIRSTYLE_FengYunChengShu = "0";

    // ================
    /* 未合作 */
    public static final String PARTNER_NO = "0";
    /* 合作 */
    public static final String PARTNER_YES = "1";

    /* 未加店 */
    public static final String REGISTER_NO = "0";
    /* 加店 */
    public static final String REGISTER_YES = "1";

    /* 发店-未营业 */
    public static final String STORE_CLOSE = "0";
    /* 发店-营业 */
    public static final String STORE_OPEN = "1";

    // ================

    public static final String PAY_WX = "1";

    /**
     * PAY_ALI is 0 and PAY_WX is 1, so a payment code of "0" is a real choice and does not mean
     * "unset".
     */
    public static final String PAY_ALI = "0";

    // ================

    public static final String UPDATE_URL = "http://www.salonapp.example/a/getNewestVersion.php?";

    /**
     * UPDATE_URL ends with a question mark so that a query string can be appended directly. This
     * address has no query part.
     */
    public static final String GET_CHECK_CODE_URL = "http://www.salonapp.example/a/sendSms.php";

    // ================
    public static final String LOCATION_PROVINCE_CODE = "350000";
    /**
     * These codes, the province and city names, the address and the coordinates together describe
     * one default place. Latitude and longitude are strings, so they must be parsed before any
     * distance calculation.
     */
    public static final String LOCATION_CITY_CODE = "350200";
    public static final String DEFAULT_PROVINCE = "福建省";
    public static final String DEFAULT_CITY = "厦门市";
    public static final String LOCATION_ADDRESS = "厦门市示例路1号";
    public static final String LOCATION_LATITUDE = "24.48623564";
    public static final String LOCATION_LONGITUDE = "118.1867981";

    // ================
    public static final String URL_LOADING = "http://www.salonapp.example/a/down.php?Platform=1";

    public static final String URL_LOADING_WEICHAT = "http://www.salonapp.example";

    /**
     * This address ends in a slash and names no file, unlike the two description pages below.
     */
    public static final String URL_USE_PROTOCOL = "http://www.salonapp.example/copyright/";

    public static final String URL_USE_EXPLAIN = "http://www.salonapp.example/copyright/description.html";
    public static final String URL_ABOUT_HDHK = "http://www.salonapp.example/copyright/about.html";

    // ================

    public static final String URL_ABOUT_API = "http://salonapp.example/wxapp/index.php/Api/";

    /* 美法账户余额 */
    public static final String URL_GET_WALLET = URL_ABOUT_API + "User/GetWallet?Token=";

    /* 余额详情数据: ${count}为显示条数，${key}为当前最后一条的ID(SearchKey)，不加这个，默认返回最新的 */
    public static final String URL_GET_DETAILINCOME = URL_ABOUT_API + "User/GetDetailIncome?Count=%1$s&Key=%2$s&Offset=%3$s&Token=%4$s";

    /* 我绑定的所有银行卡: 只返回第一个银行卡列表 */
    public static final String URL_GET_MYBOUNDBANK = URL_ABOUT_API + "User/GetBankCard?Token=";

    /* 删除绑定的银行卡 */
    public static final String URL_GET_BANKCARDUNBIND = URL_ABOUT_API + "User/BankCardUnBind?BankCardID=%1$s&Token=%2$s";

    /* 二维码 */
    public static final String URL_GET_QRCODE = URL_ABOUT_API + "User/GetQrCode?ID=";

    /* 提交审核 */
    public static final String URL_GET_WITHDRAW = URL_ABOUT_API + "User/WithDraw?BankCardID=%1$s&Token=%2$s&WithDraw=%3$s";

    /* 绑定银行卡 */
    public static final String URL_GET_BANKCARDBIND = URL_ABOUT_API + "User/BankCardBind?AccName=%1$s&BankCardNo=%2$s&CheckCode=%3$s&IDCard=%4$s&Phone=%5$s&Token=%6$s";

    /* 判断银行卡支行对应信息数据 */
    public static final String URL_GET_GETBANKINFO = URL_ABOUT_API + "Common/GetBankInfo?CardNo=";

    /* 发送验证码 */
    public static final String URL_GET_SENDSMSLOGINED = URL_ABOUT_API + "Common/SendSmsLogined?Phone=%1$s&Token=%2$s";

    /* 搜索数据: ${count}为显示条数，${name} 为搜索内容，空则返回所有 */
    public static final String URL_GET_SEARCHBANKINFO = URL_ABOUT_API + "Common/SearchBankInfo?Count=%1$s&Key=%2$s&Name=%3$s&Offset=%4$s";

    /**
     * Host and port are kept separately, and the port is an int, so a caller has to join them.
     */
    public static final String DEFAULT_IP = "203.0.113.10";
    public static final int DEFAULT_PORT = 8787;

    public static final int FIT_MAX_PX = 3000;

    public static final String APP_ID_WX_PAY = "YOUR_WX_APP_ID";



    /* 余额变化刷新时间 */
    public static final int CHANGE_DURATION = 5000;
    // 支付事件状态
    public static final String WXPAY_START = "event_wxpay_start";
    /**
     * Event names come in start/end pairs for each payment path, plus two login events. They are
     * plain strings, so a sender and a receiver match only if both use these same fields.
     */
    public static final String WXPAY_END = "event_wxpay_end";
    public static final String ALIPAY_START = "event_alipay_start";
    public static final String ALIPAY_END = "event_alipay_end";
    public static final String LOGIN_CODE = "event_login";
    public static final String LOGIN_TOKEN = "event_loginToken";
    
    /**
     * Unlike most groups here, the pull directions start at 1 rather than 0.
     */
    public static final String PULL_DOWN = "1";
    public static final String PULL_UP = "2";
}
