/*
 * Handles payment and refund notifications from an aggregate payment platform and applies them to
 * orders, member-card recharges, gift cards, rights cards and fixed-resale orders. Every endpoint
 * follows the same opening path: it loads the merchant's sign key from paymentService by the
 * notify's mchCode, flattens the notify with SignUtil.getKeyAndValue and checks the signature
 * before it touches any data. After that, each handler hands the work to Dubbo and local services.
 * Repeated deliveries are handled per endpoint, using a Redis lock on the deal trade number or
 * refund view id, a stored trade number, or a receipt status check. Each endpoint answers with a
 * BaseResponse whose success or error tells the caller the outcome.
 */
package com.sellario.server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.enums.PrintTemplateEnum;
import com.base.server.common.enums.goeasy.MessagePushTypeEnum;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.server.coupon.MUserCouponService;
import com.functional.server.vipcard.VipService;
import com.github.binarywang.wxpay.service.WxPayService;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.cardrightsandinterestsentity.UserCardRightsAndInterestsEntity;
import com.sellario.domain.digiwin.MemberCardPreRechargeEntity;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.domain.MOrderRefund;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.dto.OrderGoodsPayDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.dto.fixedResaleOrderInfo.FixedResaleOrderPayTypeDto;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.productOrder.enums.PayChanEnum;
import com.sellario.productOrder.server.MOrderPayPriceService;
import com.sellario.productOrder.server.MOrderRefundService;
import com.sellario.productOrder.server.MOrderShippingDocumentsManage;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.productOrder.server.TakeGoodsCodeLibService;
import com.sellario.productOrder.server.fixedResaleOrderInfo.FixedResaleOrderInfoService;
import com.sellario.productOrder.server.fixedResaleOrderInfo.FixedResaleOrderPayTypeService;
import com.sellario.productOrder.server.manage.OrderManage;
import com.sellario.productOrder.server.saasOrder.OrderModifyRecordService;
import com.sellario.productOrder.vo.fixedResaleOrderInfo.FixedResaleOrderInfoVo;
import com.sellario.productOrder.vo.fixedResaleOrderInfo.FixedResaleOrderPayTypeVo;
import com.sellario.server.constants.CardConstant;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.constants.PayConstant;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.event.petCard.PetCardChangeAmountEvent;
import com.sellario.server.factory.vip.DigiWinClient;
import com.sellario.server.feignclient.OrderClient;
import com.sellario.server.feignclient.PrinterClient;
import com.sellario.server.feignclient.WxPayClient;
import com.sellario.server.service.factory.VipCardFactory;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.AppWxPayService;
import com.sellario.service.DistributionManageService;
import com.sellario.service.GiftCardUserService;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.MGiftcardAccountService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.WxConfigService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsService;
import com.sellario.service.cardrightsandinterestsservice.UserCardRightsAndInterestsService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.JSONUtil;
import com.sellario.util.SignUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.CouponNum;
import com.sellario.vo.DigiWinReq;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.task.TaskExecutor;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A stateless REST controller under /pay_notify; every handler reads only injected services and
 * static constants, so all state shared between concurrent notifies lives in Redis and the backing
 * services.
 */
@RestController
@RequestMapping("/pay_notify")
@Api(tags = "接收星禾支付回调接口")
public class BYHNotifyController {
    private static final Logger log = LoggerFactory.getLogger(BYHNotifyController.class);
    /**
     * Pay codes 9, 100 and 200 pick the card-style pay rows whose balances are debited through
     * orderService.cardConsume once online payment succeeds; the fixed-resale handler compares
     * them as strings.
     */
    private static final Integer CARD_PAY = 9;
    private static final Integer GIFT_CARD_PAY = 100;
    private static final Integer BALANCE_PAY = 200;
    /**
     * Prefix for the Redis lock key built by buildPaySuccessNotifyKey, which keeps the pay-success
     * lock apart from the refund lock that uses the bare dealTradeNo.
     */
    private static final String PAY_SUCCESS_NOTIFY = "PAY_SUCCESS_NOTIFY";

    @Autowired
    private WxPayService wxPayService;
    @Autowired
    private WxConfigService wxConfigService;
    @Autowired
    private OrderClient orderClient;
    @Autowired
    private AppWxPayService appWxPayService;
    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;
    @DubboReference
    private MReceiptRecordService mReceiptRecordService;
    @DubboReference
    private OrderService orderService;
    @DubboReference
    private MOrderRefundService mOrderRefundService;
    @DubboReference
    private MorderGoodsService morderGoodsService;
    @DubboReference
    private MSkuService mSkuService;
    @Autowired
    private TaskExecutor taskExecutor;
    @Autowired
    private DistributionManageService distributionManageService;
    @DubboReference
    private OrderModifyRecordService orderModifyRecordService;
    @DubboReference
    private MUserCouponService mUserCouponService;
    @DubboReference
    private TakeGoodsCodeLibService takeGoodsCodeLibService;
    @Autowired
    private MUserCardAccountService mUserCardAccountService;
    @DubboReference
    private BaseMUserService baseMUserService;
    @Autowired
    private MGiftcardAccountService mGiftcardAccountService;
    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;
    @Autowired
    private VipCardFactory vipCardFactory;
    @Autowired
    private DigiWinClient digiWinClient;
    @DubboReference
    private BaseUserChannelService baseUserChannelService;
    @DubboReference
    private BaseShopService baseShopService;
    @Autowired
    private WxPayClient wxPayClient;
    @Autowired
    private MCardPayPriceService mCardPayPriceService;
    @DubboReference
    private OrderManage orderManage;
    @Autowired
    private GiftCardUserService giftCardUserService;
    @DubboReference
    private PaymentService paymentService;
    @DubboReference
    private FixedResaleOrderInfoService fixedResaleOrderInfoService;
    @DubboReference
    private FixedResaleOrderPayTypeService fixedResaleOrderPayTypeService;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private UserCardRightsAndInterestsService userCardRightsAndInterestsService;
    @Autowired
    private CardRightsAndInterestsService cardRightsAndInterestsService;
    @Autowired
    private PrinterClient printerClient;
    @DubboReference
    private PayDictionaryService payDictionaryService;
    @DubboReference
    private MOrderPayPriceService mOrderPayPriceService;
    @DubboReference
    private MOrderShippingDocumentsManage mOrderShippingDocumentsManage;

