package com.base.server.common.service;

import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantExtend;
import com.base.server.common.vo.TenantListVo;
import com.igoodsale.framework.constants.Page;

import java.util.List;

/**
 * 租户基础接口
 *
 */
public interface BaseTenantService {

    /**
     * 保存租户信息
     *
     * @param tenant 租户实体
     */
    void save(Tenant tenant);

    /**
     * 根据租户 ID 查询
     *
     * @param id 租户ID
     * @return Tenant
     */
    public Tenant getById(Long id);
    
    public Tenant getById(Long id,int status);
    
    /**
     * 根据viewId 查询租户信息
     * @param viewId 租户viewId
     * @return
     */
    Tenant getByViewId(Long viewId);

    List<Tenant> getList(Integer pageNum, Integer pageSize);

    /**
     * 查询企业数
     *
     * @return the count
     */
    Integer getCount();

    /**
     * 查询全部租户
     *
     * @return List<Tenant>
     */
    List<Tenant> getAll();

    /**
     * 根据 租户ID 删除企业
     *
     * @param id The id of deleted resource.
     */
    void delete(Long id);

    /**
     * 根据商户名查询商户
     *
     * @param searchName
     * @return
     */
    List<Tenant> getListBySearchName(String searchName);

    Tenant insert(Tenant tenant);

    /*
     **根据租户ID 查询租户信息扩展*/
    TenantExtend getTenantExtendByTenantId(Long tenantId);

    /**
     * 修改切换店铺传单配置
     *
     */
    void updateShopTransferConfig(Integer tenantId, Integer isTranferOn);

	Tenant getByUniqueCode(String uniqueCode);

    void updateNegativeStock(Integer id, Integer isAllowNegativeStock);

    Page<TenantListVo> getTenantPage(Integer pageNum, Integer pageSize, String name, Integer status);

	Boolean getMultiUnitMark(Long tenantId);

    void turnOnMultiUnit(Long tenantId);
}
