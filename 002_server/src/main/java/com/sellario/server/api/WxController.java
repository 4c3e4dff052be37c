/*
 * Serves the mini-program sign-in endpoints under /api/wx: a login code is exchanged for openId,
 * unionId and sessionKey, and an encrypted phone number is decrypted from either WeChat data or an
 * Alipay response. Login variants, order notification pushes and user updates are handed to
 * WxService, WxPushService, WxManage and the Dubbo user services. Each WeChat call builds a fresh
 * WxMaService from getConfig(appId), which reads the app's stored settings and keeps tokens in the
 * shared Redis pool. The client must call getOpenId first, because the sessionKey it returns is
 * what bindPhoneV2 needs to decrypt the WeChat phone data. Most endpoints catch exceptions and
 * answer with an error Result instead of letting them reach Spring.
 */
package com.sellario.server.api;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.api.impl.WxMaServiceImpl;
import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;
import cn.binarywang.wx.miniapp.bean.WxMaPhoneNumberInfo;
import cn.binarywang.wx.miniapp.config.impl.WxMaRedisConfigImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.nacos.common.codec.Base64;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.igoodsale.framework.enums.ExceptionsEmum;
import com.igoodsale.framework.utils.Exceptions;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.constants.Result;
import com.sellario.domain.AliAuth;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.WxConfigEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.manage.WxManage;
import com.sellario.server.service.serviceimpl.AliAuthService;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.server.utils.AliAESUtil;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.UserService;
import com.sellario.service.WxConfigService;
import com.sellario.service.WxPushService;
import com.sellario.service.WxQrCodeService;
import com.sellario.service.WxService;
import com.sellario.util.JSONUtil;
import com.sellario.vo.UserVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/wx")
@Api(tags = "微信接口")
public class WxController {

    private static final Logger log = LoggerFactory.getLogger(WxController.class);

    /**
     * Used only by bindUser.
     */
    @Autowired
    private WxManage wxManage;

    /**
     * Handles all login variants; bindPhoneV2 and getUserInfoSession declare a local WxMaService
     * with the same name that hides this field inside those methods.
     */
    @Autowired
    private WxService wxService;

    @Autowired
    private WxConfigService wxConfigService;

    @Autowired
    private UserService userService;

    @Autowired
    private MUserCardAccountService mUserCardAccountService;

    @Autowired
    private WxQrCodeService wxQrCodeService;

    @Autowired
    private WxPushService wxPushService;

    /**
     * getUserInfoV2 uses it to copy a user's new avatar and nickname onto their latest
     * distribution level record.
     */
    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;

    /**
     * The three Dubbo references are remote services, so each call here crosses the network and
     * can fail with an RPC exception.
     */
    @DubboReference
    private BaseUserChannelService baseUserChannelService;

    @DubboReference
    private BaseTenantService baseTenantService;

    @DubboReference
    private BaseMUserService baseMUserService;

    /**
     * Together with aliAuthService this decrypts the Alipay phone response, using keys stored for
     * each tenant.
     */
    @Autowired
    private AliAESUtil aliAESUtil;

    @Autowired
    private AliAuthService aliAuthService;

    /**
     * Falls back to the public WeChat API host when the property is absent; getConfig copies it
     * into every config it builds.
     */
    @Value("${wx.miniapp.api-host-url:https://api.weixin.qq.com}")
    private String apiHostUrl;