    @DubboReference
    private VipService vipService;

    private static final Integer PLATFORM_SAAS = 1;
    /**
     * Passed to orderService.cardConsume by both success and fixedResalePayNotify as the platform
     * of the card consumption.
     */
    private static final Integer PLATFORM_MINIAPP = 2;
    private static final Integer PLATFORM_CASHIER = 3;

    /**
     * Runs inside one transaction: the inner order block marks it rollback-only on failure, while
     * any exception caught by the outer catch still lets the transaction commit whatever was
     * written before it.
     */
    @PostMapping("/success")
    @Transactional
    public BaseResponse<String> success(@RequestBody ResponseNotifyRestVo vo) {
        log.info("=====进入了聚合支付回调=====" + JSON.toJSONString(vo));
        // A fresh UUID per call identifies this caller as lock owner, so the same value must be
        // passed to releaseDistributedLock in the finally block.
        String requestId = UniqueKeyGenerator.generateUUID();

        log.info("=====获取中台信息=====");
        // The sign key comes from the payment config for the notify's mchCode; this lookup and the
        // signature check run before the try, so an exception here escapes the handler instead of
        // becoming a response.
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("=====中台信息=====" + JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        // SignUtil builds the field map from the notify object and checkSign verifies it against
        // the merchant key; any field the platform signed but the VO lacks would make the check
        // fail.
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        log.info(JSON.toJSONString(keyAndValue));
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "====================支付回调");
        // A failed signature check returns an error response whose message is the text success,
        // and nothing is written.
        if (!checkSign) {
            log.info("=====验签失败，直接返回=====");
            return BaseResponse.error("success");
        } else {
            // The lock key is PAY_SUCCESS_NOTIFY_ plus dealTradeNo, for example
            // PAY_SUCCESS_NOTIFY_D1 for dealTradeNo D1, with 60 as the expiry argument; a
            // concurrent delivery of the same deal trade number cannot enter the block below.
            boolean lockResult = RedisClientUtil.tryGetDistributedLock(buildPaySuccessNotifyKey(vo.getDealTradeNo()), requestId, 60);
            log.info("=====添加redis锁返回结果=====:" + lockResult);
            // A delivery that loses the lock race is acknowledged with success and does no work,
            // leaving processing to the holder.
            if (!lockResult) {
                return BaseResponse.success("success");
            }
            try {
                // Only a SUCCESS result code is processed; any other code is acknowledged with
                // success and changes nothing.
                if (vo.getResultCode().equals("SUCCESS")) {
                    String outTradeNo = vo.getOutTradeNo();
                    // outTradeNo is the order pay view id; when it maps to an order view id this
                    // is a goods order, otherwise it is treated as a member-card recharge in the
                    // else branch.
                    String orderViewId = orderService.getOrderViewIdByOrderPayViewId(outTradeNo);
                    log.info("订单的view_id是{}", orderViewId);
                    // A blank order view id sends the notify to the member-card recharge branch
                    // below.
                    if (StringUtils.isNotBlank(orderViewId)) {
                        MOrderEntity mOrderEntity = orderService.getOrderByViewId(orderViewId);
                        log.info("====mOrderEntity:{}====", JSON.toJSONString(mOrderEntity));
                        // Only an order still in NO_PAY is processed, so a repeat notify after
                        // paySuccess has moved the status is acknowledged without further writes.
                        if (mOrderEntity.getStatus() == OrderStatusEnum.NO_PAY.getCode().intValue()) {
                            try {
                                log.info("=====开始修改支付状态=====orderId:{},dealTradeNo:{}", mOrderEntity.getId().toString(), vo.getDealTradeNo());
                                // Marks the receipt record for this order with the deal trade
                                // number, trade number and status 2 before card consumption and
                                // paySuccess run.
                                mReceiptRecordService.updateStatusByOrderCode(mOrderEntity.getId(), vo.getDealTradeNo(), 2, vo.getTradeNo());
                                // getData() of the pay-scheme result is iterated directly, so a
                                // null list throws and the inner catch rolls back.
                                List<MOrderPayPrice> orderPayPriceList = orderService.getPaySchemeListByOrderViewId(orderViewId).getData();
                                List<PayScheme> paySchemeList = new ArrayList<>();
                                // Each card, gift-card or balance row becomes a PayScheme; the
                                // order's card fields are overwritten on each match, so with two
                                // card rows the order carries the card number, type and amount of
                                // the second.
                                for (MOrderPayPrice mOrderPayPrice : orderPayPriceList) {
                                    if (mOrderPayPrice.getPayCode().equals(CARD_PAY) || mOrderPayPrice.getPayCode().equals(GIFT_CARD_PAY) || mOrderPayPrice.getPayCode().equals(BALANCE_PAY)) {
                                        PayScheme payScheme = new PayScheme();
                                        payScheme.setCardId(mOrderPayPrice.getCardNo());
                                        payScheme.setCardType(mOrderPayPrice.getCardType());
                                        payScheme.setPayCode(mOrderPayPrice.getPayCode());
                                        payScheme.setPrice(mOrderPayPrice.getPayPrice());
                                        paySchemeList.add(payScheme);
                                        mOrderEntity.setCardNo(mOrderPayPrice.getCardNo());
                                        mOrderEntity.setCardType(mOrderPayPrice.getCardType());
                                        mOrderEntity.setCardMoney(mOrderPayPrice.getPayPrice());
                                    }
                                }
                                // Card balances are debited only when at least one card-style row
                                // exists; purely online payments skip cardConsume.
                                if (CollectionUtils.isNotEmpty(paySchemeList)) {
                                    log.info("卡支付的回调信息：{}", paySchemeList);
                                    // userViewId stays -1 when the order's userId is -1 or when no
                                    // user is found for that id.
                                    Long userViewId = -1L;
                                    if (-1 != mOrderEntity.getUserId()) {
                                        MUserVo user = baseMUserService.selectByUserId(mOrderEntity.getUserId());
                                        if (Objects.nonNull(user)) {
                                            userViewId = Long.valueOf(user.getViewId());
                                        }
                                    }
                                    // Debits the card balances for the collected schemes using the
                                    // miniapp platform code and false as the last flag; the
                                    // returned Result is only logged, so a failed consume does not
                                    // stop paySuccess.
                                    Result cardConsumeResult = orderService.cardConsume(paySchemeList, userViewId, mOrderEntity, PLATFORM_MINIAPP, false);
                                    log.info("===cardConsumeResult:{}", cardConsumeResult);
                                }
                                // The pay price is updated only when the final pay dictionary
                                // lookup succeeds; WECHAT notifies pass 1 and any other channel
                                // passes 3.
                                Result<MOrderPayPrice> mOrderPayPriceResult = orderService.getFinalPayDictionaryByViewId(orderViewId);
                                // A null payChannel would throw on equals, which the inner catch
                                // turns into a rollback and an error response.
                                if (mOrderPayPriceResult.getCode() == ReturnCodeEnum.SUCCEED.getValue()) {
                                    if (vo.getPayChannel().equals(PayChanEnum.WECHAT.getDisplay())) {
                                        orderService.updatePayPriceByPayDictionaryAndOrderId(1, orderViewId);
                                    } else {
                                        orderService.updatePayPriceByPayDictionaryAndOrderId(3, orderViewId);
                                    }
                                }
                                // Stores the platform trade numbers from the notify on the order's
                                // pay price rows, keyed by the order's view id.
                                orderService.updatePayPriceOutTradeNoByOrderId(String.valueOf(mOrderEntity.getViewId()), vo);
                                // paySuccess runs last, after the receipt, card debits and pay
                                // prices are written, so it sees the order fully paid.
                                orderService.paySuccess(mOrderEntity);
                            } catch (Exception e) {
                                log.error("======支付成功处理异常:{}", e.getMessage(), e);
                                // Marks the whole transaction for rollback, undoing the receipt,
                                // card and pay price writes of this call, and returns the
                                // exception message as an error.
                                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                                return BaseResponse.error(e.getMessage());
                            }
                        }
                    } else {
                        // Member-card recharge branch: outTradeNo must parse as a Long view id of
                        // an MCardPayPrice, or NumberFormatException reaches the outer catch.
                        MCardPayPrice mCardPayPrice = mCardPayPriceService.selectByViewId(Long.valueOf(outTradeNo));
                        // A stored trade number equal to the notify's means this recharge was
                        // already applied, so the repeat is acknowledged without crediting again.
                        if (Objects.equals(mCardPayPrice.getTradeNo(), vo.getTradeNo())) {
                            return BaseResponse.success("success");
                        }
                        mCardPayPrice.setTradeNo(vo.getTradeNo());
                        // WECHAT notifies store pay code 5 and any other channel stores 4,
                        // together with the merchant code as apply code.
                        if (vo.getPayChannel().equals(PayChanEnum.WECHAT.getDisplay())) {
                            mCardPayPrice.setPayCode(5L);
                        } else {
                            mCardPayPrice.setPayCode(4L);
                        }
                        mCardPayPrice.setApplyCode(vo.getMchCode());
                        mCardPayPriceService.updateByViewIdSelective(mCardPayPrice);
                        // The order id on the card pay price becomes the recharge order view id
                        // used to find the pending change record in Redis.
                        orderViewId = mCardPayPrice.getOrderId();
                        log.info("会员卡充值订单的view_id是{}", orderViewId);
                        // The pending account change is read from Redis under vip_ plus the order
                        // view id; a missing key gives a null object and the next call throws into
                        // the outer catch.
                        String mCardAccountModifyString = RedisClientUtil.get("vip_" + orderViewId);
                        MCardAccountModify mCardAccountModify = JSON.parseObject(mCardAccountModifyString, MCardAccountModify.class);
                        // getByCardId returns untyped data, so it is round-tripped through JSON to
                        // get an MUserCardAccount.
                        Result result1 = mUserCardAccountService.getByCardId(mCardAccountModify.getCardNo());
                        mCardAccountModify.setPlatNo(vo.getDealTradeNo());
                        // New balances are the current values plus the recharge amounts, for
                        // example account 100 plus money 50 gives 150, with payAmount and
                        // giveAmount added the same way; the change record below is inserted even
                        // when this lookup fails.
                        if (result1.getCode() == ReturnCodeEnum.SUCCEED.getValue()) {
                            Object data = result1.getData();
                            MUserCardAccount mUserCardAccounts = JSON.parseObject(JSON.toJSONString(data), MUserCardAccount.class);
                            mUserCardAccountService.loadByCardNo(mCardAccountModify.getCardNo(), mUserCardAccounts.getAccount().add(mCardAccountModify.getMoney()),
                                    mUserCardAccounts.getPayAmount().add(mCardAccountModify.getPayMoney()), mUserCardAccounts.getGiveAmount().add(mCardAccountModify.getGiveMoney()));
                        }
                        // The change record carries the dealTradeNo as platform number so it can
                        // be traced back to this notify.
                        mCardAccountModifyService.insert(mCardAccountModify);
                        // Publishes a PetCardChangeAmountEvent for this card pay price view id
                        // with type 1 after the balance and change record are written.
                        PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO = PetCardChangeAmountToMongoDTO.mCardEvent(mCardPayPrice.getViewId(), "1");
                        applicationContext.publishEvent(new PetCardChangeAmountEvent(this, petCardChangeAmountToMongoDTO));

                    }
                    return BaseResponse.success("success");
                } else {
                    // Non-SUCCESS result codes are acknowledged with success without touching any
                    // record.
                    return BaseResponse.success("success");
                }
            } catch (Exception e) {
                // Exceptions outside the inner order block are logged and acknowledged with
                // success without marking rollback.
                log.error("======微信回调结果异常:{}" + e.getMessage(), e);
                return BaseResponse.success("success");
            } finally {
                // Runs on every path after the lock was taken, including the early duplicate
                // return, and releases with the same key and requestId.
                boolean releaseLockResult = RedisClientUtil.releaseDistributedLock(buildPaySuccessNotifyKey(vo.getDealTradeNo()), requestId);
                log.info("=====释放redis锁返回结果=====:" + releaseLockResult);
            }
        }
    }

