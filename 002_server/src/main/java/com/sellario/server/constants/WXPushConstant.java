package com.sellario.server.constants;

/**
 * description:微信推送常量
 */
public class WXPushConstant {
    /**
     * HLL 租户id
     */
    public static Long HLLTENANTID = 6900L;
    /**
     * Gee 的tenantId
     */
    public static Long GeeTENANTID = 6878L;

    /**
     * YSS 的tenantId
     */
    public static Long YSSTENANTID = 6915L;

    /**
     * FGZQ 的tenantId
     */
    public static Long FGZQTENANTID = 6904L;

    /**
     * LT 的tenantId
     */
    public static Long LTTENANTID = 6916L;

    /**
     * MHLS 的tenantId
     */
    public static Long MHLSTENANTID = 8888L;
    /**
     * AWE 的tenantId
     */
    public static Long AWETENANTID = 8914L;

    /**
     * 存储token的key
     */
    public static String WX_ACCESS_TOKEN = "WX_ACCESS_TOKEN";


    /**
     * HLL 待处理订单推送模版id
     */
    public static String HLLPickOrdersId = "1QZ16oY50qSTd4VNU_neOc1EXQw0S85rL77akjUPjxA";

    /**
     * Gee 待处理订单推送模版id
     */
    public static String GeePickOrdersId= "HAfjG8hdOqYeCkjOhgTYQP1vBs2s21P1uEO8twBH9TM";
    /**
     * YSS 待处理订单推送模版id
     */
    public static String YSSPickOrdersId= "GNfpPMD5F5hgGBolVJAqBZZRhybwaYWSsMyPCW71VHU";

    /**
     * FGZQ 待处理订单推送模版id
     */
    public static String FGZQPickOrdersId= "zFaZzU0YXunsCMuOwG7uH0_A20cRB71ETkhsvIeYeMo";

    /**
     * LT 待处理订单推送模版id
     */
    public static String LTPickOrdersId= "0EOsl4Lo0BYShfZ7mxBoXlIT4VNDGkS7akIJwcLEG20";


    /**
     * HLL 配送订单推送模版id
     */
    public static String HLLDeliveryId = "FbpM_PfQzaAlz23S3ZBV6lXN7s_-ZTprY2OFRSGpfMg";

    /**
     * Gee 配送订单推送模版id
     */
    public static String GeeDeliveryId= "wW5NZOYk_7Sjd112UxRiNoQRwv6jBfjCUcBqo8Ol5Vw";

    /**
     * YSS 配送订单推送模版id
     */
    public static String YSSDeliveryId= "a5CDW3pKJni0so_XF9w3ioqmDzTIxctGJUEbBI0FnBc";

    /**
     * FGZQ 配送订单推送模版id
     */
    public static String FGZQDeliveryId= "ldlkN2xU5pv2BSZtBY8mOFasEOZRNPfbWgw2frKqMBU";

    /**
     * LT 配送订单推送模版id
     */
    public static String LTDeliveryId= "0y07ydqHPIkvG_JNh63uMXgmlezWLPWZeO5bxE6nl_g";


    /**
     * HLL 完成订单推送模版id
     */
    public static String HLLFinishId = "Db5mODLTAmsK1Fnd0sB2WmRyVGw8y6XKMQSucE15ZWY";

    /**
     * Gee 完成订单推送模版id
     */
    public static String GeeFinishId= "TsfjtBvLh6v5aFNaLhW3VAg4wVxnJZIKZMSOcvIZwgQ";

    /**
     * YSS 完成订单推送模版id
     */
    public static String YSSFinishId= "VMYhjZPKflvAdLBlJ3SSxD4SShSRT-jvddhe_lULJrE";

    /**
     * FGZQ 完成订单推送模版id
     */
    public static String FGZQFinishId= "pwhbC83D1OO7BpS2cJUvwlOQMXT2pleeruG1KZ9091E";

    /**
     * LT 完成订单推送模版id
     */
    public static String LTFinishId= "V2jMvg16AH0TUm7XQqiElGpv38e-uROl7Q9xzFZvefI";


    /**
     * HLL 退款推送模版id
     */
    public static String HLLRefundId = "Ff2xMdu3lW6163ctIEqbSywA-NFuMsY3YqlgHrNjOpI";

