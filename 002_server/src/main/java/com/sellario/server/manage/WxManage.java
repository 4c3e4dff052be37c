/*
 * Handles user sign-in and registration, keeps login tokens in Redis, stores WeChat refund
 * results, creates membership-card top-up payments through an external payment gateway, and
 * handles the WeChat callback for those payments. The login methods may first check a phone
 * verification code that Redis holds under the phone number. They then create or fetch the user
 * through the remote user service, copy that user back into the caller's UserVo and attach a token
 * from createToken. wxPayMoney sends the generated order number as out_trade_no and saves a
 * receipt record for it. payNotify later passes that number from the callback to the receipt
 * service with status 2. The callback swaps the merchant key on the shared WxPayService bean, so
 * it does that under a lock on the bean.
 */
package com.sellario.server.manage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.service.WXConfig;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.github.binarywang.wxpay.bean.notify.WxPayOrderNotifyResult;
import com.github.binarywang.wxpay.bean.result.WxPayRefundResult;
import com.github.binarywang.wxpay.exception.WxPayException;
import com.github.binarywang.wxpay.service.WxPayService;
import com.goodthings.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.goodthings.financeinterface.dto.req.payment.deposit.PaymentDepositMatchReqDTO;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.igoodsale.framework.enums.ExceptionsEmum;
import com.igoodsale.framework.utils.Exceptions;
import com.sellario.constants.Result;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.RefundInfoEntity;
import com.sellario.domain.UserEntity;
import com.sellario.domain.WxPayEntity;
import com.sellario.dto.InitDistributionLevelModRecordDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.enums.UserTypeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.feignclient.WxPayClient;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.AppWxPayService;
import com.sellario.service.MDistributionDistributorService;
import com.sellario.service.RefundInfoService;
import com.sellario.service.ShopService;
import com.sellario.service.UserService;
import com.sellario.service.WxConfigService;
import com.sellario.service.WxService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.SignUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.UserVo;
import com.sellario.vo.WxPrePayResult;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered both as a Spring bean and as a Dubbo provider of WxService, so the overridden methods
 * can be called remotely as well as injected locally.
 */
@Service
@DubboService
public class WxManage implements WxService {

    private static final Logger log = LoggerFactory.getLogger(WxManage.class);


    @DubboReference
    private BaseUserChannelService baseUserChannelService;

    @Autowired
    private UserService userService;

    @Autowired
    private RefundInfoService refundInfoService;

    @Autowired
    private WxConfigService wxConfigService;

    @Autowired
    private AppWxPayService appWxPayService;

    /**
     * A single shared instance whose config payNotify changes before each signature check, which
     * is why that code locks on this object.
     */
    @Autowired
    private WxPayService wxPayService;

    @DubboReference
    private MReceiptRecordService mReceiptRecordService;

    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;

    @Autowired
    private MDistributionDistributorService mDistributionDistributorService;

    @Autowired
    private WxPayClient wxPayClient;

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @DubboReference
    private BaseMUserService baseMUserService;

    @DubboReference
    private PaymentService paymentService;

    @DubboReference
    private BaseTenantService baseTenantService;

    @DubboReference
    private ShopService shopService;

    @Autowired
    private MCardConfigMapper mCardConfigMapper;


    /**
     * Gives the WeChat app id for a tenant, which wxPayMoney uses to find the user's channel
     * record and its openId.
     */
    @DubboReference
    private WXConfig wxConfig;

    /**
     * 绑定用户并初始化销客数据
     * @param phone
     * @param tenantId
     * @param channelId
     * @return
     */
    public MUserVo bindUser(String phone, Long tenantId, Long channelId){
        UserEntity userEntity = new UserEntity();
        userEntity.setPhone(phone);
        userEntity.setTenantId(tenantId);
        // longValue() unboxes channelId, so a null channel id throws NullPointerException before
        // anything is saved.
        userEntity.setChannelId(channelId.longValue());
        userEntity.setViewId(UniqueKeyGenerator.generateViewId() + "");
        userEntity.setType(UserTypeEnum.NEWUSER.getValue());
        // The returned MUserVo supplies the new user id used for the distribution record and the
        // final lookup.
        MUserVo user = userService.insert(userEntity);
        log.info("=====取到的userId是:{}", user.getId());
        //初始化销客数据
        InitDistributionLevelModRecordDto initDistributionLevelModRecordDto = new InitDistributionLevelModRecordDto();
        initDistributionLevelModRecordDto.setId(user.getId());
        initDistributionLevelModRecordDto.setPhone(phone);
        initDistributionLevelModRecordDto.setTenantId(tenantId);
        log.info("初始化销客数据:{}",initDistributionLevelModRecordDto);
        mDistributionDistributorService.initDistributionLevelModRecord(initDistributionLevelModRecordDto);

        // The result is read again by id from the base user service after the distribution data is
        // set up, rather than returning the inserted object.
        return baseMUserService.selectByUserId(user.getId());
    }

