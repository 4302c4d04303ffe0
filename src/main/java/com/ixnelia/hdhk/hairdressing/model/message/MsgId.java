/*
 * Collects the 16-bit message type codes as short constants. A code chosen here is stored in
 * MsgHead and written by MsgPacket.array as the two bytes after the head size and client type.
 * Server codes fall in 0x0000–0x0410 and 0x6000–0x7008. The client-local codes run from 20000 to
 * 20004 (0x4E20–0x4E24), between those two bands. Every value is positive and at most 0x7008, so
 * each fits a signed short without a cast, and no two constants in the class share a value.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

/**
 * Holds only static final fields. When adding a code, pick a value that no field below already
 * uses; otherwise two kinds of message would carry identical type bytes in the head.
 */
public class MsgId {

    /**
     * 基本服务消息
     */
    // 服务器基本消息起始值
    public static final short MSG_SERVER_BASE = 0;
    // 获取更新信息
    public static final short MSG_CHECK_UPDATE = 0x0008;

    // 客户端基本消息起始值
    public static final short MSG_CLIENT_BASE = 20000;

    // 客户端收到服务器回调消息后通知appactivity
    public static final short MSG_CLIENT_CALLBACK_HANDLER = 20001;

    // 客户端请求特定消息, 通过msgid中id 由发送线程自己处理判断, 不发送到服务器
    public static final short MSG_CLIENT_REQUEST = 20002;

    // 连接中断
    public static final short MSG_DISCONNECT = 0x4E23; // 20003





    /******************************* 基础服务  ****************************/
    // 重新连接
    public static final short MSG_RECONNECT = 0x4E24;



    /******************************* 接入服务  ****************************/

    /**
     * 用户基本操作消息
     */
    //短信验证码
    public static final short MSG_GET_CHECKCODE = 0x0010;
    //登陆
    public static final short MSG_LOGIN_CHECKCODE = 0x0011;
    /**
     * Equals MSG_LOGIN_CHECKCODE plus 0x100: 0x0011 + 0x0100 = 0x0111, decimal 273.
     */
    public static final short MSG_LOGIN_CHECKCODE_V2 = 0x0111;
    /**
     * 0x0112 directly follows the V2 login code in the 0x011x block.
     */
    public static final short MSG_LOGIN_THIRDPARTY = 0x0112;
    // 换取地址
    public static final short MSG_GET_UCADDR = 0x0006;
    //token登陆消息索引号
    public static final short MSG_LOGIN_TOKEN = 0x0012;
    //获取个人设置信息
    public static final short MSG_GET_PERSION_SETTING = 0x0018;
    /**
     * Not simply 0x0018 + 0x100: 0x011C - 0x0018 = 0x104, so a V2 code here cannot be derived from
     * the older code by a fixed offset.
     */
    public static final short MSG_GET_PERSION_SETTING_V2 = 0x011C;
    //保存个人信息
    public static final short MSG_SET_PERSION_SETTING = 0x0016;
    /**
     * 0x011A sits 0x104 above MSG_SET_PERSION_SETTING's 0x0016, the same gap as the get pair
     * 0x0018 → 0x011C.
     */
    public static final short MSG_SET_PERSION_SETTING_V2 = 0x011A;
    /**
     * 0x011B lies between the two V2 setting codes 0x011A and 0x011C, so no value is free between
     * them.
     */
    public static final short MSG_SET_PERSION_SETTING_CONTACT = 0x011B;
    //获取个人头像
    public static final short MSG_GET_PERSON_HAIRSTYLE = 0x0022;
    //获取个人发式集
    public static final short MSG_GET_HAIRSTYLE = 0x0040;
    //获取发式集上传地址
    public static final short MSG_GET_UPLOADADDR = 0x0037;
    //添加发式
    public static final short MSG_ADD_HAIRSTYLE = 0x0038;
    // 等待服务器回消息超时
    public static final short MSG_KEEPLIVE = 0x0014;
    // 设置keeplive时间
    public static final short MSG_SET_KEEPLIVE_TIMEOUT = 0x0015;
    //添加举报
    public static final short MSG_ADD_REPORT = 0x0034;
    //发式歌接口
    public static final short MSG_GET_HAIR_DESIGN = 0x0020;

    /**
     * 0x0024 = 36. Its V2 counterpart further down is 0x0125, an offset of 0x101, not 0x100.
     */
    public static final short MSG_GET_ARTICLE = 0x0024; //资讯
    //收藏发式
    public static final short MSG_ADD_COLLECT = 0x0026;
    /**
     * Add and get differ by two here (0x0026 → 0x0028), as they do for ADD_COMMENT and GET_COMMENT
     * (0x0030 → 0x0032).
     */
    public static final short MSG_GET_COLLECT = 0x0028;
    //添加评论去评论
    public static final short MSG_ADD_COMMENT = 0x0030;
    public static final short MSG_GET_COMMENT = 0x0032;
    /**
     * 0x0036 is followed directly by 0x0037 and 0x0038 below, so all three consecutive values are
     * taken.
     */
    public static final short MSG_SET_PRAISE = 0x0036;
    //资讯排行
    public static final short MSG_GET_ARTICLE_V2 = 0x0125;
    //资讯点赞
    public static final short MSG_SET_PRAISE_ARTICLE = 0x0127;




