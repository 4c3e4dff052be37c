/*
 * Handles asynchronous payment and refund notifications from the DY platform for goods orders,
 * gift cards, rights-and-interests cards and member-card recharges. Each public method parses the
 * JSON text in the notification's msg field and reads cp_orderno or cp_refundno to find the local
 * record. It then updates payment state through the order, receipt, card and coupon services and
 * answers with DYResponse.success() or DYResponse.error(). Failures inside a method's main try
 * block are logged and become an error response. Redis holds data prepared before payment: a
 * member-card account change under "vip_" plus the order id, and a recharge activity rule per
 * user.
 */
package com.sellario.server.service.serviceimpl.douying;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.functional.dto.coupon.CouponNumDto;
import com.functional.server.coupon.MUserCouponService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityAmountRecord;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.UserEntity;
import com.sellario.domain.cardrightsandinterestsentity.UserCardRightsAndInterestsEntity;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.dto.douyin.DYNotifyDto;
import com.sellario.dto.douyin.DYOrderDetailDTO;
import com.sellario.dto.douyin.DYRefundNotifyRestVo;
import com.sellario.dto.douyin.DYResponse;
import com.sellario.dto.douyin.ItemList;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.domain.MOrderRefund;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.enums.PayChanEnum;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.manage.OrderManage;
import com.sellario.server.constants.GeeCakeConstant;
import com.sellario.server.dao.mapper.MActivityAmountRecordMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.event.petCard.PetCardChangeAmountEvent;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.GiftCardUserService;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.UserService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsService;
import com.sellario.service.cardrightsandinterestsservice.UserCardRightsAndInterestsService;
import com.sellario.service.douying.DYNotifyService;
import com.sellario.service.douying.DYService;
import com.sellario.service.douying.DYUserService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.JSONUtil;
import com.sellario.vo.Amount;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * 抖音商品支付异步通知
 */
@Service
public class DYNotifyServiceImpl implements DYNotifyService {
    private static final Logger log = LoggerFactory.getLogger(DYNotifyServiceImpl.class);

    //宠物卡支付
    @Autowired
    private MCardPayPriceService mCardPayPriceService;

    /**
     * Used by the blank-cp_orderno branch of orderNotify to read the card account and apply the
     * new balances, and by vipCardPayNotify to perform the final recharge.
     */
    @Autowired
    private MUserCardAccountService mUserCardAccountService;

    /**
     * Stores the member-card account change record after the balances have been updated in
     * orderNotify.
     */
    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;

    /**
     * Used only to publish PetCardChangeAmountEvent, so listeners can sync the changed card amount
     * after a member-card payment.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Handles the gift-card payment and refund work that giftCardPayNotify and
     * giftCardRefundNotify delegate to it.
     */
    @Autowired
    private GiftCardUserService giftCardUserService;

    //用户权益卡
    @Autowired
    private UserCardRightsAndInterestsService userCardRightsAndInterestsService;


    //权益卡
    @Autowired
    private CardRightsAndInterestsService cardRightsAndInterestsService;

    //优惠券
    @DubboReference
    private MUserCouponService mUserCouponService;

    /**
     * Pushes the paid goods order to the DY order centre, keyed by the user's openId.
     */
    @Autowired
    private DYUserService dyUserService;

    /**
     * Loads the user by id in vipCardPayNotify, for tenant, phone and id used in the recharge and
     * the coupon gifts.
     */
    @Autowired
    private UserService userService;

    /**
     * Called with the order's tenant id before the order push in orderNotify.
     */
    @Autowired
    private DYService dyService;

    /**
     * Resolves a user's channel binding, by user id plus channel id or by openId plus tenant, to
     * get the openId or user id.
     */
    @DubboReference
    private BaseUserChannelService baseUserChannelService;


    /**
     * Finds the recharge activity for a tenant and VIP type, whose id is written on every gift
     * record.
     */
    @Autowired
    private MActivityMapper mActivityMapper;


    /**
     * Reads the member-card account by card id to get its VIP type for the activity lookup.
     */
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    /**
     * Inserts one activity record per gift, of type 2 for a balance gift or type 3 for coupons.
     */
    @Autowired
    private MActivityAmountRecordMapper mActivityAmountRecordMapper;

