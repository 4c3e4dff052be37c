package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.dto.vipcard.VipCardDto;
import com.functional.server.vipcard.vipfactory.VipCardFactoryPacking;
import com.igoodsale.framework.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.dto.PayScheme;
import com.sellario.dto.PrepareMembershipCardDto;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.util.UniqueKeyGenerator;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Stand-in for the functional service's VipCardFactoryPacking (the one entry to every kind of membership card), for
 * the server's own stored-value card (J11): a recharge is kept as the pending balance change under "vip_" + its order
 * view id, as the server's pay notification reads it, and handed to the server's MCardPayPriceService to be paid
 * through the pay centre. The balance grows only when the pay centre's notification reaches /pay_notify/success.
 */
@DubboService
public class VipCardFactoryPackingStub implements VipCardFactoryPacking {

    @DubboReference
    private MCardPayPriceService mCardPayPriceService;

    @DubboReference
    private MUserCardAccountService mUserCardAccountService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private StringRedisTemplate redis;

    @Override
    public Result saveUserVip(VipCardDto vipCardDto) {
        throw new UnsupportedOperationException("VipCardFactoryPacking stand-in: saveUserVip not stood in yet");
    }

    /** The user's recharge of amount to the card cardNo, paid with payCode: answers the pay centre's prepay. */
    @Override
    public Result rechargeVip(VipCardDto vipCardDto) {
        Object data = mUserCardAccountService.getByCardId(vipCardDto.getCardNo()).getData();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(vipCardDto.getUserViewId()));
        JSONObject card = data == null ? null : (JSONObject) JSON.toJSON(data);
        if (card == null || user == null || !Objects.equals(user.getId(), card.getLong("userId"))) {
            return new Result(500, "会员卡不存在");
        }
        BigDecimal money = new BigDecimal(vipCardDto.getAmount());
        if (money.compareTo(BigDecimal.ZERO) <= 0) {
            return new Result(500, "充值金额有误");
        }
        String orderViewId = String.valueOf(UniqueKeyGenerator.generateViewId());
        MCardAccountModify change = new MCardAccountModify();
        change.setUserId(user.getId());
        change.setCardNo(vipCardDto.getCardNo());
        change.setCardType(card.getInteger("cardType"));
        change.setType(1);
        change.setTypeNumber(orderViewId);
        change.setMoney(money);
        change.setPayMoney(money);
        change.setGiveMoney(BigDecimal.ZERO);
        change.setAccount(card.getBigDecimal("account").add(money));
        change.setModifierName(user.getNickName());
        redis.opsForValue().set("vip_" + orderViewId, JSON.toJSONString(change));
        PayScheme scheme = new PayScheme();
        scheme.setPayCode(vipCardDto.getPayCode());
        scheme.setPrice(money);
        PrepareMembershipCardDto prepare = new PrepareMembershipCardDto();
        prepare.setOrderViewId(orderViewId);
        prepare.setTenantId(vipCardDto.getTenantId());
        prepare.setPhone(user.getPhone());
        prepare.setPaySchemeList(List.of(scheme));
        try {
            com.sellario.constants.Result prepay = mCardPayPriceService.prepareMembershipCardPay(prepare);
            return new Result(prepay.getCode(), prepay.getMsg(), prepay.getData());
        } catch (Exception e) {
            return new Result(500, e.getMessage());
        }
    }

    @Override
    public Result getMemberQrCode(VipCardDto vipCardDto) {
        throw new UnsupportedOperationException("VipCardFactoryPacking stand-in: getMemberQrCode not stood in yet");
    }

    @Override
    public Result getVipRecordLimitList(VipCardDto vipCardDto) {
        throw new UnsupportedOperationException("VipCardFactoryPacking stand-in: getVipRecordLimitList not stood in yet");
    }
}
