/*
 * Reads and writes home configuration city rows through MyBatis statements, by primary key, by
 * home configuration view id, and by tenant and city.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MHomeConfCity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MHomeConfCityMapper {

    int deleteByPrimaryKey(Integer id);

    int insert(MHomeConfCity record);

    int insertSelective(MHomeConfCity record);

    MHomeConfCity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(MHomeConfCity record);

    int updateByPrimaryKey(MHomeConfCity record);

    List<MHomeConfCity> getByHomeConfViewId(Long homeConfViewId);

    /**
     * Several view ids arrive as one String, so their format must match how the statement uses
     * them.
     */
    void updateHomePageCity(@Param("mHomeConfCityViewIds") String mHomeConfCityViewIds);

    MHomeConfCity selectByCityId(@Param("tenantId") Long tenantId,@Param("id") Long id);

    /**
     * The method returns void, so whether any row was changed is not reported.
     */
    void outBind(@Param("tenantId") Long tenantId,@Param("cityId") Long cityId);
}
