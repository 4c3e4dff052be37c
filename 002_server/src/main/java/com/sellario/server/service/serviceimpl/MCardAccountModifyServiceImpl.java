/*
 * Records and reports member-card balance changes. The insert stamps each new change record with
 * the card's balances as they stand at that moment. The recharge callback later reads those
 * snapshots back, adds payment names, cardholder and phone, and triggers a receipt print. The list
 * methods read change rows through the mapper and enrich them with payment dictionary names. For
 * spend and refund rows they also attach the order's view id, goods and status from the remote
 * order services. Statistics and single-record lookups pass straight through to the mapper.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.enums.PrintTemplateEnum;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.MembershipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.server.MOrderService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MCardPayPriceMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.feignclient.PrinterClient;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.vo.MembershipCardStatisticalVo;
import com.sellario.vo.MembershipDetailsVo;
import com.sellario.vo.PaymentInformationVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MCardAccountModifyServiceImpl implements MCardAccountModifyService {

    private static final Logger log = LoggerFactory.getLogger(MCardAccountModifyServiceImpl.class);

    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @Autowired
    private MCardPayPriceMapper mCardPayPriceMapper;

    /**
     * Order, order goods, payment dictionary and base user data come from Dubbo remote services,
     * and receipts go through PrinterClient.
     */
    @DubboReference
    private MOrderService mOrderService;

    @DubboReference
    private MorderGoodsService morderGoodsService;

    @DubboReference
    private PayDictionaryService payDictionaryService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private PrinterClient printerClient;

    @Override
    public Result insert(MCardAccountModify mCardAccountModify) {
        // 插入前设置充值之前的余额
        MUserCardAccount userAccount = mUserCardAccountMapper.getByCardno(mCardAccountModify.getCardNo(), mCardAccountModify.getUserId());
        // The account is matched by card number and user id. When none matches, the record is
        // inserted with whatever balance fields the caller already set.
        if (null != userAccount) {
            mCardAccountModify.setAccount(userAccount.getAccount());
            mCardAccountModify.setGiveAccount(userAccount.getGiveAmount());
            mCardAccountModify.setPayAccount(userAccount.getPayAmount());
        }

        // The mapper's row count is not checked. Success is returned whenever the insert does not
        // throw.
        mCardAccountModifyMapper.insert(mCardAccountModify);

        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public MCardAccountModify getByTypeNumber(String typeNumber, int type) {
        return mCardAccountModifyMapper.getByTypeNumber(typeNumber, type);
    }

    @Override
    public MCardAccountModify getByPlatNo(String platNo, int type) {
        return mCardAccountModifyMapper.getByPlatNo(platNo, type);
    }

    @Override
    public List<MCardAccountModify> getByTypeNumberList(String typeNumber) {
        return mCardAccountModifyMapper.getByTypeNumberList(typeNumber);
    }

    public MCardAccountModify getByTypeNumberAndCardType(String typeNumber, int type, Integer cardType) {
        return mCardAccountModifyMapper.getByTypeNumberAndCardType(typeNumber, type, cardType);
    }

    /**
     * Returns the mapper's count of rows changed for this type number and type.
     */
    public int updateStatus(String typeNumber, int type, Integer status) {
        return mCardAccountModifyMapper.updateStatus(typeNumber, type, status);
    }


    @Override
    public Result memberChargeListPage(MembershipCardDto membershipCardDto) {
        // PageHelper pages the next query run on this thread, so the mapper call must come right
        // after it. The returned page-aware list is what lets PageInfo report the full total
        // further down.
        PageHelper.startPage(membershipCardDto.getPageIndex(), membershipCardDto.getPageSize());
        List<MembershipDetailsVo> membershipDetailsVos = mCardAccountModifyMapper.memberChargeList(membershipCardDto);
        for (MembershipDetailsVo membershipDetailsVo : membershipDetailsVos) {
            // pdId holds the numeric dictionary id as a string. An id with no dictionary row gives
            // an empty pay code instead of leaving it unset.
            if (null != membershipDetailsVo.getPdId()) {
                String pdId = membershipDetailsVo.getPdId();
                PayDictionary payDictionary = payDictionaryService.selectByPrimaryKey(Long.valueOf(pdId));
                membershipDetailsVo.setPayCode(null == payDictionary ? "" : payDictionary.getName());
            }
            // For spend and refund rows the type number holds an order id. Once the order is
            // found, that value is replaced by the order's view id, and the goods are looked up by
            // that view id. Rows whose order is not found keep their original type number and get
            // no goods.
            if (membershipDetailsVo.getType() == CommonConstant.ACCOUNT_SPEND || membershipDetailsVo.getType() == CommonConstant.ACCOUNT_REFUND) {
                log.info(JSON.toJSONString("membershipDetailsVo>>>>>" + membershipDetailsVo));
                MOrderEntity order = mOrderService.getOrderById(membershipDetailsVo.getTypeNumber());

                if (null != order) {
                    List<MOrderGoodsEntity> orderGoodsList = morderGoodsService.getByOrderId(String.valueOf(order.getViewId()));
                    membershipDetailsVo.setTypeNumber(String.valueOf(order.getViewId()));
                    membershipDetailsVo.setMOrderGoodsEntities(orderGoodsList);

                    // Goods quantities are summed exactly and then truncated to an int, so
                    // quantities 1.5 and 2 give 3.5, stored as 3.
                    BigDecimal num = BigDecimal.ZERO;
                    for (MOrderGoodsEntity mOrderGoodsEntity : orderGoodsList) {
                        num = num.add(mOrderGoodsEntity.getNum());
                    }
                    membershipDetailsVo.setNum(num.intValue());
                    membershipDetailsVo.setStatus(order.getStatus());
                }

            }
        }
        // The total is the count of all matching rows across pages, not the size of this page.
        // Rows were modified in place, so the page list still carries that count.
        PageInfo<MembershipDetailsVo> membershipDetailsVoPageInfo = new PageInfo(membershipDetailsVos);
        long total = membershipDetailsVoPageInfo.getTotal();
        Map<String, Object> result = new HashMap<>();
        result.put("total", total);
        result.put("list", membershipDetailsVos);
        return new Result(ReturnCodeEnum.SUCCEED, result);
    }

    @Override
    public Result memberChargeList(MembershipCardDto membershipCardDto) {
        // Unlike the paged variant, this returns every matching row with no order details. It
        // loads the tenant's dictionaries once into a map keyed by id instead of querying per row.
        List<MembershipDetailsVo> membershipDetailsVos = mCardAccountModifyMapper.memberChargeList(membershipCardDto);
        List<PayDictionary> payDictionaries = payDictionaryService.selectByTenantId(membershipCardDto.getTenantId());
        // Collectors.toMap throws IllegalStateException if two dictionaries share an id.
        Map<Long, PayDictionary> payDictionaryMap = payDictionaries.stream().collect(Collectors.toMap(PayDictionary::getId, x -> x));
        membershipDetailsVos.forEach(x -> {
            // pdId is a string, the map is keyed by the numeric id
            PayDictionary payDictionary = null == x.getPdId() ? null : payDictionaryMap.get(Long.valueOf(x.getPdId()));
            // Rows without a pdId, or whose id is not among this tenant's dictionaries, keep
            // whatever pay code the mapper returned.
            if (null != payDictionary) {
                x.setPayCode(payDictionary.getName());
            }
        });
        return new Result(ReturnCodeEnum.SUCCEED, membershipDetailsVos);
    }

    @Override
    public Result detailedStatistics(MembershipCardDto membershipCardDto) {
        MembershipCardStatisticalVo membershipCardStatisticalVo = mCardAccountModifyMapper.detailedStatistics(membershipCardDto);
        return new Result(ReturnCodeEnum.SUCCEED, membershipCardStatisticalVo);
    }

    @Override
    public Result topUpWater(MembershipCardDto membershipCardDto) {
        // Both statistics methods return the mapper's single aggregate object as it comes, with no
        // post-processing.
        MembershipCardStatisticalVo membershipCardStatisticalVo = mCardAccountModifyMapper.topUpWater(membershipCardDto);
        return new Result(ReturnCodeEnum.SUCCEED, membershipCardStatisticalVo);
    }

    /**
     * 会员卡消费明细
     *
     * @param cardNo
     * @return
     */
    public Result consumptionDetails(String cardNo) {
        return new Result(ReturnCodeEnum.SUCCEED, mCardAccountModifyMapper.consumptionDetails(cardNo));
    }

    /**
     * 会员卡充值成功 回调方法
     *
     * @param shopId
     * @param typeNumber
     * @return
     */
    public Result VIPpayCallback(Long shopId, String typeNumber) {
        // Only the recharge-type change record for this type number is used. If none exists, the
        // code is still SUCCEED, and a status of "false" in the payload is the only sign that
        // nothing was found.
        MCardAccountModify mCardAccountModify = mCardAccountModifyMapper.getByTypeNumber(typeNumber, CommonConstant.ACCOUNT_RECHARGE);
        PaymentInformationVo paymentInformationVo = new PaymentInformationVo();
        if (null == mCardAccountModify) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("status", "false");
            return new Result(ReturnCodeEnum.SUCCEED, errorJson);
        }
        // payname 多个支付方式会有多条
        List<MCardPayPrice> mCardPayPrices = mCardPayPriceMapper.selectByOrderId(typeNumber);

        List<String> nameList = new ArrayList<>();
        for (MCardPayPrice mCardPayPrice : mCardPayPrices) {
            nameList.add(mCardPayPrice.getPayName());
        }
        // One payment row exists per payment method. Their names are joined with "、" and nulls are
        // skipped, so rows named A, null and B give "A、B". The joined text is stored as the VIP
        // type name.
        String names = Joiner.on("、").skipNulls().join(nameList);
        paymentInformationVo.setVipTypeName(names);
        // 充值金额(要充值的总金额)
        paymentInformationVo.setMoney(mCardAccountModify.getMoney());
        //充值之前的余额
        paymentInformationVo.setAccount(mCardAccountModify.getAccount());
        //赠送之前余额
        paymentInformationVo.setGiveAccount(mCardAccountModify.getGiveAccount());
        //充值之前余额
        paymentInformationVo.setPayAccount(mCardAccountModify.getPayAccount());
        //充值赠送（充值送卷赠送金额）
        paymentInformationVo.setGiveMoney(mCardAccountModify.getGiveMoney());
        //充值金额（用户实际充值金额）
        paymentInformationVo.setPayMoney(mCardAccountModify.getPayMoney());

        // The cardholder is taken from the account found by card number alone. The phone comes
        // from the base user service, using that account's user id.
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardId(mCardAccountModify.getCardNo());
        paymentInformationVo.setCardholder(mUserCardAccount.getCardholder());
        paymentInformationVo.setCardNo(mCardAccountModify.getCardNo());
        Long userId = mUserCardAccount.getUserId();
        MUserVo user = baseMUserService.selectByUserId(userId);
        paymentInformationVo.setPhone(user.getPhone());
        // "true" marks a filled summary, as the counterpart of the "false" payload returned when
        // no recharge record exists.
        paymentInformationVo.setStatus("true");

        // 打印小票
        Result printTicketResult = printerClient.printTicket(shopId, String.valueOf(typeNumber), PrintTemplateEnum.PAYPRINT.getValue());
        // The print result is only logged, so a failed print still returns the summary with
        // SUCCEED.
        log.info("打印小票结果集：{}", printTicketResult);
        return new Result(ReturnCodeEnum.SUCCEED, paymentInformationVo);
    }

    @Override
    public MCardAccountModify latestPrepay(String cardNo) {
        // Passes the card number to the mapper and returns its record unchanged.
        return mCardAccountModifyMapper.latestPrepay(cardNo);
    }
}