    /**
     * Builds the pay-success lock key by joining the prefix and dealTradeNo with an underscore.
     */
    private String buildPaySuccessNotifyKey(String dealTradeNo) {
        return PAY_SUCCESS_NOTIFY + "_" + dealTradeNo;
    }

    /**
     * Recharge notify for an external member-card system; it has no Redis lock and no transaction,
     * and relies on the receipt status for repeat detection.
     */
    @PostMapping("/digiRechargeNotify")
    public BaseResponse<String> digiRechargeNotify(@RequestBody ResponseNotifyRestVo vo) {
        log.info("=====进入了鼎捷充值回调=====" + JSON.toJSONString(vo));
        log.info("=====获取中台信息=====");
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("=====中台信息=====" + JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "====================支付回调");
        if (!checkSign) {
            log.info("=====验签失败，直接返回=====");
            return BaseResponse.error("验签失败");
        } else {
            try {
                if (vo.getResultCode().equals("SUCCESS")) {
                    String orderViewId = vo.getOutTradeNo();
                    log.info("订单的view_id是{}", orderViewId);
                    // outTradeNo is the receipt record's order id here and must parse as a Long.
                    MReceiptRecordEntity mReceiptRecordEntity = mReceiptRecordService.getByOrderId(Long.valueOf(orderViewId));
                    // A receipt already at status 2 is acknowledged at once so the external
                    // recharge is not sent twice.
                    if (mReceiptRecordEntity.getStatus() == 2) {
                        log.info("已经支付了，避免重复更改，订单的view_id是{}", orderViewId);
                        return BaseResponse.success("success");
                    }
                    // The receipt is marked before the external call, so a repeat notify after a
                    // failed recharge stops at the status check and does not retry the recharge.
                    mReceiptRecordService.updateStatusByOrderCodeById(Long.valueOf(orderViewId), 2, vo.getTradeNo());
                    String outTradeNo = vo.getOutTradeNo();
                    // The pre-recharge amounts were cached in Redis under the bare outTradeNo; a
                    // missing entry gives null and the amount reads below throw into the catch.
                    String json = RedisClientUtil.get(outTradeNo);
                    MemberCardPreRechargeEntity memberCardPreRechargeEntity = JSON.parseObject(json, MemberCardPreRechargeEntity.class);
                    // One generated view id serves both as the external order number and as the
                    // change record's typeNumber, which links the two.
                    String typeNumber = UniqueKeyGenerator.generateViewId() + "";
                    DigiWinReq digiWinReq = new DigiWinReq();
                    digiWinReq.setOrgType("3");
                    // The receipt's orderCode holds the card number sent to the external recharge.
                    digiWinReq.setCardNo(mReceiptRecordEntity.getOrderCode());
                    digiWinReq.setAmount(memberCardPreRechargeEntity.getAmount());
                    digiWinReq.setSendAmount(memberCardPreRechargeEntity.getSendAmount());
                    digiWinReq.setPayableAmount(memberCardPreRechargeEntity.getPayable());
                    digiWinReq.setPayStatus("1");
                    digiWinReq.setOrderNo(typeNumber);
                    // The card account is looked up by card number, the DIGIWIN_CARD type and the
                    // receipt's tenant, and its vipTypeId picks the client configuration for the
                    // call.
                    MUserCardAccount mUserCardAccount = mUserCardAccountService.getByCardNoAndCardType(digiWinReq.getCardNo(), CardConstant.DIGIWIN_CARD, mReceiptRecordEntity.getTenantId());
                    // Sends MemberCardRecharge with the request and the tenant from the cached
                    // pre-recharge entity; the raw response string is parsed as JSON below.
                    String result = digiWinClient.send("MemberCardRecharge", digiWinReq, memberCardPreRechargeEntity.getTenantId(), mUserCardAccount.getVipTypeId());
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // A response with no success field yields null, and unboxing it throws into
                    // the catch, returning an error.
                    if (jsonObject.getObject("success",Boolean.class)) {
                        log.info("======鼎捷充值成功，添加卡变化纪录======");
                        MCardAccountModify mCardAccountModify = new MCardAccountModify();
                        // The user id for the change record comes from the user channel matched by
                        // the receipt's openId within the card account's tenant.
                        UserChannel userChannel = baseUserChannelService.selectByOpenId(mReceiptRecordEntity.getOpenId(), mUserCardAccount.getTenantId());
                        mCardAccountModify.setUserId(userChannel.getUserId());
                        mCardAccountModify.setCardNo(digiWinReq.getCardNo());
                        mCardAccountModify.setCardType(CardConstant.DIGIWIN_CARD);
                        mCardAccountModify.setType(CommonConstant.ACCOUNT_RECHARGE);
                        mCardAccountModify.setTypeNumber(typeNumber);
                        JSONObject datas = jsonObject.getObject("datas", JSONObject.class);
                        // Money is the recharged amount from the request, and the account balance
                        // is amount_after taken from the response's datas object.
                        mCardAccountModify.setMoney(new BigDecimal(digiWinReq.getAmount()));
                        mCardAccountModify.setAccount(datas.getBigDecimal("amount_after"));
                        mCardAccountModifyMapper.insert(mCardAccountModify);
                    }else {
                        log.info("======鼎捷充值失败======");
                    }
                    // A failed external recharge is only logged and still acknowledged with
                    // success.
                    return BaseResponse.success("success");
                } else {
                    // Non-SUCCESS notifies get an error response here, unlike success, which
                    // acknowledges them.
                    return BaseResponse.error("失败");
                }
            } catch (Exception e) {
                log.error("======微信回调结果异常:{}" + e.getMessage(), e);
                return BaseResponse.error(e.getMessage());
            }
        }
    }

