package com.sellario.stubs.base;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.Page;
import com.base.server.common.dto.PoiInfo;
import com.base.server.common.dto.PoiQualificationsPageDto;
import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.QualificationsImportDataDto;
import com.base.server.common.dto.QualificationsImportDto;
import com.base.server.common.dto.QualificationsImportNumDto;
import com.base.server.common.dto.QualificationsInfoDto;
import com.base.server.common.dto.QualificationsPageDto;
import com.base.server.common.dto.QualificationsPoiDto;
import com.base.server.common.dto.QualificationsPromptDto;
import com.base.server.common.dto.QualificationsXcxDto;
import com.base.server.common.dto.TenantPoiQualificationsDto;
import com.base.server.common.dto.TenantQualificationsDto;
import com.base.server.common.dto.TenantWebsiteInfoDto;
import com.base.server.common.service.QualificationsService;
import com.github.pagehelper.PageInfo;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the base service's QualificationsService: the qualifications of stub-data.json ("qualifications";
 * class 1 the tenant's own, class 2 a shop's) and the tenant's website filing (its enterprise name and ICP number
 * in "tenants"), as the mini-program's qualification page shows them. The other methods are not stood in yet.
 */
@DubboService
public class QualificationsServiceStub implements QualificationsService {

    @Autowired
    private StubData stubData;

    /**
     * The server calls this with (tenantId, shopId, qualificationsClass): for class 1 the tenant's qualifications,
     * for class 2 those of the tenant's shop, for another class none.
     */
    @Override
    public QualificationsXcxDto getXcxQualifications(Long tenantId, Long shopId, int type) {
        JSONObject tenant = stubData.find("tenants", t -> Objects.equals(tenantId, t.getLong("id"))).stream().findFirst().orElse(null);
        QualificationsXcxDto dto = new QualificationsXcxDto();
        if (tenant != null) {
            dto.setTenantWebsiteInfoDto(tenant.toJavaObject(TenantWebsiteInfoDto.class));
        }
        dto.setQualificationsDtos(stubData.find("qualifications", q -> Objects.equals(tenantId, q.getLong("tenantId"))
                        && q.getIntValue("qualificationsClass") == type && (type != 2 || Objects.equals(shopId, q.getLong("shopId"))))
                .stream().map(q -> q.toJavaObject(QualificationsDto.class)).collect(Collectors.toList()));
        return dto;
    }

    @Override
    public void addQualifications(Long tenantId, Long typeId, QualificationsDto qualificationsDto) {
        throw new UnsupportedOperationException("QualificationsService stand-in: addQualifications not stood in yet");
    }

    @Override
    public void deleteQualificationsByTenantId(Long typeId, Long tenantId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: deleteQualificationsByTenantId not stood in yet");
    }

    @Override
    public void deleteQualificationsByPoiId(Long typeId, Long tenantId, Long poiId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: deleteQualificationsByPoiId not stood in yet");
    }

    @Override
    public TenantQualificationsDto getTenantQualificationsInfo(Long tenantId, Long typeId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getTenantQualificationsInfo not stood in yet");
    }

    @Override
    public void updateTenantQualificationsByTenantId(Long typeId, Long tenantId, TenantQualificationsDto tenantQualificationsDto) {
        throw new UnsupportedOperationException("QualificationsService stand-in: updateTenantQualificationsByTenantId not stood in yet");
    }

    @Override
    public TenantPoiQualificationsDto getTenantPoiQualificationsInfo(Long poiId, Long tenantId, Long typeId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getTenantPoiQualificationsInfo not stood in yet");
    }

    @Override
    public void updateTenantPoiQualificationsByTenantId(Long typeId, Long poiId, QualificationsPoiDto qualificationsDto) {
        throw new UnsupportedOperationException("QualificationsService stand-in: updateTenantPoiQualificationsByTenantId not stood in yet");
    }

    @Override
    public PageInfo<PoiQualificationsPageDto> queryPagePoiQualifications(int pageNum, int pageSize, Long typeId, Long poiId, PoiInfo poiInfo) {
        throw new UnsupportedOperationException("QualificationsService stand-in: queryPagePoiQualifications not stood in yet");
    }

    @Override
    public PageInfo<QualificationsPageDto> getQualificationsListPage(QualificationsPageDto query, int pageNum, int pageSize, Long typeId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getQualificationsListPage not stood in yet");
    }

    @Override
    public QualificationsInfoDto getTenantOrPoiQualificationInfo(Long poiId, Long tenantId, Long typeId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getTenantOrPoiQualificationInfo not stood in yet");
    }

    @Override
    public int updateQualifications(QualificationsDto qualifications) {
        throw new UnsupportedOperationException("QualificationsService stand-in: updateQualifications not stood in yet");
    }

    @Override
    public QualificationsPromptDto getQualificationsPromp(Long poiId, Long tenantId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getQualificationsPromp not stood in yet");
    }

    @Override
    public int saveOrUpdateTenantQualifications(Long type, Long tenantId, List<QualificationsDto> list) {
        throw new UnsupportedOperationException("QualificationsService stand-in: saveOrUpdateTenantQualifications not stood in yet");
    }

    @Override
    public List<QualificationsDto> getTenantQualifications(Long tenantId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getTenantQualifications not stood in yet");
    }

    @Override
    public String insertImportRecord(QualificationsImportDto qualificationsImportDto) {
        throw new UnsupportedOperationException("QualificationsService stand-in: insertImportRecord not stood in yet");
    }

    @Override
    public List<QualificationsImportDataDto> importQualifications(QualificationsImportDto qualificationsImportDto, Map<String, String> pMap,String filepath,List<QualificationsImportDataDto> list) {
        throw new UnsupportedOperationException("QualificationsService stand-in: importQualifications not stood in yet");
    }

    @Override
    public Page getImportRecord(String tenantId,String type,String tenantName,Integer importStatus,String createTime,Integer pageNum,Integer pageSize,Integer poiName) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getImportRecord not stood in yet");
    }

    @Override
    public QualificationsImportNumDto getResultCount(String resultId) {
        throw new UnsupportedOperationException("QualificationsService stand-in: getResultCount not stood in yet");
    }

    @Override
    public String updateImportRecord(String importRecordId, String result) {
        throw new UnsupportedOperationException("QualificationsService stand-in: updateImportRecord not stood in yet");
    }

}
