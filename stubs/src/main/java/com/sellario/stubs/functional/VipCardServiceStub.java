package com.sellario.stubs.functional;

import com.functional.server.vipcard.VipCardService;
import com.functional.vo.vipcard.VipCardVo;
import com.sellario.vo.MCardConfigVo;
import com.sellario.vo.MUserCardAccountVo;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's VipCardService (the tenant's membership cards), over VipCardStore: the
 * cards that the tenant has configured, and those of them that the member of a phone does not hold.
 */
@DubboService
public class VipCardServiceStub implements VipCardService {

    @Autowired
    private VipCardStore store;

    @Override
    public List<VipCardVo> getVipCardList(Long tenantId) {
        return store.configs(tenantId).stream().map(VipCardServiceStub::toVipCardVo).collect(Collectors.toList());
    }

    @Override
    public List<VipCardVo> getUserUnclaimedVipCardListByTenantIdAndPhone(Long tenantId, String phone) {
        Set<Long> held = store.heldAccounts(store.member(tenantId, phone)).stream().map(MUserCardAccountVo::getVipTypeId).collect(Collectors.toSet());
        return store.configs(tenantId).stream().filter(c -> !held.contains(c.getId())).map(VipCardServiceStub::toVipCardVo)
                .collect(Collectors.toList());
    }

    private static VipCardVo toVipCardVo(MCardConfigVo config) {
        VipCardVo card = new VipCardVo();
        card.setCardViewId(config.getViewId());
        card.setVipTypeId(config.getId());
        card.setVipType(config.getCardType());
        card.setCardName(config.getCardName());
        card.setVipImg(config.getVipImg());
        card.setIsWxCard(config.getIsWxCard());
        card.setWxCardId(config.getWxCardId());
        return card;
    }
}
