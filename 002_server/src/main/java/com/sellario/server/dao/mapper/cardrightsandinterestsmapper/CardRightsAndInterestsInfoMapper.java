package com.sellario.server.dao.mapper.cardrightsandinterestsmapper;

import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsInfoEntity;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 会员附加权益信息表
 */
@Mapper
@Repository
public interface CardRightsAndInterestsInfoMapper {

    /**
     * 添加
     * @param cardRightsAndInterestsInfoEntity
     * @return
     */
    int insert(CardRightsAndInterestsInfoEntity cardRightsAndInterestsInfoEntity);

    /**
     * 根据主键删除
     * @param id
     * @return
     */
    int delete(int id);

    /**
     * 实体更新(只更新非空的字段)
     * @param cardRightsAndInterestsInfoEntity
     * @return
     */
    int update(CardRightsAndInterestsInfoEntity cardRightsAndInterestsInfoEntity);

    /**
     * 根据主键返回实体
     * @param id
     * @return
     */
    CardRightsAndInterestsInfoVo load(int id);

    /**
     * 根据viewId获取
     * @param viewId
     * @return
     */
    CardRightsAndInterestsInfoVo getByViewId(String viewId);

    /**
     * 根据viewIdList获取
     * @param viewIdList
     * @return
     */
    List<CardRightsAndInterestsInfoVo> getByViewIdList(@Param("viewIdList") List<String> viewIdList);

    /**
     * 根据会员权益viewId获取有效的
     * @param cardRightsAndInterestsViewId
     * @return
     */
    List<CardRightsAndInterestsInfoVo> getByCardRightsAndInterestsViewId(String cardRightsAndInterestsViewId);

    /**
     * 根据card_ViewIdList获取
     * @param cardViewIdList
     * @return
     */
    List<CardRightsAndInterestsInfoVo> getByCardViewIdList(@Param("cardViewIdList") List<String> cardViewIdList);

    /**
     * 根据会员权益viewIdList获取
     * @param cardRightsAndInterestsViewIdList
     * @return
     */
    List<CardRightsAndInterestsInfoVo> getByCardRightsAndInterestsViewIdList(@Param("cardRightsAndInterestsViewIdList") List<String> cardRightsAndInterestsViewIdList);
}
