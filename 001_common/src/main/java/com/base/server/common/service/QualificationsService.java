package com.base.server.common.service;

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
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * @ClassName:  QualificationsService   
 * 资质
 */
public interface QualificationsService {

    /**
     * 新增资质
     * @param tenantId
     * @param typeId
     * @param qualificationsDto
     */
    void addQualifications(Long tenantId, Long typeId, QualificationsDto qualificationsDto);

    /**
     * 通过tenantId 删除 tb_qualifications记录
     *
     * @param typeId
     * @param tenantId
     */
    void deleteQualificationsByTenantId(Long typeId, Long tenantId);

    /**
     * 通过poiId 删除资质记录
     *
     * @param typeId
     * @param tenantId
     * @param poiId
     */
    void deleteQualificationsByPoiId(Long typeId, Long tenantId, Long poiId);

    /**
     * 通过tenantId 查询 tb_qualifications记录
     *
     * @param tenantId
     * @param typeId
     */
    TenantQualificationsDto getTenantQualificationsInfo(Long tenantId, Long typeId);

    /**
     * 修改 tb_qualifications 数据
     *
     * @param typeId
     * @param tenantId
     * @param tenantQualificationsDto
     */
    void updateTenantQualificationsByTenantId(Long typeId, Long tenantId, TenantQualificationsDto tenantQualificationsDto);

    /**
     * 获取品牌门店经营资质
     * @param poiId
     * @param tenantId
     * @param typeId
     * @return
     */
    TenantPoiQualificationsDto getTenantPoiQualificationsInfo(Long poiId, Long tenantId, Long typeId);

    /**
     * 修改 tb_qualifications 数据
     *
     * @param typeId
     * @param poiId
     * @param qualificationsDto
     */
    void updateTenantPoiQualificationsByTenantId(Long typeId, Long poiId, QualificationsPoiDto qualificationsDto);

    /**
     * 资质管理---资质预警 分页查询
     * @param pageNum
     * @param pageSize
     * @param typeId
     * @param poiId
     * @param poiInfo
     * @return
     */
    PageInfo<PoiQualificationsPageDto> queryPagePoiQualifications(int pageNum, int pageSize, Long typeId, Long poiId, PoiInfo poiInfo);

    /**
     * 首页资质即将到期数据分页
     * @return
     */
    PageInfo<QualificationsPageDto> getQualificationsListPage(QualificationsPageDto query, int pageNum, int pageSize, Long typeId);

    /**
     * 全局---菜单---资质到期的数据展示
     * @param typeId
     * @param poiId
     * @param tenantId
     * @return
     */
    QualificationsInfoDto getTenantOrPoiQualificationInfo(Long poiId, Long tenantId, Long typeId);

    /**
     * 根据QualificationsId修改资质信息
     * @param qualifications
     * @return
     */
    int updateQualifications(QualificationsDto qualifications);

    /**
     * 新版资质管理---门店列表---资质提示按钮
     * @param tenantId
     * @param poiId
     * @return
     */
    QualificationsPromptDto getQualificationsPromp(Long poiId, Long tenantId);

    /**
     * 新版资质管理---点一点---资质校验
     * @param isIntoMenu
     * @param tenantId
     * @param type
     * @return
     */
    QualificationsXcxDto getXcxQualifications(Long isIntoMenu, Long tenantId, int type);

    /**
     * 新增或更新企业营业执照
     * @param tenantId
     * @return
     */
    int saveOrUpdateTenantQualifications(Long type, Long tenantId, List<QualificationsDto> list);

    List<QualificationsDto> getTenantQualifications(Long tenantId);

    String insertImportRecord(QualificationsImportDto qualificationsImportDto);

    List<QualificationsImportDataDto> importQualifications(QualificationsImportDto qualificationsImportDto, Map<String, String> pMap,String filepath,List<QualificationsImportDataDto> list);

    Page getImportRecord(String tenantId,String type,String tenantName,Integer importStatus,String createTime,Integer pageNum,Integer pageSize,Integer poiName);

    QualificationsImportNumDto getResultCount(String resultId);

    String updateImportRecord(String importRecordId, String result);
}
