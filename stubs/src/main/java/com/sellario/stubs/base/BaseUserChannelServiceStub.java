package com.sellario.stubs.base;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.ObjectProvider;

/**
 * Stand-in for the base service's BaseUserChannelService (a user's identities in the mini-programs: app id and
 * open id), over the userChannels of stub-data.json; a channel whose userId is 0 is an open id that has not bound
 * a phone yet, as is an open id that has no channel of the tenant. A tenant's channels are those of its mini-program
 * app id (tenants of stub-data.json) and of its Douyin apps (douyinApps). The open ids that sign in through the member
 * service (BaseMUserServiceStub) are bound to their user here, in memory.
 */
@DubboService
public class BaseUserChannelServiceStub implements BaseUserChannelService {

    private final StubData stubData;

    private final List<JSONObject> channels;

    private final ObjectProvider<BaseMUserServiceStub> users;

    public BaseUserChannelServiceStub(StubData stubData, ObjectProvider<BaseMUserServiceStub> users) {
        this.stubData = stubData;
        this.users = users;
        channels = new CopyOnWriteArrayList<>(stubData.find("userChannels", c -> true));
    }

    /** Binds the open id of the mini-program to the user (a new channel, or the open id's channel re-bound). */
    public void bind(Long userId, Long channelId, String appId, String openId, String unionId) {
        JSONObject channel = channels.stream().filter(c -> Objects.equals(appId, c.getString("appId"))
                && Objects.equals(openId, c.getString("openId"))).findFirst().orElse(null);
        if (channel == null) {
            channel = new JSONObject();
            channel.put("id", channels.stream().mapToLong(c -> c.getLongValue("id")).max().orElse(0) + 1);
            channel.put("appId", appId);
            channel.put("openId", openId);
            channels.add(channel);
        }
        channel.put("userId", userId);
        channel.put("channelId", channelId);
        channel.put("threeParameters", unionId);
    }

    /** The open id's channel, in any mini-program. */
    @Override
    public UserChannel getByOpenId(String openId) {
        return first(c -> Objects.equals(openId, c.getString("openId")));
    }

    /** The channel of the tenant's member with the phone. */
    @Override
    public UserChannel selectByPhoneAndChannelId(String phone, Long channelId, Long tenantId) {
        MUserVo user = users.getObject().getUserByPhoneAndTenantId(phone, tenantId, null);
        return user == null ? null : selectByUserIdAndChannelId(user.getId(), channelId);
    }

    /**
     * The channel of the open id in one of the tenant's mini-programs (WeChat or Douyin); an open id that has no channel
     * there has not bound a user: its channel has user id 0.
     */
    @Override
    public UserChannel selectByOpenId(String openId, Long tenantId) {
        List<String> appIds = Stream.concat(stubData.find("tenants", t -> Objects.equals(tenantId, t.getLong("id"))).stream(),
                stubData.find("douyinApps", a -> Objects.equals(tenantId, a.getLong("tenantId"))).stream())
                .map(app -> app.getString("appId")).filter(Objects::nonNull).collect(Collectors.toList());
        UserChannel channel = first(c -> Objects.equals(openId, c.getString("openId")) && appIds.contains(c.getString("appId")));
        if (channel == null) {
            channel = new UserChannel();
            channel.setOpenId(openId);
            channel.setUserId(0L);
        }
        return channel;
    }

    @Override
    public UserChannel selectByUserIdAndChannelId(Long userId, Long channelId) {
        return first(c -> Objects.equals(userId, c.getLong("userId")) && Objects.equals(channelId, c.getLong("channelId")));
    }

    @Override
    public UserChannel selectByUserIdAndAppId(Long userId, String appId) {
        return first(c -> Objects.equals(userId, c.getLong("userId")) && Objects.equals(appId, c.getString("appId")));
    }

    private UserChannel first(Predicate<JSONObject> filter) {
        return channels.stream().filter(filter).findFirst().map(c -> c.toJavaObject(UserChannel.class)).orElse(null);
    }

    @Override
    public int deleteByPrimaryKey(Long id) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: deleteByPrimaryKey not stood in yet");
    }

    @Override
    public int insert(UserChannel userChannel) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: insert not stood in yet");
    }

    @Override
    public int insertSelective(UserChannel userChannel) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: insertSelective not stood in yet");
    }

    @Override
    public UserChannel selectByPrimaryKey(Long id) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: selectByPrimaryKey not stood in yet");
    }

    @Override
    public int updateByPrimaryKeySelective(UserChannel userChannel) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: updateByPrimaryKeySelective not stood in yet");
    }

    @Override
    public int updateByUserIdAndChannelId(UserChannel userChannel) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: updateByUserIdAndChannelId not stood in yet");
    }

    @Override
    public int updateByPrimaryKey(UserChannel userChannel) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: updateByPrimaryKey not stood in yet");
    }

    @Override
    public List<UserChannel> selectByUserId(Long userId) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: selectByUserId not stood in yet");
    }

    @Override
    public UserChannel selectByUserIdAndChannelId(MUserDto muser) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: selectByUserIdAndChannelId not stood in yet");
    }

    @Override
    public UserChannel selectByUserIdAndOpenId(Long userId, String openId) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: selectByUserIdAndOpenId not stood in yet");
    }

    @Override
    public List<UserChannel> selectByUserIdList(List<Long> ids) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: selectByUserIdList not stood in yet");
    }

    @Override
    public List<UserChannel> selectByUserIdListAndChannelId(List<Long> ids, Long channelId) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: selectByUserIdListAndChannelId not stood in yet");
    }

    @Override
    public List<UserChannel> selectByPhoneListAndChannelId(List<String> phones, Long channelId, Long tenantId) {
        throw new UnsupportedOperationException("BaseUserChannelService stand-in: selectByPhoneListAndChannelId not stood in yet");
    }

}
