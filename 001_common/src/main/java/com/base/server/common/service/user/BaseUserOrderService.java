/*
 * Declares user-order records tied to order view ids: building and replacing them, single and
 * per-order lookups, status updates, and setting or reading print numbers.
 */
package com.base.server.common.service.user;

import com.base.server.common.dto.UserOrderDto;
import com.base.server.common.model.user.UserOrder;
import com.base.server.common.vo.user.UserOrderInfoVo;
import com.base.server.common.vo.user.UserOrderListVo;
import com.igoodsale.framework.constants.Result;

import java.util.List;

public interface BaseUserOrderService {

    /**
     * Takes order view id, user id, open id, tenant and order key as separate arguments and
     * returns a Result, as delAndSave does for a DTO.
     */
    Result builderDelAndSave(String orderViewId,String userId,String openId,Long tenantId,String orderKey);

    Result delAndSave(UserOrderDto muser);

    Integer insert(UserOrder muser);

    UserOrder getById(Long id);

    UserOrderInfoVo getByViewId(Long tenantId,String id);

    Integer update(UserOrder muser);

    List<UserOrderInfoVo> getListByTenantIdAndOrderViewId(Long tenantId, String id);

    Integer updateStatusByTenantIdAndOrderViewId(Long tenantId, String id);

    /**
     * Sets a print number against an order view id.
     */
    void setPrintNo(String printNo, String orderViewId);

    String getUserInfoPrintNo(Long tenantId, String userViewId);

    List<UserOrderListVo> getUserOrderLisByTenantIdAndOrderViewId(Long tenantId, String id);
}
