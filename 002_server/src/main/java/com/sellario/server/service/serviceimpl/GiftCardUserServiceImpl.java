/*
 * Runs the gift card lifecycle for a tenant's users: listing cards on sale, buying them through
 * Douyin or a WeChat aggregate payment, claiming, spending in shops, rolling back spends,
 * refunding and shop reporting. A purchase first writes a user card and a purchase record keyed by
 * the trade number. The payment callback then marks both paid, and claiming, paying, rollback and
 * refund each move the numeric status codes of the user card (GiftCardUser) and the purchase
 * record forward. Every balance change appends a GiftCardConsumRecord with before and after
 * balances. QR payment depends on a short-lived Redis key that maps a generated code to the card
 * viewId.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.Shop;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.service.WXConfig;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.goodthings.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.goodthings.financeinterface.dto.req.payment.deposit.PaymentDepositMatchReqDTO;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.igoodsale.framework.utils.DateTimeUtil;
import com.igoodsale.framework.utils.SignUtil;
import com.igoodsale.framework.utils.UniqueKeyGenerator;
import com.sellario.domain.GiftCardClassity;
import com.sellario.domain.GiftCardConsumRecord;
import com.sellario.domain.GiftCardInfo;
import com.sellario.domain.GiftCardPurchaseRecord;
import com.sellario.domain.GiftCardUser;
import com.sellario.domain.WxConfigEntity;
import com.sellario.dto.GiftCardPlaceOrderDto;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.dto.douyin.RefundDYDto;
import com.sellario.productOrder.enums.PayChanEnum;
import com.sellario.productOrder.enums.WechatTradeTypeEnum;
import com.sellario.server.dao.mapper.GiftCardClassityMapper;
import com.sellario.server.dao.mapper.GiftCardConsumRecordMapper;
import com.sellario.server.dao.mapper.GiftCardImgMapper;
import com.sellario.server.dao.mapper.GiftCardInfoMapper;
import com.sellario.server.dao.mapper.GiftCardPurchaseRecordMapper;
import com.sellario.server.dao.mapper.GiftCardShopMapper;
import com.sellario.server.dao.mapper.GiftCardUserMapper;
import com.sellario.server.event.petCard.PetCardChangeAmountEvent;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.GiftCardUserService;
import com.sellario.service.douying.DYService;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.GiftCardClassifyVo;
import com.sellario.vo.GiftCardPayListVo;
import com.sellario.vo.GiftCardPurchaseRecordVo;
import com.sellario.vo.GiftCardSendRecordVo;
import com.sellario.vo.GiftCardVo;
import com.sellario.vo.RecordByShopIdVo;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.RequestRefundOrderVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * Registered both as a Spring bean and as a Dubbo service, so the same methods are called locally
 * and remotely through GiftCardUserService.
 */
@Service
@DubboService
public class GiftCardUserServiceImpl implements GiftCardUserService {

    private static final Logger log = LoggerFactory.getLogger(GiftCardUserServiceImpl.class);

    /**
     * Error type codes returned to callers in the "errorType" entry of a failed result map. The
     * value is 1 when the balance is below the price.
     */
    private Integer INSUFFICIENT_BALANCE = 1;
    /**
     * Returned as errorType 2 when payByQrCode receives a null amount.
     */
    private Integer INCORRECT = 2;
    /**
     * Returned as errorType 3 when the QR code no longer resolves in Redis.
     */
    private Integer OVERTIME = 3;
    /**
     * Returned as errorType 4 when the paying shop is not one of the card's allowed shops.
     */
    private Integer INSHOPID = 4;
    /**
     * Not an error code. placeOrder and refund compare the pay or refund type against 5 to choose
     * the Douyin path instead of WeChat.
     */
    private Integer DOUYIN = 5;

    /**
     * Used to publish PetCardChangeAmountEvent after a successful payment callback and after a
     * completed refund.
     */
    @Resource
    private ApplicationContext applicationContext;

    @Resource
    private TaskExecutor taskExecutor;

    @Autowired
    private GiftCardInfoMapper giftCardInfoMapper;

    @Autowired
    private GiftCardImgMapper giftCardImgMapper;

    @Autowired
    private GiftCardShopMapper giftCardShopMapper;

    @Autowired
    private GiftCardUserMapper giftCardUserMapper;

    @Autowired
    private GiftCardClassityMapper giftCardClassityMapper;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private BaseCityService baseCityService;

    @Autowired
    private GiftCardPurchaseRecordMapper giftCardPurchaseRecordMapper;

    @Autowired
    private WxConfigServiceImpl wxConfigService;

    @Autowired
    private WxPayServiceImpl wxPayService;

    @DubboReference
    private BaseUserChannelService baseUserChannelService;

    @Autowired
    private GiftCardConsumRecordMapper giftCardConsumRecordMapper;

    @DubboReference
    private BaseMUserService baseMUserService;

    @DubboReference
    private PaymentService paymentService;

    @DubboReference
    private BaseTenantService baseTenantService;

    @Autowired
    private DYService dyService;

    @DubboReference
    private WXConfig wxConfig;

    /**
     * Callback URL given to the aggregate payment service on order creation. The pay notification
     * is expected to reach giftCardPayNotify.
     */
    @Value("${giftCard.notifyPay}")
    private String notifyPay;

    /**
     * Callback URL given to the aggregate payment service with each WeChat refund request.
     */
    @Value("${giftCard.notifyRefund}")
    private String notifyRefund;


