/*
 * Serves the member card HTTP API under /membershipCard. Most endpoints hand their request body or
 * parameters straight to the card account, account modification, pay price or card config services
 * and return that service's Result. Some wrap the service's result in a SUCCEED Result themselves.
 * toCompleteRefund is the refund callback and runs in one transaction. It loads the merchant's
 * payment config, verifies the callback signature with its key and finds the matching recharge
 * record and card. It then builds a refund request from the recharge amounts, delegates the refund
 * to the card account service and publishes an amount-change event built from the result.
 */
package com.sellario.server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.MembershipCardDto;
import com.sellario.dto.MembershipCardRefundDto;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.event.petCard.PetCardChangeAmountEvent;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MCardConfigService;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.WxConfigService;
import com.sellario.util.JSONUtil;
import com.sellario.util.SignUtil;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.PaymentInformationVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 会员卡
 *
 */
@RestController
@Api(tags = "会员卡接口")
@RequestMapping("/membershipCard")
public class MembershipCardController {

    /**
     * Only the refund callback writes to this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(MembershipCardController.class);


    @Autowired
    private MUserCardAccountService mUserCardAccountService;

    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;

    @Autowired
    private MCardPayPriceService mCardPayPriceService;


    @Autowired
    private MCardConfigService mCardConfigService;

    @Autowired
    private WxConfigService wxConfigService;

    /**
     * The three Dubbo references are remote service calls: admin user lookup, base user lookup and
     * the payment service that supplies merchant signing config.
     */
    @DubboReference
    private UcAdminUserService ucAdminUserService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @DubboReference
    private PaymentService paymentService;

