/*
 * Redeems a scanned payment code by reading its first characters and sending it to the matching
 * payment route. "G1" codes go to the gift-card service. "V0" and "V1" codes, and "1636" codes
 * after they are decoded into a card number through the card-code API, all go to the account-card
 * payment strategy. That strategy's result is then saved as a receipt record. Every failure comes
 * back as an error Result and is not thrown: an unknown prefix, a failed decode or a failed
 * strategy call.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.domain.WxConfigEntity;
import com.sellario.dto.AYardCancelAfterVerificationDto;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.saasOrder.ReceiptRecord;
import com.sellario.productOrder.server.saasOrder.ReceiptCodeService;
import com.sellario.server.constants.CardConstant;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.server.feignclient.WXJSSDKClient;
import com.sellario.server.service.factory.VipCardFactory;
import com.sellario.service.AYardCancelAfterVerificationService;
import com.sellario.service.GiftCardUserService;
import com.sellario.service.VipService;
import com.sellario.util.HttpClientUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class AYardCancelAfterVerificationServiceImpl implements AYardCancelAfterVerificationService {
    private static final Logger log = LoggerFactory.getLogger(AYardCancelAfterVerificationServiceImpl.class);
    @Autowired
    private VipService vipService;

    @Autowired
    private WxConfigDao wxConfigDao;

    @Autowired
    private GiftCardUserService giftCardUserService;

    @Autowired
    private VipCardFactory vipCardFactory;

    @DubboReference
    private UcAdminUserService ucAdminUserService;
    @DubboReference
    private ReceiptCodeService receiptCodeService;

    @Autowired
    private WXJSSDKClient wxjssdkClient;

    /**
     * Base URL for the card-code call in qrCodeForCode; the property can override the default
     * host.
     */
    @Value("${wx.api-host:https://api.weixin.qq.com}")
    private String wxApiHost;

    /**
     * Returns the gift-card result directly for "G1" and a receipt-backed result for the card
     * routes. Any exception from payByQrCode is logged and turned into a "sync payment info
     * failed" error, so callers always get a Result.
     */
    public com.base.server.common.constants.Result aYardCancelAfterVerification(AYardCancelAfterVerificationDto aYardCancelAfterVerificationDto) {
        String code = aYardCancelAfterVerificationDto.getCode();//code扫码后code全码
        Long tenantId = aYardCancelAfterVerificationDto.getTenantId();//租户id
        BigDecimal amount = aYardCancelAfterVerificationDto.getAmount();//抵扣金额
        Long shopId = aYardCancelAfterVerificationDto.getShopId();
        String remark = aYardCancelAfterVerificationDto.getRemark();
        Long adminViewId = aYardCancelAfterVerificationDto.getAdminViewId();
        // The code must have at least two characters, or substring throws before any branch runs;
        // the "16" branch needs four.
        String identifier = code.substring(0, 2);//code标识
        String cardNo = "";
        switch (identifier) {
            case "G1":
                return giftCardUserService.payByQrCode(null, amount, code, shopId, remark);
            // A "P" prefix only clears cardNo and leaves the switch, so it ends in the mismatch
            // error below.
            case "P":
                cardNo = "";
                break;
            // V0 and V1 pass the full scanned code as the card code, along with the amount as a
            // string and the caller's tenant, shop, remark and admin.
            case "V0"://会员卡
                VipCardDto vipCardDto = new VipCardDto();
                vipCardDto.setAmount(String.valueOf(amount));
                vipCardDto.setCode(code);
                vipCardDto.setShopId(shopId);
                vipCardDto.setRemark(remark);
                vipCardDto.setAdminViewId(adminViewId);
                vipCardDto.setTenantId(tenantId);
                try {
                    return payByQrCode(vipCardDto);
                } catch (Exception e) {
                    log.info(GetErrorInfoFromException.getErrorInfoFromException(e));
                    return new com.base.server.common.constants.Result(ReturnCodeEnum.ERROR.getValue(), "同步支付信息失败");
                }
            case "V1"://会员卡
                VipCardDto vipCardDto1 = new VipCardDto();
                vipCardDto1.setAmount(String.valueOf(amount));
                vipCardDto1.setCode(code);
                vipCardDto1.setShopId(shopId);
                vipCardDto1.setRemark(remark);
                vipCardDto1.setAdminViewId(adminViewId);
                vipCardDto1.setTenantId(tenantId);
                try {
                    return payByQrCode(vipCardDto1);
                } catch (Exception e) {
                    log.info(GetErrorInfoFromException.getErrorInfoFromException(e));
                    return new com.base.server.common.constants.Result(ReturnCodeEnum.ERROR.getValue(), "同步支付信息失败");
                }
            // Only "1636" among the "16" codes is handled. Other "16xx" codes, such as "1612",
            // leave the switch without a return and get the mismatch error. For "1636" the code is
            // first exchanged for the real card number, and that number, not the scanned code,
            // goes into the DTO.
            case "16":
                identifier = code.substring(0, 4);
                if ("1636".equals(identifier)) {
                    cardNo = qrCodeForCode(tenantId, code);
                    // qrCodeForCode signals any decode failure with "0", so this check stops a
                    // payment on a card that was never resolved.
                    if (cardNo.equals("0")) {
                        return new com.base.server.common.constants.Result(ReturnCodeEnum.ERROR.getValue(), "");
                    }
                    VipCardDto vipCardDto2 = new VipCardDto();
                    vipCardDto2.setAmount(String.valueOf(amount));
                    vipCardDto2.setCode(cardNo);
                    vipCardDto2.setShopId(shopId);
                    vipCardDto2.setRemark(remark);
                    vipCardDto2.setAdminViewId(adminViewId);
                    vipCardDto2.setTenantId(tenantId);
                    try {
                        return payByQrCode(vipCardDto2);
                    } catch (Exception e) {
                        log.info(GetErrorInfoFromException.getErrorInfoFromException(e));
                        return new com.base.server.common.constants.Result(ReturnCodeEnum.ERROR.getValue(), "同步支付信息失败");
                    }
                }
        }
        // Reached for "P", for unmatched "16" codes and for any other prefix.
        log.info("核销匹配错误");
        return new com.base.server.common.constants.Result(ReturnCodeEnum.ERROR.getValue(), "核销匹配错误");
    }

    /**
     * Loads the tenant's app id and secret, gets an access token for them, then posts the scanned
     * code to the card-code endpoint with is_expire_dynamic_code false. Returns the decoded "code"
     * field, or "0" when the call gives nothing back or errcode is non-zero.
     */
    public String qrCodeForCode(Long tenantId, String qrCode) {
        WxConfigEntity wxConfigEntity = wxConfigDao.getConfigByTenant(tenantId);
        String accessToken = wxjssdkClient.fetchAndSaveValidAccessToken(wxConfigEntity.getPublicAppId(), wxConfigEntity.getPublicSecret());
        String respString = null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", qrCode);//卡券的历史领取code
        jsonObject.put("is_expire_dynamic_code", false);
        try {
            respString = HttpClientUtils.simplePostJSONInvoke(wxApiHost + "/card/code/get?access_token=" + accessToken, jsonObject);
        } catch (URISyntaxException | IOException e) {
            log.error("卡包会员卡获取失败{}", e.getMessage(), e);
        }
        // An I/O or URI failure is only logged and leaves respString null; parsing null gives
        // null, which the next check turns into "0".
        JSONObject resultJsonObject = JSON.parseObject(respString);
        log.info("----解密code----{}", resultJsonObject);
        if (resultJsonObject == null) {
            //请求失败，无返回
            return "0";
        }
        Integer errcode = resultJsonObject.getInteger("errcode");
        // errcode 0 means success; any other value, such as 40056, is treated as a failed decode.
        if (errcode != 0) {
            //解码失败
            return "0";
        }
        return resultJsonObject.getString("code");
    }

    /**
     * 扫码支付
     * 策略模式
     */
    private com.base.server.common.constants.Result payByQrCode(VipCardDto vipCardDto) throws Exception {
        //通过策略模式对不同类型卡进行扫码支付操作，返回Result
        com.sellario.constants.Result result = vipCardFactory.getVipCard(CardConstant.ACCOUNT_CARD).payByQrCode(vipCardDto);
        // The account-card strategy is used for every card prefix. A non-success result is passed
        // back unchanged with its code, message and data, and no receipt is saved.
        if (ReturnCodeEnum.SUCCEED.getValue().intValue()
                != result.getCode()) {
            return new com.base.server.common.constants.Result(result.getCode(), result.getMsg(), result.getData());
        }
        // A success with no data cannot be turned into a receipt, so it is reported as an error.
        if (result.getData() == null) {
            return new com.base.server.common.constants.Result(ReturnCodeEnum.ERROR.getValue(), "同步支付信息为null", "");
        }
        // Serialising the strategy's data to JSON and parsing it back maps its fields onto a
        // ReceiptRecord by name.
        ReceiptRecord receiptRecord = JSONObject.parseObject(JSONObject.toJSONString(result.getData()), ReceiptRecord.class);
        receiptRecord.setPayType(4);
        receiptRecord.setType(4);
        // Resolves the admin's internal id from the view id given by the caller before the receipt
        // is saved. The method returns success only after receiptCodeService.save.
        receiptRecord.setAdminUserId(ucAdminUserService.getByViewId(vipCardDto.getAdminViewId()).getId());
        receiptCodeService.save(receiptRecord);
        return new com.base.server.common.constants.Result(ReturnCodeEnum.SUCCEED.getValue(), "");
    }
}