    /**
     * Refund notify for regular orders, run in one transaction that is marked rollback-only when
     * processing throws.
     */
    @PostMapping("/refund")
    @Transactional
    public BaseResponse<String> refund(@RequestBody ResponseRefundNotifyRestVo vo) {
        log.info("======进入退款回调：======="+ JSON.toJSONString(vo));
        String requestId = UniqueKeyGenerator.generateUUID();

        log.info("=====获取中台信息=====");
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("=====中台信息=====" + JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "====================支付回调");
        if (!checkSign) {
            log.info("=====验签失败，直接返回=====");
            return BaseResponse.error("验签失败");
        } else {
            // The lock key is the bare dealTradeNo with 60 as the expiry argument; a concurrent
            // delivery gets an error response instead of success.
            boolean lockResult = RedisClientUtil.tryGetDistributedLock(vo.getDealTradeNo(), requestId, 60);
            log.info("=====添加redis锁返回结果=====:" + lockResult);
            if (!lockResult) {
                return BaseResponse.error("幂等性校验失败！");
            }
            try {
                // outRefundNo is the refund id used to load the refund and, through its order id,
                // the order.
                String refundId = vo.getOutRefundNo();
                MOrderRefund mOrderRefund = orderService.getRefundByRefundId(refundId);
                MOrderEntity mOrderEntity = orderService.getOrderByViewId(mOrderRefund.getOrderId());
                // Processing runs only when the order exists, is not already HAS_REFUND_PAY and
                // the refund's status is not 10; otherwise the notify falls through to a plain
                // success.
                if (null != mOrderEntity && mOrderEntity.getStatus() != OrderStatusEnum.HAS_REFUND_PAY.getCode().intValue() && mOrderRefund.getStatus() != 10) {
                    log.info("=====退款回调成功，准备回退优惠券=====orderViewId=" + mOrderEntity.getViewId());

                    // The refund ticket is printed first and its result only logged, so a print
                    // failure that returns a Result does not stop the refund.
                    Result printTicketResult = printerClient.printTicket(mOrderEntity.getFshopId(), String.valueOf(mOrderEntity.getId()), PrintTemplateEnum.REFUNDPRINT.getValue());
                    log.info("打印小票结果集：{}",printTicketResult);

                    // vipRefund is applied before isRefundAllMoney decides between full and
                    // partial follow-up.
                    orderService.vipRefund(refundId);
                    // A full refund records the refund on the order and cancels its shipping
                    // documents; a partial refund only pushes a shipping update.
                    boolean refundAllMoney = orderService.isRefundAllMoney(mOrderRefund);
                    if(refundAllMoney){
                        orderManage.refundRecord(mOrderEntity,vo);
                        log.info("发货单消息推送====> 全部退款 mOrderRefund:{}",JSONObject.toJSONString(mOrderRefund));
                        mOrderShippingDocumentsManage.cancel(mOrderEntity.getAdminUserId(),mOrderRefund.getOrderId(),1);
                    }else{
                        log.info("发货单消息推送====> 部分退款 mOrderRefund:{}",JSONObject.toJSONString(mOrderRefund));
                        mOrderShippingDocumentsManage.shippingOrderPush(mOrderRefund.getOrderId(),mOrderRefund.getOrderType(), MessagePushTypeEnum.SHIPPING_UPDATE);
                    }
                    // rebateSuccess runs last with the full-refund flag and the notify for both
                    // the full and partial cases.
                    orderService.rebateSuccess(mOrderRefund, refundAllMoney, vo);
                }
            } catch (Exception e) {
                log.error("退款异步通知错误：{}", e.getMessage(), e);
                // Rolls back every write of this call and returns the message, leaving the refund
                // unapplied.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return BaseResponse.error(e.getMessage());
            } finally {
                // Release runs after the early return of the catch and after a normal pass, using
                // the same requestId.
                boolean releaseLockResult = RedisClientUtil.releaseDistributedLock(vo.getDealTradeNo(), requestId);
                log.info("=====释放redis锁返回结果=====:" + releaseLockResult);
            }
        }
        // Reached on a normal pass and when the guard skipped processing, so both are acknowledged
        // with success.
        return BaseResponse.success("success");
    }