    @Override
    public UserVo login(UserVo userVo, String verificationCode, Integer loginType) {
        String phone = userVo.getPhone();
        String appId = userVo.getAppId();
        String openId = userVo.getOpenId();
        Long tenantId = userVo.getTenantId();
        // All four values are required. isEmpty only rejects null or "", so a phone made only of
        // spaces still passes.
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(appId) || StringUtils.isEmpty(openId) || tenantId == null) {
            throw new Exceptions(ExceptionsEmum.ERROR, "参数错误!");
        }
        log.info("login======>userVo--->{},loginType----{}", JSON.toJSONString(userVo), loginType);
        // Only loginType 2 needs the code, which must equal the value Redis holds under the raw
        // phone number. loginType is unboxed here, so it must not be null.
        if (loginType == 2 && (!RedisClientUtil.exists(phone) || !RedisClientUtil.get(phone).equals(verificationCode))) {
            throw new Exceptions(ExceptionsEmum.ERROR, "验证码无效!");
        }
        MUserDto user = new MUserDto();
        BeanUtils.copyProperties(userVo, user);
        user.setChannelId((long) userVo.getChannelId());
        log.info("login======>user--->{}", JSON.toJSONString(user));
        // insertUser returns the stored user, and its fields are then copied over the caller's
        // UserVo, replacing same-named values sent by the client.
        MUserVo mUserVo = baseMUserService.insertUser(user);
        BeanUtils.copyProperties(mUserVo, userVo);
        // The view id is kept as a string and parsed here, so a non-numeric value throws
        // NumberFormatException.
        userVo.setUserViewId(Long.valueOf(mUserVo.getViewId()));
        String token = createToken(openId);
        userVo.setToken(token);
        return userVo;
    }

    @Override
    public UserVo h5LoginNew(UserVo userVo, String verificationCode) {
        String phone = userVo.getPhone();
        String openId = userVo.getOpenId();
        log.info("h5LoginNew======>userVo--->{}", JSON.toJSONString(userVo));
        // Unlike login, this path always checks the code and does not validate the other inputs
        // first.
        if (!RedisClientUtil.exists(phone) || !RedisClientUtil.get(phone).equals(verificationCode)) {
            throw new Exceptions(ExceptionsEmum.ERROR, "验证码无效!");
        }
        MUserDto user = new MUserDto();
        BeanUtils.copyProperties(userVo, user);
        user.setChannelId((long) userVo.getChannelId());
        log.info("h5LoginNew======>user--->{}", JSON.toJSONString(user));
        MUserVo mUserVo = baseMUserService.insertUser(user);
        BeanUtils.copyProperties(mUserVo, userVo);
        userVo.setUserViewId(Long.valueOf(mUserVo.getViewId()));
        // The token is keyed by openId when one is present, otherwise by the user's view id,
        // giving a Redis key of "token_" plus that value.
        if (StringUtils.isNotBlank(openId)) {
            String token = createToken(openId);
            userVo.setToken(token);
        } else {
            String token = createToken(mUserVo.getViewId());
            userVo.setToken(token);
        }

        return userVo;
    }

    @Override
    public UserVo yidunLogin(String phone, String activateOrderId, Long tenantId) {
        UserVo userVo = new UserVo();
        // Looks the user up by phone and tenant within the fixed SWEET_STREET channel, and creates
        // one of type 30 in that channel only when none is found.
        MUserVo mUserVo = baseMUserService.getUserByPhoneAndTenantIdAndChannelId(phone, tenantId, (long) GeeCakeConstant.SWEET_STREET_ID);
        if (Objects.isNull(mUserVo)) {
            MUserDto user = new MUserDto();
            user.setTenantId(tenantId);
            user.setPhone(phone);
            //用户类型是30宜盾
            user.setType(30);
            user.setChannelId((long) GeeCakeConstant.SWEET_STREET_ID);
            mUserVo = baseMUserService.insertUser(user);
            BeanUtils.copyProperties(mUserVo, userVo);
            // The activation order id is not stored. It is only echoed back on the returned object
            // in both branches.
            userVo.setActivateOrderId(activateOrderId);
            userVo.setUserViewId(Long.valueOf(mUserVo.getViewId()));
        } else {
            BeanUtils.copyProperties(mUserVo, userVo);
            userVo.setActivateOrderId(activateOrderId);
            userVo.setUserViewId(Long.valueOf(mUserVo.getViewId()));
        }
        // The openId comes from the stored user copied in above, so users without one get a token
        // keyed by view id.
        if (StringUtils.isNotBlank(userVo.getOpenId())) {
            String token = createToken(userVo.getOpenId());
            userVo.setToken(token);
        } else {
            String token = createToken(mUserVo.getViewId());
            userVo.setToken(token);
        }
        return userVo;
    }

    @Override
    public UserVo loginH5(UserVo userVo, String verificationCode, Integer loginType) {
        String phone = userVo.getPhone();
        String appId = userVo.getAppId();
        String openId = userVo.getOpenId();
        Long tenantId = userVo.getTenantId();
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(appId) || StringUtils.isEmpty(openId) || tenantId == null) {
            throw new Exceptions(ExceptionsEmum.ERROR, "参数错误!");
        }
        if (loginType == 2) {
            if (!RedisClientUtil.exists(phone) || !RedisClientUtil.get(phone).equals(verificationCode)) {
                throw new Exceptions(ExceptionsEmum.ERROR, "验证码无效!");
            }
        }
        // b becomes true only when a user exists for the phone and tenant and is already linked to
        // the requested channel. In every other case insertUser is called.
        boolean b = false;
        MUserVo mUserVo = baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, 1);
        if (mUserVo != null) {
            UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(mUserVo.getId(), (long) userVo.getChannelId());
            if (null != userChannel) {
                b = true;
            }
        }
        if (!b) {
            MUserDto user = new MUserDto();
            BeanUtils.copyProperties(userVo, user);
            // Here channelId is not set by hand, so the insert gets only what copyProperties
            // carries over from userVo.
            mUserVo = baseMUserService.insertUser(user);
        }
        BeanUtils.copyProperties(mUserVo, userVo);
        // openId was checked non-empty above, so the token key is always "token_" plus the openId
        // on this path.
        String token = createToken(openId);
        userVo.setToken(token);
        return userVo;
    }

    /**
     * Replaces whatever token was stored under the key, so an earlier token for the same id no
     * longer matches the stored one.
     */
    private String createToken(String openId) {
        String token = UniqueKeyGenerator.generateToken();
        RedisClientUtil.del("token_" + openId);
        RedisClientUtil.set("token_" + openId, token);
        //一年后过期
        RedisClientUtil.setExpire("token_" + openId, 365 * 24 * 60 * 60);
        return token;
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back the insert too, not just runtime
     * ones.
     */
    @Transactional(rollbackFor = Exception.class)
    public RefundInfoEntity refundWxPay(WxPayRefundResult wxPayRefundResult) {
        RefundInfoEntity refundInfoEntity = new RefundInfoEntity();
        refundInfoEntity.setStatus(1);
        refundInfoEntity.setTransactionId(wxPayRefundResult.getTransactionId());
        refundInfoEntity.setOutRefundNo(wxPayRefundResult.getOutRefundNo());
        refundInfoEntity.setOutTradeNo(wxPayRefundResult.getOutTradeNo());
        refundInfoEntity.setRefundFee(wxPayRefundResult.getRefundFee());
        refundInfoEntity.setRefundId(wxPayRefundResult.getRefundId());
        refundInfoEntity.setTotalFee(wxPayRefundResult.getTotalFee());
        // The success time is the server's current local time, not a time taken from the WeChat
        // refund result.
        refundInfoEntity.setSuccessTime(DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
        refundInfoEntity.setSettlementRefundFee(wxPayRefundResult.getSettlementRefundFee());
        refundInfoEntity.setRefundStatus("申请退款成功");
        refundInfoService.insert(refundInfoEntity);
        // Reads the row back by the id the insert left on the entity, so the caller gets the
        // stored values.
        return refundInfoService.getById(refundInfoEntity.getId());
    }

    public Map<String, Object> wxPayMoney(HttpServletRequest request, String userId, String money, String remark, String notifyUrl, String cardNo) throws WxPayException {
        log.info("参数打印:userId:" + userId);
        log.info("参数打印:money:" + money);
        // A missing or non-numeric tenantId header makes Long.valueOf throw NumberFormatException
        // before any payment work.
        Long tenantId = Long.valueOf(request.getHeader("tenantId"));
        // The user's channel record for this tenant's WeChat app supplies the openId used as the
        // payer identity and on the receipt.
        UserChannel userVo = baseUserChannelService.selectByUserIdAndAppId(Long.valueOf(userId), wxConfig.getAPPID(tenantId));
        // The card number leads to a card type id, and the config loaded for that id gives the
        // viewId sent as the card type.
        Long vipTypeId = mUserCardAccountMapper.getVipTypeIdByCardNo(cardNo);
        //会员卡表没有存卡类型 从卡类型中查询的
        MCardConfigEntity load = mCardConfigMapper.load(vipTypeId);
        Tenant tenant = baseTenantService.getById(Long.valueOf(request.getHeader("tenantId")));
        PaymentMatchReqDTO paymentMatchReqDTO = new PaymentMatchReqDTO();
        paymentMatchReqDTO.setTenantId(String.valueOf(request.getHeader("tenantId")));
        paymentMatchReqDTO.setTenantName(tenant.getName());
        //商户号业务类型（DEPOSIT.押金)
        paymentMatchReqDTO.setBusinessType("DEPOSIT");

        PaymentDepositMatchReqDTO paymentDepositMatchReqDTO = new PaymentDepositMatchReqDTO();
        //卡类型取会员卡配置的viewId
        paymentDepositMatchReqDTO.setCardType(String.valueOf(load.getViewId()));
        paymentDepositMatchReqDTO.setDepositType("4");
        paymentDepositMatchReqDTO.setChannelType(String.valueOf(GeeCakeConstant.SWEET_STREET_ID));
        paymentMatchReqDTO.setPaymentDepositMatchReqDTO(paymentDepositMatchReqDTO);
        log.info("====支付配置====="+JSON.toJSONString(paymentMatchReqDTO));
        // The matched config provides the apply code, used both as merchant code and apply code,
        // and the key that signs the request.
        ApplyRespDTO config = paymentService.match(paymentMatchReqDTO);
        log.info("====支付config配置====="+JSON.toJSONString(config));
        //生成订单id
        Long orderId = UniqueKeyGenerator.generateViewId();
        //配置编码
        String payAppCode = config.getApplyCode();
        //配置Id
        config.getApplyId();
        //sign密钥
        String paySignKey = config.getApplyKey();
        RequestCreateOrderVo requestCreateOrderVo = new RequestCreateOrderVo();
        // 支付渠道 目前微信
        requestCreateOrderVo.setPayChannel("WECHAT");
        // 交易类型
        requestCreateOrderVo.setPayType("JSAPI");
        // 商户号
        requestCreateOrderVo.setMchCode(payAppCode);
        //服务商名称
        requestCreateOrderVo.setServiceCode("电子会员卡充值");
        // 用户标识 openId
        requestCreateOrderVo.setUserSign(userVo.getOpenId());
        // 订单号
        requestCreateOrderVo.setOutTradeNo(orderId + "");
        // 订单实际支付金额
        requestCreateOrderVo.setActuallyAmount(new BigDecimal(money));
        // 订单不打折金额
        requestCreateOrderVo.setTotalAmount(new BigDecimal(money));
        // 商品描述
        requestCreateOrderVo.setProductInfo("美好会员充值");
        // 随机字符串
        requestCreateOrderVo.setNonceStr(SignUtil.getNonceStr());
        // 支付请求代码 申请编码
        requestCreateOrderVo.setApplyCode(payAppCode);
        // 支付结果通知地址（支付成功回调）
        requestCreateOrderVo.setPayNotifyUrl(notifyUrl);
        // The signature covers the fields set so far, so any field added to the request must be
        // set before this line or it will not be signed.
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(requestCreateOrderVo);
        String sign = SignUtil.createSign(keyAndValue, paySignKey);
        requestCreateOrderVo.setSign(sign);
        log.info("====微信支付参数====="+JSON.toJSONString(requestCreateOrderVo));
        //发送下单请求
        BaseResponse<String> wxpay = wxPayClient.wxpay(requestCreateOrderVo);
        //取出返回结果调取微信支付
        String data = wxpay.getData();
        log.info("========wxPay:" + JSON.toJSONString(wxpay));
        WxPrePayResult wxPrePayResult = JSONObject.parseObject(data, WxPrePayResult.class);
        log.info("========wxPayMpOrderResult:" + JSON.toJSONString(wxPrePayResult));

        //新增流水
        MReceiptRecordEntity mReceiptRecordEntity = new MReceiptRecordEntity();
        // The receipt uses the same order id sent as out_trade_no, which is what lets payNotify
        // find it later. The card number is kept as the order code.
        mReceiptRecordEntity.setOrderId(orderId);
        // The same money string sets the actual and total amounts here. For example, "100.00"
        // gives 100.00 for all three, so no discount is recorded.
        mReceiptRecordEntity.setPrice(new BigDecimal(money));
        mReceiptRecordEntity.setOpenId(userVo.getOpenId());
        mReceiptRecordEntity.setRemark(remark);
        //类型 1 充值
        mReceiptRecordEntity.setType(1);
        mReceiptRecordEntity.setOrderCode(cardNo);
        mReceiptRecordEntity.setTenantId(tenantId);
        // The receipt is written only after the gateway call returns, so a failed call throws
        // before any record exists.
        mReceiptRecordService.insert(mReceiptRecordEntity);
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("wxPayMpOrderResult", wxPrePayResult);
        // Both the parsed object and the raw JSON are returned, so the caller can use either one
        // to start the JSAPI payment.
        resultMap.put("data", data);
        return resultMap;
    }


    public Result payNotify(HttpServletRequest request) {
        log.info("=====进入了账户充值支付回调=====");
        try {
            //解析xml
            String xmlResult = IOUtils.toString(request.getInputStream(), request.getCharacterEncoding());
            // This first parse does not check the signature. It only reads out_trade_no to choose
            // the merchant key.
            WxPayOrderNotifyResult payResult = WxPayOrderNotifyResult.fromXML(xmlResult);
            // The first four characters of out_trade_no are read as the shop id. For example,
            // "1234…" selects shop 1234, and a shorter or non-numeric value throws and ends in the
            // catch.
            Long shopId = Long.parseLong(payResult.getOutTradeNo().substring(0, 4));
            //根据shopId查询微信支付配置
            WxPayEntity wxPayEntity = appWxPayService.getWxPayByShopId(shopId);
            WxPayOrderNotifyResult result;
            // setMchKey changes config shared by every caller, so the key swap and the signed
            // parse run under one lock to stop another callback's key from being used.
            synchronized (wxPayService) {
                wxPayService.getConfig().setMchKey(wxPayEntity.getMchKey());
                // parseOrderNotifyResult checks the notification signature with the key just set,
                // and a mismatch throws WxPayException.
                result = wxPayService.parseOrderNotifyResult(xmlResult);
            }
            // A non-SUCCESS result code returns an error without touching the receipt record.
            if (!"SUCCESS".equals(result.getResultCode())) {
                log.error("=====支付结果未成功=====outTradeNo={},resultCode={}", result.getOutTradeNo(), result.getResultCode());
                return new Result(ReturnCodeEnum.ERROR);
            }
            log.info("=====修改支付记录为2=====outTradeNo="+result.getOutTradeNo());

            //修改状态 订单编号为主键
            mReceiptRecordService.updateStatusByOrderCodeById(Long.valueOf(result.getOutTradeNo()), 2, "");
            return new Result(ReturnCodeEnum.SUCCEED,result);
        } catch (Exception e) {
            log.error("微信回调结果异常,异常原因{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR);

        }
    }

}
