package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.dto.vipcard.VipCardDto;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.service.MUserCardAccountService;
import com.sellario.stubs.StubData;
import com.sellario.util.UniqueKeyGenerator;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the functional service's VipService (members' stored-value cards): a member's cards with their
 * balances, over the vipCards of stub-data.json (J12); the cashier's collection by the member's pay code (the card
 * number, or the one-minute code of the member's QR code kept in Redis), spent from the server's own stored-value
 * card through its MUserCardAccountService, which refuses a short balance (J11).
 * Exported through PartialStub, so it holds only the members that the server calls.
 */
@Component
public class VipServiceStub {

    @Autowired
    private StubData stubData;

    @DubboReference
    private MUserCardAccountService mUserCardAccountService;

    @Autowired
    private StringRedisTemplate redis;

    /** All cards of the user (by phone, within the tenant), with their balances, as {"data": [card...]}. */
    public Result getAllVipCardList(VipCardDto vipCardDto) {
        List<JSONObject> cards = stubData.find("vipCards", c -> Objects.equals(vipCardDto.getTenantId(), c.getLong("tenantId"))
                && Objects.equals(vipCardDto.getPhone(), c.getString("phone")));
        JSONObject page = new JSONObject();
        page.put("data", cards);
        page.put("total", cards.size());
        return new Result<>(ReturnCodeEnum.SUCCEED, page);
    }

    public Result payByQrCode(VipCardDto vipCardDto) {
        String code = vipCardDto.getCode();
        if (StringUtils.isBlank(code) || StringUtils.isBlank(vipCardDto.getAmount())) {
            return new Result(500, "付款码不正确");
        }
        String cardNo = code.startsWith("V0") ? code : redis.opsForValue().get(code);
        if (StringUtils.isBlank(cardNo)) {
            return new Result(500, "付款码已过期");
        }
        com.sellario.constants.Result paid = mUserCardAccountService.cardPay(cardNo, vipCardDto.getTenantId(),
                String.valueOf(UniqueKeyGenerator.generateViewId()), new BigDecimal(vipCardDto.getAmount()), null, 3, null);
        if (Objects.equals(paid.getCode(), 200) && !code.startsWith("V0")) {
            redis.delete(code);
        }
        return new Result(paid.getCode(), paid.getMsg(), paid.getData());
    }
}
