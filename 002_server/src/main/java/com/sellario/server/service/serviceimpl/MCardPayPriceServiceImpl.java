/*
 * Manages the payment rows for a membership card top-up order and starts its payment.
 * prepareMembershipCardPay first rebuilds the order's MCardPayPrice rows from the requested pay
 * schemes through buildCardPriceScheme. It then picks the first row whose pay dictionary entry has
 * status 1. If one is found, it asks the finance PaymentService for a merchant config, builds and
 * signs an order request, and sends it through WxPayService. If none is found, it applies the card
 * change cached in Redis under "vip_" plus the order id directly to the card balance, and records
 * that change. The remaining methods pass straight through to MCardPayPriceMapper.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.goodthings.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.goodthings.financeinterface.dto.req.payment.deposit.PaymentDepositMatchReqDTO;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.PayScheme;
import com.sellario.dto.PrepareMembershipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.enums.AliPayTradeTypeEnum;
import com.sellario.productOrder.enums.PayChanEnum;
import com.sellario.productOrder.enums.WechatTradeTypeEnum;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.productOrder.util.StringUtil;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MCardPayPriceMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.ShopService;
import com.sellario.service.WxConfigService;
import com.sellario.service.WxPayService;
import com.sellario.util.SignUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.WxPrePayResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MCardPayPriceServiceImpl implements MCardPayPriceService {
    private static final Logger log = LoggerFactory.getLogger(MCardPayPriceServiceImpl.class);
    /**
     * Static monitor that makes the read-add-write of a card balance in the offline branch run one
     * thread at a time, but only within this JVM.
     */
    private static final Object CARD_ACCOUNT_LOCK = new Object();
    /**
     * Notify URL read from the wxpay.notifyPay property; it is sent to the payment gateway as
     * payNotifyUrl.
     */
    @Value("${wxpay.notifyPay}")
    private String notifyPay;
    @Autowired
    private MCardPayPriceMapper mCardPayPriceMapper;
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;
    @Autowired
    private MCardConfigMapper mCardConfigMapper;
    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;

    @Autowired
    private MUserCardAccountService mUserCardAccountService;
    @Autowired
    private WxConfigService wxConfigService;
    @Autowired
    private WxPayService wxPayService;

    /**
     * Dubbo remote services; their calls go over the network, and any exception they throw inside
     * the online branch ends in that branch's catch.
     */
    @DubboReference
    private BaseUserChannelService baseUserChannelService;
    @DubboReference
    private BaseMUserService baseMUserService;
    @DubboReference
    private PayDictionaryService payDictionaryService;
    @DubboReference
    private PaymentService paymentService;
    @DubboReference
    private BaseTenantService baseTenantService;
    @DubboReference
    private ShopService shopService;

    /**
     * Like the other write methods here, it returns SUCCEED without checking how many rows the
     * mapper changed; failures surface only as exceptions.
     */
    public Result insert(MCardPayPrice record) {
        mCardPayPriceMapper.insert(record);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result insertSelective(MCardPayPrice record) {
        mCardPayPriceMapper.insertSelective(record);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public MCardPayPrice selectByViewId(Long viewId) {
        return mCardPayPriceMapper.selectByViewId(viewId);
    }

    @Override
    public MCardPayPrice selectByOrderIdLimit(String orderViewId) {
        return mCardPayPriceMapper.selectByOrderIdLimit(orderViewId);
    }

    @Override
    public Result updateByViewIdSelective(MCardPayPrice record) {
        mCardPayPriceMapper.updateByViewIdSelective(record);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    public Result updateByViewId(MCardPayPrice record) {
        mCardPayPriceMapper.updateByViewId(record);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    public Result prepareMembershipCardPay(PrepareMembershipCardDto preparePayDto) throws Exception {
        List<PayScheme> paySchemes = preparePayDto.getPaySchemeList();
        log.info("preparePayDto>>>>>>>>>>" + JSON.toJSONString(preparePayDto));
        // The order view id must parse as a Long, and this call sits outside any try. A
        // non-numeric id throws NumberFormatException to the caller before any payment work
        // starts.
        buildCardPriceScheme(Long.valueOf(preparePayDto.getOrderViewId()), paySchemes);
        // Re-reads the rows that buildCardPriceScheme has just written, so each one carries its
        // generated viewId.
        List<MCardPayPrice> mOrderPayPriceList = mCardPayPriceMapper.selectByOrderId(preparePayDto.getOrderViewId());
        MCardPayPrice finalMCardPayPrice = new MCardPayPrice();
        PayDictionary finalPayDictionary = new PayDictionary();

        // Takes the first row, in mapper order, whose dictionary entry has status 1 and stops
        // there. If no row qualifies, finalPayDictionary keeps a null id and the offline branch
        // runs.
        for (MCardPayPrice mCardPayPrice : mOrderPayPriceList) {
            Long dbPayCode = mCardPayPrice.getPayCode();
            PayDictionary payDictionary = payDictionaryService.selectByPrimaryKey(dbPayCode);

            if (payDictionary.getStatus() == 1) {
                // The properties are copied into the fresh holders, so the chosen row and entry
                // stay usable after the loop.
                BeanUtils.copyProperties(mCardPayPrice, finalMCardPayPrice);
                BeanUtils.copyProperties(payDictionary, finalPayDictionary);
                break;
            }
        }

        //线上支付
        if (null != finalPayDictionary.getId()) {
            // Online branch: every failure inside it, including a null tenant, user, Redis entry
            // or config, is caught below and turned into an ERROR result.
            try {
                Tenant tenant = baseTenantService.getById(preparePayDto.getTenantId().longValue());

                String mCardAccountModifyString = RedisClientUtil.get("vip_" + preparePayDto.getOrderViewId());
                MCardAccountModify mCardAccountModify = JSON.parseObject(mCardAccountModifyString,
                        MCardAccountModify.class);
                // Card number leads to a vip type id, which leads to the card config; the config's
                // viewId becomes the card type in the match request.
                Long vipTypeId = mUserCardAccountMapper.getVipTypeIdByCardNo(mCardAccountModify.getCardNo());
                MCardConfigEntity load = mCardConfigMapper.load(vipTypeId);


                PaymentMatchReqDTO paymentMatchReqDTO = new PaymentMatchReqDTO();
                paymentMatchReqDTO.setTenantId(String.valueOf(preparePayDto.getTenantId()));
                paymentMatchReqDTO.setTenantName(tenant.getName());
                paymentMatchReqDTO.setBusinessType("DEPOSIT");


                PaymentDepositMatchReqDTO paymentDepositMatchReqDTO = new PaymentDepositMatchReqDTO();
                paymentDepositMatchReqDTO.setCardType(load.getViewId());
                // Deposit type "4" and the cash channel id are fixed values in the match request
                // and do not depend on the chosen pay scheme.
                paymentDepositMatchReqDTO.setDepositType("4");
                paymentDepositMatchReqDTO.setChannelType(String.valueOf(GeeCakeConstant.CASH_CHANNEL_ID));

                paymentMatchReqDTO.setPaymentDepositMatchReqDTO(paymentDepositMatchReqDTO);

                log.info("====支付配置=====" + JSON.toJSONString(paymentMatchReqDTO));

                // The matched config supplies the apply code and the signing key used for the
                // request below.
                ApplyRespDTO config = paymentService.match(paymentMatchReqDTO);

                // 日志中不输出签名密钥
                SimplePropertyPreFilter applyKeyFilter = new SimplePropertyPreFilter();
                applyKeyFilter.getExcludes().add("applyKey");
                log.info("====支付config配置=====" + JSON.toJSONString(config, applyKeyFilter));


                // 获取支付配置参数
                log.info("支付参数:{}" + JSON.toJSONString(config, applyKeyFilter));
                String payAppCode = config.getApplyCode();
                String payMchCode = config.getApplyCode();
                String paySignKey = config.getApplyKey();
                RequestCreateOrderVo requestCreateOrderVo = new RequestCreateOrderVo();

                requestCreateOrderVo.setPayChannel(PayChanEnum.getByValue(finalPayDictionary.getPayChannel()).getDisplay());
                // The WECHAT and UNKNOWN channels take their trade type from WechatTradeTypeEnum;
                // every other channel takes it from AliPayTradeTypeEnum.
                if (finalPayDictionary.getPayChannel() == PayChanEnum.WECHAT.getValue() ||
                        finalPayDictionary.getPayChannel() == PayChanEnum.UNKNOWN.getValue()) {
                    requestCreateOrderVo.
                            setPayType(WechatTradeTypeEnum.getByValue(finalPayDictionary.getPayType()).getDisplay());
                } else {
                    requestCreateOrderVo.setPayType(AliPayTradeTypeEnum.getByValue(finalPayDictionary.getPayType())
                            .getDisplay());
                }
                requestCreateOrderVo.setMchCode(payMchCode);
                requestCreateOrderVo.setServiceCode("会员卡充值");
                log.info("查询用户信息");
                MUserVo user = baseMUserService.getUserByPhoneAndTenantId(preparePayDto.getPhone(),
                        preparePayDto.getTenantId(), null);
                log.info("用户信息:{}" + JSON.toJSONString(user));
                // The user's openId for the SWEET_STREET_ID channel is used as the user sign when
                // that channel link exists. Otherwise the phone number is used.
                UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(user.getId(), (long) GeeCakeConstant.SWEET_STREET_ID);
                if (null != userChannel) {
                    requestCreateOrderVo.setUserSign(userChannel.getOpenId());
                } else {
                    requestCreateOrderVo.setUserSign(preparePayDto.getPhone());
                }
                // This replaces the "会员卡充值" service code set a few lines earlier with the apply
                // code.
                requestCreateOrderVo.setServiceCode(payAppCode);

                // The out trade number is the pay row's viewId, which buildCardPriceScheme also
                // stores as the tradeNo. Actual and total amounts are both the scheme price.
                requestCreateOrderVo.setOutTradeNo(finalMCardPayPrice.getViewId());
                requestCreateOrderVo.setActuallyAmount(finalMCardPayPrice.getPayPrice());
                requestCreateOrderVo.setTotalAmount(finalMCardPayPrice.getPayPrice());
                requestCreateOrderVo.setProductInfo("会员卡充值");
                // The auth code is set only when it is non-empty, so an empty code never enters
                // the signed field set.
                if (StringUtils.isNotEmpty(preparePayDto.getAuthCode())) {
                    requestCreateOrderVo.setAuthCode(preparePayDto.getAuthCode());
                }
                requestCreateOrderVo.setNonceStr(SignUtil.getNonceStr());
                requestCreateOrderVo.setApplyCode(payAppCode);
                requestCreateOrderVo.setPayNotifyUrl(notifyPay);
                // The signature is built from the key/value map of the request as it is filled at
                // this point. Any field set after setSign would not be part of the signed content.
                Map<String, String> keyAndValue = SignUtil.getKeyAndValue(requestCreateOrderVo);
                log.info(JSON.toJSONString(keyAndValue));
                String sign = SignUtil.createSign(keyAndValue, paySignKey);
                requestCreateOrderVo.setSign(sign);
                log.info("====聚合支付参数=====" + JSON.toJSONString(requestCreateOrderVo));
                BaseResponse<String> payResp;
                // Only UNKNOWN channel combined with JSGZHAPI pay type goes through prepayment;
                // every other combination goes through createOrder.
                if (finalPayDictionary.getPayChannel().equals(PayChanEnum.UNKNOWN.getValue()) &&
                        finalPayDictionary.getPayType().equals(WechatTradeTypeEnum.JSGZHAPI.getValue())) {
                    payResp = wxPayService.prepayment(requestCreateOrderVo);
                } else {
                    payResp = wxPayService.createOrder(requestCreateOrderVo);
                }
                // The response data is parsed before errCode is checked. A non-JSON body therefore
                // fails here and ends in the catch rather than in the BUSINESS_ERROR result.
                String data = payResp.getData();
                JSONObject jsonObject = JSON.parseObject(data);
                log.info("========wxPay:" + JSON.toJSONString(payResp));
                WxPrePayResult wxPrePayResult = null;
                Map resultMap = null;
                if (finalPayDictionary.getPayChannel() == PayChanEnum.UNKNOWN.getValue() &&
                        finalPayDictionary.getPayType() == WechatTradeTypeEnum.JSGZHAPI.getValue()) {
                    resultMap = JSONObject.parseObject(data, HashMap.class);
                    log.info("========wxPayMpOrderResult:" + JSON.toJSONString(resultMap));
                } else {
                    wxPrePayResult = JSONObject.parseObject(data, WxPrePayResult.class);
                    // packageValue 为空时取返回数据中的 package 字段
                    if (StringUtil.isEmpty(wxPrePayResult.getPackageValue())) {
                        wxPrePayResult.setPackageValue(jsonObject.getString("package"));
                    }
                    log.info("========wxPayMpOrderResult:" + JSON.toJSONString(wxPrePayResult));
                }


                // errCode "0" counts as success. For JSGZHAPI the caller receives the parsed map;
                // otherwise it receives the raw JSONObject, not wxPrePayResult.
                if (payResp.getErrCode().equals("0")) {
                    if (finalPayDictionary.getPayChannel().equals(PayChanEnum.UNKNOWN.getValue()) &&
                            finalPayDictionary.getPayType().equals(WechatTradeTypeEnum.JSGZHAPI.getValue())) {
                        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),
                                resultMap);
                    }
                    return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),
                            jsonObject);
                } else {
                    // Any non-"0" errCode gives BUSINESS_ERROR with no data.
                    return new Result(ReturnCodeEnum.BUSINESS_ERROR, "支付失败", null);
                }
            } catch (Exception e) {
                // The order id is logged on its own line, so failed orders can be found even when
                // the exception message is empty.
                log.info("支付失败！订单号：{}", preparePayDto.getOrderViewId());
                log.error("支付失败！,原因:{}", e.getMessage(), e);
                return new Result(ReturnCodeEnum.ERROR.getValue(), "支付失败");
            }
        } else {
            // 如果不是线上支付，走线下支付
            String mCardAccountModifyString = RedisClientUtil.get("vip_" + preparePayDto.getOrderViewId());
            // Offline branch: the change cached under the same "vip_" key is applied directly to
            // the card account.
            MCardAccountModify mCardAccountModify = JSON.parseObject(mCardAccountModifyString,
                    MCardAccountModify.class);
            // 将mcardAccountModify存储到线下的mCardAccountModify
            // 根据cardId查询当前用户余额多少
            synchronized (CARD_ACCOUNT_LOCK) {
            // getByCardId runs inside the lock, so the balance that was read cannot be changed by
            // another thread of this JVM before the write.
            Result result = mUserCardAccountService.getByCardId(mCardAccountModify.getCardNo());
            // If the account lookup does not return SUCCEED, the balance is left as it is. The
            // modification record is still inserted below.
            if (result.getCode() == ReturnCodeEnum.SUCCEED.getValue().intValue()) {
                Object data = result.getData();
                MUserCardAccount mUserCardAccounts =
                        JSON.parseObject(JSON.toJSONString(data), MUserCardAccount.class);
                // Each total gets its own delta. For example, account 100, payAmount 80 and
                // giveAmount 20 with money 50, payMoney 40 and giveMoney 10 become 150, 120 and
                // 30.
                mUserCardAccountService.loadByCardNo(mCardAccountModify.getCardNo(),
                        mUserCardAccounts.getAccount().add(mCardAccountModify.getMoney()),
                        mUserCardAccounts.getPayAmount().add(mCardAccountModify.getPayMoney()),
                        mUserCardAccounts.getGiveAmount().add(mCardAccountModify.getGiveMoney()));
            }
            }
            // The insert runs outside the lock, after the balance write.
            mCardAccountModifyService.insert(mCardAccountModify);
        }

        // Only the offline branch reaches this line, because every path of the online branch
        // returns inside its try or catch.
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * @param orderViewId 订单号
     * @param paySchemes  支付记录
     */
    private void buildCardPriceScheme(Long orderViewId, List<PayScheme> paySchemes) {
        // Existing rows for the order are deleted first, so calling prepare again for the same
        // order replaces its pay schemes instead of adding duplicates.
        mCardPayPriceMapper.deleteByOrderId(String.valueOf(orderViewId));
        log.info("preparePayDto>>>>>>>>>>" + JSON.toJSONString(paySchemes));

        for (PayScheme payScheme : paySchemes) {
            MCardPayPrice mCardPayPrice = new MCardPayPrice();
            mCardPayPrice.setOrderId(orderViewId + "");
            mCardPayPrice.setPayCode(payScheme.getPayCode().longValue());
            //若微信/支付宝 有一个被关闭，则使用其他使用的支付方式
            PayDictionary payDictionary = payDictionaryService.selectByPrimaryKey(Long.valueOf(payScheme.getPayCode()));
            mCardPayPrice.setStatus(payDictionary.getStatus());
            mCardPayPrice.setPayPrice(payScheme.getPrice());
            // Each row gets a newly generated viewId, and the same value is stored as its tradeNo;
            // this is the out trade number later sent for payment.
            mCardPayPrice.setViewId(UniqueKeyGenerator.generateViewId() + "");
            mCardPayPrice.setTradeNo(mCardPayPrice.getViewId());
            // payStatus 2, type 1 and payType 3 are set the same way for every row, whatever the
            // scheme.
            mCardPayPrice.setPayStatus(2);
            mCardPayPrice.setPayName(payDictionary.getName());
            mCardPayPrice.setType(1);
            mCardPayPrice.setPayType(3);
            log.info("支付数据" + JSON.toJSONString(mCardPayPrice));
            mCardPayPriceMapper.insertSelective(mCardPayPrice);
        }
    }

    public List<MCardPayPrice> selectByOrderId(String orderViewId) {
        return mCardPayPriceMapper.selectByOrderId(orderViewId);
    }
}
