/*
 * Declares member-user operations that mostly return MUserVo views: create, update, status-based
 * delete, lookups by id, view id, phone, tenant and channel, counts, paged search and per-store
 * user data.
 */
package com.base.server.common.service.user;

import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.model.user.MUser;
import com.base.server.common.vo.user.MUserDataVo;
import com.base.server.common.vo.user.MUserVo;

import java.util.List;

public interface BaseMUserService {

    /**
     * Takes a status alongside the user id and returns an int from the write.
     */
    int deleteUser(Long userId, Integer status);

    MUserVo insertUser(MUserDto muser);

    MUserVo updataSource(MUserDto muser);

    MUserVo selectByUserId(Long id);

    MUserVo selectByUserViewId(String viewId);

    int updateUser(MUser muser);

    int updateByPrimaryKey(MUser muser);

    List<MUserVo> selectByUserIdList(List<Long> ids);

    List<MUserVo> selectByUserViewIdList(List<String> ids);

    /**
     * Takes the tenant id as a String and the date range as String bounds, unlike the Long tenant
     * ids elsewhere in this interface.
     */
    Integer getCount(String tenantId, String startDate, String endDate);

    Long getUserNum(Long tenantId, int isMember, Integer channelId);

    List<MUserVo> getByTenantId(Long tenantId);

    MUserVo getUserByPhoneAndTenantId(String phone, Long tenantId, Integer type);

    MUserVo getUserByPhoneAndTenantIdAndChannelId(String phone, Long tenantId, Long channelId);

    /**
     * Channel ids are passed as one String, not a list, here and in
     * getByTenantIdAndUserPhonesAndChannelIds.
     */
    List<MUserVo> getUserByPhoneAndTenantIdAndChannelIds(String phone, Long tenantId, String channelIdList);

    PageResult getUserAll(UserSearchDto userSearchDto);

    List<Long> getByUserNameAndTenantId(String userName, Long tenantId);

    List<Long> getByUserPhoneAndTenantId(String userPhone, Long tenantId);

    List<MUserVo> getByTenantIdAndUserPhones(Long tenantId, List<String> userPhones);

    List<MUserVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> userPhones, String channelIdList);

    MUserDataVo userDataInfo(Long tenantId, Long poiId, String userViewId);

}
