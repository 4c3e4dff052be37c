/*
 * Declares admin user lookups: a list by a String view id, and a single user by shop id.
 */
package com.base.server.common.service;

import com.base.server.common.model.AdminUser;

import java.util.List;

public interface BaseAdminUserService {

    List<AdminUser> getAdminUserViews(String viewId);

    AdminUser getAdminUserForShop(Long shopId);
}
