/*
 * Links an admin user to a shop they manage; both ids default to 0.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 系统管理员添加负责门店
 */

@Data
public class AdminUserShop extends BaseEntity implements Serializable {

    /**
     * 管理员id
     */
    private Long adminUserId = 0L;

    /**
     * 门店id
     */
    private Long shopId = 0L;

    public AdminUserShop() {
        // New records start with the inherited status set to 1.
        status = 1;
    }
}
