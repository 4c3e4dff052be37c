package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.utils.LbsUtil;
import com.base.server.common.vo.user.MUserVo;
import com.functional.dto.vipcard.VipCardDto;
import com.functional.dto.vipcard.VipCardPasswordDto;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.MUserCardAccount;
import com.sellario.service.MUserCardAccountService;
import com.sellario.stubs.StubData;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.MCardConfigVo;
import com.sellario.vo.MUserCardAccountVo;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the functional service's VipService (members' cards), over the cards of VipCardStore: the
 * tenant's card types, a card's receiving condition, recharge preferentials and shops (the shops of stub-data.json in
 * the cities of the card's scope, nearest first); a member's cards with their balances and one card's details;
 * the default card (set through the server's own VipService); the member's card password, changed with the SMS code
 * sent to the phone and checked; unbinding a card; the cashier's collection by the member's pay code (the card
 * number, or the one-minute code of the member's QR code kept in Redis), spent from the server's stored-value card
 * through its MUserCardAccountService, which refuses a short balance.
 * Exported through PartialStub.
 */
@Component
public class VipServiceStub {

    private static final Logger log = LoggerFactory.getLogger(VipServiceStub.class);

    private static final SecureRandom RANDOM = new SecureRandom();

    @Autowired
    private StubData stubData;

    @Autowired
    private VipCardStore store;

    @DubboReference
    private MUserCardAccountService mUserCardAccountService;

    @DubboReference
    private com.sellario.service.VipService serverVipService;

    @Autowired
    private StringRedisTemplate redis;

    /** The card types that the tenant has configured, each with its cards' names. */
    public Result getVipConf(Long tenantId) {
        List<MCardConfigVo> configs = store.configs(tenantId);
        JSONArray types = new JSONArray();
        configs.stream().map(MCardConfigVo::getCardType).distinct().sorted().forEach(type -> {
            JSONObject vipType = new JSONObject(true);
            vipType.put("vipType", type);
            vipType.put("cardNames", configs.stream().filter(c -> Objects.equals(type, c.getCardType()))
                    .map(MCardConfigVo::getCardName).collect(Collectors.toList()));
            types.add(vipType);
        });
        return new Result<>(ReturnCodeEnum.SUCCEED, types);
    }

    /** The card's receiving condition: type 2 asks the member to fill in the user information first. */
    public Result getVipCardByCardReceivingConditionsType(String cardViewId) {
        if (store.config(cardViewId) == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        JSONObject settings = store.settings(cardViewId);
        int type = settings == null || settings.getInteger("receivingConditionsType") == null ? 1 : settings.getInteger("receivingConditionsType");
        JSONObject condition = new JSONObject(true);
        condition.put("cardViewId", cardViewId);
        condition.put("cardReceivingConditionsType", type);
        condition.put("fillInUserInfo", type == 2);
        return new Result<>(ReturnCodeEnum.SUCCEED, condition);
    }

    /**
     * All cards of the user (by phone, or else the user of the view id, within the tenant), with their balances, as
     * {"data": [card...]}; with imgType 2 only the cards usable in the city of the shop.
     */
    public Result getAllVipCardList(VipCardDto vipCardDto) {
        MUserVo user = StringUtils.isBlank(vipCardDto.getPhone()) ? store.memberByViewId(vipCardDto.getUserViewId()) : null;
        String phone = user == null ? vipCardDto.getPhone() : user.getPhone();
        List<JSONObject> cards = store.cards(vipCardDto.getTenantId(), phone);
        if (Objects.equals(2, vipCardDto.getImgType()) && vipCardDto.getShopId() != null) {
            Long cityId = stubData.find("shops", s -> Objects.equals(vipCardDto.getShopId(), s.getLong("id"))).stream()
                    .findFirst().map(s -> s.getLong("cityId")).orElse(null);
            cards.removeIf(c -> {
                List<Long> cities = c.getLong("vipTypeId") == null ? null : store.scopeCities(c.getLong("vipTypeId"));
                return cities != null && !cities.contains(cityId);
            });
        }
        JSONObject page = new JSONObject();
        page.put("data", cards);
        page.put("total", cards.size());
        return new Result<>(ReturnCodeEnum.SUCCEED, page);
    }

    /** The recharge page of a card: the member's card of it (when held) and the card's recharge preferentials. */
    public Result getCardPreferentialList(Long tenantId, String userPhone, String cardViewId) {
        MCardConfigVo config = store.configs(tenantId).stream().filter(c -> Objects.equals(cardViewId, c.getViewId())).findFirst().orElse(null);
        if (config == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        JSONObject settings = store.settings(cardViewId);
        JSONObject page = new JSONObject(true);
        page.put("cardViewId", cardViewId);
        page.put("cardName", config.getCardName());
        page.put("userCard", store.cards(tenantId, userPhone).stream().filter(c -> Objects.equals(cardViewId, c.getString("cardViewId")))
                .findFirst().orElse(null));
        page.put("preferentialList", settings == null || settings.getJSONArray("preferentials") == null ? new JSONArray()
                : settings.getJSONArray("preferentials"));
        return new Result<>(ReturnCodeEnum.SUCCEED, page);
    }

    /** Makes the user's card (cardNo) the default card, or not (isDefault 0), through the server's VipService. */
    public Result setVipIsDefault(VipCardDto vipCardDto) {
        MUserVo member = store.memberByViewId(vipCardDto.getUserViewId());
        if (member == null || store.heldAccount(member, vipCardDto.getCardNo()) == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        com.sellario.dto.VipCardDto change = new com.sellario.dto.VipCardDto();
        change.setTenantId(vipCardDto.getTenantId());
        change.setUserViewId(vipCardDto.getUserViewId());
        change.setCardNo(vipCardDto.getCardNo());
        change.setIsDefault(vipCardDto.getIsDefault() == null ? 1L : vipCardDto.getIsDefault());
        com.sellario.constants.Result changed = serverVipService.setVipIsDefault(change);
        return new Result(changed.getCode(), changed.getMsg(), changed.getData());
    }

    public Result payByQrCode(VipCardDto vipCardDto) {
        String code = vipCardDto.getCode();
        if (StringUtils.isBlank(code) || StringUtils.isBlank(vipCardDto.getAmount())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "付款码不正确");
        }
        String cardNo = code.startsWith("V0") ? code : redis.opsForValue().get(code);
        if (StringUtils.isBlank(cardNo)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "付款码已过期");
        }
        com.sellario.constants.Result paid = mUserCardAccountService.cardPay(cardNo, vipCardDto.getTenantId(),
                String.valueOf(UniqueKeyGenerator.generateViewId()), new BigDecimal(vipCardDto.getAmount()), null, 3, null);
        if (Objects.equals(paid.getCode(), com.sellario.enums.ReturnCodeEnum.SUCCEED.getValue()) && !code.startsWith("V0")) {
            redis.delete(code);
        }
        return new Result(paid.getCode(), paid.getMsg(), paid.getData());
    }

    /** The member's card (by number, or else the member's card of the configuration), with whether a password is set. */
    public Result getUserVipCardInfo(Long tenantId, String userPhone, String cardViewId, String cardNo) {
        JSONObject card = store.cards(tenantId, userPhone).stream()
                .filter(c -> StringUtils.isNotBlank(cardNo) ? cardNo.equals(c.getString("cardNo")) : Objects.equals(cardViewId, c.getString("cardViewId")))
                .findFirst().orElse(null);
        if (card == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        card.put("isSetPassword", store.hasPassword(tenantId, userPhone));
        return new Result<>(ReturnCodeEnum.SUCCEED, card);
    }

    /** Sets the member's card password, with the SMS code last sent to the phone (a code serves once). */
    public Result saveVipCardPassword(VipCardPasswordDto vipCardPasswordDto) {
        Long tenantId = vipCardPasswordDto.getTenantId();
        String phone = vipCardPasswordDto.getPhone();
        if (StringUtils.isBlank(vipCardPasswordDto.getPassWord())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "密码不能为空");
        }
        if (store.cards(tenantId, phone).isEmpty()) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该用户还未领取会员卡");
        }
        if (!store.takeSmsCode(phone, vipCardPasswordDto.getCode())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "验证码错误");
        }
        store.setPassword(tenantId, phone, vipCardPasswordDto.getPassWord());
        return new Result<>(ReturnCodeEnum.SUCCEED, true);
    }

    /** Checks the member's card password (and, when a card number is given, that the member holds that card). */
    public Result verifyPassword(Long tenantId, String phone, String passWord, String cardNo) {
        if (cardNo != null && store.cards(tenantId, phone).stream().noneMatch(c -> cardNo.equals(c.getString("cardNo")))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        if (!store.hasPassword(tenantId, phone)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "未设置会员卡密码");
        }
        if (!store.passwordMatches(tenantId, phone, passWord)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡密码错误");
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, true);
    }

    /** Sends a six-digit code to the phone (kept until it is used to change the card password). */
    public Result sendSMSCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "手机号不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.smsSent(phone, code);
        log.info("SMS to {}: card password verification code {}", phone, code);
        return new Result<>(ReturnCodeEnum.SUCCEED, phone.substring(0, 3) + "****" + phone.substring(7));
    }

    /** Unbinds the user's card: the server's card account is marked unbound and no longer listed. */
    public Result relieveVip(VipCardDto vipCardDto) {
        MUserVo member = store.memberByViewId(vipCardDto.getUserViewId());
        MUserCardAccountVo account = member == null ? null : store.heldAccount(member, vipCardDto.getCardNo());
        if (account == null || (vipCardDto.getVipType() != null && !Objects.equals(vipCardDto.getVipType(), account.getCardType()))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        MUserCardAccount unbound = new MUserCardAccount();
        unbound.setCardNo(account.getCardNo());
        unbound.setUserId(member.getId());
        unbound.setStatus(VipCardStore.UNBOUND);
        mUserCardAccountService.updateStatusByCardId(unbound);
        return new Result<>(ReturnCodeEnum.SUCCEED, account.getCardNo());
    }

    /** The tenant's shops in the cities of the card's scope (all its shops when the scope names none), nearest first. */
    public Result getShopLbsListByCardViewId(String cardViewId, Double latitude, Double longitude) {
        MCardConfigVo config = store.config(cardViewId);
        if (config == null || latitude == null || longitude == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        Long tenantId = store.tenantOf(config);
        List<Long> cities = store.scopeCities(config.getId());
        GlobalCoordinates point = new GlobalCoordinates(latitude, longitude);
        List<JSONObject> shops = stubData.find("shops", s -> Objects.equals(tenantId, s.getLong("tenantId"))
                && (cities == null || cities.contains(s.getLong("cityId")))).stream().map(s -> {
                    JSONObject shop = new JSONObject(true);
                    shop.put("shopId", s.getLong("id"));
                    shop.put("name", s.getString("name"));
                    shop.put("address", s.getString("address"));
                    shop.put("cityId", s.getLong("cityId"));
                    shop.put("lat", s.getString("latitude"));
                    shop.put("lon", s.getString("longitude"));
                    shop.put("distance", LbsUtil.calculateDistance(point,
                            new GlobalCoordinates(s.getDoubleValue("latitude"), s.getDoubleValue("longitude"))));
                    return shop;
                }).sorted(Comparator.comparingDouble(s -> s.getDoubleValue("distance"))).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, shops);
    }

    /**
     * Whether the member still has to set a first card password: the member's cards of the card type (type) and
     * whether a password is set.
     */
    public Result verifyUserSetCardPassword(Long tenantId, String phone, Integer type) {
        JSONObject answer = new JSONObject(true);
        boolean hasCard = store.cards(tenantId, phone).stream().anyMatch(c -> type == null || type.equals(c.getInteger("vipType")));
        answer.put("hasCard", hasCard);
        answer.put("isSetPassword", store.hasPassword(tenantId, phone));
        answer.put("firstTime", hasCard && !store.hasPassword(tenantId, phone));
        return new Result<>(ReturnCodeEnum.SUCCEED, answer);
    }
}