    /******************************* gate 服务  ****************************/

    //接入服务 鉴权失败

    public static final short MSG_NOTIFY_LOGIN_DENY = 0x7000;

// 通知角色归属改变
    public static final short NOTIFY_ROLE_CHANGE = 0x7002;
// 通知申请入店改变
    public static final short NOTIFY_SHOP_APPLY = 0x7004;

    // 通知未读信息数改变
    public static final short NOTIFY_MESSAGE_NOREAD_NUM_CHANGE = 0x7006;

    // 通知积分即将改变
    public static final short NOTIFY_MESSAGE_INTEGRAL_CHANGE = 0x7008;


        /**
         * 0x014E and 0x014F share the 0x014x block with the shop-entry codes further down
         * (0x0140–0x014C). That leaves only 0x0141 and 0x014D unused in 0x0140–0x014F.
         */
        public static final short MSG_GET_SHOP_LIST = 0x014E;
        public static final short MSG_GET_SHOP_PICTURE_LIST = 0x014F;
        /**
         * 0x0151, 0x0153 and 0x0156 interleave with ADD_SHOP_OFF 0x0150, ALT_SHOP_OFF 0x0152 and
         * DEL_SHOP_OFF 0x0154 declared further down, so this block is spread over two places in
         * the class.
         */
        public static final short MSG_GET_SHOP_IDCARD_PICTURE_LIST = 0x0151;
        public static final short MSG_GET_SHOP_LIST_DIVIDER = 0x0153;
        /**
         * 0x0156 skips 0x0155, which no constant in the class uses.
         */
        public static final short MSG_GET_SHOP_OFF = 0x0156;
        /**
         * 0x0157 is directly followed by MSG_ADD_MAJORBOSS at 0x0158.
         */
        public static final short MSG_SET_SHOP_SWITCH = 0x0157;

        /**
         * The 0x026x run is declared out of numeric order: 0x0260, 0x0262, 0x0263, then 0x0261.
         * The values stay distinct, but finding a free code means reading the whole run.
         */
        public static final short MSG_GET_AD_HOME = 0x0260;
        public static final short MSG_GET_FAMOUS_BARBER = 0x0262;
        public static final short MSG_SEARCH_AD_HOME_SHOP = 0x0263;
        public static final short MSG_GET_AD_HOME_SHOP = 0x0261;
        /**
         * 0x0264 and 0x0265 are consecutive; 0x0266 and 0x0267 are unused before 0x0268.
         */
        public static final short MSG_GET_BARBERHOME_BY_ID = 0x0264;
        public static final short MSG_GET_BARBERHOME_BY_USERID = 0x0265;
        public static final short MSG_GET_BARBER_BY_NAME = 0x0268;
        /**
         * 0x029E = 670, well apart from the other collect-barber codes at 0x019C and 0x019F.
         */
        public static final short MSG_SET_COLLECT_BARBER_PROMOTE_USER=0x029E;

        /**
         * 0x0406 falls in the 0x04xx block whose other codes (0x0400, 0x0403, 0x0404, 0x0410) are
         * declared further down.
         */
        public static final short MSG_GET_ACTIVITY_SHOP = 0x0406;

// 录入平台服务
        // 获取商铺图片上传地址
        public static final short MSG_GET_UPLOAD_SHOP_ADDR = 0x0140;
        /**
         * 0x0142 through 0x0148 are contiguous but declared in the order 0x0142, 0x0143, 0x0144,
         * 0x0146, 0x0147, 0x0148, 0x0145.
         */
        public static final short MSG_ADD_SHOP = 0x0142;
        public static final short MSG_COPY_SHOP = 0x0143;
        public static final short MSG_DEL_SHOP_NOPASS = 0x0144;
        public static final short MSG_ALT_SHOP_NOPASS = 0x0146;
        public static final short MSG_ALT_SHOP_PASS_DETAIL = 0x0147;
        public static final short MSG_ALT_SHOP_PASS = 0x0148;
        /**
         * 0x0145 is declared after 0x0148, yet it fills the single gap between DEL_SHOP_NOPASS
         * (0x0144) and ALT_SHOP_NOPASS (0x0146).
         */
        public static final short MSG_DEL_SHOP_PASS = 0x0145;
        /**
         * 0x0149 and 0x014B bracket MSG_ALT_SHOP_PASS_ENV (0x014A), which is declared lower in the
         * class.
         */
        public static final short MSG_ADD_SHOP_PASS_LOGO = 0x0149;
        public static final short MSG_DEL_SHOP_PASS_LOGO = 0x014B;
//	添加老板
        public static final short MSG_ADD_MAJORBOSS = 0x0158;
//	删除老板
        public static final short MSG_DEL_MAJORBOSS = 0x015A;
        /**
         * The MAJORBOSS codes step by two: 0x0158, 0x015A, 0x015C.
         */
        public static final short MSG_GET_MAJORBOSS = 0x015C;
        




// 录入平台回调信息

