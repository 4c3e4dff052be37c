package com.sellario.server.dao.mapper.cardrightsandinterestsmapper;

import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsGoodsEntity;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsGoodsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 会员附加权益商品表
 */
@Mapper
@Repository
public interface CardRightsAndInterestsGoodsMapper {

    /**
     * 添加
     * @param cardRightsAndInterestsGoodsEntity
     * @return
     */
    int insert(CardRightsAndInterestsGoodsEntity cardRightsAndInterestsGoodsEntity);

    /**
     * 批量添加
     * @param cardRightsAndInterestsGoodsEntityList
     * @return
     */
    int insertList(@Param("cardRightsAndInterestsGoodsEntityList") List<CardRightsAndInterestsGoodsEntity> cardRightsAndInterestsGoodsEntityList);

    /**
     * 根据主键删除
     * @param id
     * @return
     */
    int delete(int id);

    /**
     * 实体更新(只更新非空的字段)
     * @param cardRightsAndInterestsGoodsEntity
     * @return
     */
    int update(CardRightsAndInterestsGoodsEntity cardRightsAndInterestsGoodsEntity);

    /**
     * 根据主键返回实体
     * @param id
     * @return
     */
    CardRightsAndInterestsGoodsVo load(int id);

    /**
     * 根据viewId获取
     * @param viewId
     * @return
     */
    CardRightsAndInterestsGoodsVo getByViewId(String viewId);

    /**
     * 根据会员权益viewId和基础商品viewId获取
     * @param cardRightsAndInterestsInfoViewId
     * @param skuBaseViewIdList
     * @return
     */
    List<CardRightsAndInterestsGoodsVo> getByCardRightsAndInterestsInfoViewIdAndBaseSkuViewIdList(@Param("cardRightsAndInterestsInfoViewId") String cardRightsAndInterestsInfoViewId,
                                                                                                   @Param("skuBaseViewIdList") List<String> skuBaseViewIdList);

    /**
     * 根据viewIdList修改状态
     * @param viewIdList
     * @param statusType
     */
    void updateByViewIdListAndStatus(@Param("viewIdList") List<String> viewIdList,
                                     @Param("statusType") int statusType);

    /**
     * 根据会员权益viewIdList获取
     * @param cardRightsAndInterestsInfoViewIdList
     * @return
     */
    List<CardRightsAndInterestsGoodsVo> getByCardRightsAndInterestsInfoViewIdList(@Param("cardRightsAndInterestsInfoViewIdList") List<String> cardRightsAndInterestsInfoViewIdList);

    /**
     * 校验skuName
     * @param tenantId
     * @param name
     * @return
     */
    Boolean validateName(@Param("tenantId") Long tenantId,
                         @Param("name") String name);

    /**
     * 根据会员权益viewIdList和skuViewIdList获取
     * @param cardRightsAndInterestsInfoViewIdList
     * @param skuBaseViewIdList
     * @return
     */
    List<CardRightsAndInterestsGoodsVo> getByCardRightsAndInterestsInfoViewListAndSkuViewIdList(@Param("cardRightsAndInterestsInfoViewIdList") List<String> cardRightsAndInterestsInfoViewIdList,
                                                                                                           @Param("skuBaseViewIdList") List<String> skuBaseViewIdList);
}
