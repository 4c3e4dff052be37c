/*
 * Returns the mini-program code for one distribution user of a tenant, creating and storing it on
 * the first request. The user is read through the remote distribution user service and the tenant
 * config through the config service. If either is missing, an error result is returned. A code
 * already stored on the user is returned as is. Otherwise the QR code service generates one for a
 * fixed page, with the user id as its parameter, and the result is saved back to the user before
 * it is returned.
 */
package com.sellario.server.service.serviceimpl.distribution;

import com.alibaba.nacos.common.utils.Objects;
import com.functional.domain.distribution.DistributionUser;
import com.functional.server.distribution.DistributionUserService;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.WxConfigEntity;
import com.sellario.service.WxConfigService;
import com.sellario.service.WxQrCodeService;
import com.sellario.service.distribution.DistributionUserInfoService;
import com.sellario.util.StringUtil;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class DistributionUserInfoServiceImpl implements DistributionUserInfoService {

    private static final Logger log = LoggerFactory.getLogger(DistributionUserInfoServiceImpl.class);

    @Autowired
    private WxQrCodeService wxQrCodeService;

    @Autowired
    private WxConfigService wxConfigService;

    /**
     * Remote Dubbo reference used both to read the distribution user and to store the generated
     * code on it.
     */
    @DubboReference
    private DistributionUserService distributionUserService;


    @Override
    public Result getDistributionUserCode(Long tenantId, String distributionUserViewId) {
        DistributionUser distributionUser = distributionUserService.getByTenantIdAndViewId(tenantId, distributionUserViewId);
        if (Objects.isNull(distributionUser)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应销客信息有误", null);
        }
        // The tenant config is checked before the stored code, so even a user who already has a
        // code gets the error result when the tenant has no config.
        WxConfigEntity wxConfigEntity = wxConfigService.getConfigByTenant(String.valueOf(tenantId));
        if (Objects.isNull(wxConfigEntity)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应租户小程序配置信息有误，请联系管理员", null);
        }
        if (StringUtil.isNotEmpty(distributionUser.getDistributionUserCode())) {
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), distributionUser.getDistributionUserCode());
        }
        String appId = wxConfigEntity.getAppId();
        StringBuilder stringBuilder = new StringBuilder();
        // The scene string has the form &uId=<userId>; for user id 42 it is "&uId=42". The appId
        // comes from the tenant config.
        stringBuilder.append("&").append("uId").append("=").append(distributionUser.getUserId());
        String code = wxQrCodeService.saveQrCode(stringBuilder.toString(), appId, "pages/classify/pages/main/index");

        log.info("获取小程序码 路径:{}", code);
        // Saving the code on the user by its id makes later requests return it from the
        // stored-code check instead of generating a new one.
        distributionUserService.updateDistributionUserCodeById(distributionUser.getId(), code);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), code);

    }
}
