package com.sellario.stubs.base;

import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantExtend;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.vo.TenantListVo;
import com.igoodsale.framework.constants.Page;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the base service's BaseTenantService (the product's tenants), over the tenants of stub-data.json.
 */
@DubboService
public class BaseTenantServiceStub implements BaseTenantService {

    private final StubData stubData;

    public BaseTenantServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    @Override
    public Tenant getById(Long id) {
        return stubData.find("tenants", t -> Objects.equals(id, t.getLong("id"))).stream()
                .findFirst().map(t -> t.toJavaObject(Tenant.class)).orElse(null);
    }

    @Override
    public void save(Tenant tenant) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: save not stood in yet");
    }

    @Override
    public Tenant getById(Long id,int status) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getById not stood in yet");
    }

    @Override
    public Tenant getByViewId(Long viewId) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getByViewId not stood in yet");
    }

    @Override
    public List<Tenant> getList(Integer pageNum, Integer pageSize) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getList not stood in yet");
    }

    @Override
    public Integer getCount() {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getCount not stood in yet");
    }

    @Override
    public List<Tenant> getAll() {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getAll not stood in yet");
    }

    @Override
    public void delete(Long id) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: delete not stood in yet");
    }

    @Override
    public List<Tenant> getListBySearchName(String searchName) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getListBySearchName not stood in yet");
    }

    @Override
    public Tenant insert(Tenant tenant) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: insert not stood in yet");
    }

    @Override
    public TenantExtend getTenantExtendByTenantId(Long tenantId) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getTenantExtendByTenantId not stood in yet");
    }

    @Override
    public void updateShopTransferConfig(Integer tenantId, Integer isTranferOn) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: updateShopTransferConfig not stood in yet");
    }

    @Override
    public Tenant getByUniqueCode(String uniqueCode) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getByUniqueCode not stood in yet");
    }

    @Override
    public void updateNegativeStock(Integer id, Integer isAllowNegativeStock) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: updateNegativeStock not stood in yet");
    }

    @Override
    public Page<TenantListVo> getTenantPage(Integer pageNum, Integer pageSize, String name, Integer status) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getTenantPage not stood in yet");
    }

    @Override
    public Boolean getMultiUnitMark(Long tenantId) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: getMultiUnitMark not stood in yet");
    }

    @Override
    public void turnOnMultiUnit(Long tenantId) {
        throw new UnsupportedOperationException("BaseTenantService stand-in: turnOnMultiUnit not stood in yet");
    }

}