    /**
     * Used only to publish PetCardChangeAmountEvent after a refund has been completed.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * 添加会员卡
     *
     * @param mUserCardAccount
     * @return
     */
    @PostMapping("/insert")
    @ApiOperation(value = "添加会员卡信息")
    public Result insert(@RequestBody MUserCardAccount mUserCardAccount) {
        // Whatever insert returns is not inspected, so the response is SUCCEED whenever the call
        // does not throw.
        mUserCardAccountService.insert(mUserCardAccount);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 会员卡分页
     *
     * @return
     */
    @PostMapping("/pageListMembershipCard")
    @ApiOperation(value = "会员卡分页---》会员卡管理")
    public Result pageListMembershipCard(@RequestBody MembershipCardDto membershipCardDto) {
        // The service builds the whole Result, paging included, so this endpoint adds nothing to
        // it.
        return mUserCardAccountService.pageListMembershipCard(membershipCardDto);
    }

    /**
     * 会员卡列表
     *
     * @return
     */
    @PostMapping("/listMembershipCard")
    @ApiOperation(value = "会员卡管理")
    public Result listMembershipCard(@RequestBody MembershipCardDto membershipCardDto) {
        // The list is wrapped in a SUCCEED Result here, unlike the paged variant above.
        return new Result(ReturnCodeEnum.SUCCEED, mUserCardAccountService.listMembershipCard(membershipCardDto));
    }

    /**
     * 会员卡统计
     *
     * @return
     */
    @PostMapping("/membershipCardStatistical")
    @ApiOperation(value = "会员卡统计")
    public Result membershipCardStatistical(@RequestBody MembershipCardDto membershipCardDto) {
        return mUserCardAccountService.membershipCardStatistical(membershipCardDto);
    }

    /**
     * 手机号判断是否领取过此会员卡
     */
    @GetMapping("/membershipCardForPhone")
    @ApiOperation(value = "手机号判断是否领取过此会员卡")
    public Result membershipCardForPhone(@RequestHeader("tenantId") Long tenantId,
                                         @RequestParam("phone") String phone,
                                         @RequestParam("vipTypeId") Integer vipTypeId) {
        // The tenant comes from the tenantId request header and scopes the phone and vipTypeId
        // lookup.
        return mUserCardAccountService.membershipCardForPhone(tenantId, phone, vipTypeId);
    }

    /**
     * 支付数据
     *
     * @param record
     * @return
     */
    @PostMapping("/insertSelective")
    @ApiOperation(value = "支付数据")
    public Result insertSelective(@RequestBody MCardPayPrice record) {
        return mCardPayPriceService.insertSelective(record);

    }


    /**
     * 充值信息添加
     *
     * @param mCardAccountModify
     * @return
     */
    @PostMapping("/cardInsert")
    @ApiOperation(value = "充值信息添加")
    public Result cardInsert(@RequestBody MCardAccountModify mCardAccountModify) {
        return mCardAccountModifyService.insert(mCardAccountModify);
    }

    /**
     * 余额明细分页
     *
     * @return
     */
    @PostMapping("/memberChargeListPage")
    @ApiOperation(value = "余额明细分页")
    public Result memberChargeListPage(@RequestBody MembershipCardDto membershipCardDto) {
        return mCardAccountModifyService.memberChargeListPage(membershipCardDto);
    }

    /**
     * 余额明细
     *
     * @return
     */
    @PostMapping("/memberChargeList")
    @ApiOperation(value = "余额明细")
    public Result memberChargeList(@RequestBody MembershipCardDto membershipCardDto) {
        return mCardAccountModifyService.memberChargeList(membershipCardDto);
    }

    /**
     * 余额明细统计
     *
     * @return
     */
    @PostMapping("/detailedStatistics")
    @ApiOperation(value = "余额明细统计")
    public Result detailedStatistics(@RequestBody MembershipCardDto membershipCardDto) {
        return mCardAccountModifyService.detailedStatistics(membershipCardDto);
    }

    /**
     * 充值流水统计
     */
    @PostMapping("/topUpWater")
    @ApiOperation(value = "充值流水统计")
    public Result topUpWater(@RequestBody MembershipCardDto membershipCardDto) {
        return mCardAccountModifyService.topUpWater(membershipCardDto);
    }

    /**
     * 获取会员卡信息
     */
    @GetMapping("/getByCardId")
    @ApiOperation(value = "获取会员卡信息")
    public Result getByCardId(@RequestParam("cardNo") String cardNo) {
        return mUserCardAccountService.getByCardId(cardNo);
    }

    /**
     * 获取会员卡信息
     */
    @GetMapping("/load")
    @ApiOperation(value = "获取会员卡信息")
    public Result load(@RequestParam("id") Long id) {
        return new Result(ReturnCodeEnum.SUCCEED, mCardConfigService.load(id));
    }

    /**
     * 修改会员卡金额
     *
     * @param cardNo
     * @return
     */
    @GetMapping("/loadByCardNo")
    @ApiOperation(value = "修改会员卡金额")
    public Result loadByCardNo(@RequestParam("cardNo") String cardNo,
                               @RequestParam("account") BigDecimal account,
                               @RequestParam("payAmount") BigDecimal payAmount,
                               @RequestParam("giveAmount") BigDecimal giveAmount) {
        // All four amounts are required query parameters and are passed unchanged to the service,
        // which performs the update and builds the Result.
        return mUserCardAccountService.loadByCardNo(cardNo, account, payAmount, giveAmount);
    }

    /**
     * 最新充值记录
     */
    @GetMapping("/latestPrepay")
    @ApiOperation(value = "最新充值记录")
    public Result latestPrepay(@RequestParam("cardNo") String cardNo) {
        MCardAccountModify mCardAccountModify = mCardAccountModifyService.latestPrepay(cardNo);
        // The record is wrapped in SUCCEED without a check, so a null lookup result is returned as
        // successful data.
        return new Result(ReturnCodeEnum.SUCCEED, mCardAccountModify);
    }

    /**
     * 会员卡退款
     */
    @PostMapping("/membershipCardRefund")
    @ApiOperation(value = "会员卡退款")
    public Result membershipCardRefund(@RequestBody MembershipCardRefundDto membershipCardRefundDto) {
        return mUserCardAccountService.membershipCardRefund(membershipCardRefundDto);
    }


    /**
     * 退款回调
     *
     * @param vo
     * @return
     */
    @PostMapping(value = "/toCompleteRefund")
    @Transactional
    public BaseResponse<String> toCompleteRefund(@RequestBody ResponseRefundNotifyRestVo vo) {


        // The whole callback body is logged on entry, before its signature has been checked.
        log.info("======进入退款回调：=======" + JSON.toJSONString(vo));

        log.info("=====获取中台信息=====");
        // The merchant code from the callback body selects the payment config whose applyKey is
        // used to check the signature.
        ApplyRespDTO paymentConfig = paymentService.getPaymentConfig(vo.getMchCode());
        // 签名密钥不写入日志
        SimplePropertyPreFilter keyFilter = new SimplePropertyPreFilter();
        // Excluding applyKey keeps the signing key out of the logged config JSON while every other
        // property is still printed.
        keyFilter.getExcludes().add("applyKey");
        log.info("=====中台信息=====" + JSON.toJSONString(paymentConfig, keyFilter));

        String paySignKey = paymentConfig.getApplyKey();
        // 参数合并
        Map<String, String> keyAndValue = SignUtil.getKeyAndValue(vo);
        // The callback fields are merged into a key/value map and checked against the merchant
        // key. The card and account records are only touched after this check passes.
        boolean checkSign = SignUtil.checkSign(keyAndValue, paySignKey);
        log.info(checkSign + "====================支付回调");

        if (!checkSign) {
            log.info("=====验签失败，直接返回=====");
            // A failed check returns an error response with no lookups or refund performed.
            return BaseResponse.error("验签失败");
        }

        String typeNumber = vo.getOutTradeNo();
        // The refund is matched to its original recharge record: the callback's outTradeNo is the
        // type number, and only records of the ACCOUNT_RECHARGE kind are searched.
        MCardAccountModify mCardAccountModify = mCardAccountModifyService.getByTypeNumber(typeNumber, CommonConstant.ACCOUNT_RECHARGE);
        MUserVo user = baseMUserService.selectByUserId(mCardAccountModify.getUserId());
        // The card is located by card number and card type within the tenant of the user who made
        // the recharge.
        MUserCardAccount mUserCardAccount = mUserCardAccountService.getByCardNoAndCardType(mCardAccountModify.getCardNo(), mCardAccountModify.getCardType(), user.getTenantId());
        MembershipCardRefundDto membershipCardRefundDto = new MembershipCardRefundDto();
        // Refund amounts are taken from the recharge record, not the callback. For example,
        // payMoney 100 and giveMoney 20 give account 120, payAmount 100 and giveAmount 20.
        membershipCardRefundDto.setCardNo(mCardAccountModify.getCardNo());
        // 个人账户金额+赠送账户金额
        membershipCardRefundDto.setAccount(mCardAccountModify.getPayMoney().add(mCardAccountModify.getGiveMoney()));
        // 个人账户金额
        membershipCardRefundDto.setPayAmount(mCardAccountModify.getPayMoney());
        // 赠送账户金额
        membershipCardRefundDto.setGiveAmount(mCardAccountModify.getGiveMoney());
        membershipCardRefundDto.setTypeNumber(typeNumber);
        // dealTradeNo from the payment side becomes the refund's tradeNo, and the merchant code is
        // carried as applyCode.
        membershipCardRefundDto.setTradeNo(vo.getDealTradeNo());
        membershipCardRefundDto.setApplyCode(vo.getMchCode());
        // adminUserViewId 需要从会员卡信息中获取
        if (null == mUserCardAccount.getAdminUserId()) {
            // A card with no admin user gets view id "0" and no modifier name.
            membershipCardRefundDto.setAdminUserViewId("0");
        } else {
            membershipCardRefundDto.setAdminUserViewId(String.valueOf(mUserCardAccount.getAdminUserId()));
            // The admin id is stored as a string on the DTO and parsed back to Long for the
            // view-id lookup, whose nickname becomes the modifier name.
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(membershipCardRefundDto.getAdminUserViewId()));
            membershipCardRefundDto.setModifierName(adminUser.getNickname());
        }
        Result result = mUserCardAccountService.toCompleteRefund(membershipCardRefundDto, mUserCardAccount);
        // The result data is serialized to JSON and parsed back into PaymentInformationVo, so any
        // data object with matching properties converts.
        PaymentInformationVo paymentInformationVo = JSONUtil.parse(JSONUtil.toJSONString(result.getData()), PaymentInformationVo.class);

        /**
         * 发布会员卡退款金额变动事件
         */
        if (null != paymentInformationVo) {
            // The event DTO is created from the card pay price view id with the type flag "2", and
            // that same view id is also set as the order id.
            PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO = PetCardChangeAmountToMongoDTO.mCardEvent(
                    paymentInformationVo.getCardPayPriceViewId(), "2");
            petCardChangeAmountToMongoDTO.setOrderId(paymentInformationVo.getCardPayPriceViewId());
            // The event is published from inside this transactional method.
            applicationContext.publishEvent(new PetCardChangeAmountEvent(this, petCardChangeAmountToMongoDTO));
        }


        // Success is returned whenever the signature passed and nothing threw, including when no
        // payment information came back and no event was published.
        return BaseResponse.success("success");

    }


}
