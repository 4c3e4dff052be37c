package com.sellario.productOrder.server;

import com.sellario.constants.Result;

/**
 * 取货码库服务接口
 */
public interface TakeGoodsCodeLibService {

    /** 取用一个取货码 */
    Result useOneTakeGoodsCode();

    /** 绑定订单与取货码 */
    void bindOrderViewIdAndCode(String code, String orderViewId);

    /** 归还取货码 */
    void remandCode(String code);
}
