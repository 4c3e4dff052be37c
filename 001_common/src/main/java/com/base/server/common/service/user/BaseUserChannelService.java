/*
 * Declares create, read, update and delete of user-channel records, with lookups by user, channel,
 * open id, app id and phone, singly or by lists of ids or phones; write methods return int.
 */
package com.base.server.common.service.user;

import com.base.server.common.dto.MUserDto;
import com.base.server.common.model.user.UserChannel;

import java.util.List;

public interface BaseUserChannelService {

    int deleteByPrimaryKey(Long id);

    int insert(UserChannel userChannel);

    int insertSelective(UserChannel userChannel);

    UserChannel selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UserChannel userChannel);

    int updateByUserIdAndChannelId(UserChannel userChannel);

    int updateByPrimaryKey(UserChannel userChannel);

    List<UserChannel> selectByUserId(Long userId);

    /**
     * Open-id lookup scoped to a tenant; getByOpenId below takes only the open id.
     */
    UserChannel selectByOpenId(String openId, Long tenantId);

    UserChannel getByOpenId(String openId);

    UserChannel selectByUserIdAndChannelId(Long userId, Long channelId);

    /**
     * Overload taking the lookup values wrapped in an MUserDto instead of two Longs.
     */
    UserChannel selectByUserIdAndChannelId(MUserDto muser);

    UserChannel selectByUserIdAndAppId(Long userId, String appId);

    UserChannel selectByUserIdAndOpenId(Long userId, String openId);

    UserChannel selectByPhoneAndChannelId(String phone, Long channelId, Long tenantId);

    List<UserChannel> selectByUserIdList(List<Long> ids);

    List<UserChannel> selectByUserIdListAndChannelId(List<Long> ids, Long channelId);

    List<UserChannel> selectByPhoneListAndChannelId(List<String> phones, Long channelId, Long tenantId);
}
