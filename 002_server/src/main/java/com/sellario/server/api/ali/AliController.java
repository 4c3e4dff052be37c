/*
 * Exposes tenant-scoped GET endpoints under /ali that look up a tenant's Alipay or WeChat settings
 * and pass login codes and tokens on to remote services. Each handler reads the tenantId request
 * header, loads that tenant's configuration, and either returns an error Result or wraps the
 * answer from a Dubbo service. The getAuthToken, getAuthInfo and getAuthInfoByCode endpoints share
 * one pattern: they load the tenant's stored AliAuth locally, then send its app auth token along
 * with the caller's code or access token. The settings endpoints branch on a type parameter: "1"
 * selects the WeChat public account config and "2" selects the Alipay config.
 */
package com.sellario.server.api.ali;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.AliAuthDto;
import com.base.server.common.dto.TenantH5SettingDto;
import com.base.server.common.model.WxConfig;
import com.base.server.common.service.TenantH5SettingService;
import com.base.server.common.service.WXConfig;
import com.base.server.common.service.ali.BaseAliAuth;
import com.sellario.domain.AliAuth;
import com.sellario.productOrder.constants.Result;
import com.sellario.productOrder.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.ali.AliService;
import com.sellario.server.service.serviceimpl.AliAuthService;
import com.sellario.util.StringUtil;

import io.swagger.annotations.Api;

import java.util.Base64;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ali")
@Api(tags = "支付宝接口")
public class AliController {

    private static final Logger log = LoggerFactory.getLogger(AliController.class);

    @DubboReference
    private AliService aliService;

    @DubboReference
    private BaseAliAuth baseAliAuth;

    @DubboReference
    private WXConfig wxConfigService;

    @DubboReference
    private TenantH5SettingService tenantH5SettingService;

    @Autowired
    private AliAuthService aliAuthService;

    @GetMapping("/getAuthToken")
    public Result getToken(@RequestHeader("tenantId") Long tenantId,String code) {
        // Without a stored AliAuth row the request stops before any remote call, so a tenant with
        // no Alipay authorization gets an ERROR result instead of a null dereference on
        // getAppAuthToken.
        AliAuth aliAuth = aliAuthService.getByTenantId(tenantId);
        if(aliAuth==null){
            log.error("未找到租户的支付宝授权信息");
            return new Result(ReturnCodeEnum.ERROR,"未配置支付宝信息");
        }
        return aliService.getAccessToken(code,aliAuth.getAppAuthToken());
    }

    @GetMapping("/getAuthInfo")
    public Result getAuthInfo(@RequestHeader("tenantId") Long tenantId,String accessToken) {
        AliAuth aliAuth = aliAuthService.getByTenantId(tenantId);
        if(aliAuth==null){
            log.error("未找到租户的支付宝授权信息");
            return new Result(ReturnCodeEnum.ERROR,"未配置支付宝信息");
        }
        return aliService.getUserInfo(accessToken,aliAuth.getAppAuthToken());
    }

    @GetMapping("/getAuthInfoByCode")
    public Result getAuthInfoByCode(@RequestHeader("tenantId") Long tenantId,String code) {
        AliAuth aliAuth = aliAuthService.getByTenantId(tenantId);
        if(aliAuth==null){
            log.error("未找到租户的支付宝授权信息");
            return new Result(ReturnCodeEnum.ERROR,"未配置支付宝信息");
        }
        return aliService.getUserInfoByCode(code,aliAuth.getAppAuthToken());
    }

    @GetMapping("/getUserInfoByCode")
    public Result getUserInfoByCode(@RequestHeader("tenantId") Long tenantId,String code){
        // No local AliAuth lookup happens here, unlike the three endpoints above; the code is
        // exchanged for an access token, and that token is used at once to fetch the user info,
        // with tenantId passed to both calls.
        String accessToken = baseAliAuth.getAccessToken(code,tenantId);
        log.info("获取支付宝授权信息完成");
        JSONObject userinfo = baseAliAuth.getUserinfo(accessToken, tenantId);
        log.info("获取支付宝用户信息:{}", userinfo);
        return new Result(ReturnCodeEnum.SUCCEED,userinfo);
    }

