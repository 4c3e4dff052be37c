/*
 * Links a discount or knock preference to a set of string ids. It can delete them by preference id
 * and type, save them in bulk, and list them back.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.DiscountConfigEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DiscountConfigMapper {
    int delConfig(@Param("preferentialId") Long preferentialId, @Param("preferentialType") Integer preferentialType);

    int saveDiscountConfig(Long discountId, List<String> ids);

    int saveKnockConfig(Long knockId, List<String> ids);

    List<DiscountConfigEntity> discountConfigList(Long preferentialId, Integer preferentialType);
}
