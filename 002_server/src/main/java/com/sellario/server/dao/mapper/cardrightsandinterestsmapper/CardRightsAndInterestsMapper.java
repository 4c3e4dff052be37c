package com.sellario.server.dao.mapper.cardrightsandinterestsmapper;

import com.github.pagehelper.Page;
import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsEntity;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsListDataDto;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 会员附加权益表
 */
@Mapper
@Repository
public interface CardRightsAndInterestsMapper {

    /**
     * 添加
     * @param cardRightsAndInterestsEntity
     * @return
     */
    int insert(CardRightsAndInterestsEntity cardRightsAndInterestsEntity);

    /**
     * 根据主键删除
     * @param id
     * @return
     */
    int delete(int id);

    /**
     * 实体更新(只更新非空的字段)
     * @param cardRightsAndInterestsEntity
     * @return
     */
    int update(CardRightsAndInterestsEntity cardRightsAndInterestsEntity);

    /**
     * 根据主键返回实体
     * @param id
     * @return
     */
    CardRightsAndInterestsVo load(int id);

    /**
     * 根据viewId获取
     * @param viewId
     * @return
     */
    CardRightsAndInterestsVo getByViewId(String viewId);

    /**
     * 根据viewIdList修改上下架
     * @param viewIdList
     * @param isUpperAndLowerShelves
     */
    void upperAndLowerShelvesByViewIdList(@Param("viewIdList") List<String> viewIdList,
                                          @Param("isUpperAndLowerShelves") Integer isUpperAndLowerShelves);

    /**
     * 品牌id和附加权益名称校验
     * @param tenantId
     * @param name
     * @return
     */
    List<CardRightsAndInterestsVo> getByTenantIdAndName(@Param("tenantId") Long tenantId,
                                                        @Param("name") String name);

    /**
     * 根据会员卡viewId查询
     * @param cardViewId
     * @return
     */
    List<CardRightsAndInterestsVo> getByCardViewId(String cardViewId);

    /**
     * 根据会员卡viewId和上下架状态查询
     * @param cardViewId
     * @param status
     * @return
     */
    List<CardRightsAndInterestsVo> getByCardViewIdAndStatus(@Param("cardViewId") String cardViewId,
                                                            @Param("status") Integer status);

    /**
     * 获取列表数据
     * @param cardRightsAndInterestsListDataDto
     * @return
     */
    Page<CardRightsAndInterestsVo> getListData(@Param("cardRightsAndInterestsListDataDto") CardRightsAndInterestsListDataDto cardRightsAndInterestsListDataDto);

    /**
     * 会员附加权益组(A+B+C)品牌Id查询
     * @param tenantId
     * @return
     */
    List<CardRightsAndInterestsVo> getListByTenantIdAndGroupByCardViewId(Long tenantId);

    /**
     * 根据viewIdList获取
     * @param cardRightsAndInterestsViewIdList
     * @return
     */
    List<CardRightsAndInterestsVo> getByViewIdList(@Param("cardRightsAndInterestsViewIdList") List<String> cardRightsAndInterestsViewIdList);
}
