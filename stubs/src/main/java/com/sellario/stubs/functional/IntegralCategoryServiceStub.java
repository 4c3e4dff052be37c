package com.sellario.stubs.functional;

import com.functional.server.integral.IntegralCategoryService;
import com.functional.vo.integral.IntegralCategoryVo;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's IntegralCategoryService: a tenant's points-mall categories
 * (integralCategories of stub-data.json), in their sort order.
 */
@DubboService
public class IntegralCategoryServiceStub implements IntegralCategoryService {

    @Autowired
    private StubData stubData;

    @Override
    public List<IntegralCategoryVo> getListByTenantId(Long tenantId) {
        return stubData.find("integralCategories", c -> tenantId.equals(c.getLong("tenantId"))).stream()
                .map(c -> c.toJavaObject(IntegralCategoryVo.class))
                .sorted(Comparator.comparing(IntegralCategoryVo::getSort))
                .collect(Collectors.toList());
    }
}
