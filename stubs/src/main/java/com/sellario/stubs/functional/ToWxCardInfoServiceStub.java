package com.sellario.stubs.functional;

import com.functional.server.wx.ToWxCardInfoService;
import com.functional.vo.wx.ToWxCardInfoVo;
import com.sellario.stubs.StubData;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's ToWxCardInfoService: the membership card that a WeChat card-bag card
 * stands for, by its WeChat card id, among the card configurations of every tenant (VipCardStore); null when none.
 */
@DubboService
public class ToWxCardInfoServiceStub implements ToWxCardInfoService {

    @Autowired
    private StubData stubData;

    @Autowired
    private VipCardStore store;

    @Override
    public ToWxCardInfoVo getInfoByWxCardId(String wxCardId) {
        if (wxCardId == null) {
            return null;
        }
        return stubData.find("tenants", t -> true).stream().flatMap(t -> store.configs(t.getLong("id")).stream().map(c -> {
            ToWxCardInfoVo info = new ToWxCardInfoVo();
            info.setCardViewId(c.getViewId());
            info.setTenantId(t.getLong("id"));
            info.setWxCardId(c.getWxCardId());
            return info;
        })).filter(info -> Objects.equals(wxCardId, info.getWxCardId())).findFirst().orElse(null);
    }
}
