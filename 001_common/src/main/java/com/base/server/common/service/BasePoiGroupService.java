/*
 * Declares managing poi groups: creating, updating and deleting them, attaching poi ids to a
 * group, paged and full listing per tenant, and resolving groups and poi ids from tenants, groups
 * or shops.
 */
package com.base.server.common.service;

import com.base.server.common.dto.PoiGroupDto;
import com.base.server.common.dto.PoiGroupPageDto;
import com.base.server.common.dto.PoiGroupVo;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface BasePoiGroupService {
    void addPoiGroup(PoiGroupDto poiGroupDto);

    /**
     * Attaches a list of poi ids to one group given by its Long id.
     */
    void addPoiGroupPoi(List<Long> poiIds, Long poiGroupId);

    void updatePoiGroup(PoiGroupDto poiGroupDto);

    void deletePoiGroup(Long poiGroupId);

    /**
     * Returns a PageHelper PageInfo; pageNum and pageSize are primitive ints, so they cannot be
     * null.
     */
    PageInfo<PoiGroupPageDto> getPageList(Long tenantId, int pageNum, int pageSize);

    List<PoiGroupDto> getPoiGroupList(Long tenantId);

    List<PoiGroupVo> getPoiGroupPoiList(Long poiGroupId);

    /**
     * Looks groups up by a String view id within a tenant, unlike getPoiGroupPoiList, which takes
     * a Long id.
     */
    List<PoiGroupVo> getPoiShopGroupPoiList(Long tenantId, String poiGroupViewId);

    List<Long> getGroupPoiIdByTenantId(Long tenantId);

    List<Long> getGroupPoiIdsByPoiId(Long tenantId);

    List<PoiGroupDto> getGroupPoisByPoiId(Long shopId);

    /**
     * Checks a group name within a tenant, also given a group id, and answers with an int.
     */
    int isOnlyPoiGroupName(Long poiGroupId, String name, Long tenantId);
}