        // 添加商铺
        public static final short MSG_ADD_SHOP_OFF = 0x0150; // 大掌柜
        // 修改商铺
        public static final short MSG_ALT_SHOP_OFF = 0x0152;
        // 删除商铺
        public static final short MSG_DEL_SHOP_OFF = 0x0154;
        // 修改商铺认证信息
        public static final short MSG_ALT_SHOP_PASS_ENV = 0x014A;
        // 修改商铺基础信息
        public static final short MSG_ALT_SHOP_PASS_INFO = 0x014C;
        // 添加商铺项目类
        public static final short MSG_ADD_DIR = 0x0160;
        // 删除商铺项目类
        public static final short MSG_DEL_DIR = 0x0164;
        // 修改商铺项目类
        public static final short MSG_ALT_DIR = 0x0162;
        // 添加商铺项目类项目
        public static final short MSG_ADD_DIRITEM = 0x0168;
        // 删除商铺项目类项目
        public static final short MSG_DEL_DIRITEM = 0x016C;
        // 修改商铺项目类项目
        public static final short MSG_ALT_DIRITEM = 0x016A;
        
        //  添加商铺发式师
        public static final short MSG_ADD_BARBER = 0x0170;
        // 删除商铺发式师
        public static final short MSG_DEL_BARBER = 0x0174;
        // 修改商铺发式师
        public static final short MSG_ALT_BARBER = 0x0172;
        /**
         * 0x020B = 523 lies in the 0x02xx block, far from the 0x017x barber codes around it.
         */
        public static final short MSG_ALT_BARBER_BRIEF = 0x020B;
        // 添加发式师项目
        public static final short MSG_ADD_BARBER_ITEM = 0x0180;
        /**
         * The trailing underscore is part of the name. 0x0209 is a separate code from
         * MSG_ADD_BARBER_ITEM (0x0180), so the two are not interchangeable.
         */
        public static final short MSG_ADD_BARBER_ITEM_ = 0x0209;
        /**
         * 0x0181 is one above MSG_ADD_BARBER_ITEM (0x0180).
         */
        public static final short MSG_ADD_BARBER_APPEND_ITEM = 0x0181;
        // 删除发式师项目
        public static final short MSG_DEL_BARBER_ITEM = 0x0188;
        //获取发布发式师
        public static final short MSG_GET_BARBER_ITEM=0x0177;

// 免费服务

        // 获取服务项目
        public static final short MSG_GET_SERVICE_DIR_ITEM = 0x0207;
        //忙闲时间管理
        public static final short MSG_GET_BUSY_TIME =0x0204;
        /**
         * 0x0202 is two below MSG_GET_BUSY_TIME (0x0204), although the set code is declared after
         * the get code.
         */
        public static final short MSG_SET_BUSY_TIME =0x0202;

        /**************************************************************
         ****************** 展示平台
         **************************************************************/

        // 获取某个 发式师 信息
        public static final short MSG_GET_BARBER_INFO = 0x0200;

        /**
         * 0x0306 belongs to the 0x030x run declared under the shop-detail heading below, and fills
         * the gap between 0x0304 and 0x0307.
         */
        public static final short MSG_GET_SHOP_BY_ID = 0x0306;

        /**
         * 0x0201 is one above MSG_GET_BARBER_INFO (0x0200).
         */
        public static final short MSG_GET_BARBER_INFO_V2 = 0x0201;




    /***************************************************************
     ****************** 消息服务 MSGSER
     ****************************************************************/
        // 用户查看消息请求
        public static final short MSG_GET_MESSAGE_NOREAD_NUM = 0x0400;
        // 消息通知(msgser发送，gate转发到前端)
        public static final short MSG_GET_FIRST_MESSAGE = 0x0403;
        //设置爬出消息已读
        public static final short MSG_SET_MESSAGES_READED = 0x0410;
        // 请求消息 GET(client 发送给msgser)
        public static final short MSG_GET_MESSAGE = 0x0404;