    /**
     * Builds the catalogue of active cards for a tenant, grouped by classification. Each card
     * produces one GiftCardVo per image URL, so a card with three images appears three times and a
     * card with no images does not appear. Each card runs one image query, one shop query, one
     * shop lookup and one city lookup.
     */
    @Override
    public Result GiftCardList(Long tenantId) {
        //礼品卡集合
        List<GiftCardClassifyVo> giftCardClassifyVoList = new ArrayList<>();
        // Only cards with status 1 for this tenant are listed.
        List<GiftCardInfo> giftCardInfoList = giftCardInfoMapper.selectByTenantIdAndStataus(tenantId, 1);
        // The grouping key is the classification viewId, which is then used to load the
        // classification name and create time.
        Map<String, List<GiftCardInfo>> giftCardMap = giftCardInfoList.stream().collect(Collectors.groupingBy(GiftCardInfo::getClassifyId));
        giftCardMap.forEach((classifyId, giftCardInfos) -> {
            GiftCardClassifyVo giftCardClassifyVo = new GiftCardClassifyVo();
            //礼品卡分类信息
            GiftCardClassity giftCardClassity = giftCardClassityMapper.selectByViewId(classifyId);
            giftCardClassifyVo.setClassifyName(giftCardClassity.getName());
            giftCardClassifyVo.setCreateTime(giftCardClassity.getCreateTime());
            List<GiftCardVo> giftCardVoList = new ArrayList<>();
            //通过分类查找集合后
            giftCardInfos.forEach(giftCardInfo -> {
                //通过礼品卡id，查询集合获取图片url
                List<String> urlList = giftCardImgMapper.selectByCardId(giftCardInfo.getViewId());
                //查询适用门店集合
                List<Long> shopIds = giftCardShopMapper.selectBycardId(giftCardInfo.getViewId());
                List<Shop> shopList = baseShopService.getByShopIds(shopIds);
                // City names for all allowed shops are joined with "/". If two shops share a city,
                // that city id is passed twice.
                List<Integer> cityIds = shopList.stream().map(Shop::getCity).collect(Collectors.toList());
                List<String> cityNameList = baseCityService.getByIds(StringUtils.join(cityIds, ","));
                String city = StringUtils.join(cityNameList, "/");
                urlList.forEach(url -> {
                    GiftCardVo giftCardVo = new GiftCardVo();
                    giftCardVo.setCity(city);
                    giftCardVo.setImgUrl(url);
                    giftCardVo.setMoney(giftCardInfo.getMoney());
                    giftCardVo.setName(giftCardInfo.getName());
                    giftCardVo.setRemark(giftCardInfo.getRemark());
                    giftCardVo.setValidityYear(giftCardInfo.getValidityYear());
                    giftCardVo.setViewId(giftCardInfo.getViewId());
                    giftCardVoList.add(giftCardVo);
                });
            });
            giftCardClassifyVo.setGiftCardVoList(giftCardVoList);
            giftCardClassifyVoList.add(giftCardClassifyVo);
        });
        // Classifications are ordered by create time, newest first. Ordering within a
        // classification follows the query result.
        List<GiftCardClassifyVo> giftCardClassifyVos = giftCardClassifyVoList.stream().sorted(Comparator.comparing(GiftCardClassifyVo::getCreateTime).reversed()).collect(Collectors.toList());
        return new Result(ReturnCodeEnum.SUCCEED, giftCardClassifyVos);
    }


