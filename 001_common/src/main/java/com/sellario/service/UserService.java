/*
 * User access: fetch by id, view id, phone with tenant, or open id, insert and update, account and
 * account record queries, user info lookup, cash withdrawal and a paged user search.
 */
package com.sellario.service;

import com.base.server.common.constants.PageResult;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.constants.Result;
import com.sellario.domain.UserEntity;
import com.sellario.dto.AccountModifyDto;
import com.sellario.vo.UserVo;
import java.math.BigDecimal;
import javax.servlet.http.HttpServletRequest;

public interface UserService {

    UserEntity getUserById(Long id);

    MUserVo insert(UserEntity userEntity);

    UserEntity getUserByViewId(Long userViewId);

    void updateUser(UserEntity userEntity);

    UserEntity findUserByPhoneAndTenantId(String phone, Long tenantId);

    Result account(Long userId, String cardNo);

    Result accountRecord(AccountModifyDto accountModifyDto);

    UserVo getUserByOpenId(String openid);

    Result userInfos(String userId, String phone, Long tenantId, int sellaRioId);

    UserVo getByUserId(String userId);

    Result<String> cashWithdrawal(HttpServletRequest request, Long userId, BigDecimal account);

    /**
     * Returns the PageResult from the base server package, while Result in this file comes from
     * the sellario package.
     */
    PageResult getUser(Long tenantId, String selectText, Integer pageIndex, Integer pageSize);
}
