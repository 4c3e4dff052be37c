/*
 * Starts a WeChat JSAPI payment for a membership card rights purchase through an aggregated
 * payment service. wxPay resolves the pay price record for the user's card order and asks the
 * finance PaymentService to match a payment application for the tenant and card. It then builds an
 * order request from that application's code, the user's openId and the amount, signs it with the
 * application's key and submits it. The gateway's error code decides between a success result
 * carrying the parsed payment data and a business error carrying the gateway message, while any
 * exception inside the try block yields a generic failure result.
 */
package com.sellario.server.service.serviceimpl.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.service.WXConfig;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.goodthings.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.goodthings.financeinterface.dto.req.payment.deposit.PaymentDepositMatchReqDTO;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.sellario.constants.Result;
import com.sellario.domain.MCardPayPrice;
import com.sellario.dto.cardrightsandinterestsdto.PrepareMembershipCardEightsAndInterestsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.productOrder.util.StringUtil;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.WxPayService;
import com.sellario.service.pay.PaymentMethodService;
import com.sellario.util.SignUtil;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.WxPrePayResult;

import java.util.Map;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class PaymentMethodImpl implements PaymentMethodService {
    private static final Logger log = LoggerFactory.getLogger(PaymentMethodImpl.class);
    @DubboReference
    private BaseTenantService baseTenantService;
    @DubboReference
    private PaymentService paymentService;
    @DubboReference
    private PayDictionaryService payDictionaryService;
    @DubboReference
    private BaseMUserService baseMUserService;
    @DubboReference
    private BaseUserChannelService baseUserChannelService;
    @DubboReference
    private WxPayService wxPayService;
    @Autowired
    private MCardPayPriceService mCardPayPriceService;
    @DubboReference
    private WXConfig wxConfig;

    /**
     * Callback address the payment gateway receives for payment notifications, read from the
     * cardRightsAndInterests.notifyUrl property.
     */
    @Value("${cardRightsAndInterests.notifyUrl}")
    private String notifyPay;

    @Override
    public Result wxPay(PrepareMembershipCardEightsAndInterestsDto prepareMembershipCardEightsAndInterestsDto) {
        log.info("preparePayDto>>>>>>>>>>"+JSON.toJSONString(prepareMembershipCardEightsAndInterestsDto));
        // Looked up before the try block, so a failure here reaches the caller instead of becoming
        // the failure Result; its view id later becomes the order's outTradeNo.
        MCardPayPrice mCardPayPrice =mCardPayPriceService.selectByOrderIdLimit(prepareMembershipCardEightsAndInterestsDto.getUserCardRightsAndInterestsViewId());
        try{
            Tenant tenant = baseTenantService.getById(prepareMembershipCardEightsAndInterestsDto.getTenantId());
            PaymentMatchReqDTO paymentMatchReqDTO = new PaymentMatchReqDTO();
            paymentMatchReqDTO.setTenantId(String.valueOf(prepareMembershipCardEightsAndInterestsDto.getTenantId()));
            paymentMatchReqDTO.setTenantName(tenant.getName());
            // The match asks for a DEPOSIT application of type card for this card view id on the
            // SWEET_STREET_ID channel; the returned config supplies the code and signing key used
            // below.
            paymentMatchReqDTO.setBusinessType("DEPOSIT");
            PaymentDepositMatchReqDTO paymentDepositMatchReqDTO =new PaymentDepositMatchReqDTO();
            paymentDepositMatchReqDTO.setCardType(prepareMembershipCardEightsAndInterestsDto.getCardRightsAndInterestsViewId());
            paymentDepositMatchReqDTO.setDepositType("card");
            paymentDepositMatchReqDTO.setChannelType(String.valueOf(GeeCakeConstant.SWEET_STREET_ID));
            paymentMatchReqDTO.setPaymentDepositMatchReqDTO(paymentDepositMatchReqDTO);
            log.info("===="+"支付配置"+"====="+JSON.toJSONString(paymentMatchReqDTO));
            ApplyRespDTO config = paymentService.match(paymentMatchReqDTO);
            log.info("===="+"支付config配置"+"====="+config.getApplyCode());
            log.info("支付参数:{}", config.getApplyCode());
            //            获取支付应用编码与签名密钥
            String payAppCode = config.getApplyCode();
            // The same apply code serves as application code, merchant code and service code.
            String payMchCode = config.getApplyCode();
            String paySignKey = config.getApplyKey();
            //            构建创建聚合支付参数
            RequestCreateOrderVo requestCreateOrderVo = new RequestCreateOrderVo();
            requestCreateOrderVo.setPayChannel("WECHAT"); //默认为微信支付
            requestCreateOrderVo.setPayType("JSAPI"); //默认JSAPI
            requestCreateOrderVo.setMchCode(payMchCode);
            requestCreateOrderVo.setServiceCode("购买权益卡");
            //获取openId
            log.info("查询用户信息");
            // The user id is parsed to Long, so a non-numeric id throws and ends in the failure
            // result.
            MUserVo user = baseMUserService.selectByUserId(Long.valueOf(prepareMembershipCardEightsAndInterestsDto.getUserId()));
            log.info("用户信息:{}", JSON.toJSONString(user));
            UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(user.getId(), (long) GeeCakeConstant.SWEET_STREET_ID);

            // Without a channel binding no openId is set as userSign, and the order is still
            // submitted.
            if(!Objects.isNull(userChannel)){
                requestCreateOrderVo.setUserSign(userChannel.getOpenId());
            }
            // Replaces the label set above, so the serviceCode that is signed and sent is the
            // apply code.
            requestCreateOrderVo.setServiceCode(payAppCode);
            requestCreateOrderVo.setOutTradeNo(mCardPayPrice.getViewId());
            requestCreateOrderVo.setActuallyAmount(prepareMembershipCardEightsAndInterestsDto.getPayAmount());
            requestCreateOrderVo.setTotalAmount(prepareMembershipCardEightsAndInterestsDto.getPayAmount());
            requestCreateOrderVo.setProductInfo("购买权益卡");
            requestCreateOrderVo.setNonceStr(SignUtil.getNonceStr());
            requestCreateOrderVo.setApplyCode(payAppCode);
            requestCreateOrderVo.setPayNotifyUrl(notifyPay);
            //            获取签名
            Map<String, String> keyAndValue = SignUtil.getKeyAndValue(requestCreateOrderVo);
            log.info(JSON.toJSONString(keyAndValue));
            String sign = SignUtil.createSign(keyAndValue, paySignKey);
            requestCreateOrderVo.setSign(sign);
            log.info("===="+"聚合支付参数"+"====="+JSON.toJSONString(requestCreateOrderVo));
            BaseResponse<String> payResp = wxPayService.createOrder(requestCreateOrderVo);
            String data = payResp.getData();
            JSONObject jsonObject = JSON.parseObject(data);
            log.info("========wxPay:"+JSON.toJSONString(payResp));
            // When the typed mapping leaves packageValue empty, it is filled from the raw package
            // key of the same data.
            WxPrePayResult wxPrePayResult = JSONObject.parseObject(data, WxPrePayResult.class);
            if (StringUtil.isEmpty(wxPrePayResult.getPackageValue())){
                wxPrePayResult.setPackageValue(jsonObject.getString("package"));
            }
            log.info("========wxPayMpOrderResult:"+JSON.toJSONString(wxPrePayResult));
            // Only errCode "0" counts as success, and the parsed data object is returned; a null
            // errCode throws and is caught below.
            if(payResp.getErrCode().equals("0")) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),jsonObject);
            }else {
                return new Result(ReturnCodeEnum.BUSINESS_ERROR,payResp.getMsg(),null);
            }
        } catch (Exception e){
            // Logs the card order view id together with the cause, after which control falls
            // through to the generic failure result.
            log.error("支付失败！订单号：{},原因:{}",prepareMembershipCardEightsAndInterestsDto.getUserCardRightsAndInterestsViewId(),e.getMessage(),e);
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),"支付失败");
    }
}
