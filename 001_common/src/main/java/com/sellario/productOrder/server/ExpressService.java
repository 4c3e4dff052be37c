package com.sellario.productOrder.server;

import com.sellario.productOrder.vo.PostageNumListVo;

/**
 * 运费模板服务接口
 */
public interface ExpressService {

    /** 使用运费模板的商品/门店统计 */
    PostageNumListVo getByExpressTemplateIdShop(Long tenantId, Long shopId, String menuViewId, String postageTemplateId, Integer type);
}
