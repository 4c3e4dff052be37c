/*
 * Persists one ChannelNewUserEntity per call and returns MyBatis's affected row count.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.ChannelNewUserEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChannelNewUserMapper {

    int save(ChannelNewUserEntity entity);

}
