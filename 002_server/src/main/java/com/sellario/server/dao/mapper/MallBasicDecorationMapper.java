package com.sellario.server.dao.mapper;

import com.sellario.domain.MallBasicDecorationEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @apiNote mall_basic_decoration实体类操作类
 */
public interface MallBasicDecorationMapper {
    int deleteByPrimaryKey(java.lang.Long id);

    int insert(MallBasicDecorationEntity record);

    int insertSelective(MallBasicDecorationEntity record);

    MallBasicDecorationEntity selectByPrimaryKey(java.lang.Long id);

    int updateByPrimaryKeySelective(MallBasicDecorationEntity record);

    int updateByPrimaryKey(MallBasicDecorationEntity record);

    /**
	 * 根据viewId来修改
	 * @param viewId
	 * @param content
	 * @param name
     */
    void updateContentByViewId(@Param("viewId") String viewId,
                               @Param("content") String content,
                               @Param("name") String name);

    /**
	 * 根据viewId更新状态
	 * @param viewId
	 * @param status
     */
    void updateStatusByViewId(@Param("viewId") String viewId,
                              @Param("status") int status);

    /**
	 * 查询租户下开启的装修
	 * @param tenantId
	 * @return
     */
    MallBasicDecorationEntity selectOpenByTenantId(@Param("tenantId") Long tenantId);

    /**
	 * 分页查询
	 * @param tenantId
	 * @return
     */
    List<MallBasicDecorationEntity> listPage(@Param("tenantId") Long tenantId);

    /**
	 * 根据viewId查询
	 * @param viewId
	 * @return
     */
    MallBasicDecorationEntity selectByViewId(@Param("viewId") String viewId);

    /**
	 * 根据name和tenantId 查询唯一
	 * @param name
	 * @param tenantId
	 * @return
     */
    MallBasicDecorationEntity selectByNameAndTenantId(@Param("name")String name,
                                                      @Param("tenantId")Long tenantId,@Param("viewId")String viewId);


    /**
	 * 开启预制模板
	 * @param tenantId
     */
    void openDefault(@Param("tenantId") Long tenantId);

}
