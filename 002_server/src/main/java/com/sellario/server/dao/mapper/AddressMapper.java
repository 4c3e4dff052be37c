/*
 * Maps a user's address records: entity insert and update, and list and default-address lookups by
 * user id. Default marking, editing and deletion by id run as void statements that return no row
 * count.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MUserAddressEntity;
import com.sellario.vo.AddressVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AddressMapper {

    void updateDefaultAddress(@Param("id") Long id);

    void updateAddressInfo(AddressVo addressVo);

    void deleteAddressInfo(@Param("id") Long id);

    void updateDefaultAddressByUserId(@Param("userId") Long userId);

    Long getDefaultAddressId(@Param("userId") Long userId);

    List<AddressVo> getAddressList(@Param("userId") Long userId);

    int insert(MUserAddressEntity record);

    int update(MUserAddressEntity record);
}
