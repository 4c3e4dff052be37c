/*
 * Declares DY user operations: exchanging a code, app id, anonymous code and secret for an OpenID
 * JSON or a token map, logging a user in, pushing an order detail for an openId, and handling a
 * pay callback.
 */
package com.sellario.service.douying;

import com.alibaba.fastjson.JSONObject;
import com.sellario.dto.douyin.DYOrderDetailDTO;
import com.sellario.productOrder.dto.douyin.PayCallbackDto;
import com.sellario.vo.UserVo;
import java.util.Map;

public interface DYUserService {

    JSONObject getOpenID(String code, String appId, String anonymousCode, String appSecret);

    Map<String, String> getToken(String code, String appId, String anonymousCode, String appSecret);

    UserVo login(UserVo userVo, String verificationCode, Integer loginType);

    Boolean pushOrder(DYOrderDetailDTO dyOrderDetailDTO, String openId);

    Map<String, Object> PayCallback(PayCallbackDto payCallbackDto);
}
