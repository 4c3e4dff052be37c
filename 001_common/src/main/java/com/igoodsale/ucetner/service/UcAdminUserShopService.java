package com.igoodsale.ucetner.service;

/**
 * 员工负责门店服务
 */
public interface UcAdminUserShopService {

    /**
     * 员工负责的门店id，以逗号分隔
     */
    String getShopIdsStrByAdminUserId(Long adminViewId);
}