        /*****************************************************************
         * 			商户评价
         ******************************************************************/
        // 查询用户订单
        public static final short MSG_GET_USER_ORDER = 0x0222;
        // 查询用户是否可评价
        public static final short MSG_GET_ORDER_BYID = 0x0223;
        // 获取评价图片上传地址
        public static final short MSG_GET_UPLOAD_EVALUATE_ADDR = 0x0250;
        // 添加评价信息
        public static final short MSG_ORDER_ADD_EVALUATE = 0x0252;
        // 获取用户可评价的评价用户
        public static final short MSG_GET_USER_EVALUATE_NUM = 0x254;

        // 获取用户具体评价信息
        public static final short MSG_GET_USER_EVALUATE = 0x0256;

        /*****************************************************************
         *					 商户详情
         ******************************************************************/
        // 获取订单广告
        public static final short MSG_GET_ORDER_AD = 0x0300;
        // 获取广告详情
        public static final short MSG_GET_AD_ORDER_SHOP = 0x0301;
        // 搜索广告商户
        public static final short MSG_SEARCH_AD_ORDER_SHOP = 0x0303;
        // 获取区域商户
        public static final short MSG_GET_ZONE_SHOP = 0x0304;
        //获取店铺图片
        public static final short MSG_GET_ORDER_SHOP_PICTURE = 0x0307;

        // 获取详情评价(分页显示)
        public static final short MSG_GET_SHOP_EVALUATE = 0x0193;
        // 获取详评商户人数
        public static final short MSG_GET_SHOP_EVALUATE_NUM = 0x0197;
        // 获取接近商户列表
        public static final short MSG_GET_NEAR_SHOP = 0x0302;

        /*****************************************************************
         **					跳转首页
         ******************************************************************/
        // 获取项目分类
        public static final short MSG_GET_DIR_ITEM = 0x016F;


        // 获取某个项目详情
        public static final short MSG_GET_DIRITEM_DETAIL = 0x016D;

        // 获取商铺项目分类信息
        public static final short MSG_GET_DIR = 0x0166;

        // 获取商铺项目信息
        public static final short MSG_GET_DIRITEM = 0x016E;

        // 获取店铺某个发式师
        public static final short MSG_GET_BARBER = 0x0176;



    /*****************************************************************
     * 			第三方相关
     ******************************************************************/
    /*****************************************************************
     ***			微信统一接口以及支付回调
     ******************************************************************/
    // 微信统一下单
    public static final short MSG_WX_UNION_PAY = 0x030B;




    /*****************************************************************
     * 			忙闲时间表相关
     ******************************************************************/
    // 获取所有商户项目
    public static final short MSG_GET_ALL_SERVICE_DIR_ITEM = 0x0205;

    /**
     * 0x020F = 527, one below MSG_ORDER_BARBER_CANCEL (0x0210), which is declared further down.
     */
    public static final short MSG_ORDER_PAY_BARBER_CANCEL_INTIME = 0x020F;
    /**
     * 0x0232 sits between MSG_ORDER_PAY_CANCEL (0x0230) and 0x0233 in the 0x023x order run.
     */
    public static final short MSG_ORDER_CONFIRM = 0x0232;
    /*****************************************************************
     * 			商户列表项筛选条件
     ******************************************************************/
    public static final short MSG_GET_DIR_ITEM_OF_HD = 0x0281;


    /*****************************************************************
     ***		商户独立服务
     ******************************************************************/
    //设置发式师排班
    public static final short MSG_SET_WORK_BARBER = 0x0286;

    //设置发式师独立服务的工作日期（排休）
    public static final short MSG_SET_WEEK_HOLIDAY_INDEPBARBER = 0x0280;

    //获取发式师独立服务的工作日期或时间（排休/忙碌时间）
    public static final short MSG_GET_HOURS_MAG_INDEPBARBER = 0x0282;

    //设置发式师独立服务的工作日期的忙碌时间
    public static final short MSG_SET_HOURS_INDEPBARBER = 0x0284;
    
    
    
    /*****************************************************************
     ***		下单
     ******************************************************************/
    //以项目id获取项目套餐下的发式师
    public static final short MSG_GET_BARBER_BY_ITEM = 0x0186;

    //获取发式师忙碌信息
    public static final short MSG_GET_BARBER_BUSY_TIME = 0x030C;

    //下单
    public static final short MSG_ORDER = 0x030A;

    //已支付订单取消
    public static final short MSG_ORDER_PAY_CANCEL = 0x0230;

    //未支付订单取消
    public static final short MSG_ORDER_NOPAY_CANCEL = 0x0226;

    /**
     * 0x0229 lies between MSG_ORDER_NOPAY_CANCEL (0x0226) and MSG_ORDER_PAY_CANCEL (0x0230).
     * 0x0229 and 0x0230 are 7 apart in value, not adjacent, because the literals are hexadecimal.
     */
    public static final short MSG_ORDER_PAY_CANCEL_INTIME = 0x0229;

