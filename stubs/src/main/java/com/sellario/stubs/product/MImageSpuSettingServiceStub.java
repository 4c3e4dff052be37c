package com.sellario.stubs.product;

import com.sellario.productOrder.domain.MImageSpuSettingEntity;
import com.sellario.productOrder.server.MImageSpuSettingService;
import com.sellario.vo.MImageSpuSettingVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the product service's MImageSpuSettingService (the home page's image areas and the goods they
 * link to): the settings the server saves are kept in memory.
 */
@DubboService
public class MImageSpuSettingServiceStub implements MImageSpuSettingService {

    private final List<MImageSpuSettingEntity> settings = new ArrayList<>();

    @Override
    public synchronized void del(Integer tenantId) {
        settings.removeIf(s -> Objects.equals(tenantId, s.getTenantId()));
    }

    @Override
    public synchronized void insert(MImageSpuSettingEntity mImageSpuSettingEntity) {
        MImageSpuSettingEntity copy = new MImageSpuSettingEntity();
        BeanUtils.copyProperties(mImageSpuSettingEntity, copy);
        settings.add(copy);
    }

    /** The tenant's settings of the type, in their sort order. */
    @Override
    public synchronized List<MImageSpuSettingVo> getByTenantIdAndType(Integer tenantId, Integer type) {
        return settings.stream().filter(s -> Objects.equals(tenantId, s.getTenantId()) && Objects.equals(type, s.getType()))
                .sorted(Comparator.comparing(MImageSpuSettingEntity::getSort, Comparator.nullsLast(Comparator.naturalOrder())))
                .map(s -> {
                    MImageSpuSettingVo vo = new MImageSpuSettingVo();
                    BeanUtils.copyProperties(s, vo);
                    return vo;
                }).collect(Collectors.toList());
    }
}
