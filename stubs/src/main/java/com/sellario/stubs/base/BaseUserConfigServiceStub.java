package com.sellario.stubs.base;

import com.base.server.common.dto.base.BaseUserConfigDto;
import com.base.server.common.service.base.BaseUserConfigService;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the base service's BaseUserConfigService (a tenant's sign-in methods), over the baseUserConfigs of
 * stub-data.json.
 */
@DubboService
public class BaseUserConfigServiceStub implements BaseUserConfigService {

    private final StubData stubData;

    public BaseUserConfigServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    /** The tenant's sign-in methods in their order. */
    @Override
    public List<BaseUserConfigDto> detail(Long tenantId) {
        return stubData.find("baseUserConfigs", c -> Objects.equals(tenantId, c.getLong("tenantId"))).stream()
                .map(c -> c.toJavaObject(BaseUserConfigDto.class))
                .sorted(Comparator.comparing(BaseUserConfigDto::getSort)).collect(Collectors.toList());
    }

    @Override
    public void saveOrEdit(List<BaseUserConfigDto> configList) {
        throw new UnsupportedOperationException("BaseUserConfigService stand-in: saveOrEdit not stood in yet");
    }
}
