/*
 * Login variants: login by verification code and login type, an H5 login, a yidun login by phone
 * and order id, and loginH5.
 */
package com.sellario.service;

import com.sellario.vo.UserVo;

public interface WxService {

    UserVo login(UserVo userVo, String verificationCode, Integer loginType);

    UserVo h5LoginNew(UserVo userVo, String verificationCode);

    UserVo yidunLogin(String phone, String activateOrderId, Long tenantId);

    UserVo loginH5(UserVo userVo, String verificationCode, Integer loginType);
}