    @ApiOperation(value = "获取openId")
    @GetMapping("/getOpenId")
    public Result<JSONObject> getOpenId(@RequestHeader("tenantId") Long tenantId,
                                        @RequestParam(value = "code", defaultValue = "") String code,
                                        @RequestParam("appId") String appId) {
        log.info("getOpenId 对应入参code：{}, appId：{}", code, appId);
        // A missing code parameter arrives here as an empty string because of the default value,
        // so both cases are rejected before any remote call.
        if (StringUtils.isBlank(code)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "empty jscode");
        }
        try {
            WxMaJscode2SessionResult session = getUserInfoSession(code, appId);
            // A null session means no WeChat config exists for this appId; a failed code exchange
            // throws instead and lands in the catch block.
            if (Objects.isNull(session)) {
                return new Result(ReturnCodeEnum.RERROR.getValue(), "参数信息有误！！！", null);
            }
            log.info("=============获取Unionid:{},openId:{}", session.getUnionid(), session.getOpenid());
            UserVo userVo = new UserVo();
            userVo.setOpenId(session.getOpenid());
            userVo.setUnionId(session.getUnionid());
            // The sessionKey is returned to the client so it can pass it back to bindPhoneV2 for
            // decrypting phone data.
            userVo.setSessionKey(session.getSessionKey());
            Tenant tenant = baseTenantService.getById(tenantId);
            // An unknown tenant does not fail the call; industry falls back to 0.
            userVo.setIndustry(tenant == null ? 0 : tenant.getIndustry());
            log.info("用户session数据{}", JSONObject.toJSON(userVo));
            return new Result<>(ReturnCodeEnum.SUCCEED, (JSONObject) JSONObject.toJSON(userVo));
        } catch (Exception e) {
            log.error("获取openId出错！:{}", GetErrorInfoFromException.getErrorInfoFromException(e), e);
            return new Result(ReturnCodeEnum.RERROR.getValue(), "获取openId出错!");
        }
    }

    @PostMapping("/getUserInfo/v2")
    public Result getUserInfoV2(@RequestHeader("tenantId") Long tenantId,
                                @RequestBody UserVo userVo) {
        String phone = userVo.getPhone();
        log.info("更新用户信息：{}", userVo);
        // Nothing is written unless a phone is present and a channel record exists for that phone,
        // the fixed SWEET_STREET_ID channel and the tenant. The endpoint reports success either
        // way.
        if (!StringUtils.isEmpty(phone)) {
            userVo.setPhone(phone);
            UserChannel userChannel = baseUserChannelService.selectByPhoneAndChannelId(phone, (long) GeeCakeConstant.SWEET_STREET_ID, tenantId);
            if (userChannel != null) {
                // The id comes from the channel record, so insertUser applies the properties
                // copied by name from the request to that existing user.
                userVo.setId(userChannel.getUserId());
                MUserDto user = new MUserDto();
                BeanUtils.copyProperties(userVo,user);
                baseMUserService.insertUser(user);
                // Only the most recent distribution level record is updated, and only when one
                // exists.
                MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userChannel.getUserId());
                if (latestOne != null) {
                    latestOne.setAvatar(userVo.getAvatar());
                    latestOne.setNickname(userVo.getNickName());
                    mDistributionLevelModRecordMapper.update(latestOne);
                }
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @GetMapping("/bindPhone/v2")
    public Result<JSONObject> bindPhoneV2(@RequestHeader("tenantId") Long tenantId,
                                          @RequestParam(value = "sessionKey", defaultValue = "") String sessionKey,
                                          @RequestParam(value = "encryptedData", defaultValue = "") String encryptedData,
                                          @RequestParam(value = "iv", defaultValue = "") String iv,
                                          @RequestParam("appId") String appId,
                                          @RequestParam(value = "response", required = false) String response) {
        // A non-blank response selects the Alipay branch. Otherwise the WeChat branch decrypts
        // encryptedData with the sessionKey and iv from the client.
        if (StringUtils.isNotBlank(response)) {
            log.info("支付宝解密并绑定用户信息：{}", response);
            AliAuth aliAuth = aliAuthService.getByTenantId(tenantId);
            String phone = aliAESUtil.decryptContent(response,
                    aliAuth.getAesKey(), aliAuth.getAliPublicKey());
            // A blank phone after decryption means the Alipay response could not be decrypted with
            // this tenant's keys.
            if (StringUtils.isBlank(phone)) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "支付宝解密失败");
            }
            UserVo userVo = getUserVo(appId, phone);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "绑定手机号成功", (JSONObject) JSONObject.toJSON(userVo));
        }
        WxMaRedisConfigImpl config = getConfig(appId);
        if (Objects.isNull(config)) {
            return new Result(ReturnCodeEnum.RERROR.getValue(), "参数信息有误！！！", null);
        }
        // A new service is built for each request so it uses this appId's own credentials.
        WxMaService wxService = new WxMaServiceImpl();
        wxService.setWxMaConfig(config);
        log.info("encryptedData:{},iv:{}", encryptedData, iv);
        // The sessionKey must be the one WeChat issued for the same login that produced
        // encryptedData and iv.
        WxMaPhoneNumberInfo phoneNoInfo = wxService.getUserService().getPhoneNoInfo(sessionKey, encryptedData, iv);
        String phoneNumber = phoneNoInfo.getPhoneNumber();
        UserVo userVo = getUserVo(appId, phoneNumber);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "绑定手机号成功", (JSONObject) JSONObject.toJSON(userVo));
    }

    @NotNull
    private static UserVo getUserVo(String appId, String phone) {
        log.info("====得到的手机号是:{}",phone);
        // Records the decrypted phone in Redis with an expiry argument of 300. A repeated bind of
        // the same phone writes a new random value under the same key.
        RedisClientUtil.set("wx_auth_phone_" + phone, UUID.randomUUID().toString(), 300L);
        UserVo userVo = new UserVo();
        userVo.setPhone(phone);
        userVo.setAppId(appId);
        return userVo;
    }

    @GetMapping(value = "/login/v2")
    public Result<UserVo> login(@ModelAttribute("userVo") UserVo userVo,
                                @RequestParam(value = "verificationCode", required = false) String verificationCode,
                                @RequestParam("loginType") Integer loginType) {
        try {
            // The @ModelAttribute UserVo is bound from the request's query parameters. All login
            // logic and its errors come from wxService.login, and a thrown exception becomes an
            // ERROR Result with a short message.
            log.info("/login/v2接口入参信息：{}", JSONUtil.toJSONString(userVo), verificationCode, loginType);
            userVo = wxService.login(userVo, verificationCode, loginType);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userVo);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    @GetMapping(value = "/login/h5Login")
    public Result<UserVo> h5Login(@ModelAttribute("userVo") UserVo userVo,
                                @RequestParam(value = "verificationCode", required = false) String verificationCode) {
        try {
            log.info("/login/h5Login接口入参信息：{}",  JSONUtil.toJSONString(userVo), verificationCode);
            // Same pattern as login, delegating to h5LoginNew without a loginType.
            userVo = wxService.h5LoginNew(userVo,verificationCode);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userVo);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    @GetMapping(value = "/login/yidunLogin")
    public Result<UserVo> yidunLogin(@RequestParam("params") String params, @RequestHeader("tenantId") Long tenantId) {
        try {
            log.info("/login/yidunLogin接口入参信息：{}", params);
            // params is Base64 text holding 3DES ciphertext of a JSON object with string fields. A
            // failed decryption yields an empty string, which produces no map, so the call ends in
            // the catch block as an error Result.
            String decryptParams = decrypt(params, "PLACEHOLDER_YIDUN_DES_SECRET_KEY_0000");
            log.info("解密后的字符串信息：{}", decryptParams);
            Map<String, String> jsonMap = JSON.parseObject(decryptParams, new TypeReference<HashMap<String, String>>(){});
            // Only orderId and mobile are read from the decrypted JSON; any other fields are
            // ignored.
            String activateOrderId = jsonMap.get("orderId");
            String mobile = jsonMap.get("mobile");
            UserVo userVo = wxService.yidunLogin(mobile, activateOrderId, tenantId);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userVo);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    /**
     * 3DES加密
     *
     * @param originData 原始字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String originData, String secret) {
        // The key is the UTF-8 bytes of secret, and DESedeKeySpec needs at least 24 of them; a
        // shorter secret throws, and the method then returns the empty string. ECB mode means
        // equal plaintexts always give equal ciphertexts.
        String code = "";
        try {
            // 初始化密钥
            DESedeKeySpec dks = new DESedeKeySpec(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // 执行加密
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            // The plaintext is encoded with the platform default charset, and decrypt rebuilds the
            // string with the default charset too, so a round trip holds only when both run with
            // the same default.
            byte[] b = cipher.doFinal(originData.getBytes());
            // 执行转码
            code = new String(Base64.encodeBase64(b), StandardCharsets.UTF_8);
            // Strips any line breaks the Base64 encoder may add, so the result is one unbroken
            // string.
            code = code.replaceAll("\r","").replaceAll("\n","");
        } catch (Exception e) {
            log.error("加密异常:" + e.getMessage(), e);
        }
        return code;
    }

    /**
     * 3DES解密
     *
     * @param encryptData 加密后的字符串
     * @return 原始字符串
     */
    public static String decrypt(String encryptData, String secret) {
        // Mirrors encrypt: the input is Base64-decoded, the same 24-byte 3DES key is used, and ECB
        // mode with PKCS5 padding applies. A wrong key or damaged input makes doFinal throw, which
        // is logged, and the empty string is returned.
        String descode = "";
        try {
            // 执行转码
            byte[] bytesrc = Base64.decodeBase64(encryptData.getBytes());
            // 初始化密钥
            DESedeKeySpec dks = new DESedeKeySpec(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // 执行解密
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            byte[] retByte = cipher.doFinal(bytesrc);
            descode = new String(retByte);
        } catch (Exception e) {
            log.error("解密异常:", e);
        }
        return descode;
    }

    @GetMapping(value = "/login_h5")
    public Result<UserVo> loginH5(@ModelAttribute("userVo") UserVo userVo,
                                  @RequestParam(value = "verificationCode", required = false) String verificationCode,
                                  @RequestParam("loginType") Integer loginType) {
        try {
            log.info("/login/login_h5接口入参信息：{}", JSONUtil.toJSONString(userVo), verificationCode, loginType);
            // Delegates to wxService.loginH5, mapping any exception to an ERROR Result.
            userVo = wxService.loginH5(userVo, verificationCode, loginType);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userVo);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    @GetMapping(value = "/login_h5_verificationCode")
    public Result loginH5VerificationCode(@RequestParam(value = "verificationCode", required = false) String verificationCode,
                                          @RequestParam("phone") String phone) {
        try {
            // The verification code is stored in Redis under the bare phone number as key. The
            // check fails when that key is absent or the values differ, and a missing
            // verificationCode can never match. The exception thrown here is caught right below
            // and turned into an error Result.
            if (!RedisClientUtil.exists(phone) || !RedisClientUtil.get(phone).equals(verificationCode)) {
                throw new Exceptions(ExceptionsEmum.ERROR, "验证码校验失败!");
            }
            return new Result<>(ReturnCodeEnum.SUCCEED);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    @GetMapping(value = "/login")
    public Result<Map<String, String>> loginV2(@RequestHeader(value = "openId", defaultValue = "") String openId,
                                               @RequestParam("appId") String appId) {
        Map<String, String> map = new HashMap((16));
        try {
            // openId comes from a request header that defaults to the empty string.
            UserVo userVo = userService.getUserByOpenId(openId);
            // A user counts as registered only when userViewId is set. Otherwise the six user
            // fields are sent as empty strings, so the client always gets the same keys.
            if (null != userVo && null != userVo.getUserViewId()) {
                populateUserMap(map, userVo);
            } else {
                populateEmptyUserMap(map);
            }
            map.put("openid", userVo.getOpenId());
            map.put("sessionKey", userVo.getSessionKey());
            // The tenantId is taken from the app's config row, not from the user. Any exception in
            // this method returns a generic error with no detail.
            WxConfigEntity wxConfigEntity = wxConfigService.getConfig(appId);
            map.put("tenantId", wxConfigEntity.getTenantId().toString());
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), map);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay());
        }
    }

    /**
     * Caller must ensure userViewId, id and type are non-null, since each is converted with
     * toString.
     */
    private void populateUserMap(Map<String, String> map, UserVo userVo) {
        map.put("phone", userVo.getPhone());
        map.put("userViewId", userVo.getUserViewId().toString());
        map.put("userId", userVo.getId().toString());
        map.put("avatar", userVo.getAvatar());
        map.put("nickName", userVo.getNickName());
        map.put("type", userVo.getType().toString());
    }

    private void populateEmptyUserMap(Map<String, String> map) {
        map.put("phone", "");
        map.put("userViewId", "");
        map.put("userId", "");
        map.put("avatar", "");
        map.put("nickName", "");
        map.put("type", "");
    }

    /**
     * Returns null only when the appId has no stored config. A WxErrorException from the code
     * exchange is passed on to getOpenId, which turns it into an error Result.
     */
    private WxMaJscode2SessionResult getUserInfoSession(String code, String appId) throws WxErrorException {
        WxMaRedisConfigImpl config = getConfig(appId);
        if (Objects.isNull(config)) {
            return null;
        }
        WxMaService wxService = new WxMaServiceImpl();
        wxService.setWxMaConfig(config);
        return wxService.getUserService().getSessionInfo(code);
    }

    @GetMapping(value = "/bindUser")
    public Result bindUser(@RequestParam("openId") String phone,
                           @RequestParam("tenantId") Long tenantId,
                           @RequestParam("channelId") Long channelId) {
        // The openId request parameter is bound to the phone argument and passed on as the first
        // argument of wxManage.bindUser. This endpoint has no try/catch, so errors reach Spring's
        // own handling.
        return new Result(ReturnCodeEnum.SUCCEED, wxManage.bindUser(phone, tenantId, channelId));
    }

    /**
     * Returns null when no config row exists for appId; callers report that as bad parameters. The
     * config keeps access tokens in Redis through the shared jedis pool, so every request and
     * instance for the same app reuses them.
     */
    public WxMaRedisConfigImpl getConfig(String appId) {
        WxConfigEntity wxConfigEntity = wxConfigService.getConfig(appId);
        if (Objects.isNull(wxConfigEntity)) {
            return null;
        }
        WxMaRedisConfigImpl config = new WxMaRedisConfigImpl(RedisClientUtil.jedisPool);
        config.setAppid(wxConfigEntity.getAppId());
        config.setSecret(wxConfigEntity.getSecret());
        config.setToken(wxConfigEntity.getToken());
        config.setAesKey(wxConfigEntity.getAesKey());
        // The entity's type field sets the message data format used by the WeChat SDK.
        config.setMsgDataFormat(wxConfigEntity.getType());
        config.setApiHostUrl(apiHostUrl);
        return config;
    }

    @ApiOperation("订单接单推送")
    @GetMapping("/shopPick")
    public Result shopPick(@RequestParam("orderViewId") String orderViewId) {
        try {
            // The push service builds its own Result, which is returned unchanged; only an
            // exception is turned into an ERROR Result with an empty message.
            return wxPushService.shopPick(orderViewId);
        } catch (Exception e) {
            log.error("订单接单推送错误信息:{}" + e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR, "");
        }
    }

    @ApiOperation("订单配送推送")
    @GetMapping("/delivery")
    public Result delivery(@RequestParam("orderViewId") String orderViewId) {
        try {
            // Same pass-through as shopPick, for the delivery notice.
            return wxPushService.delivery(orderViewId);
        } catch (Exception e) {
            log.error("订单配送推送错误信息" + e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR, "");
        }
    }

    @ApiOperation("订单完成推送")
    @GetMapping("/finish")
    public Result finish(@RequestParam("orderViewId") String orderViewId) {
        try {
            // Same pass-through as shopPick, for the order-finished notice.
            return wxPushService.finish(orderViewId);
        } catch (Exception e) {
            log.error("订单完成推送错误信息:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR, "");
        }
    }

    @ApiOperation("订单退款成功推送")
    @GetMapping("/refundSucceed")
    public Result refundSucceed(@RequestParam("orderViewId") String orderViewId) {
        try {
            // Same pass-through as shopPick, for a successful refund.
            return wxPushService.refundSucceed(orderViewId);
        } catch (Exception e) {
            log.error("订单退款成功推送错误信息:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR, "");
        }
    }

    @ApiOperation("订单退款失败推送")
    @GetMapping("/refund")
    public Result refund(@RequestParam("orderViewId") String orderViewId) {
        try {
            // Same pass-through as shopPick, for a failed refund.
            return wxPushService.refund(orderViewId);
        } catch (Exception e) {
            log.error("订单退款失败推送错误信息:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR, "");
        }
    }

    @PostMapping(value = "/updateUserInfo")
    public Result updateUserInfo(@RequestBody MUserDto mUserDto) {
        try {
            log.info("/updateUserInfo接口入参信息：{}", JSONUtil.toJSONString(mUserDto));
            // The request body goes straight to the same insertUser call that getUserInfoV2 uses,
            // so whatever that service does with the id field applies here as well.
            baseMUserService.insertUser(mUserDto);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }
    @GetMapping(value = "/getByPhoneAndTenantId")
    public Result<MUserVo> getByPhoneAndTenantId(@RequestParam("phone") String phone, @RequestParam("tenantId") Long tenantId) {
        try {
            log.info("/getByPhoneAndTenantId接口入参信息：{}", phone,tenantId);
            // The service's answer is passed through unchanged as the success payload; only an
            // exception produces an error Result.
            MUserVo user = baseMUserService.getUserByPhoneAndTenantId(phone,tenantId,null);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),user);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

}
