package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.WxConfig;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.WXConfig;
import com.base.server.common.service.user.BaseUserChannelService;
import com.functional.dto.vipcard.VipCardDto;
import com.functional.server.vipcard.WXCardBagService;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MUserCardAccount;
import com.sellario.service.MCardConfigService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.stubs.wx.WxCardStub;
import com.sellario.stubs.wx.WxLiveStub;
import com.sellario.util.SignUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's WXCardBagService (membership cards in the WeChat card bag), over the card
 * types (m_card_config) and members' cards that the server's own card flows write, read through its MCardConfigService
 * and MUserCardAccountService, and the WeChat stand-in (WxCardStub) with an access token of the tenant's public
 * account (the base service's WXConfig): a card type becomes a WeChat card (createCard), a member's card gets the
 * signed cardExt with which the WeChat client adds it (getWxCardBagParams), a card that WeChat holds in a card bag is
 * recorded as added (syncWxCard), and the encrypt_code that the card's page receives is turned back into the member's
 * card and its type (decryptCode). The user passed along is the user's id, as the controller's userId header holds it.
 */
@DubboService
public class WXCardBagServiceStub implements WXCardBagService {

    private static final Long MINI_PROGRAM_CHANNEL = 18L;

    /** tenant id + ":" + card number of the cards recorded as added to the WeChat card bag */
    private static final Set<String> IN_CARD_BAG = ConcurrentHashMap.newKeySet();

    @DubboReference
    private MCardConfigService mCardConfigService;

    @DubboReference
    private MUserCardAccountService mUserCardAccountService;

    @DubboReference
    private BaseUserChannelService baseUserChannelService;

    @DubboReference
    private WXConfig wxConfig;

    @Autowired
    private WxLiveStub weixin;

    @Autowired
    private WxCardStub wxCard;

    @Override
    public Result createCard(Long vipTypeId, Long tenantId) {
        MCardConfigEntity config = mCardConfigService.load(vipTypeId);
        if (config == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡类型不存在");
        }
        if (StringUtils.isBlank(config.getWxCardBody())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡类型未配置微信卡券");
        }
        JSONObject created = wxCard.create(accessToken(tenantId), JSON.parseObject(config.getWxCardBody()));
        if (created.getIntValue("errcode") != 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), created.getString("errmsg"));
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, created.getString("card_id"));
    }

    @Override
    public Result syncWxCard(VipCardDto vipCardDto) {
        MUserCardAccount card = card(vipCardDto.getCardNo());
        if (card == null || !Objects.equals(card.getTenantId(), vipCardDto.getTenantId())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        if (!wxCard.inCardBag(accessToken(vipCardDto.getTenantId()), card.getCardNo())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡未添加到微信卡包");
        }
        IN_CARD_BAG.add(vipCardDto.getTenantId() + ":" + card.getCardNo());
        return new Result<>(ReturnCodeEnum.SUCCEED, card.getCardNo());
    }

    @Override
    public Result decryptCode(Long tenantId, Long userViewId, String code) {
        JSONObject decrypted = wxCard.decrypt(accessToken(tenantId), new JSONObject(Map.of("encrypt_code", code)));
        if (decrypted.getIntValue("errcode") != 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), decrypted.getString("errmsg"));
        }
        MUserCardAccount card = card(decrypted.getString("code"));
        if (card == null || !Objects.equals(card.getUserId(), userViewId)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        card.setToWxCard(IN_CARD_BAG.contains(tenantId + ":" + card.getCardNo()) ? 1 : 0);
        Map<String, Object> result = new HashMap<>();
        result.put("mUserCardAccount", card);
        result.put("mCardConfigEntity", mCardConfigService.load(card.getVipTypeId()));
        return new Result<>(ReturnCodeEnum.SUCCEED, result);
    }

    @Override
    public Result getWxCardBagParams(Long tenantId, Long userViewId, String code, String wxCardId) {
        UserChannel channel = baseUserChannelService.selectByUserIdAndChannelId(userViewId, MINI_PROGRAM_CHANNEL);
        MUserCardAccount card = card(code);
        if (channel == null || card == null || !Objects.equals(card.getUserId(), userViewId)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "会员卡不存在");
        }
        JSONObject ticket = wxCard.getTicket(accessToken(tenantId), "wx_card");
        if (ticket.getIntValue("errcode") != 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ticket.getString("errmsg"));
        }
        String nonceStr = SignUtil.getNonceStr();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        List<String> signed = new ArrayList<>(List.of(channel.getOpenId(), timestamp, ticket.getString("ticket"), wxCardId, code, nonceStr));
        Collections.sort(signed);
        Map<String, Object> result = new HashMap<>();
        result.put("openId", channel.getOpenId());
        result.put("timestamp", timestamp);
        result.put("ticket", ticket.getString("ticket"));
        result.put("cardId", wxCardId);
        result.put("code", code);
        result.put("nonceStr", nonceStr);
        result.put("signature", DigestUtils.sha1Hex(String.join("", signed)));
        return new Result<>(ReturnCodeEnum.SUCCEED, result);
    }

    /** An access token of the tenant's WeChat public account; empty (refused by WeChat) when it has none. */
    private String accessToken(Long tenantId) {
        WxConfig account = wxConfig.getPublicAppId(tenantId);
        String token = account == null || account.getPublicAppId() == null ? null
                : weixin.issueAccessToken(account.getPublicAppId(), account.getPublicSecret());
        return token == null ? "" : token;
    }

    private MUserCardAccount card(String cardNo) {
        Object card = cardNo == null ? null : mUserCardAccountService.getByCardId(cardNo).getData();
        return card == null ? null : JSON.parseObject(JSON.toJSONString(card), MUserCardAccount.class);
    }
}