    /*****************************************************************
     * 			我的
     ******************************************************************/
    public static final short MSG_GET_ORDER_NUMS = 0x0220;
    /**
     * 0x021F completes the 0x021x run with 0x0219, 0x021A, 0x021C and 0x021E, which are declared
     * in the order block below.
     */
    public static final short MSG_ADD_DIR_INDEP_BARBER = 0x021F;

    /*****************************************************************
     * 			订单模块
     ******************************************************************/
    public static final short MSG_GET_UPLOAD_ORDERSTATE_ADDR = 0x238;
    /**
     * 0x011F and 0x011E sit in the 0x011x block with the V2 login and setting codes near the top
     * of the class.
     */
    public static final short MSG_ADD_AVATAR = 0x011F;
    public static final short MSG_GET_UPLOAD_AVATAR_ADDR = 0x011E;
    //申请截单
    public static final short MSG_ORDER_BREAK_CONTACT_APPLY = 0x0234;
    /**
     * 0x020C and 0x020E step by two; 0x020D is unused.
     */
    public static final short MSG_GET_BARBER_ORDER_NUMS = 0x020C;
    public static final short MSG_GET_BARBER_ORDER = 0x020E;
    /**
     * 0x0199 is odd inside the 0x019x collect block, where the collect codes take the even values
     * 0x0190–0x019E plus 0x019F.
     */
    public static final short MSG_STORE_GET_BREAK_CONTACT_STATE = 0x0199;
    /**
     * The three BREAK_CONTACT_STATE queries use unrelated values, 0x0199, 0x0219 and 0x023C, so no
     * common offset links them.
     */
    public static final short MSG_HD_GET_BREAK_CONTACT_STATE = 0x0219;
    public static final short MSG_USER_GET_BREAK_CONTACT_STATE = 0x023C;
    /**
     * 0x023A sits between 0x0239 and 0x023C; 0x023B is unused.
     */
    public static final short MSG_ORDER_BREAK_CONTACT_STATE = 0x023A;
    /**
     * 0x21C is the same value as 0x021C (540); the shorter literal only drops the leading zero.
     */
    public static final short MSG_ORDER_APPLY_REALNAME_AUTH = 0x21C;
    /**
     * The handle codes step by two: 0x0212 here, then 0x0214 two lines down.
     */
    public static final short MSG_ORDER_BARBER_BREAKCONT_HANDLE1=0x0212;//替换协商 发式师
    /**
     * 0x0236 is two above MSG_ORDER_BREAK_CONTACT_APPLY (0x0234).
     */
    public static final short MSG_ORDER_BREAK_CONTACT_APPLY_AGAIN = 0x0236;
    public static final short MSG_ORDER_BARBER_BREAKCONT_HANDLE2=0x0214;//仲裁 发式师
    /**
     * 0x21E (542) is two above MSG_ORDER_APPLY_REALNAME_AUTH (0x21C).
     */
    public static final short MSG_GET_APPLY_REALNAME_AUTH = 0x21E;
    public static final short MSG_APPLY_BE_BARBER = 0x021A;
    /**
     * 0x233 = 563, one above MSG_ORDER_CONFIRM (0x0232) and one below
     * MSG_ORDER_BREAK_CONTACT_APPLY (0x0234).
     */
    public static final short MSG_GET_ORDER_BREAK_CONTACT_APPLY_INFO = 0x233;
    /**
     * 0x0187 sits in the 0x018x block, between MSG_GET_BARBER_BY_ITEM (0x0186) and
     * MSG_DEL_BARBER_ITEM (0x0188).
     */
    public static final short MSG_GET_BARBER_EVALUATE = 0x0187;
    /**
     * 0x195 (405) lands between the collect codes 0x0194 and 0x0196.
     */
    public static final short MSG_GET_BARBER_EVALUATE_NUM = 0x195;
    /**
     * 0x019D and 0x019B are odd values interleaved with the even collect codes 0x019C and 0x019A.
     */
    public static final short MSG_GET_BARBER_EVALUATE_BYUSERID = 0x019D;
    public static final short MSG_GET_BARBER_EVALUATE_NUM_BYUSERID = 0x019B;
    public static final short MSG_GET_BARBER_EVALUATE_ENTER = 0x0216;
    /**
     * 0x239 (569) is one above MSG_GET_UPLOAD_ORDERSTATE_ADDR (0x238).
     */
    public static final short MSG_GET_ORDER_STATE_APPLY_INFO = 0x239;
     public static final short MSG_GET_BARBER_EVALUATE_NUM_ENTER=0x0218;
     /**
      * 0x0210 = 528, one above MSG_ORDER_PAY_BARBER_CANCEL_INTIME (0x020F).
      */
     public static final short MSG_ORDER_BARBER_CANCEL=0x0210;//取消订单

