/*
 * Records which channel brought a user into a tenant, but only on that user's first arrival. It
 * asks the remote BaseUserChannelService for the user bound to the openId and tenant. It writes a
 * ChannelNewUserEntity row only when no user is bound yet. The caller always gets SUCCEED, and a
 * stored row adds the insert count as data.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.user.BaseUserChannelService;
import com.sellario.constants.Result;
import com.sellario.domain.ChannelNewUserEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.ChannelNewUserMapper;
import com.sellario.service.ChannelNewUserService;
import com.sellario.util.UniqueKeyGenerator;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 渠道引流新用户信息服务实现类
 *
 */
@Service
@DubboService
public class ChannelNewUserServiceImpl implements ChannelNewUserService {

    private static final Logger log = LoggerFactory.getLogger(ChannelNewUserServiceImpl.class);

    @Autowired
    private ChannelNewUserMapper channelNewUserMapper;

    @DubboReference
    private BaseUserChannelService baseUserChannelService;

    @Override
    public Result saveNewUser(Long tenantId, String channel, String openId) {
        log.info("=========进入渠道引流记录接口============tenantId:{},channel:{},openId:{}", tenantId,channel,openId);
        //查询用户是否是初次进入平台，如果是则保存渠道引流记录
        UserChannel userChannel = baseUserChannelService.selectByOpenId(openId, tenantId);
        // A userId of 0 marks an openId not yet tied to a user; any other id means the user
        // already exists and nothing is saved.
        if (userChannel.getUserId() ==0L) {
            log.info("=======是从新渠道进来的新用户========openId:{}",openId);
            ChannelNewUserEntity channelNewUser = new ChannelNewUserEntity();
            // Each record gets its own generated view id alongside the tenant, channel and openId.
            channelNewUser.setViewId(UniqueKeyGenerator.generateViewId());
            channelNewUser.setTenantId(tenantId);
            channelNewUser.setChannel(channel);
            channelNewUser.setOpenId(openId);
            try {
                int insert = channelNewUserMapper.save(channelNewUser);
                return new Result(ReturnCodeEnum.SUCCEED,insert);
            } catch (Exception e) {
                log.error("添加失败:{}"+e.getMessage(),e);
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }
}
