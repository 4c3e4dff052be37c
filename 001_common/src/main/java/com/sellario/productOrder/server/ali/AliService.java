package com.sellario.productOrder.server.ali;

import com.sellario.productOrder.constants.Result;

/**
 * 支付宝小程序服务接口
 */
public interface AliService {

    /** 用授权码换取 accessToken */
    Result getAccessToken(String code, String appAuthToken);

    /** 用 accessToken 获取用户信息 */
    Result getUserInfo(String accessToken, String appAuthToken);

    /** 用授权码获取用户信息 */
    Result getUserInfoByCode(String code, String appAuthToken);
}