  /*****************************************************************
     * 			套餐管理
     ******************************************************************/
    public static final short MSG_GET_SHOP_DIR_ITEM_OFF = 0x030E;
    /**
     * 0x0309 is one above MSG_GET_BARBER_DIR_ITEM_OFF (0x308) and one below MSG_ORDER (0x030A).
     */
    public static final short MSG_GET_ASSIGNED_SHOP_DIR_ITEM_OFF = 0x0309;

    /*****************************************************************
     * 			独立服务
     ******************************************************************/
    public static final short MSG_GET_BARBER_DIR_ITEM_OFF = 0x308;
    //获取发式师独立服务掌柜审核提交
    public static final short MSG_GET_BARBER_DIR_ITEM = 0x0185;
    //获取未认证发式师列表
    public static final short MSG_GET_SHOP_ITEM_BARBER = 0x0310;
    /**
     * 0x020A = 522, between MSG_ADD_BARBER_ITEM_ (0x0209) and MSG_ALT_BARBER_BRIEF (0x020B).
     */
    public static final short MSG_BARBER_QUIT = 0x020A;

    /*****************************************************************
     * 			收藏
     ******************************************************************/
    public static final short MSG_SET_COLLECT_SHOP = 0x0190;
    /**
     * Get codes in this block are the set code plus 2: 0x0190 → 0x0192, 0x0194 → 0x0196, 0x019C →
     * 0x019E.
     */
    public static final short MSG_GET_COLLECT_SHOP = 0x0192;
    public static final short MSG_SET_COLLECT_ARTICLE = 0x0194;
    public static final short MSG_GET_COLLECT_ARTICLE = 0x0196;
    /**
     * 0x0198 pairs with MSG_GET_COLLECT_PICTURE at 0x019A, which is declared in the
     * cost-statistics block below.
     */
    public static final short MSG_SET_COLLECT_PICTURE = 0x0198;
    public static final short MSG_SET_COLLECT_BARBER = 0x019C;
    public static final short MSG_GET_COLLECT_BARBER = 0x019E;
    /**
     * 0x019F is one above MSG_GET_COLLECT_BARBER (0x019E). With it, all sixteen values
     * 0x0190–0x019F are taken, so new codes must go elsewhere.
     */
    public static final short MSG_SET_COLLECT_BARBER_V2 = 0x019F;




  /*****************************************************************
     * 			销量统计
     ******************************************************************/
    //商户归属的发式师获取发式师详细流水金额信息
    public static final short MSG_GET_SHOP_BARBER_ORDER=0x0189;
    //获取商户订单
    public static final short MSG_GET_SHOP_ORDER = 0x0191;
    //录入平台发式师获取发式师流水金额信息
    public static final short GET_BARBER_ORDER_STATISTICS=0x6006;
    //录入平台发式师获取发式师详细流水金额信息
    public static final short GET_BARBER_ORDER_STATISTICS_DETAIL=0x600A;
    //商户掌柜获取自己的总流水金额信息
    public static final short GET_SHOP_ORDER_STATISTICS=0x6004;
    //商户掌柜获取自己的详细流水金额信息
    public static final short GET_SHOP_ORDER_STATISTICS_DETAIL=0x6007;
    //商户掌柜获取获取旗下发式师流水金额信息
    public static final short GET_SHOP_BARBER_ORDER_STATISTICS=0x6008;
    //商户掌柜获取获取旗下发式师详细流水金额信息
    public static final short GET_SHOP_BARBER_ORDER_STATISTICS_DETAIL=0x600F;
    //获取支付参数
    public static final short GET_PAY_PARAM  = 0x6000;
    //获取已开通的省市
    public static final short GET_OPEN_PROVINCE_CITY = 0x6002;
    //获取画表所需点数据
    public static final short MSG_GET_ITEM_PERIOD_COST  = 0x6330;
    /**
     * The V2 offsets differ per code: 0x6004 → 0x6005 (+1), 0x6008 → 0x600C (+4), 0x6006 → 0x6009
     * (+3). A V2 code must therefore be looked up, not computed.
     */
    public static final short GET_SHOP_ORDER_STATISTICS_V2= 0x6005;
    public static final short GET_SHOP_BARBER_ORDER_STATISTICS_V2= 0x600C;//商户掌柜获取发式师流水金额信息
    /**
     * 0x6009 = 24585, between GET_SHOP_BARBER_ORDER_STATISTICS (0x6008) and
     * GET_BARBER_ORDER_STATISTICS_DETAIL (0x600A).
     */
    public static final short GET_BARBER_ORDER_STATISTICS_V2= 0x6009;//录入平台发式师 获取自身流水金额信息