    @GetMapping("/getAppIdInfoByTenantId")
    public Result getAliInfoByTenantId(@RequestHeader("tenantId") Long tenantId,@RequestParam("type") String type){
        AliAuthDto aliAuthDto = new AliAuthDto();
        WxConfig wxConfig = new WxConfig();
        // Type "1" returns the WeChat config and type "2" the Alipay settings; any other value,
        // including an empty string, falls through to the parameter error.
        if("1".equals(type)){
            wxConfig = wxConfigService.getPublicAppId(tenantId);
            if(StringUtil.isBlank(wxConfig.getPublicAppId()) || StringUtil.isBlank(wxConfig.getPublicSecret())){
                return new Result(ReturnCodeEnum.PARAMETER_ERROR,"请检查微信配置信息！");
            }
            // The secret is cleared only after the blank check, which still needs it, so the
            // response keeps the public app id but leaves the secret out.
            wxConfig.setPublicSecret(null);
            return new Result(ReturnCodeEnum.SUCCEED,wxConfig);
        }else if("2".equals(type)){
            aliAuthDto = baseAliAuth.getAliSettingByTenantId(tenantId);
            // Only the app id is validated; the other fields of the Alipay DTO are returned
            // exactly as the remote service supplies them.
            if(StringUtil.isBlank(aliAuthDto.getAppId())){
                return new Result(ReturnCodeEnum.PARAMETER_ERROR,"请检查支付宝配置信息！");
            }
            return new Result(ReturnCodeEnum.SUCCEED,aliAuthDto);
        }else{
            return new Result(ReturnCodeEnum.PARAMETER_ERROR,"登录用户类型参数为空！");
        }
    }

    @GetMapping("/getH5SettingInfoByTenantId")
    public Result getH5SettingInfoByTenantId(@RequestHeader("tenantId") Long tenantId,@RequestParam("type") String type){
        // The H5 settings are fetched before the type is checked, so this call runs even when the
        // type is invalid; the branches below attach either the WeChat or the Alipay config to
        // this DTO, with the same checks as getAliInfoByTenantId.
        TenantH5SettingDto tenantH5SettingDto = tenantH5SettingService.getH5SettingInfo(tenantId);

        AliAuthDto aliAuthDto = new AliAuthDto();
        WxConfig wxConfig = new WxConfig();
        if("1".equals(type)){
            wxConfig = wxConfigService.getPublicAppId(tenantId);
            if(StringUtil.isBlank(wxConfig.getPublicAppId()) || StringUtil.isBlank(wxConfig.getPublicSecret())){
                return new Result(ReturnCodeEnum.PARAMETER_ERROR,"请检查微信配置信息！");
            }
            wxConfig.setPublicSecret(null);
            tenantH5SettingDto.setWxConfig(wxConfig);
            return new Result(ReturnCodeEnum.SUCCEED,tenantH5SettingDto);
        }else if("2".equals(type)){
            aliAuthDto = baseAliAuth.getAliSettingByTenantId(tenantId);
            if(StringUtil.isBlank(aliAuthDto.getAppId())){
                return new Result(ReturnCodeEnum.PARAMETER_ERROR,"请检查支付宝配置信息！");
            }
            tenantH5SettingDto.setAliAuthDto(aliAuthDto);
            return new Result(ReturnCodeEnum.SUCCEED,tenantH5SettingDto);
        }else{
            return new Result(ReturnCodeEnum.PARAMETER_ERROR,"登录用户类型参数为空！");
        }
    }

    /**
     * 截取链接中的第三位、第三至四位并拼装至末尾，然后进行Base64编码
     */
    private String encryption(String encryptionCode) {
        //截取第三位
        String substringStr1 = encryptionCode.substring(2,3);
        //截取第三至四位
        String substringStr2 = encryptionCode.substring(2,4);
        // For example, "abcdef" becomes "abcdefccd" before encoding; input shorter than four
        // characters throws StringIndexOutOfBoundsException, and getBytes uses the platform
        // default charset.
        String code = encryptionCode + substringStr1 + substringStr2;
        //Base64编码
        return Base64.getEncoder().encodeToString((code).getBytes());
    }

}