    /**
     * Claims a paid card for a user. Only a card in status 1 (paid, not yet claimed) can be
     * claimed. The card moves to status 2, which pay and getGiftCard require. The matching
     * purchase record moves from 1 to 3 if the buyer claims it and to 2 if someone else does.
     */
    @Override
    public Result activationGiftCard(Long userId, String viewId) {
        log.info("进入礼品卡激活接口，打印入参：userId:{},viewId:{}", userId, viewId);
        //判断该卡是否可领取  status=1，可被领取
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewIdAndStatus(viewId, 1);
        if (null == giftCardUser) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "抱歉，该卡已被他人领取", "");
        }
        //更新礼品卡状态  已领取
        giftCardUser.setStatus(2);
        giftCardUser.setActivateTime(new Date());
        giftCardUser.setUserId(userId);

        //有效期为 -1 时不设到期时间，否则从激活时间起按年计算
        if (giftCardUser.getValidityYear() != -1) {
            // Expiry is the activation time plus the validity in months. For example, validityYear
            // 2 gives activation time plus 24 months. A value of -1 leaves the validity time
            // unset, so the card does not expire.
            giftCardUser.setValidityTime(DateTimeUtil.addMonth(giftCardUser.getActivateTime(), giftCardUser.getValidityYear() * 12));
        }

        // A send time is recorded only when the claimer is not the buyer, which marks the card as
        // given away.
        if (!giftCardUser.getUserId().equals(giftCardUser.getBuyUserId())) {
            giftCardUser.setSendTime(new Date());
        }

        giftCardUserMapper.updateByPrimaryKeySelective(giftCardUser);

        // The purchase record is found through the user card viewId while still in paid status 1.
        // It is then split into self-claimed (3) or sent (2). purchaseRecordList reads status 2 to
        // show the recipient's nickname.
        GiftCardPurchaseRecord giftCardPurchaseRecord = giftCardPurchaseRecordMapper.selectByUserCardIdAndStatus(giftCardUser.getViewId(), 1);

        if (giftCardUser.getUserId().equals(giftCardUser.getBuyUserId())) {
            giftCardPurchaseRecord.setStatus(3);
        } else {
            giftCardPurchaseRecord.setStatus(2);
        }

        giftCardPurchaseRecordMapper.updateByPrimaryKeySelective(giftCardPurchaseRecord);
        return new Result(ReturnCodeEnum.SUCCEED, giftCardUser);
    }

    @Override
    public Result myGiftCardList(Long userId) {
        // Returns the user's cards exactly as the mapper query selects them, with no filtering or
        // enrichment here.
        List<GiftCardUser> userGiftCardListVoList = giftCardUserMapper.selectUserGiftCardListByUserId(userId);
        return new Result(ReturnCodeEnum.SUCCEED, userGiftCardListVoList);
    }

    /**
     * Returns one user card together with the applicable city names and the remark of its card
     * template, built the same way as in GiftCardList.
     */
    @Override
    public Result myGiftCardDetail(String viewId) {
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewId(viewId);
        GiftCardInfo giftCardInfo = giftCardInfoMapper.selectByViewId(giftCardUser.getCardId());
        //查询适用门店集合
        List<Long> shopIds = giftCardShopMapper.selectBycardId(giftCardInfo.getViewId());
        List<Shop> shopList = baseShopService.getByShopIds(shopIds);
        List<Integer> cityIds = shopList.stream().map(Shop::getCity).collect(Collectors.toList());
        List<String> cityNameList = baseCityService.getByIds(StringUtils.join(cityIds, ","));
        String city = StringUtils.join(cityNameList, "/");

        String remark = giftCardInfo.getRemark();
        Map resultMap = new HashMap<>(3);
        resultMap.put("giftCardUser", giftCardUser);
        resultMap.put("city", city);
        resultMap.put("remark", remark);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result myGiftCardRecord(String viewId, Integer pageIndex, Integer pageSize) {
        // PageHelper pages only the next query executed on this thread. The mapper call must
        // therefore come directly after startPage, and the shop-name lookups run afterwards on the
        // page already fetched.
        PageHelper.startPage(pageIndex, pageSize);
        List<GiftCardConsumRecord> giftCardConsumRecordList = giftCardConsumRecordMapper.selectByUserCardId(viewId);
        giftCardConsumRecordList.forEach(giftCardConsumRecord -> {
            Shop shop = baseShopService.getById(giftCardConsumRecord.getShopId());
            if (null != shop) {
                // A consumption record whose shop no longer resolves keeps a null shop name
                // instead of failing the page.
                giftCardConsumRecord.setShopName(shop.getName());
            }
        });
        PageInfo<GiftCardConsumRecord> pageInfo = new PageInfo<>(giftCardConsumRecordList);
        long total = pageInfo.getTotal();
        Map resultMap = new HashMap<>();
        resultMap.put("total", total);
        resultMap.put("list", giftCardConsumRecordList);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result purchaseRecordList(Long userId, Integer pageIndex, Integer pageSize) {
        PageHelper.startPage(pageIndex, pageSize);
        List<GiftCardPurchaseRecordVo> giftCardPurchaseRecords = giftCardPurchaseRecordMapper.selectPurchaseRecordListByUserId(userId);
        giftCardPurchaseRecords.forEach(giftCardPurchaseRecordVo -> {
            if (giftCardPurchaseRecordVo.getStatus() == 2) {
                MUserVo user = baseMUserService.selectByUserId(giftCardPurchaseRecordVo.getUserId());
                giftCardPurchaseRecordVo.setUserName(user.getNickName());
            }
        });
        PageInfo<GiftCardPurchaseRecordVo> pageInfo = new PageInfo<>(giftCardPurchaseRecords);
        long total = pageInfo.getTotal();
        Map resultMap = new HashMap<>();
        resultMap.put("total", total);
        resultMap.put("list", giftCardPurchaseRecords);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result giftCardSendRecord(Long userId, Integer type, Integer pageIndex, Integer pageSize) {
        PageHelper.startPage(pageIndex, pageSize);
        List<GiftCardSendRecordVo> giftCardSendRecordVoList = giftCardUserMapper.giftCardSendRecord(userId, type);
        giftCardSendRecordVoList.forEach(giftCardSendRecordVo -> {
            MUserVo user = baseMUserService.selectByUserId(giftCardSendRecordVo.getUserId());
            giftCardSendRecordVo.setUserName(user.getNickName());
        });
        // The total comes from the PageHelper page, so it counts all matching rows, not just this
        // page.
        PageInfo<GiftCardSendRecordVo> pageInfo = new PageInfo<>(giftCardSendRecordVoList);
        long total = pageInfo.getTotal();
        Map resultMap = new HashMap<>();
        resultMap.put("total", total);
        resultMap.put("list", giftCardSendRecordVoList);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Starts a card purchase. Douyin orders (payType 5) go to DYService. All others are created as
     * WeChat JSAPI orders through the aggregate payment service. In both cases the local card and
     * purchase record are written only after the payment provider accepts the order, and they stay
     * unpaid until giftCardPayNotify runs.
     */
    @Override
    public Result placeOrder(GiftCardPlaceOrderDto giftCardPlaceOrderDto) {
        log.info("【礼品卡】=====进入礼品卡下单接口====,打印参数：{}", giftCardPlaceOrderDto);
        GiftCardInfo giftCardInfo = giftCardInfoMapper.selectByViewId(giftCardPlaceOrderDto.getViewId());
        // tradeNo becomes both the payment out-trade number and the purchase record viewId. This
        // is how the payment callback and refunds find the record again.
        String tradeNo = UniqueKeyGenerator.generateViewId() + "";
        Tenant tenant = baseTenantService.getById(giftCardPlaceOrderDto.getTenantId());
        //抖音支付
        Result dyPay = new Result(ReturnCodeEnum.ERROR.getValue(), "支付失败");
        if (DOUYIN.equals(giftCardPlaceOrderDto.getPayType())) {
            dyPay = dyService.gifCardPay(giftCardPlaceOrderDto, tradeNo);
            if (dyPay.getCode() == ReturnCodeEnum.SUCCEED.getValue().intValue()){
                // The Douyin response data is serialized and parsed again to get a JSONObject that
                // giftMethod can add the card id to.
                return giftMethod(giftCardPlaceOrderDto, giftCardInfo, tradeNo, JSONObject.parseObject(JSONObject.toJSONString(dyPay.getData())));
            }
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "支付失败", null);
        }
        PaymentMatchReqDTO paymentMatchReqDTO = new PaymentMatchReqDTO();
        paymentMatchReqDTO.setTenantId(String.valueOf(giftCardPlaceOrderDto.getTenantId()));
        paymentMatchReqDTO.setTenantName(tenant.getName());
        // The finance service chooses the merchant application and signing key from the tenant,
        // business type DEPOSIT, the card's classification and the channel constant.
        paymentMatchReqDTO.setBusinessType("DEPOSIT");
        //支付匹配
        PaymentDepositMatchReqDTO paymentDepositMatchReqDTO = new PaymentDepositMatchReqDTO();
        paymentDepositMatchReqDTO.setCardType(String.valueOf(giftCardInfo.getClassifyId()));
        paymentDepositMatchReqDTO.setDepositType("2");
        paymentDepositMatchReqDTO.setChannelType(String.valueOf(GeeCakeConstant.SWEET_STREET_ID));
        paymentMatchReqDTO.setPaymentDepositMatchReqDTO(paymentDepositMatchReqDTO);
        log.info("====支付配置=====" + JSON.toJSONString(paymentMatchReqDTO));
        ApplyRespDTO config = paymentService.match(paymentMatchReqDTO);
        log.info("====支付config配置=====" + JSON.toJSONString(config));
        String payAppCode = config.getApplyCode();
        String payMchCode = config.getApplyCode();
        String paySignKey = config.getApplyKey();
        RequestCreateOrderVo requestCreateOrderVo = new RequestCreateOrderVo();
        //领卡是微信支付
        requestCreateOrderVo.setPayChannel(PayChanEnum.WECHAT.getDisplay());
        requestCreateOrderVo.setPayType(WechatTradeTypeEnum.JSPAI.getDisplay());
        requestCreateOrderVo.setMchCode(payMchCode);
        // The payer is identified by their openId for the tenant's WeChat app id. The user must
        // therefore already have a channel record for that app.
        UserChannel user = baseUserChannelService.selectByUserIdAndAppId(giftCardPlaceOrderDto.getUserId(), wxConfig.getAPPID(giftCardInfo.getTenantId()));
        requestCreateOrderVo.setUserSign(user.getOpenId());
        requestCreateOrderVo.setServiceCode(payAppCode);
        requestCreateOrderVo.setOutTradeNo(tradeNo);
        //实付金额同步给订单系统
        requestCreateOrderVo.setActuallyAmount(giftCardPlaceOrderDto.getAmount());
        requestCreateOrderVo.setTotalAmount(giftCardPlaceOrderDto.getAmount());
        requestCreateOrderVo.setProductInfo("购买礼品卡_" + giftCardPlaceOrderDto.getViewId());
        requestCreateOrderVo.setNonceStr(SignUtil.getNonceStr());
        requestCreateOrderVo.setApplyCode(payAppCode);
        //请求订单系统后 支付回调地址
        requestCreateOrderVo.setPayNotifyUrl(notifyPay);
        // The key/value map is built before setSign. The signature therefore covers every other
        // field, and the sign field is set afterwards.
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(requestCreateOrderVo);
        log.info(JSON.toJSONString(keyAndValue));
        String sign = SignUtil.createSign(keyAndValue, paySignKey);
        requestCreateOrderVo.setSign(sign);
        log.info("====聚合支付参数=====" + JSON.toJSONString(requestCreateOrderVo));
        BaseResponse<String> payResp = wxPayService.createOrder(requestCreateOrderVo);
        String data = payResp.getData();
        JSONObject jsonObject = JSON.parseObject(data);
        // Only error code "0" counts as accepted. The payment data returned to the client is the
        // parsed data string from the response.
        if (payResp.getErrCode().equals("0")) {
            return giftMethod(giftCardPlaceOrderDto, giftCardInfo, tradeNo, jsonObject);
        }
        return new Result(ReturnCodeEnum.BUSINESS_ERROR, "支付失败", null);
    }

    /**
     * Writes the unpaid user card and its purchase record after the provider has accepted the
     * order. It returns the provider's payment data with the new user card viewId added under
     * "cardId".
     */
    @NotNull
    private Result giftMethod(GiftCardPlaceOrderDto giftCardPlaceOrderDto, GiftCardInfo giftCardInfo, String tradeNo, JSONObject jsonObject) {
        //成功后生成 赠送卡和购买流水
        GiftCardUser giftCardUser = new GiftCardUser();
        // User card ids start with "G0", unlike the "G1" QR keys from getQrCode.
        giftCardUser.setViewId("G0" + UniqueKeyGenerator.generateViewId());
        giftCardUser.setCardId(giftCardPlaceOrderDto.getViewId());
        giftCardUser.setCardName(giftCardInfo.getName());
        giftCardUser.setUserId(giftCardPlaceOrderDto.getUserId());
        // userId and buyUserId both start as the buyer. activationGiftCard later compares them to
        // tell self-claiming from gifting.
        giftCardUser.setBuyUserId(giftCardPlaceOrderDto.getUserId());
        giftCardUser.setImg(giftCardPlaceOrderDto.getImgUrl());
        // Balance and original amount both equal the paid amount. Spends reduce balance only.
        giftCardUser.setBalance(giftCardPlaceOrderDto.getAmount());
        giftCardUser.setValidityYear(giftCardInfo.getValidityYear());
        giftCardUser.setTenantId(giftCardPlaceOrderDto.getTenantId());
        giftCardUser.setAmount(giftCardPlaceOrderDto.getAmount());
        giftCardUserMapper.insertSelective(giftCardUser);

        // No status is set here. giftCardPayNotify looks this record up by tradeNo with status 0.
        GiftCardPurchaseRecord giftCardPurchaseRecord = new GiftCardPurchaseRecord();
        //下单为待支付 status 0
        giftCardPurchaseRecord.setCardId(giftCardPlaceOrderDto.getViewId());
        giftCardPurchaseRecord.setMoney(giftCardPlaceOrderDto.getAmount());
        giftCardPurchaseRecord.setTenantId(giftCardPlaceOrderDto.getTenantId());
        giftCardPurchaseRecord.setUserId(giftCardPlaceOrderDto.getUserId());
        giftCardPurchaseRecord.setViewId(tradeNo);
        giftCardPurchaseRecord.setUserCardId(giftCardUser.getViewId());
        giftCardPurchaseRecordMapper.insertSelective(giftCardPurchaseRecord);
        jsonObject.put("cardId", giftCardUser.getViewId());
        return new Result(ReturnCodeEnum.SUCCEED, jsonObject);
    }


    /**
     * Refunds a whole paid, unclaimed purchase. It first marks the record and card as refunding
     * (5), then asks Douyin or the WeChat aggregate service. If the provider rejects the refund,
     * the transaction is marked rollback-only so the status 5 writes are undone. giftCardRefund
     * later completes the refund when the provider calls back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result refund(String viewId, Integer type) {
        log.info("=====礼品卡，开始退款=====orderViewId=" + viewId);
        // Only a purchase in paid status 1 qualifies. A record already refunding, refunded, or
        // split into claimed states 2 or 3 is refused.
        GiftCardPurchaseRecord giftCardPurchaseRecord = giftCardPurchaseRecordMapper.selectByViewIdAndStatus(viewId, 1);
        if (null == giftCardPurchaseRecord) {
            return new Result(ReturnCodeEnum.ERROR, "礼品卡状态异常，无法退款！", "");
        }
        // The card must still be in status 1, so a card that has been claimed (status 2) cannot be
        // refunded here.
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewIdAndStatus(giftCardPurchaseRecord.getUserCardId(), 1);
        if (null == giftCardUser) {
            return new Result(ReturnCodeEnum.ERROR, "礼品卡状态异常，无法退款！", "");
        }
        //更新订单状态为退款中
        giftCardPurchaseRecord.setStatus(5);
        giftCardPurchaseRecord.setUpdateTime(new Date());
        giftCardPurchaseRecordMapper.updateByPrimaryKeySelective(giftCardPurchaseRecord);
        //更新用户卡
        giftCardUser.setStatus(5);
        giftCardPurchaseRecord.setUpdateTime(new Date());
        giftCardUserMapper.updateByPrimaryKeySelective(giftCardUser);
        //抖音退款
        if (DOUYIN.equals(type)) {
            RefundDYDto refundDYDto = new RefundDYDto();
            refundDYDto.setOut_order_no(viewId);
            refundDYDto.setOut_refund_no(viewId);
            refundDYDto.setReason("退款");
            refundDYDto.setCp_extra("2");
            // Douyin takes amounts as integers in hundredths. For example, 99.90 becomes 9990. Any
            // digits beyond two decimals are dropped by intValue. Total and refund amounts are
            // equal, so this is always a full refund.
            refundDYDto.setTotal_amount(giftCardPurchaseRecord.getMoney().multiply(BigDecimal.valueOf(100)).intValue());
            refundDYDto.setRefund_amount(giftCardPurchaseRecord.getMoney().multiply(BigDecimal.valueOf(100)).intValue());
            log.info("====抖音退款参数=====" + JSON.toJSONString(refundDYDto));
            Result dyRefundResult = dyService.dyRefundPay(refundDYDto, giftCardPurchaseRecord.getTenantId());
            if (dyRefundResult.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
                // A failed Douyin refund is returned to the caller as is, while rollback-only
                // undoes the status changes made above.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
            return dyRefundResult;
        }
        // WeChat refunds take merchant codes and the signing key from the tenant's stored WeChat
        // config, not from the finance match used when paying.
        WxConfigEntity config = wxConfigService.getConfigByTenant(giftCardPurchaseRecord.getTenantId().toString());
        String payAppCode = config.getPayAppCode();
        String payMchCode = config.getPayMchCode();
        String paySignKey = config.getPaySignKey();
        //微信退款
        RequestRefundOrderVo requestRefundOrderVo = new RequestRefundOrderVo();
        // The refund references the provider's deal trade number saved by giftCardPayNotify, plus
        // the purchase viewId that was sent as the out-trade number.
        requestRefundOrderVo.setDealTradeNo(giftCardPurchaseRecord.getDealTradeNo());
        requestRefundOrderVo.setMchCode(payMchCode);
        requestRefundOrderVo.setOutTradeNo(giftCardPurchaseRecord.getViewId());
        requestRefundOrderVo.setPayChannel(PayChanEnum.WECHAT.getDisplay());
        requestRefundOrderVo.setRefundAmount(giftCardPurchaseRecord.getMoney());
        requestRefundOrderVo.setTotalAmount(giftCardPurchaseRecord.getMoney());
        requestRefundOrderVo.setNonceStr(SignUtil.getNonceStr());
        requestRefundOrderVo.setApplyCode(payMchCode);
        requestRefundOrderVo.setRefundNotifyUrl(notifyRefund);
        Map<String, String> keyAndValue = com.sellario.util.SignUtil.getKeyAndValue(requestRefundOrderVo);
        String sign = com.sellario.util.SignUtil.createSign(keyAndValue, paySignKey);
        requestRefundOrderVo.setSign(sign);
        log.info("=============申请退款封装参数：" + JSON.toJSONString(requestRefundOrderVo));
        // 请求聚合支付接口
        BaseResponse<String> refund = wxPayService.refund(requestRefundOrderVo);
        log.info("================聚合支付平台退款返回结果:" + JSON.toJSONString(refund));
        // A null response or any non-"0" error code rolls back the refunding status and returns an
        // error.
        if (null == refund || !"0".equals(refund.getErrCode())) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return new Result(ReturnCodeEnum.ERROR, "退款申请失败！", "");
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public void giftCardPayNotify(String orderViewId, String tradeNo, String dealTradeNo, String mchCode) {
        GiftCardPurchaseRecord giftCardPurchaseRecord = giftCardPurchaseRecordMapper.selectByViewIdAndStatus(orderViewId, 0);
        if (null != giftCardPurchaseRecord) {
            //支付成功更新订单状态为 1 支付成功
            giftCardPurchaseRecord.setStatus(1);
            giftCardPurchaseRecord.setTradeNo(tradeNo);
            // dealTradeNo is needed later by refund for the WeChat refund request.
            giftCardPurchaseRecord.setDealTradeNo(dealTradeNo);
            giftCardPurchaseRecord.setApplyCode(mchCode);
            giftCardPurchaseRecordMapper.updateByPrimaryKeySelective(giftCardPurchaseRecord);
            //添加卡流水
            GiftCardUser giftCardUser = giftCardUserMapper.selectByViewId(giftCardPurchaseRecord.getUserCardId());
            GiftCardConsumRecord giftCardConsumRecord = new GiftCardConsumRecord();
            giftCardConsumRecord.setViewId(UniqueKeyGenerator.generateViewId() + "");
            giftCardConsumRecord.setUserId(giftCardUser.getUserId());
            giftCardConsumRecord.setUserCardId(giftCardUser.getViewId());
            giftCardConsumRecord.setCardId(giftCardUser.getCardId());
            giftCardConsumRecord.setTenantId(giftCardUser.getTenantId());
            //0表示充值
            giftCardConsumRecord.setType(0);
            giftCardConsumRecord.setTypeId("");
            // For the recharge entry, amount and after balance both equal the card balance and
            // before is zero. For example, a 200 card records 200, 0 to 200.
            giftCardConsumRecord.setBalance(giftCardUser.getBalance());
            giftCardConsumRecord.setAfterBalance(giftCardUser.getBalance());
            giftCardConsumRecord.setBeforeBalance(BigDecimal.ZERO);
            giftCardConsumRecordMapper.insertSelective(giftCardConsumRecord);
            log.info("礼品卡支付成功，数据库数据修改 giftCardPurchaseRecord => {}", JSON.toJSONString(giftCardPurchaseRecord));

            PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO = PetCardChangeAmountToMongoDTO.giftCardEvent(giftCardPurchaseRecord.getViewId(), "1");
            // The event is published through Spring after the database writes in this method, with
            // the purchase viewId and pay type "1".
            applicationContext.publishEvent(new PetCardChangeAmountEvent(this, petCardChangeAmountToMongoDTO));
            log.info("发布储蓄卡金额变动事件：礼品卡支付成功 giftCardPurchaseRecord.getViewId = {} ,payType = {} ", giftCardPurchaseRecord.getViewId(), "1");

            if (null != giftCardUser) {
                //生效
                giftCardUser.setStatus(1);
                giftCardUserMapper.updateByPrimaryKeySelective(giftCardUser);
            }
        }
    }

    @Override
    public void giftCardRefund(String outTradeNo, String refundNo) {
        GiftCardPurchaseRecord giftCardPurchaseRecord = giftCardPurchaseRecordMapper.selectByViewIdAndStatus(outTradeNo, 5);
        if (null == giftCardPurchaseRecord) {
            return;
        }
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewIdAndStatus(giftCardPurchaseRecord.getUserCardId(), 5);
        if (null == giftCardUser) {
            return;
        }
        //状态改为退款完成
        giftCardPurchaseRecord.setStatus(4);
        giftCardPurchaseRecord.setRefundTradeNo(refundNo);
        giftCardPurchaseRecordMapper.updateByPrimaryKeySelective(giftCardPurchaseRecord);
        //用户卡状态改为 6
        giftCardUser.setStatus(6);
        giftCardUserMapper.updateByPrimaryKeySelective(giftCardUser);
        PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO = PetCardChangeAmountToMongoDTO.giftCardEvent(giftCardPurchaseRecord.getViewId(), "2");
        applicationContext.publishEvent(new PetCardChangeAmountEvent(this, petCardChangeAmountToMongoDTO));
        log.info("发布储蓄卡金额变动事件：礼品卡退款 giftCardPurchaseRecord.getViewId = {} ,payType = {} ", giftCardPurchaseRecord.getViewId(), "2");
    }

    /**
     * Deducts price from a claimed card for an order at a shop. The card must exist and be in
     * status 2, its balance must cover the price, and the shop must be one of the card's allowed
     * shops. Failures after the status check return BUSINESS_ERROR with an errorType code. On
     * success it returns the new consumption record.
     */
    @Transactional(rollbackFor = Exception.class)
    public Result pay(String cardId, BigDecimal price, String outTradeNo, Integer payPlatform, Long shopId) {
        log.info("进入礼品卡支付接口，参数打印 cardId:{}, price:{},outTradeNo:{},payPlatform:{},shopId:{}", cardId, price, outTradeNo, payPlatform, shopId);
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewId(cardId);
        if (null == giftCardUser) {
            return new Result(ReturnCodeEnum.ERROR, "卡信息不存在", "");
        }
        if (giftCardUser.getStatus() != 2) {
            return new Result(ReturnCodeEnum.ERROR, "卡状态不正确", "");
        }
        Map<String, String> resultMap = new HashMap<>();
        // A balance exactly equal to the price passes. Only a strictly smaller balance fails with
        // errorType 1.
        if (giftCardUser.getBalance().compareTo(price) < 0) {
            resultMap.put("errorType", String.valueOf(INSUFFICIENT_BALANCE));
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "余额不足", resultMap);
        }
        //判断卡门店和支付门店
        List<Long> shopIds = giftCardShopMapper.selectBycardId(giftCardUser.getCardId());
        boolean flag = false;
        for (Long dbShopId : shopIds) {
            if (shopId.equals(dbShopId)) {
                flag = true;
                break;
            }
        }
        log.info("门店匹配通过===={}", flag);
        if (!flag) {
            resultMap.put("errorType", String.valueOf(INSHOPID));
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "核销门店有误", resultMap);
        }
        log.info("验证通过准备扣款");
        //更新卡信息
        BigDecimal beforeBalance = giftCardUser.getBalance();
        // For example, a balance of 100 and a price of 30 leaves 70. The flow records amount 30,
        // before 100 and after 70.
        giftCardUser.setBalance(giftCardUser.getBalance().subtract(price));
        // A card drained to exactly zero moves to status 3. pay and getGiftCard reject it from
        // then on until refundOrder restores it.
        if (giftCardUser.getBalance().compareTo(BigDecimal.ZERO) == 0) {
            giftCardUser.setStatus(3);
        }
        giftCardUserMapper.updateByPrimaryKeySelective(giftCardUser);
        //添加卡流水
        GiftCardConsumRecord giftCardConsumRecord = new GiftCardConsumRecord();
        giftCardConsumRecord.setViewId(UniqueKeyGenerator.generateViewId() + "");
        giftCardConsumRecord.setUserId(giftCardUser.getUserId());
        giftCardConsumRecord.setUserCardId(giftCardUser.getViewId());
        giftCardConsumRecord.setCardId(giftCardUser.getCardId());
        giftCardConsumRecord.setTenantId(giftCardUser.getTenantId());
        // Type 2 marks a spend. typeId holds the order's outTradeNo so refundOrder can find this
        // entry again.
        giftCardConsumRecord.setType(2);
        giftCardConsumRecord.setTypeId(outTradeNo);
        giftCardConsumRecord.setBalance(price);
        giftCardConsumRecord.setAfterBalance(giftCardUser.getBalance());
        giftCardConsumRecord.setBeforeBalance(beforeBalance);
        giftCardConsumRecord.setShopId(shopId);
        giftCardConsumRecord.setPlatform(payPlatform);
        giftCardConsumRecordMapper.insertSelective(giftCardConsumRecord);
        return new Result(ReturnCodeEnum.SUCCEED, giftCardConsumRecord);
    }

    @Override
    public Result payList(Long userId, Long shopId) {
        log.info("礼品卡支付门店参数：userId======{},shopId======{}", userId, shopId);
        List<GiftCardPayListVo> giftCardUserList = giftCardUserMapper.payList(userId, shopId);
        return new Result(ReturnCodeEnum.SUCCEED, giftCardUserList);
    }

    /**
     * Returns a spend to the card. It finds the original type-2 flow by trade number and card,
     * adds refundPrice back, forces the card to status 2, and writes a type-3 flow copying the
     * original shop and platform. It returns the new flow viewId, or "-1" if the spend or the card
     * is not found.
     */
    public String refundOrder(String cardId, String tradeNo, BigDecimal refundPrice, String refundId) {
        log.info("进入回退礼品卡接口，参数打印：cardId:{},tradeNo:{}", cardId, tradeNo);
        GiftCardConsumRecord dbGiftCardConsumRecord = giftCardConsumRecordMapper.selectByTypeIdAndType(tradeNo, 2, cardId);
        if (null == dbGiftCardConsumRecord) {
            log.info("未查到支付纪录，扣款失败");
            return "-1";
        }
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewId(cardId);
        if (null == giftCardUser) {
            log.info("卡信息异常，扣款失败");
            return "-1";
        }
        //更新卡信息
        BigDecimal beforeBalance = giftCardUser.getBalance();
        // The amount added is refundPrice, not the original spend. Several calls for the same
        // trade number each add their amount.
        giftCardUser.setBalance(giftCardUser.getBalance().add(refundPrice));
        // Status 2 is set unconditionally, which reopens a card that pay had closed at zero
        // balance (status 3).
        giftCardUser.setStatus(2);
        giftCardUserMapper.updateByPrimaryKeySelective(giftCardUser);
        //添加卡流水
        GiftCardConsumRecord giftCardConsumRecord = new GiftCardConsumRecord();
        giftCardConsumRecord.setViewId(UniqueKeyGenerator.generateViewId() + "");
        giftCardConsumRecord.setUserId(giftCardUser.getUserId());
        giftCardConsumRecord.setUserCardId(giftCardUser.getViewId());
        giftCardConsumRecord.setCardId(giftCardUser.getCardId());
        giftCardConsumRecord.setTenantId(giftCardUser.getTenantId());
        //回退 3
        giftCardConsumRecord.setType(3);
        giftCardConsumRecord.setTypeId(tradeNo);
        giftCardConsumRecord.setBalance(refundPrice);
        giftCardConsumRecord.setAfterBalance(giftCardUser.getBalance());
        giftCardConsumRecord.setBeforeBalance(beforeBalance);
        giftCardConsumRecord.setShopId(dbGiftCardConsumRecord.getShopId());
        giftCardConsumRecord.setPlatform(dbGiftCardConsumRecord.getPlatform());
        giftCardConsumRecordMapper.insertSelective(giftCardConsumRecord);
        return giftCardConsumRecord.getViewId();
    }

    @Override
    public Result getQrCode(Long userId, String cardId) {
        log.info("===getQrCode:{}", cardId);
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewId(cardId);
        if (null == giftCardUser || !userId.equals(giftCardUser.getUserId())) {
            return new Result(ReturnCodeEnum.ERROR, "礼品卡已使用或不存在", "礼品卡已使用或不存在");
        }
        String key = "G1" + UniqueKeyGenerator.generateViewId();
        RedisClientUtil.set(key, cardId, 60000L);
        // The value is read back only to log it.
        String redisValue = RedisClientUtil.get(key);
        log.info("===redisValue:{}", redisValue);
        Map<String, Object> voMap = new HashMap<>();
        // The client gets the key wrapped as a JSON string under qrCode, with a fixed type of 100.
        voMap.put("code", "{\"qrCode\":\"" + key + "\"}");
        voMap.put("type", 100);
        return new Result(ReturnCodeEnum.SUCCEED, voMap);
    }

    /**
     * Resolves a scanned code to card details for a shop. The Redis key is the part of the scanned
     * value before its first underscore. For example, "G1123_x" gives key "G1123". With no
     * underscore the index is 0, the key is empty, and the malformed-code error is returned.
     */
    public Result getGiftCard(String cardId, Long shopId) {
        int i = cardId.contains("_") ? cardId.indexOf("_") : 0;
        String key = cardId.substring(0, i);
        if (!StringUtils.isNotBlank(key)) {
            return new Result(ReturnCodeEnum.ERROR, "动态码数据异常", "动态码数据异常");
        }
        String giftcard = RedisClientUtil.get(key);
        // A key that has expired or never existed yields a blank value and the timeout error.
        if (!StringUtils.isNotBlank(giftcard)) {
            return new Result(ReturnCodeEnum.ERROR, "动态码超时", "动态码超时");
        }
        // Only claimed cards (status 2) are returned. Cards that are unpaid, drained, refunding or
        // refunded all get the "used or missing" message.
        GiftCardUser giftCardUser = giftCardUserMapper.selectByViewIdAndStatus(giftcard, 2);
        if (null == giftCardUser) {
            return new Result(ReturnCodeEnum.ERROR, "礼品卡已使用或不存在", "礼品卡已使用或不存在");
        }
        List<Long> shopList = giftCardShopMapper.selectBycardId(giftCardUser.getCardId());
        if (!shopList.contains(shopId)) {
            return new Result(ReturnCodeEnum.ERROR, "礼品卡不支持此门店", "礼品卡不支持此门店");
        }
        Long userId = giftCardUser.getUserId();
        MUserVo user = baseMUserService.selectByUserId(userId);
        if (null == user) {
            return new Result(ReturnCodeEnum.ERROR, "用户信息异常", "用户信息异常");
        }
        Map<String, Object> voMap = new HashMap<>();
        voMap.put("giftCardUser", giftCardUser);
        // The owner's phone is returned with the card, looked up from the card's userId rather
        // than from any caller.
        voMap.put("phone", user.getPhone());
        return new Result(ReturnCodeEnum.SUCCEED, voMap);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result payByQrCode(Long userId, BigDecimal amount, String code, Long shopId, String remark) {
        Map resultMap = new HashMap<>();
        if (null == amount) {
            resultMap.put("errorType", INCORRECT);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), null, resultMap);
        }
        // Here code is the raw Redis key, with no underscore suffix split off as in getGiftCard.
        String cardNo = RedisClientUtil.get(code);
        if (StringUtils.isBlank(cardNo)) {
            resultMap.put("errorType", OVERTIME);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), null, resultMap);
        }
        return pay(cardNo, amount, UniqueKeyGenerator.generateViewId() + "", 1, shopId);
    }

    /**
     * Pages a shop's consumption records, optionally filtered by a customer phone within the
     * tenant. If a phone is given but no user matches, it returns success with no data instead of
     * an empty page. Without a phone, userId stays null when passed to the query.
     */
    public Result getRecordByShopId(Integer pageNum, Integer pageSize, Long shopId, String phone, String date, Long tenantId) {
        Long userId = null;
        if (StringUtils.isNotBlank(phone)) {
            MUserVo user = baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
            if (null == user) {
                return new Result(ReturnCodeEnum.SUCCEED);
            }
            userId = user.getId();
        }
        // startPage must come immediately before the mapper query, so the phone lookup happens
        // before it.
        PageHelper.startPage(pageNum, pageSize);
        List<RecordByShopIdVo> recordByShopIdVoList = giftCardConsumRecordMapper.getRecordByShopId(shopId, userId, date);
        PageInfo<RecordByShopIdVo> pageInfo = new PageInfo<>(recordByShopIdVoList);
        long total = pageInfo.getTotal();
        Map<String, Object> resultMap = new HashMap();
        resultMap.put("total", total);
        resultMap.put("recordByShopIdVoList", recordByShopIdVoList);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Returns the day and month totals for a shop based on the date string. Both values come from
     * their own mapper aggregates and may be null if the queries return nothing.
     */
    public Result getRecordByShopIdTotal(Long shopId, String date) {
        BigDecimal dayPrice = giftCardConsumRecordMapper.getRecordByShopIdDayTotal(shopId, date);
        BigDecimal monthPrice = giftCardConsumRecordMapper.getRecordByShopIdMonthTotal(shopId, date);
        Map<String, Object> resultMap = new HashMap();
        resultMap.put("dayPrice", dayPrice);
        resultMap.put("monthPrice", monthPrice);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Null or empty input returns a new empty list without running the query, so the mapper never
     * receives an empty id list.
     */
    public List<GiftCardUser> sumListByUserIdList(List<Long> userIdList) {
        if (CollectionUtils.isEmpty(userIdList)) {
            return new ArrayList<>();
        }
        return giftCardUserMapper.sumListByUserIdList(userIdList);
    }
}