   /*****************************************************************
     * 			消费统计
     ******************************************************************/
    //周期性价比
    public static final short MSG_GET_COST_WEEK_CYCLE    = 0x6332;
    /**
     * The cost codes step by two from 0x6332: week get 0x6332, week set 0x6334, day get 0x6336,
     * day set 0x6338, then fix 0x633A, specify 0x633C and 0x633E, and date 0x6340.
     */
    public static final short MSG_GET_COST_DAY_CYCLE     = 0x6336;
    public static final short MSG_SET_COST_WEEK_CYCLE    = 0x6334;
    public static final short MSG_SET_COST_DAY_CYCLE     = 0x6338;
    public static final short MSG_GET_COST_SPECIFY       = 0x633C;
    public static final short MSG_SET_COST_SPECIFY       = 0x633E;
    public static final short MSG_GET_DATE_COST          = 0x6340;
    public static final short MSG_SET_COST_FIX           = 0x633A;
    /**
     * The shop-hours run 0x6350, 0x6352, 0x6354 is declared out of order, with 0x6350 last.
     */
    public static final short MSG_GET_SHOP_HOURS_MAG     = 0x6352;
    public static final short MSG_SET_SHOP_HOURS         = 0x6354;
    public static final short MSG_SET_SHOP_WEEK_HOLIDAY  = 0x6350;
    /**
     * 0x6360 = 25440 and is distinct from MSG_SET_BUSY_TIME (0x0202).
     */
    public static final short MSG_SET_BARBER_BUSY_TIME   = 0x6360;
    /**
     * The festival codes run even from 0x6300 to 0x6308.
     */
    public static final short MSG_GET_BARBER_FESTIVAL_INFO= 0x6300;
    public static final short MSG_BARBER_FESTIVAL_REGISTER = 0x6302;
    public static final short MSG_BARBER_FESTIVAL_VOTE = 0x6304;
    public static final short MSG_BARBER_FESTIVAL_SEARCH_BARBER = 0x6306;
    public static final short MSG_BARBER_FESTIVAL_RANK = 0x6308;
    /**
     * The best-hairstyle run is declared in descending order, 0x6318 down to 0x6310, and ends with
     * the rank code at 0x6320.
     */
    public static final short MSG_BEST_HAIRSTYLE_SEARCH_USER = 0x6318;
    public static final short MSG_BEST_HAIRSTYLE_VOTE = 0x6316;
    public static final short MSG_BEST_HAIRSTYLE_REGISTER = 0x6314;
    public static final short MSG_GET_BEST_HAIRSTYLE_INFO = 0x6312;
    public static final short MSG_GET_UPLOAD_BEST_HAIRSTYLE_ADDR = 0x6310;
    public static final short MSG_BEST_HAIRSTYLE_RANK = 0x6320;
    /**
     * 0x6200 and its V2 at 0x6201 differ by one.
     */
    public static final short MSG_GET_HAIRSTYLE_PICTURE = 0x6200;
    /**
     * 0x019A sits in the collect block, not in the 0x62xx picture run; its V2 counterpart jumps to
     * 0x6204.
     */
    public static final short MSG_GET_COLLECT_PICTURE = 0x019A;
    public static final short MSG_GET_HAIRSTYLE_PICTURE_V2 = 0x6201;
    public static final short MSG_GET_COLLECT_PICTURE_V2 = 0x6204;
    /**
     * 0x6202 lies between 0x6201 and 0x6204, leaving 0x6203 unused.
     */
    public static final short MSG_SET_COLLECT_PICTURE_V2 = 0x6202;
    //商户文章
    public static final short MSG_GET_SHOP_ARTICLE = 0x6210;
    /**
     * Together with MSG_GET_SHOP_ARTICLE (0x6210), this run steps by two up to 0x621E, eight codes
     * in all.
     */
    public static final short MSG_SET_PRAISE_SHOP_ARTICLE = 0x6212;
    public static final short MSG_SET_COLLECT_SHOP_ARTICLE = 0x6214;
    public static final short MSG_GET_COLLECT_SHOP_ARTICLE = 0x6216;
    public static final short MSG_ADD_SHOP_ARTICLE_COMMENT = 0x6218;
    public static final short MSG_GET_SHOP_ARTICLE_COMMENT = 0x621A;
    public static final short MSG_ADD_SHOP_ARTICLE_REPORT = 0x621C;
    public static final short MSG_SET_SHOP_ARTICLE_PRAISE = 0x621E;


