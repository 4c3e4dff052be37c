package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.VipCardScope;
import com.sellario.service.MCardConfigService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.stubs.StubData;
import com.sellario.vo.MCardConfigVo;
import com.sellario.vo.MUserCardAccountVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The functional service's membership cards, one store for its stand-ins (VipServiceStub, VipCardFactoryPackingStub,
 * VipCardServiceStub, ToWxCardInfoServiceStub, WeChatOfficialAccountServiceStub). The tenants' card configurations
 * and the stored-value cards that members claimed live in the server's card tables (as the functional service shares
 * them with the server) and are read and written through the server's own card services: a card claimed, recharged,
 * spent or refunded through the server's flows is seen here, and a card claimed here is the server's. Beside them:
 * the cards of other systems (vipCards of stub-data.json), a card's own settings (its receiving condition and
 * recharge preferentials, vipCardSettings), and, in memory, the members' card passwords and the SMS codes sent.
 */
@Component
public class VipCardStore {

    /** A card that its holder unbound. */
    static final int UNBOUND = -1;

    /** Card passwords by tenant id and phone. */
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();

    /** The last SMS code sent to a phone. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    @Autowired
    private StubData stubData;

    @DubboReference
    private MCardConfigService mCardConfigService;

    @DubboReference
    private MUserCardAccountService mUserCardAccountService;

    @DubboReference
    private BaseMUserService baseMUserService;

    /** The tenant's card configurations. */
    List<MCardConfigVo> configs(Long tenantId) {
        return tenantId == null ? new ArrayList<>() : mCardConfigService.getListByTenantId(tenantId);
    }

    /** The card configuration of the view id, in any tenant (null when none). */
    MCardConfigVo config(String cardViewId) {
        return stubData.find("tenants", t -> true).stream().flatMap(t -> configs(t.getLong("id")).stream())
                .filter(c -> Objects.equals(cardViewId, c.getViewId())).findFirst().orElse(null);
    }

    /** The tenant that a card configuration belongs to. */
    Long tenantOf(MCardConfigVo config) {
        return stubData.find("tenants", t -> configs(t.getLong("id")).stream().anyMatch(c -> Objects.equals(c.getId(), config.getId())))
                .stream().findFirst().map(t -> t.getLong("id")).orElse(null);
    }

    /** The cities in which a card configuration may be used (its scope); null when the scope names none. */
    List<Long> scopeCities(Long vipTypeId) {
        MCardConfigEntity entity = mCardConfigService.load(vipTypeId);
        VipCardScope scope = entity == null || entity.getScope() == null ? null : JSON.parseObject(entity.getScope(), VipCardScope.class);
        return scope == null || scope.getCityIdList() == null || scope.getCityIdList().isEmpty() ? null : scope.getCityIdList();
    }

    /** A card's own settings (receiving condition, recharge preferentials), or null. */
    JSONObject settings(String cardViewId) {
        return stubData.find("vipCardSettings", s -> Objects.equals(cardViewId, s.getString("cardViewId"))).stream().findFirst().orElse(null);
    }

    MUserVo member(Long tenantId, String phone) {
        return phone == null ? null : baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
    }

    MUserVo memberByViewId(Long userViewId) {
        return userViewId == null ? null : baseMUserService.selectByUserViewId(String.valueOf(userViewId));
    }

    /** Every card account of the member in the server's table, unbound ones too. */
    List<MUserCardAccountVo> accounts(MUserVo member) {
        return member == null ? new ArrayList<>() : mUserCardAccountService.getUserMembershipCardListAll(member.getId(), null);
    }

    /** The member's cards that are held (not unbound). */
    List<MUserCardAccountVo> heldAccounts(MUserVo member) {
        return accounts(member).stream().filter(a -> !Objects.equals(UNBOUND, a.getStatus())).collect(Collectors.toList());
    }

    /** The member's held card of the number (null when the member holds none such). */
    MUserCardAccountVo heldAccount(MUserVo member, String cardNo) {
        return heldAccounts(member).stream().filter(a -> Objects.equals(cardNo, a.getCardNo())).findFirst().orElse(null);
    }

    /** All cards that the member of the phone holds in the tenant, with their balances (amount). */
    List<JSONObject> cards(Long tenantId, String phone) {
        List<JSONObject> cards = new ArrayList<>(stubData.find("vipCards", c -> Objects.equals(tenantId, c.getLong("tenantId"))
                && Objects.equals(phone, c.getString("phone"))));
        MUserVo member = member(tenantId, phone);
        List<MCardConfigVo> configs = configs(tenantId);
        for (MUserCardAccountVo account : heldAccounts(member)) {
            cards.add(card(account, configs.stream().filter(c -> Objects.equals(c.getId(), account.getVipTypeId())).findFirst().orElse(null), phone));
        }
        return cards;
    }

    /** The card as the mini-program shows it: the account with its configuration. */
    JSONObject card(MUserCardAccountVo account, MCardConfigVo config, String phone) {
        JSONObject card = new JSONObject(true);
        card.put("tenantId", account.getTenantId());
        card.put("phone", phone);
        card.put("cardNo", account.getCardNo());
        card.put("cardName", account.getCardName());
        card.put("cardViewId", account.getCardViewId());
        card.put("vipTypeId", account.getVipTypeId());
        card.put("vipType", account.getCardType());
        card.put("amount", account.getAccount());
        card.put("payAmount", account.getPayAmount());
        card.put("giveAmount", account.getGiveAmount());
        card.put("isDefault", account.getIsDefault());
        card.put("toWxCard", account.getToWxCard());
        if (config != null) {
            card.put("vipImg", config.getVipImg());
            card.put("isWxCard", config.getIsWxCard());
            card.put("wxCardId", config.getWxCardId());
        }
        return card;
    }

    /** Whether the member of the phone has set a card password in the tenant. */
    boolean hasPassword(Long tenantId, String phone) {
        return PASSWORDS.containsKey(tenantId + ":" + phone);
    }

    boolean passwordMatches(Long tenantId, String phone, String password) {
        return Objects.equals(PASSWORDS.get(tenantId + ":" + phone), password);
    }

    void setPassword(Long tenantId, String phone, String password) {
        PASSWORDS.put(tenantId + ":" + phone, password);
    }

    void smsSent(String phone, String code) {
        SMS_CODES.put(phone, code);
    }

    /** Takes the SMS code sent to the phone if it is the one given: a code serves once. */
    boolean takeSmsCode(String phone, String code) {
        return code != null && SMS_CODES.remove(phone, code);
    }

    /** The SMS code last sent to the phone and not yet used, as the member reads it on the phone. */
    public String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }
}
