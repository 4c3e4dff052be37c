package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.dto.vipcard.VipCardDto;
import com.functional.server.vipcard.vipfactory.VipCardFactoryPacking;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.PayScheme;
import com.sellario.dto.PrepareMembershipCardDto;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.MCardConfigVo;
import com.sellario.vo.MUserCardAccountVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Stand-in for the functional service's VipCardFactoryPacking (the one entry to every kind of membership card), for
 * the server's own stored-value card, over the cards of VipCardStore: a user claims a card of the tenant (a card
 * account in the server's table); a recharge is kept as the pending balance change under "vip_" + its order view id,
 * as the server's pay notification reads it (with what the card's recharge preferential for that amount gives on
 * top), and handed to the server's MCardPayPriceService to be paid through the pay centre. The balance grows only
 * when the pay centre's notification reaches /pay_notify/success. The member's one-minute QR code (kept in Redis, as
 * the cashier's collection reads it) and a page of the card's balance changes (the server's records of the card).
 */
@DubboService
public class VipCardFactoryPackingStub implements VipCardFactoryPacking {

    /** The server's own stored-value card type (the only one claimed here). */
    private static final int CARD_TYPE_STORED_VALUE = 3;

    private static final long QR_CODE_SECONDS = 60;

    @Autowired
    private VipCardStore store;

    @DubboReference
    private MCardPayPriceService mCardPayPriceService;

    @DubboReference
    private MUserCardAccountService mUserCardAccountService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * The user claims a stored-value card of the tenant (by cardViewId or vipTypeId): a new card account in the
     * server's table (flag 1, with its number and WeChat card), or the card the user holds already (flag 0); a card
     * the user had unbound is held again.
     */
    @Override
    public Result saveUserVip(VipCardDto vipCardDto) {
        MUserVo user = store.memberByViewId(vipCardDto.getUserViewId());
        MCardConfigVo config = store.configs(vipCardDto.getTenantId()).stream()
                .filter(c -> Objects.equals(c.getViewId(), vipCardDto.getCardViewId()) || Objects.equals(c.getId(), vipCardDto.getVipTypeId()))
                .findFirst().orElse(null);
        if (user == null || config == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        if (!Objects.equals(CARD_TYPE_STORED_VALUE, config.getCardType())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该会员卡不支持领取");
        }
        JSONObject claimed = new JSONObject(true);
        claimed.put("isWxCard", config.getIsWxCard());
        claimed.put("wxCardId", config.getWxCardId());
        MUserCardAccountVo held = store.accounts(user).stream().filter(a -> Objects.equals(config.getId(), a.getVipTypeId())).findFirst().orElse(null);
        if (held != null) {
            claimed.put("flag", Objects.equals(VipCardStore.UNBOUND, held.getStatus()) ? 1 : 0);
            claimed.put("cardNo", held.getCardNo());
            if (Objects.equals(VipCardStore.UNBOUND, held.getStatus())) {
                MUserCardAccount bound = new MUserCardAccount();
                bound.setCardNo(held.getCardNo());
                bound.setUserId(user.getId());
                bound.setStatus(1);
                mUserCardAccountService.updateStatusByCardId(bound);
            }
            return new Result<>(ReturnCodeEnum.SUCCEED, claimed);
        }
        MUserCardAccount account = new MUserCardAccount();
        account.setTenantId(vipCardDto.getTenantId());
        account.setUserId(user.getId());
        account.setVipTypeId(config.getId());
        account.setCardNo("V0" + StringUtils.substring(String.valueOf(UniqueKeyGenerator.generateViewId()), 0, 16));
        account.setCardType(CARD_TYPE_STORED_VALUE);
        account.setAccount(BigDecimal.ZERO);
        account.setCardPassword("-1");
        account.setVipNumber("");
        account.setCardholder(user.getNickName());
        account.setCreaterName(user.getNickName());
        account.setAdminUserId(StringUtils.isNumeric(vipCardDto.getAdminUserId()) ? Long.valueOf(vipCardDto.getAdminUserId()) : null);
        mUserCardAccountService.insert(account);
        claimed.put("flag", 1);
        claimed.put("cardNo", account.getCardNo());
        return new Result<>(ReturnCodeEnum.SUCCEED, claimed);
    }

    /** The user's recharge of amount to the card cardNo, paid with payCode: answers the pay centre's prepay. */
    @Override
    public Result rechargeVip(VipCardDto vipCardDto) {
        Object data = mUserCardAccountService.getByCardId(vipCardDto.getCardNo()).getData();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(vipCardDto.getUserViewId()));
        JSONObject card = data == null ? null : (JSONObject) JSON.toJSON(data);
        if (card == null || user == null || !Objects.equals(user.getId(), card.getLong("userId"))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        BigDecimal money = new BigDecimal(vipCardDto.getAmount());
        if (money.compareTo(BigDecimal.ZERO) <= 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "充值金额有误");
        }
        BigDecimal give = preferentialGive(card.getLong("vipTypeId"), card.getLong("tenantId"), money);
        String orderViewId = String.valueOf(UniqueKeyGenerator.generateViewId());
        MCardAccountModify change = new MCardAccountModify();
        change.setUserId(user.getId());
        change.setCardNo(vipCardDto.getCardNo());
        change.setCardType(card.getInteger("cardType"));
        change.setType(1);
        change.setTypeNumber(orderViewId);
        change.setMoney(money.add(give));
        change.setPayMoney(money);
        change.setGiveMoney(give);
        change.setAccount(card.getBigDecimal("account").add(money).add(give));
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
            return new Result(ReturnCodeEnum.ERROR.getValue(), e.getMessage());
        }
    }

    /**
     * The QR code with which the user pays by the card at the cashier: a code good for one minute (kept in Redis,
     * where the cashier's collection reads the card number back).
     */
    @Override
    public Result getMemberQrCode(VipCardDto vipCardDto) {
        MUserVo user = store.memberByViewId(vipCardDto.getUserViewId());
        if (user == null || store.heldAccount(user, vipCardDto.getCardNo()) == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        String code = "V1" + UniqueKeyGenerator.generateViewId();
        redis.opsForValue().set(code, vipCardDto.getCardNo(), QR_CODE_SECONDS, TimeUnit.SECONDS);
        JSONObject qrCode = new JSONObject(true);
        qrCode.put("code", "{\"qrCode\":\"" + code + "\"}");
        qrCode.put("type", 9);
        qrCode.put("cardNo", vipCardDto.getCardNo());
        qrCode.put("expireSeconds", QR_CODE_SECONDS);
        return new Result<>(ReturnCodeEnum.SUCCEED, qrCode);
    }

    /**
     * A page (pageIndex, pageSize) of the balance changes of the user's card up to the day endTime (yyyy-MM-dd,
     * today when not given), newest first, from the server's records of the card.
     */
    @Override
    public Result getVipRecordLimitList(VipCardDto vipCardDto) {
        MUserVo user = store.memberByViewId(vipCardDto.getUserViewId());
        MUserCardAccountVo account = user == null ? null : store.heldAccount(user, vipCardDto.getCardNo());
        if (account == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        String endDate = StringUtils.isBlank(vipCardDto.getEndTime()) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : vipCardDto.getEndTime();
        com.sellario.constants.Result records = mUserCardAccountService.cardRecord(account.getCardNo(), account.getTenantId(),
                new SimpleDateFormat("yyyy-MM-dd").format(account.getCreateTime()), endDate);
        if (!Objects.equals(records.getCode(), com.sellario.enums.ReturnCodeEnum.SUCCEED.getValue())) {
            return new Result(records.getCode(), records.getMsg());
        }
        List<MCardAccountModify> all = JSON.parseArray(JSON.toJSONString(records.getData()), MCardAccountModify.class);
        int pageIndex = vipCardDto.getPageIndex() == null || vipCardDto.getPageIndex() < 1 ? 1 : vipCardDto.getPageIndex();
        int pageSize = vipCardDto.getPageSize() == null || vipCardDto.getPageSize() < 1 ? 10 : vipCardDto.getPageSize();
        List<JSONObject> list = all.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).map(r -> {
            JSONObject record = new JSONObject(true);
            record.put("typeNumber", r.getTypeNumber());
            record.put("type", r.getType());
            record.put("money", r.getMoney());
            record.put("account", r.getAccount());
            record.put("shopName", r.getShopName());
            record.put("remark", r.getRemark());
            record.put("createTime", r.getCreateTime());
            return record;
        }).collect(Collectors.toList());
        JSONObject page = new JSONObject(true);
        page.put("total", all.size());
        page.put("pageIndex", pageIndex);
        page.put("pageSize", pageSize);
        page.put("list", list);
        return new Result<>(ReturnCodeEnum.SUCCEED, page);
    }

    /** What the card's recharge preferential for exactly this amount gives on top (vipCardSettings), else nothing. */
    private BigDecimal preferentialGive(Long vipTypeId, Long tenantId, BigDecimal money) {
        MCardConfigVo config = store.configs(tenantId).stream().filter(c -> Objects.equals(c.getId(), vipTypeId)).findFirst().orElse(null);
        JSONObject settings = config == null ? null : store.settings(config.getViewId());
        if (settings == null || settings.getJSONArray("preferentials") == null) {
            return BigDecimal.ZERO;
        }
        return settings.getJSONArray("preferentials").toJavaList(JSONObject.class).stream()
                .filter(p -> money.compareTo(p.getBigDecimal("rechargeAmount")) == 0)
                .map(p -> p.getBigDecimal("giveAmount")).findFirst().orElse(BigDecimal.ZERO);
    }
}
