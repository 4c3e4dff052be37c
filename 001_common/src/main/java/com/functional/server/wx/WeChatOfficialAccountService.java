package com.functional.server.wx;

import com.functional.vo.wx.UpdateToUserInfoDto;
import com.igoodsale.framework.constants.Result;

/**
 * 微信公众号服务
 */
public interface WeChatOfficialAccountService {

    /**
     * 获取公众号标识
     */
    Result getIdentifyingUrlByCardViewId(Long tenantId, String cardViewId);

    /**
     * 根据微信用户信息修改对应用户信息
     */
    Result updateToUserInfo(UpdateToUserInfoDto updateToUserInfoDto);
}
