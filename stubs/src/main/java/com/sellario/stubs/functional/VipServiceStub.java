package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.dto.vipcard.VipCardDto;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the functional service's VipService (members' stored-value cards), over the vipCards of
 * stub-data.json; exported through PartialStub, so it holds only the members that the server calls (J12).
 */
@Component
public class VipServiceStub {

    private final StubData stubData;

    public VipServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    /** All cards of the user (by phone, within the tenant), with their balances, as {"data": [card...]}. */
    public Result getAllVipCardList(VipCardDto vipCardDto) {
        List<JSONObject> cards = stubData.find("vipCards", c -> Objects.equals(vipCardDto.getTenantId(), c.getLong("tenantId"))
                && Objects.equals(vipCardDto.getPhone(), c.getString("phone")));
        JSONObject page = new JSONObject();
        page.put("data", cards);
        page.put("total", cards.size());
        return new Result<>(ReturnCodeEnum.SUCCEED, page);
    }
}
