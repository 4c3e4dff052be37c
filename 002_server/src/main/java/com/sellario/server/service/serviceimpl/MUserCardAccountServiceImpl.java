/*
 * Manages stored-value membership card accounts. Each account keeps a total balance plus a paid
 * part and a gifted part. Every recharge, spend, deduction or refund rewrites those three figures
 * on the account row and appends a change record through MCardAccountModifyMapper. Spends and
 * deductions split the amount between the paid and gifted parts in proportion to the paid share of
 * the balance, and refunds of spends put back scaled shares of the recorded split. Recharge
 * refunds either go back through the payment platform for each payment row of the recharge, or,
 * without a recharge number, are applied directly by toCompleteRefund; both routes end in
 * resultToCompleteRefund, which builds the reply. The recharge, spend, deduction and refund
 * methods read the account first and then write absolute new values computed in Java.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.server.coupon.MUserCouponService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MCollectionRecordEntity;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.ShopEntity;
import com.sellario.dto.MembershipCardDeductionDto;
import com.sellario.dto.MembershipCardDto;
import com.sellario.dto.MembershipCardRefundDto;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.enums.VipCardEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.enums.PayChanEnum;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MCardPayPriceMapper;
import com.sellario.server.dao.mapper.MCollectionRecordMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.event.petCard.PetCardChangeAmountEvent;
import com.sellario.server.feignclient.WxPayClient;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.ShopService;
import com.sellario.service.WxConfigService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.JSONUtil;
import com.sellario.util.SignUtil;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.CashierPaymentDataVo;
import com.sellario.vo.CashierTopUpDataVo;
import com.sellario.vo.MUserCardAccountVo;
import com.sellario.vo.PayCardDetailVo;
import com.sellario.vo.PaymentInformationVo;
import com.sellario.vo.RequestRefundOrderVo;
import com.sellario.vo.UserCardVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MUserCardAccountServiceImpl implements MUserCardAccountService {

    private static final Logger log = LoggerFactory.getLogger(MUserCardAccountServiceImpl.class);

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @DubboReference
    private BaseMUserService baseMUserService;

    @DubboReference
    private OrderService orderService;

    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;

    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;

    @Autowired
    private MCardConfigMapper mCardConfigMapper;

    @Autowired
    private MCardPayPriceMapper mCardPayPriceMapper;

    @Autowired
    private WxConfigService wxConfigService;
    @Autowired
    private WxPayClient wxPayClient;
    @DubboReference
    private UcAdminUserService ucAdminUserService;
    /**
     * Address passed to the payment platform as the refund notify URL when membershipCardRefund
     * refunds a recharge.
     */
    @Value("${wx.pay.toCompleteRefundUrl}")
    private String toCompleteRefundUrl;

    @Autowired
    private MCollectionRecordMapper mCollectionRecordMapper;

    @DubboReference
    private PayDictionaryService payDictionaryService;

    @Autowired
    private ShopService shopService;

    @DubboReference
    private PaymentService paymentService;

    @DubboReference
    private MUserCouponService mUserCouponService;

    /**
     * Used only to publish PetCardChangeAmountEvent after a recharge paid through the payment
     * platform.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Passes the openid and amount straight to the mapper without reading the account or writing a
     * change record.
     */
    public void updateByOpenId(String openid, BigDecimal account) {
        mUserCardAccountMapper.updateByOpenId(openid, account);
    }

    @Override
    public void insert(MUserCardAccount mUserCardAccount) {
        // Makes a user's first card the default: a null or empty list of the user's existing cards
        // sets isDefault to 1, and any existing card sets it to 0.
        List<MUserCardAccount> allByUserId = mUserCardAccountMapper.getAllByUserId(mUserCardAccount.getUserId());
        if (null == allByUserId || allByUserId.isEmpty()) {
            mUserCardAccount.setIsDefault(1L);
        } else {
            mUserCardAccount.setIsDefault(0L);
        }
        mUserCardAccountMapper.insert(mUserCardAccount);
    }

    @Override
    public void updateStatusByCardId(MUserCardAccount mUserCardAccount) {
        mUserCardAccountMapper.updateStatusByCardId(mUserCardAccount);
    }

    /**
     * Hands the new balance and the earlier balance to the mapper unchanged; no change record is
     * written.
     */
    public void updateAccountByUserIdAndCardId(Long userId,String cardNo, BigDecimal account,BigDecimal beforeAccont) {
        mUserCardAccountMapper.updateByUserId(userId, cardNo, account,beforeAccont);
    }

    @Override
    public MUserCardAccount getByCardNoAndCardType(String cardNo, int cardType, Long tenantId) {
        return mUserCardAccountMapper.getByCardNoAndCardType(cardNo, cardType, tenantId);
    }

    @Override
    public Result getByCardId(String cardNo) {
        // Returns SUCCEED even when no card matches, in which case the data is null.
        return new Result(ReturnCodeEnum.SUCCEED, mUserCardAccountMapper.getByCardId(cardNo));
    }

    @Override
    public Result loadByCardNo(String cardNo, BigDecimal account,BigDecimal payAmount,BigDecimal giveAmount) {
        // Writes the given total, paid and gifted balances as absolute values for the card, so
        // callers must compute them first; no change record is written.
        mUserCardAccountMapper.loadByCardNo(cardNo,account,payAmount,giveAmount);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result recharge(String cardNo, Long tenantId, String phone, BigDecimal payFee, BigDecimal giveFee, int platType, String tradeNo, String outTradeNo, String dealTradeNo, String mchCode) {
        // Adds a recharge to the card found by card number: each fee raises its own balance, and
        // their sum raises the total. Example: balances of 100 total, 80 paid and 20 gifted, with
        // payFee 50 and giveFee 10, become 160, 130 and 30. tenantId and phone are only logged.
        log.info("「进入美好卡充值界面」");
        log.info("参数打印  tenantId->{},phone->{},payFee->{},giveFee->{},platType->{},tradeNo->{},dealTradeNo->{},mchCode->{}", tenantId, phone, payFee, giveFee, platType, tradeNo, dealTradeNo, mchCode);
        // Looks the card up by number alone; tenantId plays no part in the lookup.
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardId(cardNo);
        if (null == mUserCardAccount) {
            log.info("未绑定会员卡");
            return new Result(ReturnCodeEnum.ERROR, "未绑定会员卡", "");
        }
        // A null payFee or giveFee throws NullPointerException here, before anything is written.
        BigDecimal total = payFee.add(giveFee);
        mUserCardAccount.setAccount(mUserCardAccount.getAccount().add(total));
        mUserCardAccount.setPayAmount(mUserCardAccount.getPayAmount().add(payFee));
        mUserCardAccount.setGiveAmount(mUserCardAccount.getGiveAmount().add(giveFee));
        log.info("主表入库前参数打印->{}", mUserCardAccount);
        // loadById stores the three computed values exactly as given, so the sums above must be
        // complete before this call.
        mUserCardAccountMapper.loadById(mUserCardAccount.getId(), mUserCardAccount.getAccount(), mUserCardAccount.getPayAmount(), mUserCardAccount.getGiveAmount());
        // The change record keeps the recharge amount in money and the balances after the recharge
        // in account, payAccount and giveAccount. tradeNo goes into refundNo and outTradeNo into
        // typeNumber; membershipCardRefund later finds this recharge by that typeNumber.
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        mCardAccountModify.setMoney(total);
        mCardAccountModify.setAccount(mUserCardAccount.getAccount());
        mCardAccountModify.setType(CommonConstant.ACCOUNT_RECHARGE);
        mCardAccountModify.setRefundNo(tradeNo);
        mCardAccountModify.setTypeNumber(outTradeNo);
        mCardAccountModify.setUserId(mUserCardAccount.getUserId());
        mCardAccountModify.setCardType(VipCardEnum.ACCOUNT_CARD.getValue());
        mCardAccountModify.setCardNo(mUserCardAccount.getCardNo());
        mCardAccountModify.setPayMoney(payFee);
        mCardAccountModify.setGiveMoney(giveFee);
        mCardAccountModify.setPlatNo(dealTradeNo);
        mCardAccountModify.setPlatType(platType);
        // The operator fields are filled from the card itself: the cardholder's name and the
        // owner's user id.
        mCardAccountModify.setModifierName(mUserCardAccount.getCardholder());
        mCardAccountModify.setAdminUserId(mUserCardAccount.getUserId());
        mCardAccountModify.setGiveAccount(mUserCardAccount.getGiveAmount());
        mCardAccountModify.setPayAccount(mUserCardAccount.getPayAmount());
        log.info("明细入库前参数打印->{}", mCardAccountModify);
        mCardAccountModifyMapper.insert(mCardAccountModify);
        // A non-blank dealTradeNo marks a payment made through the platform. Only then is a
        // payment row stored under order id outTradeNo and the event published.
        // membershipCardRefund later reads these rows with selectByOrderId to send refunds. Only
        // the paid part is recorded as payPrice; the gifted part gets no payment row.
        if (StringUtils.isNotBlank(dealTradeNo)) {
            MCardPayPrice mCardPayPrice = new MCardPayPrice();
            mCardPayPrice.setOrderId(outTradeNo);
            mCardPayPrice.setTradeNo(tradeNo);
            mCardPayPrice.setApplyTime(new Date());
            mCardPayPrice.setSuccessTime(new Date());
            mCardPayPrice.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
            mCardPayPrice.setType(1);
            mCardPayPrice.setStatus(1);
            mCardPayPrice.setPayCode(1L);
            mCardPayPrice.setPayPrice(payFee);
            mCardPayPrice.setPayStatus(2);
            mCardPayPrice.setPayName("微信");
            mCardPayPrice.setPayType(2);
            mCardPayPrice.setApplyCode(mchCode);
            log.info("支付数据" + JSON.toJSONString(mCardPayPrice));
            mCardPayPriceMapper.insertSelective(mCardPayPrice);
            // The event carries the viewId generated for the payment row above, and it is
            // published after the row is inserted.
            PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO = PetCardChangeAmountToMongoDTO.mCardEvent(mCardPayPrice.getViewId(), "1");
            applicationContext.publishEvent(new PetCardChangeAmountEvent(this, petCardChangeAmountToMongoDTO));
        }
        return new Result(ReturnCodeEnum.SUCCEED);

    }

    /**
     * Pays an order from an ACCOUNT_CARD card. It returns a map holding the change record's viewId
     * as tradeNo and the balances before and after. An order number that already has a spend
     * record is refused, so a repeated call for the same order returns an error instead of
     * charging twice.
     */
    public Result cardPay(String cardNo, Long tenantId, String orderNo, BigDecimal orderAmount, String remark, int platType, String shopName) {
        log.info("「进入美好卡消费界面」");
        log.info("参数打印--cardNo->{},tenantId->{},orderNo->{},orderAmount->{},remark->{},platType->{},shopName->{}");
        // Unlike recharge, the card is looked up by number, the ACCOUNT_CARD type and the tenant
        // together.
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId);
        if (null == mUserCardAccount) {
            return new Result(ReturnCodeEnum.ERROR, "卡信息不存在", "");
        }
        MCardAccountModify dbMCardAccountModify = mCardAccountModifyService.getByTypeNumber(orderNo, CommonConstant.ACCOUNT_SPEND);
        if (null != dbMCardAccountModify) {
            return new Result(ReturnCodeEnum.ERROR, "消费信息重复", "");
        }
        BigDecimal beforeAccount = mUserCardAccount.getAccount();
        // Spending the whole balance is allowed; only an amount above it is refused. With a zero
        // balance, only a zero or negative amount passes this check, and the division below then
        // throws ArithmeticException.
        if (orderAmount.compareTo(beforeAccount) > 0) {
            return new Result(ReturnCodeEnum.ERROR, "余额不足，无法消费", "");
        }
        BigDecimal afterAccount = beforeAccount.subtract(orderAmount);
        BigDecimal payAmount = mUserCardAccount.getPayAmount();
        BigDecimal giveAmount = mUserCardAccount.getGiveAmount();
        // Splits the amount in the ratio of paid balance to total balance, rounding up to two
        // decimals (mode 0 is ROUND_UP), and the gifted part takes the remainder. Example: a
        // balance of 150 with 100 paid and an amount of 30 gives 100×30/150 = 20.00 paid and 10.00
        // gifted. With 10 paid out of 30 and an amount of 10, 3.333... rounds up to 3.34 paid,
        // leaving 6.66 gifted.
        BigDecimal bigDecimal = payAmount.multiply(orderAmount).setScale(3, 0);
        BigDecimal orderAmountPay = (bigDecimal.divide(beforeAccount, 2, 0).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : bigDecimal.divide(beforeAccount, 2, 0);
        // Both shares are clamped at zero, so a negative paid balance, or a paid share above the
        // amount, yields zero rather than a negative figure.
        BigDecimal orderAmountGive = (orderAmount.subtract(orderAmountPay).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : orderAmount.subtract(orderAmountPay);
        // The new paid and gifted balances are the old ones minus the shares. Their sum matches
        // afterAccount only when the stored paid and gifted balances already added up to the
        // total.
        mUserCardAccountMapper.loadById(mUserCardAccount.getId(), afterAccount, payAmount.subtract(orderAmountPay), giveAmount.subtract(orderAmountGive));
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        mCardAccountModify.setType(CommonConstant.ACCOUNT_SPEND);
        mCardAccountModify.setMoney(orderAmount);
        mCardAccountModify.setAccount(afterAccount);
        mCardAccountModify.setTypeNumber(orderNo);
        mCardAccountModify.setUserId(mUserCardAccount.getUserId());
        mCardAccountModify.setCardType(VipCardEnum.ACCOUNT_CARD.getValue());
        mCardAccountModify.setCardNo(mUserCardAccount.getCardNo());
        mCardAccountModify.setPayMoney(orderAmountPay);
        mCardAccountModify.setGiveMoney(orderAmountGive);
        mCardAccountModify.setPlatNo(orderNo);
        mCardAccountModify.setPlatType(platType);
        mCardAccountModify.setShopName(shopName);
        mCardAccountModify.setRemark(remark);
        mCardAccountModify.setPayAccount(payAmount.subtract(orderAmountPay));
        mCardAccountModify.setGiveAccount(giveAmount.subtract(orderAmountGive));

        // The card owner's nickname is stored as the modifier of the spend.
        MUserVo user = baseMUserService.selectByUserId(mUserCardAccount.getUserId());
        mCardAccountModify.setModifierName(user.getNickName());

        mCardAccountModify.setViewId(UniqueKeyGenerator.generateViewId() + "");
        log.info("明细入库前参数打印->{}", mCardAccountModify);
        mCardAccountModifyMapper.insert(mCardAccountModify);

        log.info("开始插入支付数据");
        log.info("支付数据插入完成");
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("tradeNo", mCardAccountModify.getViewId());
        resultMap.put("cardNo", cardNo);
        resultMap.put("amount", orderAmount);
        resultMap.put("amountBefore", beforeAccount);
        resultMap.put("amountAfter", afterAccount);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Refunds part or all of an earlier spend, found by its order number, back onto the card. The
     * refund ratio is orderAmount divided by the spend's money, rounded half-up to two decimals,
     * and the spend's recorded paid and gifted shares are scaled by that ratio. This method checks
     * no earlier refund records for the order; cardRefundV2 does.
     */
    public Result cardRefund(String cardNo, Long tenantId, String orderNo,String tradeNo, BigDecimal orderAmount, String remark, int platType, String shopName) {
        log.info("「进入美好卡退款界面」");
        log.info("参数打印--cardNo->{},tenantId->{},orderNo->{},orderAmount->{},remark->{},platType->{},shopName->{}");
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId);
        if (null == mUserCardAccount) {
            return new Result(ReturnCodeEnum.ERROR, "卡信息不存在", "");
        }
        MCardAccountModify dbMCardAccountModify = mCardAccountModifyService.getByTypeNumber(orderNo, CommonConstant.ACCOUNT_SPEND);
        if (null == dbMCardAccountModify) {
            return new Result(ReturnCodeEnum.ERROR, "卡消费信息不存在", "");
        }
        BigDecimal money = dbMCardAccountModify.getMoney();//消费总金额
        // Example: refunding 15 of a 30 spend gives a ratio of 0.50, and refunding 10 gives 0.33.
        // A spend whose money is zero makes this division throw.
        BigDecimal divide = orderAmount.divide(money, 2, BigDecimal.ROUND_HALF_UP);//退款金额/消费总金额得到退款比例
        BigDecimal beforeAccount = mUserCardAccount.getAccount();//退款前总余额
        BigDecimal afterAccount = beforeAccount.add(orderAmount);//退款后总余额
        BigDecimal payAmount = mUserCardAccount.getPayAmount();//退款前充值余额
        BigDecimal giveAmount = mUserCardAccount.getGiveAmount();//退款前赠送余额
        BigDecimal payMoney = dbMCardAccountModify.getPayMoney();//消费本金金额
        BigDecimal giveMoney = dbMCardAccountModify.getGiveMoney();//消费赠送金额
        // Unlike in cardRefundV2, these hold the new paid and gifted balances rather than the
        // shares: old balance plus the spend's share times the ratio, clamped at zero. With a
        // spend split 20 paid and 10 gifted, a ratio of 0.50 and balances of 50 and 5, they become
        // 60.00 and 10.00.
        BigDecimal orderAmountPay = (payMoney.multiply(divide).add(payAmount).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : payMoney.multiply(divide).add(payAmount);
        BigDecimal orderAmountGive = (giveMoney.multiply(divide).add(giveAmount).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : giveMoney.multiply(divide).add(giveAmount);
        // loadByCardNo writes absolute values keyed by card number only, not by tenant.
        mUserCardAccountMapper.loadByCardNo(cardNo, afterAccount, orderAmountPay, orderAmountGive);
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        mCardAccountModify.setType(CommonConstant.ACCOUNT_REFUND);
        mCardAccountModify.setMoney(orderAmount);
        mCardAccountModify.setAccount(afterAccount);
        mCardAccountModify.setTypeNumber(orderNo);
        mCardAccountModify.setUserId(mUserCardAccount.getUserId());
        mCardAccountModify.setCardType(VipCardEnum.ACCOUNT_CARD.getValue());
        mCardAccountModify.setCardNo(mUserCardAccount.getCardNo());
        // The record keeps the original spend's full paid and gifted split, not the refunded
        // shares; payAccount and giveAccount hold the balances after the refund.
        mCardAccountModify.setPayMoney(payMoney);
        mCardAccountModify.setGiveMoney(giveMoney);
        mCardAccountModify.setPlatNo(tradeNo);
        mCardAccountModify.setPlatType(platType);
        mCardAccountModify.setShopName(shopName);
        mCardAccountModify.setRemark(remark);
        mCardAccountModify.setViewId(UniqueKeyGenerator.generateViewId() + "");
        mCardAccountModify.setPayAccount(orderAmountPay);
        mCardAccountModify.setGiveAccount(orderAmountGive);
        log.info("明细入库前参数打印->{}", mCardAccountModify);
        mCardAccountModifyMapper.insert(mCardAccountModify);

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("tradeNo", mCardAccountModify.getViewId());
        resultMap.put("cardNo", cardNo);
        resultMap.put("amount", orderAmount);
        resultMap.put("amountBefore", beforeAccount);
        resultMap.put("amountAfter", afterAccount);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Refunds part of a spend with two guards. First, a refund record already carrying this
     * tradeNo as its platNo is refused, so each platform trade number counts once. Second, the
     * running total checked below caps refunds at the spend amount. It then adds the spend's
     * shares, scaled by the refund ratio, onto the paid and gifted balances.
     */
    public Result cardRefundV2(String cardNo, Long tenantId, String orderNo, String tradeNo, BigDecimal orderAmount, String remark, int platType, String shopName) {
        log.info("「进入美好卡退款界面」");
        log.info("参数打印--cardNo->{},tenantId->{},orderNo->{},orderAmount->{},remark->{},platType->{},shopName->{}");
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId);
        if (null == mUserCardAccount) {
            return new Result(ReturnCodeEnum.ERROR, "卡信息不存在", "");
        }

        MCardAccountModify accountModify = mCardAccountModifyService.getByPlatNo(tradeNo, CommonConstant.ACCOUNT_REFUND);
        if (null != accountModify) {
            return new Result(ReturnCodeEnum.ERROR, "请勿进行重复退款", "");
        }

        MCardAccountModify dbMCardAccountModify = mCardAccountModifyService.getByTypeNumber(orderNo, CommonConstant.ACCOUNT_SPEND);
        if (null == dbMCardAccountModify) {
            return new Result(ReturnCodeEnum.ERROR, "卡消费信息不存在", "");
        }
        // Adds the money of every record that getByTypeNumberList returns for the order to this
        // refund, then compares the sum with the spend's money. Example: for a spend of 30 whose
        // listed records total 10, a refund of 25 is refused because 35 exceeds 30, while a refund
        // of 20 passes.
        List<MCardAccountModify> byTypeNumberList = mCardAccountModifyService.getByTypeNumberList(orderNo);
        BigDecimal sumCardMoney = BigDecimal.ZERO;
        for (MCardAccountModify mCardAccountModify : byTypeNumberList) {
            sumCardMoney = sumCardMoney.add(mCardAccountModify.getMoney());
        }

        sumCardMoney = sumCardMoney.add(orderAmount);

        if (sumCardMoney.compareTo(dbMCardAccountModify.getMoney()) > 0) {
            return new Result(ReturnCodeEnum.ERROR, "退款金额大于当前可退款金额", "");
        }

        BigDecimal money = dbMCardAccountModify.getMoney();//消费总金额
        // Example: a spend of 30 split 20 paid and 10 gifted, refunded by 15, gives a ratio of
        // 0.50, so 10.00 goes back to paid and 5.00 to gifted. A refund of 10 gives 0.33, so 6.60
        // and 3.30 go back while the total rises by 10.
        BigDecimal divide = orderAmount.divide(money, 2, BigDecimal.ROUND_HALF_UP);//退款金额/消费总金额得到退款比例
        BigDecimal beforeAccount = mUserCardAccount.getAccount();//退款前总余额
        BigDecimal afterAccount = beforeAccount.add(orderAmount);//退款后总余额
        BigDecimal payAmount = mUserCardAccount.getPayAmount();//退款前充值余额
        BigDecimal giveAmount = mUserCardAccount.getGiveAmount();//退款前赠送余额
        // Here the values are the refunded shares, clamped at zero, and loadById receives the
        // balances read above plus these shares.
        BigDecimal orderAmountPay = (dbMCardAccountModify.getPayMoney().multiply(divide).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : dbMCardAccountModify.getPayMoney().multiply(divide);
        BigDecimal orderAmountGive = (dbMCardAccountModify.getGiveMoney().multiply(divide).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : dbMCardAccountModify.getGiveMoney().multiply(divide);
        mUserCardAccountMapper.loadById(mUserCardAccount.getId(), afterAccount, payAmount.add(orderAmountPay), giveAmount.add(orderAmountGive));
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        mCardAccountModify.setType(CommonConstant.ACCOUNT_REFUND);
        mCardAccountModify.setMoney(orderAmount);
        mCardAccountModify.setAccount(afterAccount);
        mCardAccountModify.setTypeNumber(orderNo);
        mCardAccountModify.setUserId(mUserCardAccount.getUserId());
        mCardAccountModify.setCardType(VipCardEnum.ACCOUNT_CARD.getValue());
        mCardAccountModify.setCardNo(mUserCardAccount.getCardNo());
        // Unlike cardRefund, the record keeps the refunded shares and the balances that result
        // from them.
        mCardAccountModify.setPayMoney(orderAmountPay);
        mCardAccountModify.setGiveMoney(orderAmountGive);
        mCardAccountModify.setPlatNo(tradeNo);
        mCardAccountModify.setPlatType(platType);
        mCardAccountModify.setShopName(shopName);
        mCardAccountModify.setRemark(remark);
        mCardAccountModify.setViewId(UniqueKeyGenerator.generateViewId() + "");
        mCardAccountModify.setPayAccount(payAmount.add(orderAmountPay));
        mCardAccountModify.setGiveAccount(giveAmount.add(orderAmountGive));
        log.info("明细入库前参数打印->{}", mCardAccountModify);
        mCardAccountModifyMapper.insert(mCardAccountModify);

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("tradeNo", mCardAccountModify.getViewId());
        resultMap.put("cardNo", cardNo);
        resultMap.put("amount", orderAmount);
        resultMap.put("amountBefore", beforeAccount);
        resultMap.put("amountAfter", afterAccount);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    public Result cardRecord(String cardNo, Long tenantId, String beginDate, String endDate) {
        // Both dates must be yyyy-MM-dd. The range is widened from the start of the first day to
        // the last second of the end day, so equal dates return one full day. The card must exist
        // under the tenant before its records are listed.
        boolean validDate = DateTimeUtil.isValidDate(beginDate, "yyyy-MM-dd") && DateTimeUtil.isValidDate(endDate, "yyyy-MM-dd");
        if(!validDate){
            return new Result(ReturnCodeEnum.ERROR, "时间格式不正确", "");
        }
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId);
        if (null == mUserCardAccount) {
            return new Result(ReturnCodeEnum.ERROR, "卡信息不存在", "");
        }
        List<MCardAccountModify> mCardAccountModifyList = mCardAccountModifyMapper.getPayRecordByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId, beginDate + " 00:00:00",endDate + " 23:59:59");
        return new Result(ReturnCodeEnum.SUCCEED, mCardAccountModifyList);
    }

    public Result CardDetailQuery(Long vipTypeId, String cardNo, Long tenantId, String phone) {
        // Finds a card by card number, or by phone when no card number is given; when both are
        // given, the card number wins and the phone is ignored. The phone path resolves the user
        // within the tenant and then picks the card by user and vipTypeId, so vipTypeId matters
        // only on that path.
        if (StringUtils.isEmpty(cardNo) && StringUtils.isEmpty(phone)) {
            return new Result(ReturnCodeEnum.ERROR, "参数不正确", "");
        }
        MUserCardAccount mUserCardAccount = null;
        if (StringUtils.isNotEmpty(cardNo) && StringUtils.isNotEmpty(phone)) {
            mUserCardAccount = mUserCardAccountMapper.getByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId);
        } else if (StringUtils.isNotEmpty(cardNo) && StringUtils.isEmpty(phone)) {
            mUserCardAccount = mUserCardAccountMapper.getByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId);
        } else {
            MUserVo user = baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
            if (null == user) {
                return new Result(ReturnCodeEnum.ERROR, "用户不存在", "");
            }
            Long userId = user.getId();
            mUserCardAccount = mUserCardAccountMapper.getByUserIdAndVipTypeId(userId, vipTypeId);
        }
        if (null == mUserCardAccount) {
            return new Result(ReturnCodeEnum.ERROR, "卡信息不存在", "");
        }
        MUserVo dbUser = baseMUserService.selectByUserId(mUserCardAccount.getUserId());
        PayCardDetailVo payCardDetailVo = new PayCardDetailVo();
        payCardDetailVo.setCardNo(mUserCardAccount.getCardNo());
        payCardDetailVo.setBalance(mUserCardAccount.getAccount());
        // Owner details are optional, so a missing user still returns the card number and balance.
        // The gender string must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        if (null != dbUser) {
            payCardDetailVo.setPhone(dbUser.getPhone());
            payCardDetailVo.setMemberName(dbUser.getNickName());
            payCardDetailVo.setSex(Integer.valueOf(dbUser.getGender()));
        }
        return new Result(ReturnCodeEnum.SUCCEED, payCardDetailVo);
    }

    @Override
    public Result pageListMembershipCard(MembershipCardDto membershipCardDto) {
        // PageHelper.startPage applies to the next query run on this thread, so nothing may run
        // between it and listMembershipCard. The PageInfo built from that list carries the total
        // row count for the whole filter, not just this page.
        PageHelper.startPage(membershipCardDto.getPageIndex(), membershipCardDto.getPageSize());
        List<MUserCardAccountVo> mUserCardAccountVos = mUserCardAccountMapper.listMembershipCard(membershipCardDto);
        PageInfo<MUserCardAccountVo> pageInfo = new PageInfo<>(mUserCardAccountVos);
        long total = pageInfo.getTotal();
        Map<String, Object> result = new HashMap<>();
        result.put("total", total);
        result.put("list", mUserCardAccountVos);
        return new Result(ReturnCodeEnum.SUCCEED, result);
    }

    @Override
    public List<MUserCardAccountVo> listMembershipCard(MembershipCardDto membershipCardDto) {
        // Runs the same query without starting a page.
        return mUserCardAccountMapper.listMembershipCard(membershipCardDto);
    }

    @Override
    public Result membershipCardStatistical(MembershipCardDto membershipCardDto) {
        return new Result(ReturnCodeEnum.SUCCEED, mUserCardAccountMapper.membershipCardStatistical(membershipCardDto));
    }

    @Override
    public Result membershipCardForPhone(Long tenantId, String phone, Integer vipTypeId) {
        // Returns true when the mapper finds no card of the given type for the phone in the
        // tenant, and false when it finds one or more.
        List<MUserCardAccountVo> mUserCardAccountVos = mUserCardAccountMapper.membershipCardForPhone(tenantId, phone, vipTypeId);
        boolean b = false;
        if (mUserCardAccountVos.size() == 0) {
            b = true;
        }
        return new Result(ReturnCodeEnum.SUCCEED, b);
    }

    public Result qrCodeForCard(VipCardDto vipCardDto) {
        // Resolves a scanned code to a card: the code is a Redis key whose value is the card
        // number. A blank code, a missing key or an unknown card each returns a bare ERROR result.
        String code = vipCardDto.getCode();
        log.info("二维码Code" + code);
        if (StringUtils.isBlank(code)) {
            return new Result(ReturnCodeEnum.ERROR);
        }
        String cardNo = RedisClientUtil.get(code);
        log.info("会员卡卡号" + cardNo);
        if (StringUtils.isBlank(cardNo)) {
            return new Result(ReturnCodeEnum.ERROR);
        }
        MUserCardAccount userCardAccount = mUserCardAccountMapper.getByCardId(cardNo);
        log.info("会员卡信息" + JSON.toJSONString(userCardAccount));
        if (null == userCardAccount) {
            return new Result(ReturnCodeEnum.ERROR);
        }
        // The owner must exist; a null user here throws at getPhone.
        MUserVo user = baseMUserService.selectByUserId(userCardAccount.getUserId());
        log.info("用户信息" + JSON.toJSONString(user));
        UserCardVo userCardVo = new UserCardVo();
        userCardVo.setCardNo(cardNo);
        userCardVo.setCardholder(userCardAccount.getCardholder());
        userCardVo.setPhone(user.getPhone());
        userCardVo.setMoney(userCardAccount.getAccount());
        userCardVo.setUserViewId(String.valueOf(user.getViewId()));
        userCardVo.setCardType(userCardAccount.getCardType());
        log.info("userCardAccount》》》》》》》" + JSON.toJSONString(userCardVo));
        return new Result(ReturnCodeEnum.SUCCEED, userCardVo);
    }

    @Override
    public Result membershipCardRefund(MembershipCardRefundDto membershipCardRefundDto) {
        // Refunds a recharge. With a type number, the recharge record stored under it supplies the
        // card and the amounts; each payment row of the recharge is refunded through the platform,
        // the record is marked refunded, and coupons from the recharge are returned. Without a
        // type number, the DTO's own card number and amounts are checked against the balances and
        // applied at once by toCompleteRefund. Null amounts count as zero, and the refund total
        // starts as their sum.
        BigDecimal giveAmount = (null == membershipCardRefundDto.getGiveAmount()) ? BigDecimal.ZERO : membershipCardRefundDto.getGiveAmount();
        BigDecimal payAmount = (null == membershipCardRefundDto.getPayAmount()) ? BigDecimal.ZERO : membershipCardRefundDto.getPayAmount();
        membershipCardRefundDto.setAccount(giveAmount.add(payAmount));
        if (StringUtils.isNotBlank(membershipCardRefundDto.getTypeNumber())) {
            MCardAccountModify mCardAccountModify = mCardAccountModifyMapper.getByTypeNumber(membershipCardRefundDto.getTypeNumber(), CommonConstant.ACCOUNT_RECHARGE);
            if (null != mCardAccountModify) {
                // An isRefund of 1 means this recharge was already refunded, so a second request
                // stops here.
                if (mCardAccountModify.getIsRefund().intValue() == 1) {
                    return new Result(ReturnCodeEnum.ERROR, "退款已处理", "");
                }
                // The recharge path replaces the card number, total, paid and gifted amounts from
                // the DTO with the recorded values.
                membershipCardRefundDto.setCardNo(mCardAccountModify.getCardNo());
                membershipCardRefundDto.setAccount(mCardAccountModify.getMoney());

                membershipCardRefundDto.setPayAmount(mCardAccountModify.getPayMoney());
                membershipCardRefundDto.setGiveAmount(mCardAccountModify.getGiveMoney());

                MUserCardAccount userAccount = mUserCardAccountMapper.getByCardId(membershipCardRefundDto.getCardNo());
                log.info("=====会员卡金额值对比==userAccount:={}===传入金额:{}===",userAccount.getAccount(),membershipCardRefundDto.getAccount());
                // All three checks compare the current balances with the recharge's amounts, so a
                // recharge that has since been partly spent cannot be refunded.
                if (userAccount.getAccount().compareTo(mCardAccountModify.getMoney()) < 0) {
                    return new Result(ReturnCodeEnum.ERROR, "会员卡余额不足，不支持退款", "");
                }
                if (userAccount.getPayAmount().compareTo(mCardAccountModify.getPayMoney()) < 0) {
                    return new Result(ReturnCodeEnum.ERROR, "退款金额超出", "");
                }

                if (userAccount.getGiveAmount().compareTo(mCardAccountModify.getGiveMoney()) < 0) {
                    return new Result(ReturnCodeEnum.ERROR, "退款赠送金额超出", "");
                }
                // Every payment row stored under the recharge's order number is refunded in full:
                // the refund and total amounts both equal its payPrice. One request object is
                // reused across rows, with each field set again before a new sign is made.
                List<MCardPayPrice> mCardPayPrices = mCardPayPriceMapper.selectByOrderId(membershipCardRefundDto.getTypeNumber());

                RequestRefundOrderVo requestRefundOrderVo = new RequestRefundOrderVo();
                requestRefundOrderVo.setOutTradeNo(membershipCardRefundDto.getTypeNumber());
                requestRefundOrderVo.setRefundNotifyUrl(toCompleteRefundUrl);
                for (MCardPayPrice mCardPayPrice : mCardPayPrices) {
                    // The platform trade number comes from the recharge record, so it is the same
                    // for every row.
                    requestRefundOrderVo.setDealTradeNo(mCardAccountModify.getPlatNo());
                    // The payment dictionary maps the row's payCode to a channel name. The
                    // merchant config looked up by the row's applyCode supplies both the merchant
                    // code and the signing key.
                    PayDictionary payDictionary = payDictionaryService.selectByPrimaryKey(mCardPayPrice.getPayCode());
                    requestRefundOrderVo.setPayChannel(PayChanEnum.getByValue(payDictionary.getPayChannel()).getDisplay());
                    ApplyRespDTO config = paymentService.getPaymentConfig(mCardPayPrice.getApplyCode());
                    String payAppCode = config.getApplyCode();
                    config.getApplyId();
                    String paySignKey = config.getApplyKey();
                    requestRefundOrderVo.setMchCode(payAppCode);
                    requestRefundOrderVo.setApplyCode(payAppCode);
                    requestRefundOrderVo.setRefundAmount(mCardPayPrice.getPayPrice());
                    requestRefundOrderVo.setTotalAmount(mCardPayPrice.getPayPrice());
                    // A fresh nonce is set before signing. The sign is computed last from the
                    // request's key-value pairs, after every other field is set, so the signature
                    // covers the final values.
                    requestRefundOrderVo.setNonceStr(SignUtil.getNonceStr());
                    Map<String, String> keyAndValue = SignUtil.getKeyAndValue(requestRefundOrderVo);
                    String sign = SignUtil.createSign(keyAndValue, paySignKey,new String[0]);
                    requestRefundOrderVo.setSign(sign);
                    log.info("=============申请退款封装参数：" + JSON.toJSONString(requestRefundOrderVo));
                    BaseResponse<String> refund = wxPayClient.refund(requestRefundOrderVo);
                    log.info("================聚合支付平台退款返回结果:" + JSON.toJSONString(refund));
                    // Any error code other than "0" returns at once with the platform's response.
                    // Rows refunded earlier in the loop stay refunded, and the recharge record is
                    // not marked.
                    if (!refund.getErrCode().equals("0")) {
                        return new Result(ReturnCodeEnum.BUSINESS_ERROR, "退款失败",refund);
                    }
                }
                // The recharge is marked refunded, with the operator's view id, only after every
                // platform call has succeeded. This path changes no balance itself and builds its
                // reply through resultToCompleteRefund.
                mCardAccountModifyMapper.updateIsRefund(membershipCardRefundDto.getTypeNumber(), membershipCardRefundDto.getAdminUserViewId());
                Result result = resultToCompleteRefund(membershipCardRefundDto, userAccount);
                // Coupons tied to the recharge are returned only on a successful reply. A failure
                // there is logged and ignored, so the refund result is still returned.
                if (Objects.nonNull(result) && ReturnCodeEnum.SUCCEED.getValue().intValue() == result.getCode()) {
                    try {
                        log.info("============会员卡退款退优惠券入参："+ JSON.toJSONString(userAccount) + JSON.toJSONString(membershipCardRefundDto.getTypeNumber()));
                        mUserCouponService.refundCoupon4Activity(userAccount.getTenantId(), userAccount.getUserId(), membershipCardRefundDto.getTypeNumber());
                    } catch(Exception e) {
                        log.error(e.getMessage());
                    }
                }
                return result;
            }
            return new Result(ReturnCodeEnum.ERROR, "充值信息不存在", "");
        } else {
            // On the manual path, the DTO names the card. The total compared below is the gifted
            // plus paid sum set at the top of the method.
            MUserCardAccount userAccount = mUserCardAccountMapper.getByCardId(membershipCardRefundDto.getCardNo());
            if (userAccount.getAccount().compareTo(membershipCardRefundDto.getAccount()) < 0) {
                return new Result(ReturnCodeEnum.ERROR, "会员卡余额不足，不支持退款", "");
            }

            if (userAccount.getPayAmount().compareTo(payAmount) < 0) {
                return new Result(ReturnCodeEnum.ERROR, "退款金额超出", "");
            }

            if (userAccount.getGiveAmount().compareTo(giveAmount) < 0) {
                return new Result(ReturnCodeEnum.ERROR, "退款赠送金额超出", "");
            }
            // A fresh numeric type number is set because toCompleteRefund parses it with
            // Long.valueOf and stores it as the record's typeNumber and platNo.
            membershipCardRefundDto.setTypeNumber(UniqueKeyGenerator.generateViewId() + "");
            return toCompleteRefund(membershipCardRefundDto, userAccount);
        }
    }

    public Result membershipCardDeduction(MembershipCardDeductionDto membershipCardDeductionDto) {
        // Deducts an amount from a card, either against an existing order or as a manual charge.
        // An order deduction is recorded as a spend and refused if the order already has a record
        // of type 3; a manual charge first writes a collection record for the shop. The split
        // between paid and gifted is computed as in cardPay, and the reply carries the balances
        // after the deduction, the card type name and the owner's phone.
        log.info("「进入美好卡扣款界面」");
        log.info("参数打印" + JSONObject.toJSON(membershipCardDeductionDto));
        String cardNo = membershipCardDeductionDto.getCardNo();
        Long tenantId = membershipCardDeductionDto.getTenantId();
        BigDecimal orderAmount = membershipCardDeductionDto.getAccount();
        Long shopId = membershipCardDeductionDto.getShopId();
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardNoAndCardType(cardNo, VipCardEnum.ACCOUNT_CARD.getValue(), tenantId);
        if (null == mUserCardAccount) {
            return new Result(ReturnCodeEnum.ERROR, "卡信息不存在", "");
        }
        BigDecimal beforeAccount = mUserCardAccount.getAccount();
        if (orderAmount.compareTo(beforeAccount) > 0) {
            return new Result(ReturnCodeEnum.ERROR, "余额不足，扣款失败", "");
        }
        BigDecimal afterAccount = beforeAccount.subtract(orderAmount);
        BigDecimal payAmount = mUserCardAccount.getPayAmount();
        BigDecimal giveAmount = mUserCardAccount.getGiveAmount();
        // Uses the same rounded-up proportional split as cardPay: with 100 paid in a balance of
        // 150, a deduction of 30 takes 20.00 paid and 10.00 gifted. A zero balance with a zero
        // amount makes the division throw.
        BigDecimal bigDecimal = payAmount.multiply(orderAmount).setScale(3, 0);
        BigDecimal orderAmountPay = (bigDecimal.divide(beforeAccount, 2, 0).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : bigDecimal.divide(beforeAccount, 2, 0);
        BigDecimal orderAmountGive = (orderAmount.subtract(orderAmountPay).compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : orderAmount.subtract(orderAmountPay);

        MCardAccountModify mCardAccountModify = new MCardAccountModify();

        MUserVo user = baseMUserService.selectByUserId(mUserCardAccount.getUserId());

        // The card's type config must exist; its card name goes into the collection record and the
        // reply.
        String cardName = mCardConfigMapper.load(mUserCardAccount.getVipTypeId()).getCardName();

        String orderId;
        // With an order view id, the internal order id becomes the record's type number, so the
        // duplicate check keys on the order id rather than the view id.
        if (StringUtils.isNotBlank(membershipCardDeductionDto.getOrderViewId())) {
            // 查询订单信息
            MOrderEntity mOrderEntity = orderService.getOrderByViewId(membershipCardDeductionDto.getOrderViewId());
            if (null == mOrderEntity) {
                return new Result(ReturnCodeEnum.ERROR, "订单信息不存在", "");
            }
            orderId = mOrderEntity.getId() + "";

            // 操作类型为消费
            mCardAccountModify.setType(CommonConstant.ACCOUNT_SPEND);
            MCardAccountModify cardAccountModify = mCardAccountModifyMapper.getByTypeNumber(orderId, 3);
            if (null != cardAccountModify) {
                return new Result(ReturnCodeEnum.ERROR, "此订单已进行过扣款处理", "");
            }
        } else {
            // 新增手动收款记录
            MCollectionRecordEntity mCollectionRecordEntity = new MCollectionRecordEntity();
            mCollectionRecordEntity.setCardName(cardName);
            mCollectionRecordEntity.setCardId(cardNo);
            mCollectionRecordEntity.setUserId(user.getId());
            mCollectionRecordEntity.setAmount(orderAmount);
            mCollectionRecordEntity.setPhone(user.getPhone());
            mCollectionRecordEntity.setRemark(membershipCardDeductionDto.getRemarks());
            mCollectionRecordEntity.setShopId(shopId);
            mCollectionRecordEntity.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
            mCollectionRecordMapper.insertSelective(mCollectionRecordEntity);
            // A newly generated id serves as the record's type number and platNo, and it differs
            // from the collection record's own viewId.
            orderId = UniqueKeyGenerator.generateViewId() + "";
            mCardAccountModify.setType(CommonConstant.ACCOUNT_CHARGE);
        }
        // The balance is written only after the order lookup and duplicate check pass, so those
        // rejections leave the card untouched.
        mUserCardAccountMapper.loadById(mUserCardAccount.getId(), afterAccount, payAmount.subtract(orderAmountPay), giveAmount.subtract(orderAmountGive));

        mCardAccountModify.setMoney(orderAmount);
        mCardAccountModify.setAccount(afterAccount);
        mCardAccountModify.setTypeNumber(orderId);
        mCardAccountModify.setUserId(mUserCardAccount.getUserId());
        mCardAccountModify.setCardType(VipCardEnum.ACCOUNT_CARD.getValue());
        mCardAccountModify.setCardNo(mUserCardAccount.getCardNo());
        mCardAccountModify.setPayMoney(orderAmountPay);
        mCardAccountModify.setGiveMoney(orderAmountGive);
        mCardAccountModify.setPlatNo(orderId);
        mCardAccountModify.setPlatType(0);
        mCardAccountModify.setRemark(membershipCardDeductionDto.getRemarks());
        mCardAccountModify.setPayAccount(payAmount.subtract(orderAmountPay));
        mCardAccountModify.setGiveAccount(giveAmount.subtract(orderAmountGive));

        ShopEntity shopEntity = shopService.getById(shopId);
        PaymentInformationVo paymentInformationVo = new PaymentInformationVo();
        if (null != shopEntity) {
            paymentInformationVo.setShopName(shopEntity.getName());
            mCardAccountModify.setShopName(shopEntity.getName());
        }

        // The operator is looked up by the DTO's admin view id, which must parse as a Long, and
        // their nickname becomes the modifier name.
        AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(membershipCardDeductionDto.getAdminUserViewId()));

        mCardAccountModify.setModifierName(adminUser.getNickname());

        mCardAccountModify.setViewId(UniqueKeyGenerator.generateViewId() + "");
        log.info("明细入库前参数打印->{}", mCardAccountModify);
        mCardAccountModifyMapper.insert(mCardAccountModify);

        paymentInformationVo.setAccount(afterAccount);
        paymentInformationVo.setPayAccount(payAmount.subtract(orderAmountPay));
        paymentInformationVo.setGiveAccount(giveAmount.subtract(orderAmountGive));
        paymentInformationVo.setRemark(membershipCardDeductionDto.getRemarks());
        paymentInformationVo.setMoney(orderAmount);
        paymentInformationVo.setPayMoney(orderAmountPay);
        paymentInformationVo.setGiveMoney(orderAmountGive);
        // The reply's order view id is the one given, or the generated id for a manual charge.
        if(StringUtils.isNotBlank(membershipCardDeductionDto.getOrderViewId())){
            paymentInformationVo.setOrderViewId(membershipCardDeductionDto.getOrderViewId());
        }else {
            paymentInformationVo.setOrderViewId(String.valueOf(orderId));
        }

        paymentInformationVo.setCardNo(mUserCardAccount.getCardNo());
        paymentInformationVo.setVipTypeName(cardName);
        paymentInformationVo.setPhone(user.getPhone());
        return new Result(ReturnCodeEnum.SUCCEED, paymentInformationVo);

    }

    /**
     * @Description 直接退款
     */
    @Override
    public Result toCompleteRefund(MembershipCardRefundDto membershipCardRefundDto, MUserCardAccount userAccount) {
        // Applies a recharge refund straight to the card. It subtracts the refund total, paid and
        // gifted amounts (nulls count as zero) from the balances in userAccount. It then writes a
        // change record of type ACCOUNT_RECHARGE_REFUND flagged as refunded, plus a payment row of
        // type 2, and builds the reply through resultToCompleteRefund. userAccount must hold the
        // balances as just read, because the new values are computed from it. Example: balances of
        // 100, 70 paid and 30 gifted, refunded by 50 with 40 paid and 10 gifted, leave 50, 30 and
        // 20.
        log.info("打印退款参数membershipCardRefundDto" + JSONObject.toJSONString(membershipCardRefundDto));
        String viewId;
        BigDecimal refundAccount = (null == membershipCardRefundDto.getAccount()) ? BigDecimal.ZERO : membershipCardRefundDto.getAccount();
        BigDecimal refundPayAmount = (null == membershipCardRefundDto.getPayAmount()) ? BigDecimal.ZERO : membershipCardRefundDto.getPayAmount();
        BigDecimal refundGiveAmount = (null == membershipCardRefundDto.getGiveAmount()) ? BigDecimal.ZERO : membershipCardRefundDto.getGiveAmount();
        mUserCardAccountMapper.loadByCardNo(membershipCardRefundDto.getCardNo(), userAccount.getAccount().subtract(refundAccount), userAccount.getPayAmount().subtract(refundPayAmount), userAccount.getGiveAmount().subtract(refundGiveAmount));
        // This parse runs after the balance write above, so a non-numeric or null type number
        // throws NumberFormatException with the balance already changed.
        Long typeNumber = Long.valueOf(membershipCardRefundDto.getTypeNumber());
        viewId = UniqueKeyGenerator.generateViewId() + "";
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        mCardAccountModify.setType(CommonConstant.ACCOUNT_RECHARGE_REFUND);
        mCardAccountModify.setMoney(refundAccount);
        mCardAccountModify.setAccount(userAccount.getAccount().subtract(refundAccount));
        mCardAccountModify.setTypeNumber(String.valueOf(typeNumber));
        mCardAccountModify.setUserId(userAccount.getUserId());
        mCardAccountModify.setCardType(userAccount.getCardType());
        mCardAccountModify.setCardNo(membershipCardRefundDto.getCardNo());
        mCardAccountModify.setPayMoney(refundPayAmount);
        mCardAccountModify.setGiveMoney(refundGiveAmount);
        mCardAccountModify.setPlatNo(String.valueOf(typeNumber));
        mCardAccountModify.setPlatType(0);
        mCardAccountModify.setShopName("");
        mCardAccountModify.setRemark("saas后台会员卡退款");
        mCardAccountModify.setViewId(viewId);
        mCardAccountModify.setIsRefund(1);
        mCardAccountModify.setPayAccount(userAccount.getPayAmount().subtract(refundPayAmount));
        mCardAccountModify.setGiveAccount(userAccount.getGiveAmount().subtract(refundGiveAmount));
        mCardAccountModify.setModifierName(membershipCardRefundDto.getModifierName());
        // The operator's view id must parse as a Long, and it is stored as the admin user id.
        mCardAccountModify.setAdminUserId(Long.valueOf(membershipCardRefundDto.getAdminUserViewId()));
        log.info("明细入库前参数打印->{}", mCardAccountModify);
        mCardAccountModifyMapper.insert(mCardAccountModify);

        MCardPayPrice mCardPayPrice = new MCardPayPrice();
        mCardPayPrice.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
        mCardPayPrice.setPayName("");
        mCardPayPrice.setPayStatus(2);
        mCardPayPrice.setOrderId(String.valueOf(typeNumber));
        mCardPayPrice.setPayCode(0L);
        mCardPayPrice.setPayPrice(refundPayAmount);
        mCardPayPrice.setStatus(1);
        mCardPayPrice.setType(2);
        mCardPayPrice.setTradeNo(viewId);
        mCardPayPrice.setPayType(4);
        mCardPayPrice.setSuccessTime(new Date());
        mCardPayPrice.setApplyCode(StringUtil.isBlank(membershipCardRefundDto.getApplyCode())? "":membershipCardRefundDto.getApplyCode());
        // This second setTradeNo replaces the viewId set earlier with the DTO's trade number, or
        // with an empty string when the DTO has none.
        mCardPayPrice.setTradeNo(StringUtil.isBlank(membershipCardRefundDto.getTradeNo())?"":membershipCardRefundDto.getTradeNo());
        mCardPayPriceMapper.insertSelective(mCardPayPrice);
        log.info("===退款保存:{}", JSONUtil.toJSONString(mCardPayPrice));
        PaymentInformationVo paymentInformationVo = new PaymentInformationVo();
        if (!StringUtils.isNotBlank(membershipCardRefundDto.getTypeNumber())) {
            paymentInformationVo.setAccount(userAccount.getAccount().subtract(membershipCardRefundDto.getAccount()));
            paymentInformationVo.setPayAccount(userAccount.getPayAmount().subtract(membershipCardRefundDto.getPayAmount()));
            paymentInformationVo.setGiveAccount(userAccount.getGiveAmount().subtract(membershipCardRefundDto.getGiveAmount()));
        }
        // Storing the payment row's viewId on the DTO is how resultToCompleteRefund gets it into
        // the reply.
        membershipCardRefundDto.setCardPayPriceViewId(mCardPayPrice.getViewId());
        paymentInformationVo.setMoney(membershipCardRefundDto.getAccount());
        paymentInformationVo.setPayMoney(membershipCardRefundDto.getPayAmount());
        paymentInformationVo.setGiveMoney(membershipCardRefundDto.getGiveAmount());
        paymentInformationVo.setCardNo(userAccount.getCardNo());
        paymentInformationVo.setVipTypeName(mCardConfigMapper.load(userAccount.getVipTypeId()).getCardName());
        MUserVo user = baseMUserService.selectByUserId(userAccount.getUserId());
        paymentInformationVo.setPhone(user.getPhone());
        return resultToCompleteRefund(membershipCardRefundDto, userAccount);
    }

    /**
     * Builds the refund reply from the DTO amounts (nulls count as zero) and the card, adding the
     * card type name and the owner's phone. Remaining balances, computed as userAccount minus the
     * refund, are filled only when the DTO has no type number. Both callers here reach it with a
     * type number set, so those fields stay unset.
     */
    private Result resultToCompleteRefund(MembershipCardRefundDto membershipCardRefundDto, MUserCardAccount userAccount) {
        log.info("===进入resultToCompleteRefund 方法===");
        BigDecimal refundAccount = (null == membershipCardRefundDto.getAccount()) ? BigDecimal.ZERO : membershipCardRefundDto.getAccount();
        BigDecimal refundPayAmount = (null == membershipCardRefundDto.getPayAmount()) ? BigDecimal.ZERO : membershipCardRefundDto.getPayAmount();
        BigDecimal refundGiveAmount = (null == membershipCardRefundDto.getGiveAmount()) ? BigDecimal.ZERO : membershipCardRefundDto.getGiveAmount();
        PaymentInformationVo paymentInformationVo = new PaymentInformationVo();
        if (!StringUtils.isNotBlank(membershipCardRefundDto.getTypeNumber())) {
            paymentInformationVo.setAccount(userAccount.getAccount().subtract(refundAccount));
            paymentInformationVo.setPayAccount(userAccount.getPayAmount().subtract(refundPayAmount));
            paymentInformationVo.setGiveAccount(userAccount.getGiveAmount().subtract(refundGiveAmount));
        }
        paymentInformationVo.setMoney(refundAccount);
        paymentInformationVo.setPayMoney(refundPayAmount);
        paymentInformationVo.setGiveMoney(refundGiveAmount);
        paymentInformationVo.setCardPayPriceViewId(membershipCardRefundDto.getCardPayPriceViewId());
        paymentInformationVo.setCardNo(userAccount.getCardNo());
        paymentInformationVo.setVipTypeName(mCardConfigMapper.load(userAccount.getVipTypeId()).getCardName());
        MUserVo user = baseMUserService.selectByUserId(userAccount.getUserId());
        paymentInformationVo.setPhone(user.getPhone());
        return new Result(ReturnCodeEnum.SUCCEED, paymentInformationVo);
    }

    public List<Long> getUserByUserIds(List<Long> userIds) {
        // An empty id list returns a new empty list without querying the mapper.
        if (userIds.size() == 0) {
            return new ArrayList<>();
        }
        return mUserCardAccountMapper.getUserByUserIds(userIds);
    }

    public MCollectionRecordEntity getCollectionByViewId(Long viewId) {
        // Reading the record also calls joinOrder for the same view id; the entity returned is the
        // one read before that call.
        MCollectionRecordEntity mCollectionRecordEntity = mCollectionRecordMapper.selectByViewId(viewId);
        mCollectionRecordMapper.joinOrder(viewId);
        return mCollectionRecordEntity;
    }

    public List<MCollectionRecordEntity> getNoJoinListByshopId(Long shopId) {
        return mCollectionRecordMapper.getNoJoinListByshopId(shopId);
    }

    public CashierTopUpDataVo cashierTopUpData(Long adminUserId, String createTime, String startTime) {
        // Combines the cashier's top-up totals with per-payment-method rows, naming each row
        // through the payment dictionary. The top-up query must return a value, because the list
        // is set on it.
        CashierTopUpDataVo cashierTopUpDataVo = mUserCardAccountMapper.cashierTopUpData(adminUserId, createTime, startTime);
        List<CashierPaymentDataVo> cashierPaymentDataVo = mCardPayPriceMapper.cashierPaymentData(adminUserId, createTime, startTime);
        for (CashierPaymentDataVo paymentDataVo : cashierPaymentDataVo) {
            PayDictionary payDictionary = payDictionaryService.selectByPrimaryKey(paymentDataVo.getPayCode());
            paymentDataVo.setPayName(payDictionary.getName());
        }
        cashierTopUpDataVo.setCashierPaymentDataVo(cashierPaymentDataVo);
        return cashierTopUpDataVo;
    }

    public List<MUserCardAccountVo> getUserMembershipCardListAll(Long userId, String carNo) {
        return mUserCardAccountMapper.getUserMembershipCardListAll(userId, carNo);
    }
}
