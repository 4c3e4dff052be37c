/*
 * Exposes the user endpoints under "user": lookup and profile update by phone and tenant, wallet,
 * account and user-centre queries passed on to the services, and a two-step recharge. recharge
 * opens a payment through one of two channels, makes sure a gift-card account exists, and returns
 * the payment data. A background task then works out the bonus for that amount and stores it in
 * Redis for 60 seconds. The bonus is either balance or coupons, capped by daily limits, and keyed
 * by RECHARGE_AMOUNT plus the user id. payNotify later checks the callback signature and consumes
 * that key. It grants the bonus only when the stored amount equals the paid total, then credits
 * the card account, so a callback after the key has expired credits the payment with no bonus.
 */
package com.sellario.server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.user.BaseUserChannelService;
import com.functional.server.coupon.MUserCouponService;
import com.github.binarywang.wxpay.bean.order.WxPayMpOrderResult;
import com.github.binarywang.wxpay.exception.WxPayException;
import com.github.binarywang.wxpay.service.WxPayService;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityAmount;
import com.sellario.domain.MActivityAmountRecord;
import com.sellario.domain.MGiftcardAccount;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.UserEntity;
import com.sellario.dto.AccountModifyDto;
import com.sellario.dto.UserDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.server.constants.GeeCakeConstant;
import com.sellario.server.dao.MUserCouponDao;
import com.sellario.server.dao.mapper.MActivityAmountMapper;
import com.sellario.server.dao.mapper.MActivityAmountRecordMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.manage.WxManage;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.AppWxPayService;
import com.sellario.service.MAmountService;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MGiftcardAccountService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.UserService;
import com.sellario.service.WxConfigService;
import com.sellario.service.douying.DYService;
import com.sellario.util.SignUtil;
import com.sellario.vo.Amount;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.GiftAmountActivityRoles;
import com.sellario.vo.GiftRule;
import com.sellario.vo.ResponseNotifyRestVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every route below is relative to the "user" base path, and the Swagger tag groups them in the
 * API docs.
 */
@Api(tags = "用户接口")
@RestController
@RequestMapping(value = "user")
public class UserController {
    private static final Logger log = LoggerFactory.getLogger(UserController.class);

    @Value("${wx.pay.refundNotifyUrl}")
    private String refundNotifyUrl;

    /**
     * Notify URL handed to both payment channels in recharge, so either channel reports back to
     * the recharge callback.
     */
    @Value("${wx.pay.userRechargeUrl}")
    private String userRechargeUrl;

    @Autowired
    private UserService userService;

    @Autowired
    private AppWxPayService appWxPayService;

    @Autowired
    private WxPayService wxPayService;

    /**
     * Remote Dubbo service that payNotify uses to load the receipt record from the callback's
     * out_trade_no.
     */
    @DubboReference
    private MReceiptRecordService mReceiptRecordService;

    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;

    @Autowired
    private MUserCardAccountService mUserCardAccountService;


    /**
     * Maps a payer openId plus tenant to the internal user id, which payNotify needs to build the
     * same Redis key recharge wrote.
     */
    @DubboReference
    private BaseUserChannelService baseUserChannelService;

    @Autowired
    private WxConfigService wxConfigService;

    @Autowired
    private WxManage wxManage;

    @Autowired
    private MAmountService mAmountService;

    /**
     * Resolves the bonus activity for a tenant and vip type; both recharge and payNotify look it
     * up with the same pair.
     */
    @Autowired
    private MActivityMapper mActivityMapper;

    @DubboReference
    private MUserCouponService mUserCouponService;

    /**
     * Holds, per activity, the JSON array of fixed recharge tiers that recharge checks before
     * falling back to range rules.
     */
    @Autowired
    private MActivityAmountMapper mActivityAmountMapper;

    /**
     * Supplies today's balance bonus total for the daily cap and the card account found by card id
     * in payNotify.
     */
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    /**
     * Supplies today's coupon count for a user, used to enforce the daily coupon cap.
     */
    @Autowired
    private MUserCouponDao mUserCouponDao;

