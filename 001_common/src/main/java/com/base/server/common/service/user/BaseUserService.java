/*
 * Declares the core user store: lookups by id, phone, view id and tenant with optional channel and
 * status filters, inserts and updates, counts, paging, and phone or name searches returning ids or
 * UserInfoVo views.
 */
package com.base.server.common.service.user;

import com.base.server.common.constants.Page;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.model.user.User;
import com.base.server.common.model.user.UserInfoVo;
import com.base.server.common.vo.user.UserVo;

import java.util.List;

public interface BaseUserService {

    User getUserById(Long userId);

    User getUserByPhone(String userPhone);

    void insertUser(User muser);

    User saveUser(User query, Long channelId);

    User getUserByPhoneAndTenantId(String userPhone, Long tenantId);

    Page<UserInfoVo> getUserInfoPage(Long tenantId,Integer type, int pageNum, int pageSize,String keyword,Integer status);

    User getUserByPhoneAndTenantIdAndChannelId(String userPhone, Long tenantId, Integer channelId);

    /**
     * Takes the view id as a Long, while getByViewIdAndTenantId takes it as a String.
     */
    User getUserByViewId(Long viewId);

    User getUser(Long query);

    /**
     * The third argument is an int named tenantIdNum, not a Long tenant id as in the other
     * lookups.
     */
    List<User> getUserListByPhoneAndTenantId(String userPhone, Long channelId, int tenantIdNum);

    void updateUser(User user);

    List<UserVo> findUserByTypeAndTenantIdAndChannelId(Integer type, Long tenantId, Integer channelId);

    User getUserByIdAndStatus(Long userId, int status);

    void updateTypeById(Long userId, Integer channelId);

    User getInsertedUser(User users);

    Integer getCount(String tenantId, String startDate, String endDate);

    Long getUserNum(Long tenantId, int isMember, Integer channelId);

    int deleteUser(Long query);

    /**
     * Paged search by channel and query; an overload below returns an unpaged UserInfoVo list by
     * tenant, request and channel.
     */
    PageResult getUserAll(Long channelId, String query, Integer pageNum, Integer pageSize);

    List<User> getByTenantId(Long tenantId);

    /**
     * Returns a page as a plain List, unlike getUserInfoPage which returns a Page.
     */
    List<User> getPageByTenantId(Long tenantId, Integer pageNum, Integer pageSize);

    List<Long> getByUserNameAndTenantId( String query, Long tenantId);

    List<Long> getByUserPhoneAndTenantId( String query, Long tenantId);

    List<UserInfoVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> phones, String channelId);

    User getByViewIdAndTenantId(String viewId, Long tenantId);

    List<User> getUserListByIds(List<Long> userIds);

    List<UserInfoVo> getUserAll(Long tenantId, String request, Integer channelId);

    List<User> getUserByPhonesAndTenantId(Long tenantId, List<String> phones, Integer channelId);

    void updateUserInfoById(User user);

    User getByPhoneAndTenantId(String phone, Long tenantId);

    /**
     * Returns the page wrapped in a PageResult typed with List<User>.
     */
    PageResult<List<User>> selectUserVoList(UserSearchDto userSearchDto);

}
