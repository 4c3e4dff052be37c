/*
 * Maps balance records held per user. They can be read singly by view or user id, as a tenant's
 * list, or as a map keyed by user. They are updated by view id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.AccountBalanceUser;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AccountBalanceUserMapper {
    int insert(AccountBalanceUser record);

    int insertSelective(AccountBalanceUser record);

    AccountBalanceUser selectByViewId(String viewId);
    AccountBalanceUser selectByUserId(String userId);

    List<AccountBalanceUser> selectByTenantId(String tenantId);

    @MapKey("userId")
    Map<String, AccountBalanceUser> selectByTenantIdForMap(String tenantId);
    int updateByViewIdSelective(AccountBalanceUser record);

    int updateByViewId(AccountBalanceUser accountBalanceUser);

    /**
     * Takes the user ids as one String, not a collection.
     */
    List<AccountBalanceUser> selectByUserIdForList(@Param("userIds")String userIds);
}
