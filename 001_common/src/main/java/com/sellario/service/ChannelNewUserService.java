/*
 * Records a new user for a tenant by channel and openId.
 */
package com.sellario.service;

import com.sellario.constants.Result;

public interface ChannelNewUserService {

    Result saveNewUser(Long tenantId, String channel, String openId);
}