    /**
     * Refund notify for fixed-resale orders, where one refund can be paid back through several
     * online pay rows that each send their own notify.
     */
    @PostMapping("/fixedResaleNotifyRefund")
    @Transactional
    public BaseResponse<String> fixedResaleNotifyRefund(@RequestBody ResponseRefundNotifyRestVo vo) {
        log.info("===进入fixedResaleNotifyRefund退款回调：{}",JSON.toJSONString(vo));
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("===中台信息:{}",JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info("===支付回调：{}",checkSign);
        if (!checkSign) {
            log.info("===验签失败，直接返回");
            return BaseResponse.error("验签失败");
        } else {
            // A snowflake id acts as the lock owner value for this call.
            String value = SnowFlakeUtils.getId();
            // lockKey stays null until the lock is held, so the finally block releases only a lock
            // this call took.
            String lockKey = null;
            try {
                // outRefundNo is the view id of the order pay price row being refunded; an unknown
                // id is acknowledged with success so it is not processed.
                String mOrderPayPriceViewId = vo.getOutRefundNo();
                MOrderPayPrice mOrderPayPrice = mOrderPayPriceService.getByViewId(mOrderPayPriceViewId);
                if(Objects.isNull(mOrderPayPrice)){
                    log.info("===mOrderPayPriceViewId参数信息有误:{}",mOrderPayPriceViewId);
                    return BaseResponse.success("success");
                }
                // The pay row is updated with the refund number, deal trade number and pay status
                // 2 before the lock is taken.
                mOrderPayPrice.setTradeNo(vo.getRefundNo());
                mOrderPayPrice.setDealTradeNo(vo.getDealTradeNo());
                mOrderPayPrice.setPayStatus(2);
                mOrderPayPriceService.updateByPrimaryKeySelective(mOrderPayPrice);

                // The refund is found through the refund id stored on the pay row, so the sibling
                // notifies of one refund share its view id as lock key.
                MOrderRefund mOrderRefund = orderService.getRefundByRefundId(mOrderPayPrice.getRefundId());

                // wait (up to about 6 seconds) while another callback of this refund is being handled
                String refundLockKey = PayConstant.FIXED_RESALE_NOTIFY_KEY + mOrderRefund.getViewId();
                // count starts at 1 and the loop stops once it reaches 60, so at most 59 sleeps of
                // 100 ms run before the lock attempt, whether or not the key has cleared.
                int count = 1;
                while (RedisClientUtil.exists(refundLockKey) && count < 60){
                    Thread.sleep(100);
                    log.info("refundId:{},次数：{},fixedResaleNotifyRefund退款回调获取锁中......",mOrderRefund.getViewId(),count);
                    count += 1;
                }
                // The lock uses 5*60, which is 300, as its expiry argument; failing to take it
                // after the wait returns an error response.
                if (!RedisClientUtil.tryGetDistributedLock(refundLockKey, value, 5*60)) {
                    return BaseResponse.error("幂等性校验失败！");
                }
                // Recorded only after the lock succeeds, so that finally can release it.
                lockKey = refundLockKey;

                // refundDetail is parsed as JSON goods-pay lines, and only pay codes 2, 3, 4 and 5
                // are counted.
                List<OrderGoodsPayDto> orderGoodsPayDtos = JSON.parseArray(mOrderRefund.getRefundDetail(), OrderGoodsPayDto.class);
                long payCodeCount = orderGoodsPayDtos.stream().filter(x -> x.getPayCode().equals(2) || x.getPayCode().equals(3) || x.getPayCode().equals(4) || x.getPayCode().equals(5)).count();
                Integer callbacksNumber = mOrderRefund.getCallbacksNumber();
                // The counter is written as the value read before the lock plus one, while the
                // local callbacksNumber keeps the old value for the check below.
                mOrderRefundService.updateCallbacksNumberById(mOrderRefund.getId(),mOrderRefund.getCallbacksNumber()+1);
                // with several online pay codes the refund is only finished on a later callback
                if (payCodeCount >= 2) {
                    // The latest notify is cached in Redis under the refund view id; with two
                    // online pay rows the first notify reads callbacksNumber 0, stores 1 and
                    // returns early, and the second reads 1 and runs the refund.
                    RedisClientUtil.set(mOrderRefund.getViewId(), JSON.toJSONString(vo));
                    log.info("===支付回调第：{}次",callbacksNumber+1);
                    if (callbacksNumber <= 0) {
                        return BaseResponse.success("success");
                    }
                }

                // Work is skipped when the order is missing or already HAS_REFUND_PAY, but the
                // cached notify is still deleted below.
                MOrderEntity mOrderEntity = orderService.getOrderByViewId(mOrderRefund.getOrderId());
                if (null != mOrderEntity && mOrderEntity.getStatus() != OrderStatusEnum.HAS_REFUND_PAY.getCode().intValue()) {
                    log.info("===退款回调成功orderViewId :{}",mOrderEntity.getViewId());

                    Result printTicketResult = printerClient.printTicket(mOrderEntity.getFshopId(), String.valueOf(mOrderEntity.getId()), PrintTemplateEnum.REFUNDPRINT.getValue());
                    log.info("打印小票结果集：{}",printTicketResult);

                    // Refunded total is this refund plus what the order already had refunded, for
                    // example 40 plus 60 against a pay price of 100.
                    BigDecimal refundPrice = mOrderRefund.getRefundPrice().add(mOrderEntity.getRefundPrice());
                    FixedResaleOrderInfoVo fixedResaleOrderInfoVo = fixedResaleOrderInfoService.getByOrderViewId(mOrderEntity.getViewId());
                    boolean depositRefund = false;
                    // A fixed-resale order with status 2 and type 2 counts as a deposit refund and
                    // is recorded even when the totals differ.
                    if(Objects.nonNull(fixedResaleOrderInfoVo) && fixedResaleOrderInfoVo.getFixedResaleOrderStatus() == 2 && fixedResaleOrderInfoVo.getFixedResaleOrderType() == 2){
                        depositRefund = true;
                    }
                    // compareTo ignores scale, so 100.0 and 100.00 match; the refund record is
                    // written only on a full amount or a deposit refund.
                    if (refundPrice.compareTo(mOrderEntity.getPayPrice()) == 0 || depositRefund) {
                        orderManage.refundRecord(mOrderEntity,vo);
                    }
                    // vipRefund takes the refund's view id here, while the regular refund handler
                    // passes the refund id from the notify.
                    orderService.vipRefund(mOrderRefund.getViewId());
                    boolean refundAllMoney = orderService.isRefundAllMoney(mOrderRefund);
                    orderService.rebateSuccess(mOrderRefund, refundAllMoney, vo);
                }
                // Clears the notify cached under the refund view id once this refund has been
                // processed.
                RedisClientUtil.del(mOrderRefund.getViewId());
            } catch (Exception e) {
                log.error("退款异步通知错误：{}", e.getMessage(), e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return BaseResponse.error(e.getMessage());
            } finally {
                // Releases only when this call took the lock, so callers that returned before the
                // lock or failed to get it leave another holder's lock untouched.
                if (lockKey != null) {
                    RedisClientUtil.releaseDistributedLock(lockKey, value);
                }
            }
        }
        return BaseResponse.success("success");
    }

    /**
     * Gift-card pay notify with no lock and no transaction of its own; after the signature check
     * all work is delegated to giftCardUserService.
     */
    @PostMapping("/giftCardPayNotify")
    public BaseResponse<String> giftCardPayNotify(@RequestBody ResponseNotifyRestVo vo) {
        log.info("=====进入了礼品卡充值回调=====" + JSON.toJSONString(vo));
        log.info("=====获取中台信息=====");
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("=====中台信息=====" + JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "====================支付回调");
        if (!checkSign) {
            log.info("=====验签失败，直接返回=====");
            return BaseResponse.error("验签失败");
        } else {
            try {
                // Only SUCCESS notifies are passed on, and any other code gets an error response.
                if (vo.getResultCode().equals("SUCCESS")) {
                    String orderViewId = vo.getOutTradeNo();
                    String tradeNo = vo.getTradeNo();
                    log.info("订单的view_id是{}", orderViewId);
                    String dealTradeNo = vo.getDealTradeNo();
                    String mchCode = vo.getMchCode();
                    // Passes the order view id, trade number, deal trade number and merchant code;
                    // repeat handling depends on the service, since nothing here checks for it.
                    giftCardUserService.giftCardPayNotify(orderViewId, tradeNo, dealTradeNo, mchCode);
                    return BaseResponse.success("success");
                } else {
                    return BaseResponse.error("失败");
                }
            } catch (Exception e) {
                log.error("======微信回调结果异常:{}", e.getMessage(), e);
                return BaseResponse.error(e.getMessage());
            }
        }
    }

    /**
     * Gift-card refund notify; the signature is checked and the service is called inside a
     * transaction, and a caught exception becomes an error response.
     */
    @PostMapping("/giftCardRefund")
    @Transactional
    public BaseResponse<String> giftCardRefund(@RequestBody ResponseRefundNotifyRestVo vo) {
        log.info("======进入礼品卡退款回调：=======" + JSON.toJSONString(vo));

        log.info("=====获取中台信息=====");
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("=====中台信息=====" + JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "====================支付回调");
        if (!checkSign) {
            log.info("=====验签失败，直接返回=====");
            return BaseResponse.error("验签失败");
        } else {
            try {
                String tradeNo = vo.getOutTradeNo();
                String refundNo = vo.getRefundNo();
                // outTradeNo and refundNo from the notify identify the gift-card payment and its
                // refund for the service.
                giftCardUserService.giftCardRefund(tradeNo, refundNo);
                return BaseResponse.success("success");
            } catch (Exception e) {
                log.error("退款异步通知错误：" + e.getMessage(), e);
                return BaseResponse.error(e.getMessage());
            }
        }
    }

    /**
     * Rights-card purchase notify: it records the payment and extends the user's card end date,
     * with no lock or transaction.
     */
    @PostMapping("/cardRightsAndInterestsPayNotify")
    @ApiOperation("权益卡购买充值回调")
    public BaseResponse<String> cardRightsAndInterestsPayNotify(@RequestBody ResponseNotifyRestVo vo) {
        log.info("=====进入了权益卡卡购买充值回调=====" + JSON.toJSONString(vo));
        log.info("=====获取中台信息=====");
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("=====中台信息=====" + JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        log.info(JSON.toJSONString(keyAndValue));
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "====================支付回调");
        if (!checkSign) {
            log.info("=====验签失败，直接返回=====");
            return BaseResponse.error("success");
        } else {
            try {
                if (vo.getResultCode().equals("SUCCESS")) {
                    String outTradeNo = vo.getOutTradeNo();
                    log.info("===响应的订单号：{}", outTradeNo);
                    // outTradeNo must parse as a Long view id of an MCardPayPrice; a missing row
                    // throws into the catch and returns an error.
                    MCardPayPrice mCardPayPrice = mCardPayPriceService.selectByViewId(Long.valueOf(outTradeNo));
                    mCardPayPrice.setTradeNo(vo.getTradeNo());
                    // Only WECHAT notifies set pay code 5; other channels keep the stored pay
                    // code, while pay status 2 and the apply code are always set.
                    if (vo.getPayChannel().equals(PayChanEnum.WECHAT.getDisplay())) {
                        mCardPayPrice.setPayCode(5L);
                    }
                    mCardPayPrice.setPayStatus(2);
                    mCardPayPrice.setApplyCode(vo.getMchCode());
                    mCardPayPriceService.updateByViewIdSelective(mCardPayPrice);
                    String orderId = mCardPayPrice.getOrderId();
                    Date currentDate = new Date();
                    UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity = userCardRightsAndInterestsService.getByViewId(orderId);
                    log.info("===用户充值的权益卡信息：{}", JSONUtil.toJSONString(userCardRightsAndInterestsEntity));
                    // The end date moves forward by endDayNum days; with the old end 10 days ago
                    // and endDayNum 30, the new end is 20 days ahead.
                    Date date = DateTimeUtil.addDay(userCardRightsAndInterestsEntity.getEndDay(), userCardRightsAndInterestsEntity.getEndDayNum());
                    log.info("===过期时间：{}", date);
                    userCardRightsAndInterestsEntity.setEndDay(date);
                    userCardRightsAndInterestsEntity.setPayStatus(2);
                    // When the extended date is still in the past, for example an old end 40 days
                    // ago plus 30, the term restarts from now plus endDayNum.
                    if (currentDate.getTime() > userCardRightsAndInterestsEntity.getEndDay().getTime()) {
                        date = DateTimeUtil.addDay(currentDate, userCardRightsAndInterestsEntity.getEndDayNum());
                        userCardRightsAndInterestsEntity.setEndDay(date);
                    }
                    // The user card is saved with pay status 2 and the new end date before the
                    // card template is read.
                    userCardRightsAndInterestsService.update(userCardRightsAndInterestsEntity);
                    CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsService.getByViewId(userCardRightsAndInterestsEntity.getCardRightsAndInterestsViewId());
                    String welfareGift = cardRightsAndInterestsVo.getWelfareGift();
                    if (!"0".equals(welfareGift)) {
                        JSONUtil.parseList(welfareGift, CouponNum.class);
                    }
                    return BaseResponse.success("success");
                } else {
                    return BaseResponse.success("success");
                }
            } catch (Exception e) {
                log.error("======微信回调结果异常:{}", e.getMessage(), e);
                e.getStackTrace();
                return BaseResponse.error(e.getMessage());
            }
        }
    }

    /**
     * Fixed-resale pay notify for deposit or final payments; it records the pay row, moves the
     * order on, then debits any card-style pay rows.
     */
    @PostMapping("/fixedResalePayNotify")
    @ApiOperation("定转销支付回调")
    public BaseResponse<String> fixedResalePayNotify(@RequestBody ResponseNotifyRestVo vo) {
        log.info("===定转销支付回调" + JSON.toJSONString(vo));
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("===中台信息" + JSON.toJSONString(paymentConfig));
        String paySignKey = paymentConfig.getApplyKey();
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        log.info(JSON.toJSONString(keyAndValue));
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "===支付回调");
        if (!checkSign) {
            log.info("===验签失败，直接返回");
            return BaseResponse.error("success");
        } else {
            try {
                if (vo.getResultCode().equals("SUCCESS")) {
                    String outTradeNo = vo.getOutTradeNo();
                    log.info("===响应的订单号：{}", outTradeNo);
                    // outTradeNo is the view id of the fixed-resale pay row; an unknown id or a
                    // missing order is acknowledged with success so it is not processed.
                    FixedResaleOrderPayTypeVo fixedResaleOrderPayTypeVo = fixedResaleOrderPayTypeService.getByViewId(outTradeNo);
                    log.info("===对应支付方式信息：{}", fixedResaleOrderPayTypeVo);
                    if(Objects.isNull(fixedResaleOrderPayTypeVo)){
                        log.error("===响应的订单号查询结果有误：{}",outTradeNo);
                        return BaseResponse.success("success");
                    }
                    Date date = new Date();
                    FixedResaleOrderPayTypeDto fixedResaleOrderPayTypeDto = new FixedResaleOrderPayTypeDto();
                    // The stored pay row is copied into a DTO, so saveFixedResaleOrderPayType
                    // writes its existing fields plus the trade numbers, success time, formatted
                    // balance pay time, apply code and service code.
                    BeanUtils.copyProperties(fixedResaleOrderPayTypeVo,fixedResaleOrderPayTypeDto);
                    fixedResaleOrderPayTypeDto.setTradeNo(vo.getTradeNo());
                    fixedResaleOrderPayTypeDto.setDealTradeNo(vo.getDealTradeNo());
                    fixedResaleOrderPayTypeDto.setSuccessTime(date);
                    fixedResaleOrderPayTypeDto.setActualBalancePayTime(DateTimeUtil.formatTime(date,"yyyy-MM-dd HH:mm:ss"));
                    fixedResaleOrderPayTypeDto.setApplyCode(vo.getMchCode());
                    fixedResaleOrderPayTypeDto.setServiceCode(vo.getServiceCode());
                    fixedResaleOrderPayTypeService.saveFixedResaleOrderPayType(fixedResaleOrderPayTypeDto);

                    String fixedResaleOrderInfoViewId =fixedResaleOrderPayTypeVo.getFixedResaleOrderInfoViewId();
                    // Sets status 3 on the rows of this fixed-resale order with the same pay type
                    // as the one just paid.
                    fixedResaleOrderPayTypeService.updateStatusByFixedResaleOrderInfoViewIdAndPayTypeAndStatus(fixedResaleOrderInfoViewId,fixedResaleOrderPayTypeVo.getPayType(),3);

                    FixedResaleOrderInfoVo fixedResaleOrderInfoVo = fixedResaleOrderInfoService.getByViewId(fixedResaleOrderInfoViewId);
                    if(Objects.isNull(fixedResaleOrderInfoVo)){
                        log.error("===支付订单号查询结果有误：{}",outTradeNo);
                        return BaseResponse.success("success");
                    }
                    MOrderEntity mOrderEntity = orderService.getOrderByViewId(fixedResaleOrderInfoVo.getOrderViewId());
                    log.info("===订单号查询结果：{}",mOrderEntity);
                    if(Objects.isNull(mOrderEntity)){
                        return BaseResponse.success("success");
                    }

                    // Pay type 1 marks the receipt with status 3 and runs payDepositPriceSuccess;
                    // pay type 2 marks status 2 and runs payFinalPriceSuccess; any other type does
                    // neither.
                    if(fixedResaleOrderPayTypeVo.getPayType().intValue() == 1){
                        mReceiptRecordService.updateStatusByOrderCode(mOrderEntity.getId(), vo.getDealTradeNo(), 3, vo.getTradeNo());
                        Result<String> payDepositPriceSuccessResult = orderManage.payDepositPriceSuccess(mOrderEntity.getViewId(), fixedResaleOrderInfoVo.getViewId(), 1);
                        log.info("payDepositPriceSuccessResult 结果集：{}",payDepositPriceSuccessResult);
                    }

                    if(fixedResaleOrderPayTypeVo.getPayType().intValue() == 2){
                        mReceiptRecordService.updateStatusByOrderCode(mOrderEntity.getId(), vo.getDealTradeNo(), 2, vo.getTradeNo());
                        Result<String> payFinalPriceSuccessResult = orderManage.payFinalPriceSuccess(null, mOrderEntity.getViewId(), fixedResaleOrderInfoVo.getViewId(), 2);
                        log.info("payFinalPriceSuccessResult 结果集：{}",payFinalPriceSuccessResult);
                    }

                    // Every pay row of the fixed-resale order is loaded, not just the one paid
                    // here, and an empty list ends with success.
                    List<FixedResaleOrderPayTypeVo> fixedResaleOrderPayTypeVoList = fixedResaleOrderPayTypeService.getListByFixedResaleOrderInfoViewId(fixedResaleOrderInfoViewId);
                    log.error("===fixedResaleOrderPayTypeVoList 查询结果集：{},{}",fixedResaleOrderInfoViewId,fixedResaleOrderPayTypeVoList);
                    if(CollectionUtils.isEmpty(fixedResaleOrderPayTypeVoList)){
                        return BaseResponse.success("success");
                    }

                    List<PayScheme> paySchemeList = new ArrayList<>();
                    for(FixedResaleOrderPayTypeVo resaleOrderPayTypeVo : fixedResaleOrderPayTypeVoList){
                        // Pay codes are strings on these rows, so the card, gift-card and balance
                        // constants are compared through String.valueOf; as in success, the last
                        // matching row's card fields stay on the order.
                        if (resaleOrderPayTypeVo.getPayCode().equals(String.valueOf(CARD_PAY)) || resaleOrderPayTypeVo.getPayCode().equals(String.valueOf(GIFT_CARD_PAY)) || resaleOrderPayTypeVo.getPayCode().equals(String.valueOf(BALANCE_PAY))) {
                            PayScheme payScheme = new PayScheme();
                            payScheme.setCardId(resaleOrderPayTypeVo.getCardNo());
                            payScheme.setCardType(resaleOrderPayTypeVo.getCardType());
                            // parseInt only sees codes that just matched 9, 100 or 200, so it
                            // cannot fail here.
                            payScheme.setPayCode(Integer.parseInt(resaleOrderPayTypeVo.getPayCode()));
                            payScheme.setPrice(resaleOrderPayTypeVo.getPayPrice());
                            paySchemeList.add(payScheme);
                            mOrderEntity.setCardNo(resaleOrderPayTypeVo.getCardNo());
                            mOrderEntity.setCardType(resaleOrderPayTypeVo.getCardType());
                            mOrderEntity.setCardMoney(resaleOrderPayTypeVo.getPayPrice());
                        }
                    }
                    if (CollectionUtils.isNotEmpty(paySchemeList)) {
                        log.info("卡支付的回调信息：{}", paySchemeList);
                        // userViewId stays -1 when the order's userId is -1 or no user is found
                        // for it.
                        Long userViewId = -1L;
                        if (-1 != mOrderEntity.getUserId()) {
                            MUserVo user = baseMUserService.selectByUserId(mOrderEntity.getUserId());
                            if (Objects.nonNull(user)) {
                                userViewId = Long.valueOf(user.getViewId());
                            }
                        }
                        // Card debits use the same miniapp platform code and false flag as the
                        // regular pay handler, and the result is only logged.
                        Result cardConsumeResult = orderService.cardConsume(paySchemeList, userViewId, mOrderEntity,PLATFORM_MINIAPP,false);
                        log.info("===cardConsumeResult:{}", cardConsumeResult);
                    }
                    // Success is returned whether or not card consumption ran or succeeded.
                    return BaseResponse.success("success");
                } else {
                    return BaseResponse.success("success");
                }
            } catch (Exception e) {
                log.error("===定转销支付回调结果异常:{}", e.getMessage(), e);
                e.getStackTrace();
                return BaseResponse.error(e.getMessage());
            }
        }
    }
}