    /**
     * Gee 退款推送模版id
     */
    public static String GeeRefundId= "Hv_k97Gj3ri_9KF3hDnboMmznbOPF3B1hW0reH2VF1A";

    /**
     * YSS 退款推送模版id
     */
    public static String YSSRefundId= "AiJ0J86VjNXhRQGGH2OxmCRR-qoWmWVV0Tg1Bjr8yxs";

    /**
     * FGZQ 退款推送模版id
     */
    public static String FGZQRefundId= "rl9VBswF2ea6vAleMmj5RVla1jgmnES58ORJKyD-vzY";

    /**
     * LT 退款推送模版id
     */
    public static String LTRefundId= "VHwXpbIAXmOXsTxHjyJfQpEImRgZDUoXlTKqTxDT9F0";

    /**
     * HLL 会员消费提醒推送模版id
     */
    public static String HLLVIPConsumptionPushId = "xo_f51nhWnmcekVcSBqwaDWni6S3WpxPqX6yjiYMCZg";

    /**
     * MHLS 会员消费提醒推送模版id
     */
    public static String MHLSConsumptionPushId = "4R7slJZ8m2GyZPWMmpPiC3PHP9M3pTpcVwc7fVhGgbc";

    /**
     * Gee 会员消费提醒推送模版id
     */
    public static String GeeConsumptionPushId= "lcEWi5KY-PrrKsXFWmcUH7T6Yc3J6yzh-QniJKD3glU";
    /**
     * FGZQ 会员消费提醒推送模版id
     */
    public static String FGZQConsumptionPushId= "X_JjDa8f_Al1URqMYj2DlHoBH4tEszKODNN0_c-qXRA";
    /**
     * LT 会员消费提醒推送模版id
     */
    public static String LTConsumptionPushId= "TMmvfwBJWxK-toigmiZBEHhk9CmxnMcTKE9UPAgb2m8";

    /**
     * AWE 会员消费提醒推送模版id
     */
    public static String AWEConsumptionPushId= "EhIdMbedq_UUdzCXtVh91YmIuYmehhr1cSj2fHoIi3c";

    /**
     * HLL 优惠券快要过期提醒推送模版id
     */
    public static String HLLCouponExpiredPushId = "poFqR_4oj0fdFeGTZBVVrDAkqSDJjZ5gCw94I7NpIJQ";

    /**
     * MHLS 优惠券快要过期提醒推送模版id
     */
    public static String MHLSCouponExpiredPushId = "cc9nPCEVflSXjKaKjBiyZQwTqLpqXHHPuzlStifu-6U";

    /**
     * FGZQ 优惠券快要过期提醒推送模版id
     */
    public static String FGZQCouponExpiredPushId = "zWMej_424ir3YARqXMlfKy5hENmuF7B9SO9Vo5Lql60";

    /**
     * LT 优惠券快要过期提醒推送模版id
     */
    public static String LTCouponExpiredPushId = "9Qqv8B40heW73MfYVuQlOG4gaiMCjMl_ci3d8TQEH-g";

    /**
     * AWE 优惠券快要过期提醒推送模版id
     */
    public static String AWECouponExpiredPushId = "9gKWHjmUoDx6lMGGCKGUuPSWJzwhr528w1KCGn0Jy94";




    /**
     * HLL 优惠券接收通知提醒推送模版id
     */
    public static String HLLCouponReceiptNoticePushId = "WlXXbZdxA3LMu-XZDujEsVDgMrCWlxuSfQxslI9rUyo";

    /**
     * MHLS 优惠券接收通知提醒推送模版id
     */
    public static String MHLSCouponReceiptNoticePushId = "xpHBNZl2yL8eqD3NZgNmKO_V4fqdHw-p1l7bmZXCHhc";

    /**
     * FGZQ 优惠券接收通知提醒推送模版id
     */
    public static String FGZQCouponReceiptNoticePushId = "7oB77dWc8iyI6uWgx0HwD6buiZivX2TeYkol7eeja6I";

    /**
     * LT 优惠券接收通知提醒推送模版id
     */
    public static String LTCouponReceiptNoticePushId = "djC97IUeofSlppit3zooLql78FDH4InCfmhzdN0ooE4";

    /**
     * AWE 优惠券接收通知提醒推送模版id
     */
    public static String AWECouponReceiptNoticePushId = "t8uPY4K-dwyGChqLDMtdXyTFB6T6NomxbmpsVeek17c";






}