    //业绩统计
    //商户融合服务
    public static final short MSG_GET_PROMOTE_LIST       = 0x6410;
    /**
     * 0x6410–0x6416 step by two and are followed by 0x6420 and 0x6422. The customer codes declared
     * after them sit lower, at 0x6400–0x6408.
     */
    public static final short MSG_GET_CONSUME_LIST       = 0x6412;
    public static final short MSG_GET_MONTH_CONSUME_LIST = 0x6414;
    public static final short MSG_GET_PERIOD_CONSUME_LIST= 0x6416;
    public static final short MSG_GET_PARTNER_INFO       = 0x6420;
    public static final short MSG_GET_USER_INFO_BY_ID    = 0x6422;//获取累计消费新增接口
    /**
     * Customer codes step by two from 0x6400 to 0x6408, all below the promote and consume codes
     * declared above.
     */
    public static final short MSG_GET_CUSTOMER_LIST = 0x6400;
    public static final short MSG_SET_CUSTOMER_LIST_MEMBER = 0x6402;
    public static final short MSG_GET_CUSTOMER_INFO = 0x6404;
    public static final short MSG_SET_CUSTOMER_LIST_REMARK = 0x6406;
    public static final short MSG_GET_CUSTOMER_SERVER_HISTORY = 0x6408;
    /*****************************************************************
     * 			成长中心
     ******************************************************************/
    //动态广藏
    /*****************************************************************
     ***  			0x61XX
     ******************************************************************/
    //动态加好友
    public static final short MSG_DYNAMIC_ADD_FRIEND    = 0x6101;
    //动态首页(用户自己的朋友圈)
    public static final short MSG_GET_DYNAMIC_HOME_SELF    = 0x6100;
    //动态首页(用户别人的朋友圈)
    public static final short MSG_GET_DYNAMIC_HOME_OTHER    = 0x6102;
    //根据userId获取图片上传链接
    public static final short MSG_GET_UPLOAD_DYNAMIC_ADDR    = 0x6104;
    /**
     * 0x6105 sits between MSG_GET_UPLOAD_DYNAMIC_ADDR (0x6104) and MSG_ADD_DYNAMIC (0x6106);
     * 0x6103 is unused.
     */
    public static final short MSG_DYNAMIC_TRANS_USER    = 0x6105;
    //添加发表说说
    public static final short MSG_ADD_DYNAMIC    = 0x6106;
    //获取关注列表（自己）
    public static final short MSG_GET_ATTENTION_SELF    = 0x6116;
    //获取关注列表（别人的）
    public static final short MSG_GET_ATTENTION_OTHER    = 0x6118;
    //获取粉丝列表（自己）
    public static final short MSG_GET_FAN_SELF    = 0x611A;
    //获取粉丝列表（别人的）
    public static final short MSG_GET_FAN_OTHER    = 0x611C;
    //添加关注
    public static final short MSG_SET_ATTENTION    = 0x6114;
    //获取历史说说列表（自己）
    public static final short MSG_GET_HISTORYDYNAMIC_SELF    = 0x611E;
    //获取指定条目后历史说说列表（自己）
    public static final short MSG_GET_HISTORYDYNAMIC_SELF_V2    = 0x611F;
    //获取历史说说列表（别人的）
    public static final short MSG_GET_HISTORYDYNAMIC_OTHER    = 0x6120;
    //获取指定条目后历史说说列表（别人的）
    public static final short MSG_GET_HISTORYDYNAMIC_OTHER_V2    = 0x6121;
    //获取收藏列表
    public static final short MSG_GET_COLLECT_DYNAMIC    = 0x610E;
    //获取指定条目后收藏列表
    public static final short MSG_GET_COLLECT_DYNAMIC_USER    = 0x610F;
    //获取说说详细接口
    public static final short MSG_GET_DYNAMIC_DETAIL    = 0x6122;
    //修改说说接口
    public static final short MSG_DYNAMIC_DETAIL_CHANGE   = 0x6123;
    //说说点赞
    public static final short MSG_DYNAMIC_PRAISE    = 0x610A;
    //获取说说点赞用户列表
    public static final short MSG_GET_DYNAMIC_PRAISE_USER    = 0x610B;
    //转发说说
    public static final short MSG_TRANS_DYNAMIC    = 0x6109;
    //删除说说
    public static final short MSG_DEL_DYNAMIC    = 0x6107;
    //添加通用收藏
    public static final short MSG_SET_COLLECT_DYNAMIC    = 0x610C;
    //添加动态评论
    public static final short MSG_ADD_DYNAMIC_COMMENT    = 0x6110;
    //获取指定说说的指定条目之后评论列表
    public static final short MSG_GET_DYNAMIC_COMMENT    = 0x6112;
    //获取指定条目后说说列表
    public static final short MSG_GET_DYNAMIC   = 0x6108;
    /**
     * 0x6124 is one above MSG_DYNAMIC_DETAIL_CHANGE (0x6123) and is the highest value in the
     * 0x61xx run.
     */
    public static final short MSG_ADD_DYNAMIC_REPORT = 0x6124;
}