    @Autowired
    private MGiftcardAccountService mGiftcardAccountService;

    /**
     * Writes one bonus record per granted balance or coupon bonus in payNotify.
     */
    @Autowired
    private MActivityAmountRecordMapper mActivityAmountRecordMapper;

    @Autowired
    private DYService dyService;

    /**
     * Runs the bonus calculation after recharge has returned, so the client gets its payment data
     * without waiting for it.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * Dubbo service giving the merchant payment config whose applyKey verifies callback
     * signatures.
     */
    @DubboReference
    private PaymentService paymentService;

    @Resource(name = "cacheThreadPool")
    private ExecutorService cacheThreadPool;

    /**
     * 根据手机号渠道id获取用户
     *
     * @param phone
     * @param tenantId
     * @return
     */
    @ApiOperation("根据手机号渠道id获取用户")
    @PostMapping("getUser")
    public Result<UserDto> getUser(@RequestParam("phone") String phone,
                                   @RequestParam("tenantId") Long tenantId) {
        // Any exception from the lookup or the property copy is caught below and reported as
        // BUSINESS_ERROR with an empty-string payload, instead of propagating.
        try {
            UserEntity userEntity = userService.findUserByPhoneAndTenantId(phone, tenantId);
            UserDto userVo = new UserDto();
            // Only properties whose names and types match are copied from the entity into the DTO.
            BeanUtils.copyProperties(userEntity, userVo);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userVo);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), ReturnCodeEnum.BUSINESS_ERROR.getDisplay(), "");

        }
    }

    /**
     * 根据手机号渠道id 更新用户信息
     *
     * @param phone
     * @param nickname
     * @param avatar
     * @param tenantId
     * @return
     */
    @ApiOperation("更新用户信息")
    @PostMapping("updateUser")
    public Result<UserDto> updateUser(@RequestParam("phone") String phone, @RequestParam("nickname") String nickname,
                                      @RequestParam("avatar") String avatar, @RequestParam("tenantId") Long tenantId) {
        try {
            // If no user matches, the setter call below throws and the catch returns
            // BUSINESS_ERROR without updating anything.
            UserEntity userEntity = userService.findUserByPhoneAndTenantId(phone, tenantId);
            userEntity.setAvatar(avatar);
            userEntity.setNickname(nickname);
            // The entity is saved after both setters, and the DTO is built from that same object,
            // so the response shows the new nickname and avatar.
            userService.updateUser(userEntity);
            UserDto userVo = new UserDto();
            BeanUtils.copyProperties(userEntity, userVo);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userVo);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), ReturnCodeEnum.BUSINESS_ERROR.getDisplay(), "");

        }
    }

    /**
     * 用户充值
     *
     * @param request
     * @param userId
     * @param money
     * @return
     */
    @PostMapping("/recharge")
    public Result<WxPayMpOrderResult> recharge(HttpServletRequest request, @RequestParam(value = "userId", defaultValue = "") String userId,
                                               @RequestParam(value = "money", defaultValue = "0") String money, @RequestHeader("tenantId") Long tenantId,
                                               @RequestParam("cardNo") String cardNo, @RequestParam("vipType") Long vipType,
                                               @RequestParam(value = "payCode", required = false,defaultValue = "0") Integer payCode) {
        // Holds the payment parameters from whichever channel was used; it becomes the data of the
        // success result at the end.
        JSONObject jsonObject = null;
        try {
            String remark = "账户充值";
            String notifyUrl = userRechargeUrl;
            // payCode 234 picks the alternative channel; the default 0 and every other value use
            // wxManage.wxPayMoney.
            if (payCode == 234){
                com.base.server.common.constants.Result dyPay = dyService.dyVipPay(request, userId, money, remark, notifyUrl, cardNo);
                log.info("====抖音支付返回信息====="+JSON.toJSONString(dyPay.getData()));
                // A non-success code stops here, before any gift-card account is created or any
                // bonus is computed.
                if (dyPay.getCode() != ReturnCodeEnum.SUCCEED.getValue()){
                    return new Result(ReturnCodeEnum.BUSINESS_ERROR, "支付失败", null);
                }
                // Converting the data to a JSON string and back yields a JSONObject whatever type
                // the channel returned.
                jsonObject = JSONObject.parseObject(JSONObject.toJSONString(dyPay.getData()));
            }else {
                Map<String, Object> resultMap = wxManage.wxPayMoney(request, userId, money, remark, notifyUrl, cardNo);
                // The channel's payment parameters sit under the map's "data" entry and are
                // re-parsed from their string form.
                jsonObject = JSON.parseObject(String.valueOf(resultMap.get("data")));
            }

            //判断如果没创建礼品卡账户，就创建一下
            MGiftcardAccount mGiftcardAccount = mGiftcardAccountService.getByUserId(Long.valueOf(userId));
            // userId defaults to an empty string, and Long.valueOf then throws
            // NumberFormatException; that is not a WxPayException, so it leaves this method
            // uncaught.
            if (null == mGiftcardAccount) {
                mGiftcardAccount = new MGiftcardAccount();
                mGiftcardAccount.setUserId(Long.valueOf(userId));
                mGiftcardAccount.setAccount(BigDecimal.ZERO);
                mGiftcardAccount.setTenantId(tenantId);
                mGiftcardAccountService.insert(mGiftcardAccount);
            }

            // The lambda needs an effectively final variable, and jsonObject is reassigned above,
            // so it is copied here.
            JSONObject finalJsonObject = jsonObject;
            // The task runs on the pool after the response may already have gone out, and its
            // exceptions are not caught by the try around it, so they never change this method's
            // result.
            threadPoolTaskExecutor.execute(() -> {
                // payNotify builds the same key from the user id it finds by openId; the two match
                // only when they resolve to the same user.
                String AmountKey = GeeCakeConstant.RECHARGE_AMOUNT + "_" + userId;
                //删除redis 考虑到统一用户 修改卡类型 吧key删掉
                RedisClientUtil.del(AmountKey);
                //查询当前渠道和卡类型对应的活动
                MActivity mActivity = mActivityMapper.getByTenantIdAndVipType(tenantId, vipType);
                if (null == mActivity) {
                    new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), finalJsonObject);
                }
                // The activity's roles JSON carries the isOpen switch, the range-based gift rules
                // and the optional daily caps maxAmount and maxCoupon.
                String roles = mActivity.getRoles();
                GiftAmountActivityRoles giftAmountActivityRoles = JSON.parseObject(roles, GiftAmountActivityRoles.class);
                Integer isOpen = giftAmountActivityRoles.getIsOpen();
                List<GiftRule> giftRules = giftAmountActivityRoles.getGiftRules();
                BigDecimal maxAmountToday = BigDecimal.ZERO;
                Long maxCouponToday = 0L;
                // With isOpen 2 nothing is written to Redis, and because the key was deleted
                // above, payNotify finds no rule and grants no bonus.
                if (isOpen == 2) {
                    log.info("活动关闭中，只有基础活动");
                }
                // Only isOpen 1 computes and stores a rule; any other value leaves Redis empty for
                // this user, as with 2.
                if (isOpen == 1) {

                    // BigDecimal.compareTo ignores scale, so a money string of "100" matches tiers
                    // and ranges written as 100.00.
                    BigDecimal decimalmoney = new BigDecimal(money);
                    // The caps stay at zero when not configured, but they are only applied below
                    // when the matching setting is non-null.
                    if (null != giftAmountActivityRoles.getMaxAmount()) {
                        maxAmountToday = giftAmountActivityRoles.getMaxAmount();
                    }

                    if (null != giftAmountActivityRoles.getMaxCoupon()) {
                        maxCouponToday = Long.valueOf(giftAmountActivityRoles.getMaxCoupon());

                    }
                    MActivityAmount mActivityAmount = mActivityAmountMapper.selectByActivityId(mActivity.getId());
                    Amount finalAmount = new Amount();
                    //基础活动
                    List<Amount> amounts = JSON.parseArray(mActivityAmount.getAmount(), Amount.class);
                    amounts.forEach(amount -> {
                        // forEach does not stop on a match, so if several tiers share the amount,
                        // the last one wins; the paid amount itself is stored as recharge.
                        if (amount.getRecharge().compareTo(decimalmoney) == 0) {
                            BeanUtils.copyProperties(amount, finalAmount);
                            finalAmount.setRecharge(decimalmoney);
                        }
                    });
                    // A null recharge means no fixed tier matched; then the first gift rule whose
                    // range holds the amount inclusively wins. With ranges 50–99 and 100–199, a
                    // payment of 100 takes the second.
                    if (null == finalAmount.getRecharge()) {
                        log.info("===未匹配到赠送条件");
                        //按赠送规则的金额区间匹配
                        for (GiftRule giftRule : giftRules) {
                            BigDecimal minAmount = giftRule.getMinAmount();
                            BigDecimal maxAmount = giftRule.getMaxAmount();
                            if (decimalmoney.compareTo(minAmount) >= 0 && decimalmoney.compareTo(maxAmount) <= 0) {
                                //匹配到赠送条件
                                finalAmount.setGiveType(giftRule.getGiveType());
                                finalAmount.setRecharge(decimalmoney);
                                // giveType 1 copies only the balance bonus and giveType 2 copies
                                // only the coupon id and count, so the other fields stay unset.
                                if (giftRule.getGiveType() == 1) {
                                    //赠送余额
                                    finalAmount.setGiveAmount(giftRule.getGiveAmount());
                                }
                                if (giftRule.getGiveType() == 2) {
                                    //优惠券
                                    finalAmount.setCouponId(giftRule.getCouponId());
                                    finalAmount.setCouponTotal(giftRule.getCouponTotal());

                                }
                                break;
                            }
                        }
                    }

                    log.info("===匹配到赠送条件");
                    // Worked example with a daily cap of 30, a tier bonus of 50 and 10 already
                    // given today: 50 is first cut to 30, then the remainder 30 − 10 = 20 is below
                    // 30, so 20 is granted. With 30 or more given today the bonus becomes 0.
                    if (finalAmount.getGiveType() == 1 && null != giftAmountActivityRoles.getMaxAmount()) {
                        log.info("===匹配到赠送余额{}", finalAmount);
                        //需通过userId查询当天赠送现金是多少
                        BigDecimal todayGiveMoneySum = mUserCardAccountMapper.getTodayGiveMoneySum(userId);
                        //如果赠送额大了，就随配置最大额
                        if (maxAmountToday.compareTo(finalAmount.getGiveAmount()) < 0) {
                            //赠送金额为当天配置额度
                            finalAmount.setGiveAmount(maxAmountToday);
                        }
                        //如果达到当天最大值，就不赠送
                        if (maxAmountToday.compareTo(todayGiveMoneySum) <= 0) {
                            // Zero is kept in the rule rather than dropping it; payNotify skips a
                            // zero balance bonus and writes no record.
                            finalAmount.setGiveAmount(BigDecimal.ZERO);
                        }
                        //如果今天赠送过 但未达到最大值 且不为0 就赠送差量
                        if (maxAmountToday.compareTo(todayGiveMoneySum) > 0 && todayGiveMoneySum.compareTo(BigDecimal.ZERO) > 0) {
                            // The remainder only replaces the bonus when it is smaller, so a bonus
                            // already below the remaining allowance is kept as is.
                            BigDecimal giveAmount = maxAmountToday.subtract(todayGiveMoneySum);
                            if (giveAmount.compareTo(finalAmount.getGiveAmount()) < 0) {
                                //赠送金额为差量
                                finalAmount.setGiveAmount(giveAmount);
                            }
                        }
                    }

                    // Worked example with a daily cap of 5, a tier of 3 coupons and 4 already
                    // given today: 3 is not above 5, so it stays; then 5 − 4 = 1 is at most 3, so
                    // 1 coupon is granted. With exactly 5 given today the count becomes 0.
                    if (finalAmount.getGiveType() == 2 && null != giftAmountActivityRoles.getMaxCoupon()) {
                        log.info("===匹配到赠送优惠券{}", finalAmount);
                        //获取今日已赠送多少优惠券
                        Long todayGiveCouponSum = mUserCouponDao.getTodayGiveCouponSum(userId);
                        //如果赠送额大了，就随配置最大额
                        if (maxCouponToday < finalAmount.getCouponTotal()) {
                            //赠送优惠券数量为当天配置额度
                            finalAmount.setCouponTotal(maxCouponToday);
                        }
                        //如果等于当天最大值，就不赠送
                        if (maxCouponToday.equals(todayGiveCouponSum)) {
                            finalAmount.setCouponTotal(0L);
                        }
                        //如果今天赠送过 但未达到最大值 且不为0 就差量赠送
                        if (!maxCouponToday.equals(todayGiveCouponSum) && todayGiveCouponSum > 0L) {
                            long couponCount = maxCouponToday - todayGiveCouponSum;
                            if (couponCount <= finalAmount.getCouponTotal()) {
                                //赠送优惠券为差量
                                finalAmount.setCouponTotal(couponCount);
                            }
                        }
                    }
                    // Deleting the key at the start of the task means a newer recharge by the same
                    // user replaces any rule still pending from an earlier one.
                    log.info("存入redis,AmountValue={}", JSON.toJSONString(finalAmount));
                    //赠送规则在redis中保存60秒，供支付回调使用
                    RedisClientUtil.set(AmountKey, JSON.toJSONString(finalAmount), 60L);
                }
            });

        } catch (WxPayException e) {
            e.printStackTrace();
            log.error("===用户充值失败：" + e.getMessage());
            // Only WxPayException is handled here; the response pairs the BUSINESS_ERROR code with
            // the ERROR display text.
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(),
                    ReturnCodeEnum.ERROR.getDisplay());
        }
        // Success is returned with the payment parameters as soon as the payment is created,
        // whether or not the bonus task has finished.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), jsonObject);
    }

    /**
     * 用户充值支付结果回调方法
     *
     * @param vo
     * @return
     */
    @RequestMapping(value = "/payNotify", method = {RequestMethod.GET, RequestMethod.POST})
    public BaseResponse<String> payNotify(@RequestBody ResponseNotifyRestVo vo) {
        // Both GET and POST are mapped, and either way the callback fields are read from a JSON
        // body.
        log.info("=====进入了账户充值支付回调=====");
        //获取中台信息
        log.info("=====获取中台信息=====");
        // The merchant code sent in the callback picks which payment config, and so which signing
        // key, is used.
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        log.info("=====中台信息====="+ JSON.toJSONString(paymentConfig));
        //支付回调验签的key
        String paySignKey = paymentConfig.getApplyKey();
        //校验返回结果签名
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);

        // SignUtil turns the callback's fields into a key-value map and checks them against
        // applyKey; the result decides whether anything is credited.
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign+"====================支付回调");

        // A bad signature returns an error at once, before any record is read or any account is
        // touched.
        if (!checkSign) {
            // 签名不正确
            log.info("=====验签失败，直接返回=====");
            return BaseResponse.error("验签失败");
        }
        // Non-SUCCESS results are answered with "success" but credit nothing.
        if (!"SUCCESS".equals(vo.getResultCode())) {
            return BaseResponse.success("success");
        }
        // Every failure below, including a non-numeric out_trade_no, a missing record or a missing
        // user, ends in the generic "fail" response.
        try {
            //根据系统生成的out_trade_no查询出该笔记录
            String outTradeNo = vo.getOutTradeNo();
            // out_trade_no must be the numeric order id that the receipt record is stored under.
            MReceiptRecordEntity mReceiptRecordEntity = mReceiptRecordService.getByOrderId(Long.valueOf(outTradeNo));
            //通过openId获取userId
            UserChannel userChannel = baseUserChannelService.selectByOpenId(mReceiptRecordEntity.getOpenId(), mReceiptRecordEntity.getTenantId());
            //获取到支付金额
            BigDecimal totalFee = vo.getTotalAmount();
            //判断是否有余额活动，有就给他充值赠送金额
            BigDecimal giveFee = BigDecimal.ZERO;
            UserEntity user = userService.getUserById(userChannel.getUserId());
            //根据订单code获取卡类型
            MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardId(mReceiptRecordEntity.getOrderCode());
            //根据渠道和卡类型获取活动，再根据活动id拿出规则
            MActivity mActivity = mActivityMapper.getByTenantIdAndVipType(user.getTenantId(), mUserCardAccount.getVipTypeId());
            //获取redis值
            String AmountKey = GeeCakeConstant.RECHARGE_AMOUNT + "_" + userChannel.getUserId();
            String amountStr = RedisClientUtil.get(AmountKey);
            log.info("======获取活动充值信息======= key: " + JSON.toJSONString(AmountKey) + " : value : " + amountStr);
            if (!StringUtils.isEmpty(amountStr)) {
                // The key is deleted right after it is read, so a stored rule is consumed by the
                // first callback that finds it.
                RedisClientUtil.del(AmountKey);
                Amount amount = JSON.parseObject(amountStr, Amount.class);
                log.info("====redis中取到了需要赠送的规则===={}", amount);
                Integer giveType = amount.getGiveType();
                // Example: a rule stored for 100 with a callback total of 99.99 grants no bonus,
                // while 100 against 100.00 matches because compareTo ignores scale.
                if (null == amount.getRecharge() || amount.getRecharge().compareTo(totalFee) != 0) {
                    log.info("====赠送规则与支付金额不一致，不赠送====");
                } else if (giveType == 1) {
                    BigDecimal giveAmount = amount.getGiveAmount();
                    // A bonus capped to zero in recharge is skipped here, so giveFee stays zero
                    // and no record is written.
                    if (giveAmount.compareTo(BigDecimal.ZERO) != 0) {
                        //赠送金额
                        giveFee = giveAmount;
                        MActivityAmountRecord mActivityAmountRecordGiveMoney = new MActivityAmountRecord();
                        mActivityAmountRecordGiveMoney.setActivityId(mActivity.getId());
                        // Type 2 marks a balance bonus record here, and the coupon branch below
                        // writes type 3.
                        mActivityAmountRecordGiveMoney.setType((byte) 2);
                        mActivityAmountRecordGiveMoney.setAmount(giveAmount);
                        mActivityAmountRecordGiveMoney.setUserId(userChannel.getUserId());
                        mActivityAmountRecordGiveMoney.setTenantId(user.getTenantId());
                        mActivityAmountRecordMapper.insertSelective(mActivityAmountRecordGiveMoney);
                    }
                } else if (giveType == 2) {
                    //给用户赠送优惠券
                    Long couponTotal = amount.getCouponTotal();
                    // A count capped to zero in recharge skips both the coupon grants and the
                    // record.
                    if (couponTotal > 0L) {
                        log.info("=========获取优惠券赠送信息========={}==" + JSON.toJSONString(amount));
                        Long couponId = amount.getCouponId();
                        // giveCoupon4Activity is called once per coupon with the same order id and
                        // activity, so a count of 3 makes three calls but writes a single record
                        // holding 3.
                        for (int i = 0; i < couponTotal; i++) {
                            mUserCouponService.giveCoupon4Activity(user.getId(), user.getPhone(), user.getTenantId(), couponId + "", 2, mReceiptRecordEntity.getOrderId() + "", mActivity.getId());
                        }
                        MActivityAmountRecord mActivityAmountRecordGiveCoupon = new MActivityAmountRecord();
                        mActivityAmountRecordGiveCoupon.setActivityId(mActivity.getId());
                        mActivityAmountRecordGiveCoupon.setType((byte) 3);
                        mActivityAmountRecordGiveCoupon.setCouponId(couponId);
                        mActivityAmountRecordGiveCoupon.setCouponTotal(couponTotal);
                        mActivityAmountRecordGiveCoupon.setUserId(userChannel.getUserId());
                        mActivityAmountRecordGiveCoupon.setTenantId(user.getTenantId());
                        mActivityAmountRecordMapper.insertSelective(mActivityAmountRecordGiveCoupon);
                    }
                }
            }
            //修改账户余额
            mUserCardAccountService.recharge(mReceiptRecordEntity.getOrderCode(), user.getTenantId(), user.getPhone(), totalFee, giveFee, 0, vo.getTradeNo(), outTradeNo, vo.getDealTradeNo(), vo.getMchCode());
            return BaseResponse.success("success");
        } catch (Exception e) {
            // Only the exception message is logged before the callback is answered with "fail".
            log.error("微信回调结果异常,异常原因{}", e.getMessage());
            return BaseResponse.error("fail");
        }
    }

    /**
     * 钱包列表页面数据
     *
     * @param userId
     * @param cardNo
     * @return
     */
    @PostMapping("/account")
    @ApiOperation(value = "钱包列表页面数据")
    public Result account(@RequestParam("userId") Long userId, @RequestParam("cardNo") String cardNo) {

        // Wallet data for the user and card comes entirely from UserService, including its Result
        // wrapper.
        return userService.account(userId, cardNo);
    }

    /**
     * 钱包列表页面数据
     *
     * @param accountModifyDto
     * @return
     */
    @PostMapping("/accountRecord")
    @ApiOperation(value = "钱包列表页面数据")
    public Result accountRecord(@RequestBody AccountModifyDto accountModifyDto) {
        // The filter fields in the request body are passed on unchanged to
        // UserService.accountRecord.
        return userService.accountRecord(accountModifyDto);
    }

    /**
     * 用户中心相关信息
     *
     * @param userId
     * @param phone
     * @param tenantId
     * @return
     */
    @PostMapping("/userInfos")
    @ApiOperation(value = "用户中心相关信息")
    public Result userInfos(@RequestParam("userId") String userId, @RequestParam("phone") String phone, @RequestParam("tenantId") Long tenantId) {
        // A fixed SWEET_STREET_ID constant is passed along with the caller's values and is not
        // taken from the request.
        return userService.userInfos(userId, phone, tenantId, GeeCakeConstant.SWEET_STREET_ID);
    }

    /**
     * 提现
     *
     * @param request
     * @param userId
     * @param account
     * @return
     */
    @PostMapping("/cash_withdrawal")
    public Result<String> cashWithdrawal(HttpServletRequest request, @RequestParam("userId") Long userId,
                                         @RequestParam(value = "account", defaultValue = "0") BigDecimal account) {

        // A missing amount defaults to 0 before it reaches UserService.cashWithdrawal, which
        // handles all further checks.
        return userService.cashWithdrawal(request, userId, account);
    }

    /**
     * 充值界面
     *
     * @param tenantId
     * @param vipType
     * @return
     */
    @PostMapping("/rechargeList")
    public Result rechargeList(@RequestHeader("tenantId") Long tenantId, @RequestParam("vipType") Long vipType) {
        // The tenant comes from the request header, as in recharge, so both endpoints look up the
        // same tenant and vip type pair.
        return mAmountService.rechargeList(tenantId, vipType);
    }

    /**
     * 根据渠道id 和条件模糊查询用户
     *
     * @param tenantId
     * @param selectText 搜索文本
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @ApiOperation("获取所有用户")
    @GetMapping("/findUserAll")
    public Result<PageResult> findUserAll(@RequestHeader("tenantId") Long tenantId, @RequestParam(required = false) String selectText, @RequestParam Integer pageIndex, @RequestParam Integer pageSize) {
        // selectText is optional and may reach the service as null, while pageIndex and pageSize
        // are required request parameters.
        com.base.server.common.constants.PageResult user = userService.getUser(tenantId, selectText, pageIndex, pageSize);

        // The service's page object is returned as it is, as the data of a success result.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), user);
    }
}
