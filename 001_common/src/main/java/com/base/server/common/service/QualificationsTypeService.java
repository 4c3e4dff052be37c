package com.base.server.common.service;

import com.base.server.common.dto.PageQualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypeDto;
import com.base.server.common.dto.QualificationsTypePageDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * @ClassName:  QualificationsTypeService   
 * 资质类型
 */
public interface QualificationsTypeService {

    /**
     * 品牌或门店添加资质类型
     * @param tenantId
     * @param qualificationsTypeDto
     * @return
     */
    int addQualificationsType(Long tenantId, Long type,QualificationsTypeDto qualificationsTypeDto);

    /**
     * 品牌或门店修改资质类型
     * @param tenantId
     * @param qualificationsTypeDto
     * @return
     */
    public int updateQualificationsType(Long typeId, Long tenantId, QualificationsTypeDto qualificationsTypeDto);

    /**
     * 品牌或门店删除资质类型
     * @param tableTypeId
     * @param typeId
     * @param qualificationsTypeId
     */
    public void deleteQualificationsType(Long tableTypeId, Long typeId, String qualificationsTypeId);

    /**
     * 查询资质类型分页数据
     * @param pageQualificationsTypeDto
     * @return
     */
    public PageInfo<QualificationsTypePageDto> queryPageQualificationsType(int pageNum, int pageSize, Long typeId, Long tenantId, PageQualificationsTypeDto pageQualificationsTypeDto);

    /**
     * 设置资质类型状态
     * @param tableTypeId
     * @param typeId
     * @param qualificationsTypeId
     * @param status
     */
    public void setQualificationsTypeStatus(Long tableTypeId, Long typeId, String qualificationsTypeId, Integer status);

    /**
     * 为供应商提供的添加资质弹窗中全局和品牌新增的资质类型
     * @param typeId
     * @param tenantId
     * @return
     */
    public List<QualificationsTypeDto> getQualificationsTypeList(Long typeId, Long tenantId);

    /**
     * 根据资质类型的ID查询资质类型信息
     * @param qualificationsTypeId
     * @return
     */
    public QualificationsTypeDto getQualificationsInfoByQualificationsTypeId(String qualificationsTypeId);
}
