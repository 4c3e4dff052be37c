package com.sellario.stubs.base;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.BusinessDto;
import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.TenantInfoDto;
import com.base.server.common.dto.logistics.LogisticsDto;
import com.base.server.common.model.Channel;
import com.base.server.common.model.City;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantDirector;
import com.base.server.common.service.BaseSuperAdminService;
import com.base.server.common.vo.DistributionVo;
import com.base.server.common.vo.TenantInfoVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's BaseSuperAdminService: a tenant's information as the admin's tenant page shows
 * it, from the tenants of stub-data.json, with its shop count ("shops") and its own qualifications
 * ("qualifications" of class 1). The other methods are not stood in yet.
 */
@DubboService
public class BaseSuperAdminServiceStub implements BaseSuperAdminService {

    @Autowired
    private StubData stubData;

    @Override
    public Result getInfo(Long id) {
        JSONObject tenant = stubData.find("tenants", t -> Objects.equals(id, t.getLong("id"))).stream().findFirst().orElse(null);
        if (tenant == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "租户不存在", null);
        }
        TenantInfoVo info = new TenantInfoVo();
        info.setTenantId(tenant.getString("id"));
        info.setTenantName(tenant.getString("name"));
        info.setTenantType(tenant.getString("type"));
        info.setHeadName(tenant.getString("headName"));
        info.setPhone(tenant.getString("headPhone"));
        info.setEnterpriseName(tenant.getString("enterpriseName"));
        info.setLogo(tenant.getString("logo"));
        info.setIsChain(tenant.getInteger("isChain"));
        info.setIndustry(tenant.getInteger("industry"));
        info.setPoiNum(String.valueOf(stubData.find("shops", s -> Objects.equals(id, s.getLong("tenantId"))).size()));
        info.setQualificationsDtos(stubData.find("qualifications",
                        q -> Objects.equals(id, q.getLong("tenantId")) && q.getIntValue("qualificationsClass") == 1).stream()
                .map(q -> q.toJavaObject(QualificationsDto.class)).collect(Collectors.toList()));
        return new Result(ReturnCodeEnum.SUCCEED, info);
    }

    @Override
    public Tenant getTenantByID(Long id) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getTenantByID not stood in yet");
    }

    @Override
    public List<TenantDirector> getCategory() {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getCategory not stood in yet");
    }

    @Override
    public List<Channel> getChannelAll() {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getChannelAll not stood in yet");
    }

    @Override
    public List<City> getCityAll(String name) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getCityAll not stood in yet");
    }

    @Override
    public Result saveTenantInfo(BusinessDto businessDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: saveTenantInfo not stood in yet");
    }

    @Override
    public Result updateTenantInfo(BusinessDto businessDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: updateTenantInfo not stood in yet");
    }

    @Override
    public Result updateCityAndChannel(BusinessDto businessDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: updateCityAndChannel not stood in yet");
    }

    @Override
    public Tenant getByHeadPhone(String headPhone) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getByHeadPhone not stood in yet");
    }

    @Override
    public Result saveChannel(BusinessDto businessDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: saveChannel not stood in yet");
    }

    @Override
    public Result saveCity(BusinessDto businessDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: saveCity not stood in yet");
    }

    @Override
    public void saveTenantCity(BusinessDto businessDto,List<Long> cityList,Long tenantId) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: saveTenantCity not stood in yet");
    }

    @Override
    public void saveTenantChannel(BusinessDto businessDto,List<Long> channelList,Long tenantId) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: saveTenantChannel not stood in yet");
    }

    @Override
    public TenantInfoVo getTenantInfo(Long tenantId) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getTenantInfo not stood in yet");
    }

    @Override
    public Result thanBrand(String brand) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: thanBrand not stood in yet");
    }

    @Override
    public Result thanPhone(String phone) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: thanPhone not stood in yet");
    }

    @Override
    public List<DistributionVo> getPoiDistribution(Long tenantId) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getPoiDistribution not stood in yet");
    }

    @Override
    public List<DistributionVo> getChannelDistribution(Long tenantId) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getChannelDistribution not stood in yet");
    }

    @Override
    public List<DistributionVo> getLogisticsDistribution(Long tenantId) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getLogisticsDistribution not stood in yet");
    }

    @Override
    public void saveLogisticsTenant(LogisticsDto logisticsDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: saveLogisticsTenant not stood in yet");
    }

    @Override
    public LogisticsDto getLogisticsChannel(Long tenantId,String channelCode) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: getLogisticsChannel not stood in yet");
    }

    @Override
    public Result editTenant(BusinessDto businessDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: editTenant not stood in yet");
    }

    @Override
    public void updateTenantById(TenantInfoDto tenantInfoDto) {
        throw new UnsupportedOperationException("BaseSuperAdminService stand-in: updateTenantById not stood in yet");
    }

}