    /**
     * Writes the refund record in orderRefundNotify once the cumulative refund equals the amount
     * paid.
     */
    @DubboReference
    private OrderManage orderManage;
    @DubboReference
    private OrderService orderService;
    @DubboReference
    private MReceiptRecordService mReceiptRecordService;
    @DubboReference
    private BaseMUserService baseMUserService;
    @DubboReference
    private MorderGoodsService morderGoodsService;

    //抖音 卡
    private final static Integer CARD_PAY = 9;
    //抖音 礼品卡
    private final static Integer GIFT_CARD_PAY = 100;
    //抖音 余额
    private final static Integer BALANCE_PAY = 200;

    /**
     * For a non-blank cp_orderno, completes a goods order: it marks the receipt, pushes the order
     * to DY, collects card-style pay entries, sets the pay dictionary from way, records the trade
     * number and calls paySuccess. For a blank cp_orderno it takes the member-card recharge path
     * instead.
     */
    @Override
    public DYResponse orderNotify(DYNotifyDto vo) {
        // The msg is parsed before the try block, so a parse failure here is not turned into
        // DYResponse.error() by this method.
        JSONObject jsonObject = JSONObject.parseObject(vo.getMsg());

        String cp_orderno = jsonObject.getString("cp_orderno");
        String way = jsonObject.getString("way");
        jsonObject.getString("cp_extra");
        jsonObject.getString("appid");
        String orderViewId = cp_orderno;
        try {
            log.info("订单的view_id是{}", orderViewId);
            MOrderEntity mOrderEntity = null;
            // The goods-order path runs only for a non-blank view id. Otherwise the else branch
            // treats the notification as a member-card recharge.
            if (StringUtils.isNotBlank(orderViewId)) {
                mOrderEntity = orderService.getOrderByViewId(orderViewId);

                log.info("====mOrderEntity:{}====", JSON.toJSONString(mOrderEntity));
                //是否已经回调
                if (mOrderEntity.getStatus() == 1) {
                    try {
                        log.info("=====开始修改支付状态=====orderId:{}", mOrderEntity.getId().toString());
                        // The receipt record is set to status 2 first, by both order id and view
                        // id, before the push and the payment bookkeeping.
                        mReceiptRecordService.updateStatusByOrderCode(mOrderEntity.getId(), mOrderEntity.getViewId(), 2, "");

                        log.info("======开始向抖音订单中心推送订单======orderId:{}", mOrderEntity.getViewId());
                        // Each goods row becomes one ItemList entry. Title and subtitle come from
                        // the row's JSON snapshot fields "name" and "descri".
                        List<MOrderGoodsEntity> mOrderGoodsEntities = morderGoodsService.getByOrderId(mOrderEntity.getViewId());
                        List<ItemList> list=new ArrayList<>();
                        for (MOrderGoodsEntity m : mOrderGoodsEntities) {
                            ItemList i=new ItemList();
                            i.setItem_code(m.getOrderId());
                            i.setImg(m.getImgUrl());
                            JSONObject snapShot =  JSONObject.parseObject(m.getSnapShot());
                            i.setTitle(snapShot.getString("name"));
                            i.setSub_title(snapShot.getString("descri"));
                            i.setAmount(m.getNum().intValue());
                            // Yuan to cents, truncated by intValue. A price of 12.34 gives 1234,
                            // and 12.345 gives 1234.5, which is cut to 1234.
                            i.setPrice(m.getPrice().multiply(BigDecimal.valueOf(100)).intValue());
                            list.add(i);
                        }
                        // amount is the sum of all goods quantities: rows of 2 and 3 give 5.
                        // total_price is converted to cents like the item price, so 58.90 becomes
                        // 5890.
                        DYOrderDetailDTO dyOrderDetailDTO = DYOrderDetailDTO.builder()
                                .order_id(mOrderEntity.getViewId()) //订单id
                                .create_time(SystemClock.now()) //订单创建时间
                                .status("支付完成")//订单状态
                                .amount(mOrderGoodsEntities.stream().mapToInt(l -> l.getNum().intValue()).sum()) // 	数量。
                                .total_price(mOrderEntity.getTotalPrice().multiply(BigDecimal.valueOf(100)).intValue()) //	总价，单位为分。
                                .detail_url("/pages/order/pages/orderDetail/index") //详情页 scheme。
                                .detail_url_backend("") //详情页后台 scheme
                                .item_list(list) //	商品上下架信息
                                .build();
                        log.info("推送订单:{},订单信息:{}", mOrderEntity.getViewId(), dyOrderDetailDTO);
                        // The push has its own try block, so a failed or throwing push is only
                        // logged and payment completion continues.
                        try {
                        dyService.selectByTenant(mOrderEntity.getTenantId());
                        // The openId for the push comes from the user's binding on the
                        // SWEET_STREET_ID channel.
                        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(mOrderEntity.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
                        Boolean pushOrder = dyUserService.pushOrder(dyOrderDetailDTO,userChannel.getOpenId());
                        if (pushOrder) {
                            log.info("抖音订单推送成功！！！");
                        }
                        if (!pushOrder) {
                            log.info("抖音订单推送失败！！！");
                        }
                        } catch (Exception pushException) {
                            log.error("抖音订单推送异常:{}", pushException.getMessage(), pushException);
                        }
                        log.info("======结束向抖音订单中心推送订单======");
                        // Reads every pay entry of the order. Only codes 9, 100 and 200 are turned
                        // into PayScheme objects.
                        List<MOrderPayPrice> orderPayPriceList = orderService.getPaySchemeListByOrderViewId(orderViewId).getData();
                        List<PayScheme> paySchemeList = new ArrayList<>();
                        /** 支付渠道编号 1卡支付，2余额 3.微信 4.支付宝 5.微信云平台 6.支付宝云平台 7.线下 8.快钱 9.抖音支付 10拉卡拉 100,礼品卡支付 200 余额支付**/
                        for (MOrderPayPrice mOrderPayPrice : orderPayPriceList) {
                            // When several card-style entries exist, each overwrites the card
                            // number, type and money on the order entity, so the last one in the
                            // list is what paySuccess sees.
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
                        if (CollectionUtils.isNotEmpty(paySchemeList)) {
                            log.info("卡支付的回调信息：{}", paySchemeList);
                            baseMUserService.selectByUserId(mOrderEntity.getUserId());
                        }
                        // The pay dictionary is updated only when the final-pay lookup succeeds. A
                        // way equal to the WECHAT value selects dictionary 1, and any other way
                        // selects 3.
                        Result<MOrderPayPrice> mOrderPayPriceResult = orderService.getFinalPayDictionaryByViewId(orderViewId);
                        if (mOrderPayPriceResult.getCode() == ReturnCodeEnum.SUCCEED.getValue().intValue()) {
                            if (way.equals(PayChanEnum.WECHAT.getValue().toString())) {
                                orderService.updatePayPriceByPayDictionaryAndOrderId(1, orderViewId);
                            } else {
                                orderService.updatePayPriceByPayDictionaryAndOrderId(3, orderViewId);
                            }


                        }
                        // An empty trade number and service code are written to the order's
                        // pay-price row before paySuccess.
                        ResponseNotifyRestVo responseNotifyRestVo = new ResponseNotifyRestVo();
                        responseNotifyRestVo.setTradeNo("");
                        responseNotifyRestVo.setServiceCode("");
                        orderService.updatePayPriceOutTradeNoByOrderId(String.valueOf(mOrderEntity.getViewId()), responseNotifyRestVo);
                        // paySuccess runs last, after the card fields from the pay entries have
                        // been copied onto this entity.
                        orderService.paySuccess(mOrderEntity);

                    } catch (Exception e) {
                        // Any failure after the status check ends with an error response, so the
                        // platform sees this notification as failed.
                        e.printStackTrace();
                        log.error("====抖音订单支付处理异常:{}====", e.getMessage(), e);
                        return DYResponse.error();
                    }

                }
            } else {
                // 会员卡充值成功 准备修改零钱
                MCardPayPrice mCardPayPrice = mCardPayPriceService.selectByViewId(Long.valueOf(cp_orderno));
                mCardPayPrice.setTradeNo("");
                if (way.equals(PayChanEnum.WECHAT.getValue().toString())) {
                    mCardPayPrice.setPayCode(5L);
                } else {
                    mCardPayPrice.setPayCode(4L);
                }
                // Once the row is saved, its orderId replaces orderViewId and is used to build the
                // Redis key of the prepared account change.
                mCardPayPriceService.updateByViewIdSelective(mCardPayPrice);
                orderViewId = mCardPayPrice.getOrderId();
                log.info("会员卡充值订单的view_id是{}", orderViewId);
                // The account change was cached in Redis as JSON under "vip_" plus the order id
                // before payment. It supplies the card number and the three amounts added below.
                String mCardAccountModifyString = RedisClientUtil.get("vip_" + orderViewId);
                //更改零钱和总的消费金额
                MCardAccountModify mCardAccountModify = JSON.parseObject(mCardAccountModifyString, MCardAccountModify.class);
                Result result1 = mUserCardAccountService.getByCardId(mCardAccountModify.getCardNo());
                mCardAccountModify.setPlatNo(mOrderEntity.getViewId());
                if (result1.getCode() == ReturnCodeEnum.SUCCEED.getValue().intValue()) {
                    Object data = result1.getData();
                    MUserCardAccount mUserCardAccounts = JSON.parseObject(JSON.toJSONString(data), MUserCardAccount.class);
                    // Each balance is the stored value plus the change. For example, account 100
                    // with money 50 becomes 150, and pay and give amounts are summed the same way.
                    // The balances are applied only when the card lookup succeeds.
                    mUserCardAccountService.loadByCardNo(mCardAccountModify.getCardNo(), mUserCardAccounts.getAccount().add(mCardAccountModify.getMoney()), mUserCardAccounts.getPayAmount().add(mCardAccountModify.getPayMoney()), mUserCardAccounts.getGiveAmount().add(mCardAccountModify.getGiveMoney()));
                }
                //保存充值记录
                mCardAccountModifyService.insert(mCardAccountModify);

                //向mongo发送 的消息 同步更新金额，此代码块可复用。
                PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO
                        = PetCardChangeAmountToMongoDTO.mCardEvent(mCardPayPrice.getViewId(), "1");
                // Publishes the amount change with the recharge view id and type "1" so listeners
                // can sync it.
                applicationContext.publishEvent(new PetCardChangeAmountEvent(this, petCardChangeAmountToMongoDTO));
            }
            // The goods path reaches this success both after processing and when the order status
            // is not 1.
            return DYResponse.success();
        } catch (Exception e) {
            e.getStackTrace();
            // Errors from both paths end here with an error response.
            log.error("====抖音回调结果异常:{}=======异常信息:{}====", e.getMessage(), e.getStackTrace());
            return DYResponse.error();
        }

    }

    /**
     * Accepts only notifications whose type is "payment" and hands the order number and the
     * platform's payment_order_no to the gift-card service. Any other type returns an error.
     */
    @Override
    public DYResponse giftCardPayNotify(DYNotifyDto vo) {

        log.info("=====进入了抖音礼品卡充值回调=====" + JSON.toJSONString(vo));
        JSONObject jsonObject = JSONObject.parseObject(vo.getMsg());

        String cp_orderno = jsonObject.getString("cp_orderno");
        jsonObject.getString("way");
        jsonObject.getString("cp_extra");
        jsonObject.getString("appid");
        String payment_order_no = jsonObject.getString("payment_order_no");
        try {
            if (vo.getType().equals("payment")) {
                log.info("订单的view_id是{}", cp_orderno);

                String mchCode = "";
                // payment_order_no is passed for both the second and third arguments, and the
                // merchant code is always empty.
                giftCardUserService.giftCardPayNotify(cp_orderno, payment_order_no, payment_order_no, mchCode);
            } else {
                return DYResponse.error();
            }
            return DYResponse.success();
        } catch (Exception e) {
            log.error("======抖音回调结果异常:{}", e.getMessage(), e);
            return DYResponse.error();
        }
    }

    /**
     * Completes a rights-and-interests card purchase. It marks the card payment row paid with the
     * platform trade number, then extends the user's card end date by the card's configured day
     * count and updates the card.
     */
    @Override
    public DYResponse cardRightsAndInterestsPayNotify(DYNotifyDto vo) {
        log.info("=====进入了抖音权益卡充值回调=====" + JSON.toJSONString(vo));
        JSONObject jsonObject = JSONObject.parseObject(vo.getMsg());

        String cp_orderno = jsonObject.getString("cp_orderno");
        String way = jsonObject.getString("way");
        jsonObject.getString("cp_extra");
        jsonObject.getString("appid");
        String payment_order_no = jsonObject.getString("payment_order_no");
        try {
            if (vo.getType().equals("payment")) {//是否支付成功


                String outTradeNo = cp_orderno;
                log.info("===响应的订单号：{}", outTradeNo);
                // cp_orderno must be numeric, since it is parsed as the Long view id of the card
                // payment row.
                MCardPayPrice mCardPayPrice = mCardPayPriceService.selectByViewId(Long.valueOf(outTradeNo));
                //既然充值成功了 那就更新记录吧
                mCardPayPrice.setTradeNo(payment_order_no);
                // way is compared with the display form of WECHAT here, not its value. Pay code 5
                // is set only on a match, so any other way keeps the stored pay code.
                if (way.equals(PayChanEnum.WECHAT.getDisplay())) {
                    mCardPayPrice.setPayCode(5L);
                }
                // Status 2 means paid, and the apply code is cleared before the row is saved.
                mCardPayPrice.setPayStatus(2);
                mCardPayPrice.setApplyCode("");
                mCardPayPriceService.updateByViewIdSelective(mCardPayPrice);
                String orderId = mCardPayPrice.getOrderId();//订单号
                //开始操作 权益卡数据
                // 查询 用户权益卡
                Date currentDate = new Date();
                // The user card is found through the order id stored on the payment row, not
                // through cp_orderno directly.
                UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity = userCardRightsAndInterestsService.getByViewId(orderId);
                log.info("===用户充值的权益卡信息：{}", JSONUtil.toJSONString(userCardRightsAndInterestsEntity));
                /**更改 用户权益卡下次失效时间 原失效时间加上权益卡配置的失效时间(单位天) 若结果早于当前时间 则为当前时间 + 权益卡配置的失效时间(单位天)**/
                Date date = DateTimeUtil.addDay(userCardRightsAndInterestsEntity.getEndDay(), userCardRightsAndInterestsEntity.getEndDayNum());
                log.info("===过期时间：{}", date);
                userCardRightsAndInterestsEntity.setEndDay(date);
                userCardRightsAndInterestsEntity.setPayStatus(2);//设置支付状态为成功
                if (currentDate.getTime() > userCardRightsAndInterestsEntity.getEndDay().getTime()) {
                    date = DateTimeUtil.addDay(currentDate, userCardRightsAndInterestsEntity.getEndDayNum());
                    userCardRightsAndInterestsEntity.setEndDay(date);
                }
                /** 更新 用户权益卡表**/
                userCardRightsAndInterestsService.update(userCardRightsAndInterestsEntity);
                //修改 用户权益卡数据完成
                CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsService.getByViewId(userCardRightsAndInterestsEntity.getCardRightsAndInterestsViewId());
                // A welfareGift of "0" skips the coupon branch.
                String welfareGift = cardRightsAndInterestsVo.getWelfareGift();
                if (!"0".equals(welfareGift)) {
                    JSONUtil.parseList(welfareGift, CouponNumDto.class);
                    com.igoodsale.framework.constants.Result<String> stringResult = null;
                    log.info("===给用户发放优惠券接口结果集：{}", JSONUtil.toJSONString(stringResult));
                }
            } else {
                return DYResponse.error();
            }
            return DYResponse.success();
        } catch (Exception e) {
            log.error("======抖音回调结果异常:{}", e.getMessage(), e);
            return DYResponse.error();
        }

    }

    /**
     * Completes a member-card recharge paid on DY. It looks up the receipt and user, applies any
     * activity gift cached in Redis, and then credits the card with the paid amount plus any
     * balance gift through recharge.
     */
    @Override
    public DYResponse vipCardPayNotify(DYNotifyDto vo) {
        log.info("=====进入了抖音会员卡充值回调=====" + JSON.toJSONString(vo));
        JSONObject jsonObject = JSONObject.parseObject(vo.getMsg());

        String cp_orderno = jsonObject.getString("cp_orderno");
        jsonObject.getString("way");
        jsonObject.getString("cp_extra");
        jsonObject.getString("appid");
        String payment_order_no = jsonObject.getString("payment_order_no");
        // total_amount is in cents, and the value is turned into yuan below.
        Integer total_amount = jsonObject.getInteger("total_amount");
        try {
            String outTradeNo = cp_orderno;
            //会员卡订单号
            MReceiptRecordEntity mReceiptRecordEntity = mReceiptRecordService.getByOrderId(Long.valueOf(outTradeNo));
            UserChannel userChannel = baseUserChannelService.selectByOpenId(mReceiptRecordEntity.getOpenId(), mReceiptRecordEntity.getTenantId());

            // Cents to yuan, rounded half-up to two places. A total_amount of 1999 gives 19.99.
            BigDecimal totalFee = BigDecimal.valueOf(total_amount / 100.00).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal giveFee = BigDecimal.ZERO;
            //获取用户信息
            UserEntity user = userService.getUserById(userChannel.getUserId());

            MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardId(mReceiptRecordEntity.getOrderCode());
            // The activity is chosen by the user's tenant and the VIP type of the card, which is
            // the receipt's order code.
            MActivity mActivity = mActivityMapper.getByTenantIdAndVipType(user.getTenantId(), mUserCardAccount.getVipTypeId());

            // The activity rule is cached per user under RECHARGE_AMOUNT plus "_" plus the user
            // id. If there is no value, no gift is applied and giveFee stays zero.
            String AmountKey = GeeCakeConstant.RECHARGE_AMOUNT + "_" + userChannel.getUserId();
            String amountStr = RedisClientUtil.get(AmountKey);
            log.info("======获取活动充值信息======= key: " + JSON.toJSONString(AmountKey) + " : value : " + amountStr);
            // The key is deleted as soon as it is read, so one cached rule is applied to one
            // recharge.
            if (!StringUtils.isEmpty(amountStr)) {
                //删除redis中的该 活动充值 缓存
                RedisClientUtil.del(AmountKey);
                //获取活动 优惠信息
                Amount amount = JSON.parseObject(amountStr, Amount.class);
                log.info("====redis中取到了需要赠送的规则===={}", amount);
                //判断是否有赠送 如果有赠送
                Integer giveType = amount.getGiveType();
                // giveType 1 adds a balance gift. giveType 2 grants coupons. Any other type gives
                // nothing.
                if (giveType == 1) {

                    //充值赠送的是余额
                    BigDecimal giveAmount = amount.getGiveAmount();
                    // A zero gift amount leaves giveFee at zero and writes no record.
                    if (giveAmount.compareTo(BigDecimal.ZERO) != 0) {
                        giveFee = giveAmount;
                        //保存记录锁迷信息
                        MActivityAmountRecord mActivityAmountRecordGiveMoney = new MActivityAmountRecord();
                        mActivityAmountRecordGiveMoney.setActivityId(mActivity.getId());
                        /** 类型：1是充值，2是充值赠送金额，3是充值赠送优惠券*/
                        mActivityAmountRecordGiveMoney.setType((byte) 2);
                        mActivityAmountRecordGiveMoney.setAmount(giveAmount);
                        mActivityAmountRecordGiveMoney.setUserId(userChannel.getUserId());
                        mActivityAmountRecordGiveMoney.setTenantId(user.getTenantId());
                        mActivityAmountRecordMapper.insertSelective(mActivityAmountRecordGiveMoney);
                    }
                } else {
                    if (giveType == 2) {
                        Long couponTotal = amount.getCouponTotal();
                        //充值赠送的是优惠券
                        if (couponTotal > 0) {
                            log.info("=========获取优惠券赠送信息========={}==" + JSON.toJSONString(amount));
                            Long couponId = amount.getCouponId();

                            for (int i = 0; i < couponTotal; i++) {
                                mUserCouponService.giveCoupon4Activity(user.getId(), user.getPhone(), user.getTenantId(), String.valueOf(couponId), 2, mReceiptRecordEntity.getOrderId() + "", mActivity.getId());
                            }

                            //保存记录锁迷信息
                            MActivityAmountRecord mActivityAmountRecordGiveCoupon = new MActivityAmountRecord();
                            mActivityAmountRecordGiveCoupon.setActivityId(mActivity.getId());
                            /** 类型：1是充值，2是充值赠送金额，3是充值赠送优惠券*/
                            mActivityAmountRecordGiveCoupon.setType((byte) 3);
                            mActivityAmountRecordGiveCoupon.setCouponId(couponId);
                            mActivityAmountRecordGiveCoupon.setCouponTotal(couponTotal);
                            mActivityAmountRecordGiveCoupon.setUserId(userChannel.getUserId());
                            mActivityAmountRecordGiveCoupon.setTenantId(user.getTenantId());
                            mActivityAmountRecordMapper.insertSelective(mActivityAmountRecordGiveCoupon);

                        }
                    }
                }
            }
            // Credits the card with the paid amount and the balance gift, for example 19.99 paid
            // plus 5.00 given. payment_order_no and cp_orderno are passed as the two trade
            // numbers, with "DY" as the source.
            mUserCardAccountService.recharge(mReceiptRecordEntity.getOrderCode(), user.getTenantId(), user.getPhone(), totalFee, giveFee, 0, payment_order_no, outTradeNo, "", "DY");

        } catch (Exception e) {

            // Any failure returns an error response. The Redis rule may already have been deleted
            // at that point.
            log.error("抖音回调结果异常,异常原因{},异常信息{}", e.getMessage(), e.getStackTrace());
            return DYResponse.error();
        }
        return DYResponse.success();

    }

    /**
     * Processes a goods-order refund. It finds the refund and its order, returns success at once
     * for a missing order or status 760, and otherwise records a full refund when the totals match
     * before running the VIP refund and rebate steps.
     */
    @Override
    public DYResponse orderRefundNotify(DYRefundNotifyRestVo vo) {
        log.info("=====进入了抖音订单退款回调=====" + JSON.toJSONString(vo));
        try {
            JSONObject jsonObject = JSONObject.parseObject(vo.getMsg());
            String refundId = jsonObject.getString("cp_refundno");

            //查询退款订单
            MOrderRefund mOrderRefund = orderService.getRefundByRefundId(refundId);
            //查询订单 状态 判断
            MOrderEntity mOrderEntity = orderService.getOrderByViewId(mOrderRefund.getOrderId());
            if (null == mOrderEntity) {
                return DYResponse.success();
            }

            if (mOrderEntity.getStatus() == 760) {//已退款
                return DYResponse.success();
            }

            log.info("=====退款回调成功，准备回退优惠券=====orderViewId=" + mOrderEntity.getViewId());
            //--- 保证调用 退款操作
            BigDecimal refundPrice = mOrderRefund.getRefundPrice().add(mOrderEntity.getRefundPrice());
            // The same empty response object is passed to both refundRecord and rebateSuccess.
            ResponseRefundNotifyRestVo responseRefundNotifyRestVo = new ResponseRefundNotifyRestVo();
            if (refundPrice.compareTo(mOrderEntity.getPayPrice()) == 0) {
                orderManage.refundRecord(mOrderEntity, responseRefundNotifyRestVo);
            }
            // vipRefund runs for every refund that gets this far, whether or not the refund is
            // full.
            orderService.vipRefund(refundId);
            // Whether all money is refunded is decided by the order service from the refund
            // itself, separately from the sum compared above.
            boolean refundAllMoney = orderService.isRefundAllMoney(mOrderRefund);
            orderService.rebateSuccess(mOrderRefund, refundAllMoney, responseRefundNotifyRestVo);

            return DYResponse.success();
        } catch (Exception e) {
            // Only the message is logged here, and the caller receives an error response.
            log.error("退款异步通知错误：" + e.getMessage());
            return DYResponse.error();
        }

    }

    /**
     * Delegates a gift-card refund to the gift-card service. The cp_refundno value is passed for
     * both arguments.
     */
    @Override
    public DYResponse giftCardRefundNotify(DYRefundNotifyRestVo vo) {
        log.info("=====进入了抖音礼品卡退款回调=====" + JSON.toJSONString(vo));
        try {
            JSONObject jsonObject = JSONObject.parseObject(vo.getMsg());
            String refundId = jsonObject.getString("cp_refundno");

            giftCardUserService.giftCardRefund(refundId, refundId);

            return DYResponse.success();
        } catch (Exception e) {
            log.error("退款异步通知错误：" + e.getMessage(), e);
            return DYResponse.error();
        }
    }
}
