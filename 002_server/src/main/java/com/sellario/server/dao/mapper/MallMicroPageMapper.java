package com.sellario.server.dao.mapper;

import com.sellario.domain.MallMicroPage;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @apiNote 微页面实体类操作类
 */
public interface MallMicroPageMapper {
    int deleteByPrimaryKey(java.lang.Long id);

    int insert(MallMicroPage record);

    int insertSelective(MallMicroPage record);

    MallMicroPage selectByPrimaryKey(java.lang.Long id);

    int updateByPrimaryKeySelective(MallMicroPage record);

    int updateByPrimaryKey(MallMicroPage record);

    /**
	 * 分页查询模板
	 * @param tenantId
	 * @param status
     */
    List<MallMicroPage> listPage(@Param("tenantId") Long tenantId,
                                 @Param("status") Integer status);

    /**
	 * 根据viewID 查询
	 * @param viewId
	 * @return
     */
    MallMicroPage selectByViewId(String viewId);

    /**
	 * 根据viewId 修改状态
	 * @param viewId
	 * @param status
     */
    void updateStatusByViewId(@Param("viewId") String viewId,
                              @Param("status") Integer status);

    /**
	 * 根据viewId 修改内容
	 * @param viewId
	 * @param content
	 * @param name
     */
    void updateContentByViewId(@Param("viewId") String viewId,
                               @Param("content") String content,
                               @Param("name") String name);
}
