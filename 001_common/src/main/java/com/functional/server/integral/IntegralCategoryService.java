package com.functional.server.integral;

import com.functional.vo.integral.IntegralCategoryVo;

import java.util.List;

/**
 * 积分商品分类服务
 */
public interface IntegralCategoryService {

    /**
     * 积分商品分类查询
     */
    List<IntegralCategoryVo> getListByTenantId(Long tenantId);
}
