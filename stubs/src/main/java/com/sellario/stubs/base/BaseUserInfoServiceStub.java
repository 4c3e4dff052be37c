package com.sellario.stubs.base;

import com.base.server.common.dto.base.BaseUserInfoDto;
import com.base.server.common.service.base.BaseUserInfoService;
import com.sellario.stubs.StubData;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the base service's BaseUserInfoService (a member's own details and the shop that they belong to),
 * kept in memory per tenant and user view id; shop names come from the shops of stub-data.json, and moving a user
 * to another shop keeps the shop that they came from.
 */
@DubboService
public class BaseUserInfoServiceStub implements BaseUserInfoService {

    private final StubData stubData;

    private final Map<String, BaseUserInfoDto> infos = new ConcurrentHashMap<>();

    public BaseUserInfoServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    @Override
    public void saveOrEdit(BaseUserInfoDto employeeInfo) {
        String key = employeeInfo.getTenantId() + "/" + employeeInfo.getUserViewId();
        BaseUserInfoDto saved = new BaseUserInfoDto();
        BeanUtils.copyProperties(employeeInfo, saved, "shopName", "previousShopId", "previousShopName");
        saved.setShopName(shopName(saved.getShopId()));
        BaseUserInfoDto before = infos.get(key);
        if (before != null && !Objects.equals(before.getShopId(), saved.getShopId())) {
            saved.setPreviousShopId(before.getShopId());
            saved.setPreviousShopName(before.getShopName());
        } else if (before != null) {
            saved.setPreviousShopId(before.getPreviousShopId());
            saved.setPreviousShopName(before.getPreviousShopName());
        }
        infos.put(key, saved);
    }

    @Override
    public BaseUserInfoDto detail(String userViewId, Long tenantId) {
        BaseUserInfoDto saved = infos.get(tenantId + "/" + userViewId);
        if (saved == null) {
            return null;
        }
        BaseUserInfoDto copy = new BaseUserInfoDto();
        BeanUtils.copyProperties(saved, copy);
        return copy;
    }

    private String shopName(Long shopId) {
        return stubData.find("shops", s -> Objects.equals(shopId, s.getLong("id"))).stream()
                .map(s -> s.getString("name")).findFirst().orElse(null);
    }

    @Override
    public void updateStatusByUserId(String userViewId, Long userId) {
        throw new UnsupportedOperationException("BaseUserInfoService stand-in: updateStatusByUserId not stood in yet");
    }

    @Override
    public Map<String, Object> historicalSource(String phone, Integer pageNum, Integer pageSize, String startTime, String endTime) {
        throw new UnsupportedOperationException("BaseUserInfoService stand-in: historicalSource not stood in yet");
    }
}
