package com.functional.server.wx;

import com.functional.vo.wx.ToWxCardInfoVo;

/**
 * 微信卡包会员卡信息服务
 */
public interface ToWxCardInfoService {

    /**
     * 根据微信卡id查询
     */
    ToWxCardInfoVo getInfoByWxCardId(String wxCardId);
}
