package com.sellario.server.dao.mapper.cardrightsandinterestsmapper;

import com.sellario.domain.cardrightsandinterestsentity.UserCardRightsAndInterestsEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 用户会员附加权益表
 */
@Mapper
@Repository
public interface UserCardRightsAndInterestsMapper {

    /**
     * 添加
     * @param userCardRightsAndInterestsEntity
     * @return
     */
    int insert(UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity);

    /**
     * 根据主键删除
     * @param id
     * @return
     */
    int delete(int id);

    /**
     * 实体更新(只更新非空的字段)
     * @param userCardRightsAndInterestsEntity
     * @return
     */
    int update(UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity);

    /**
     * 根据viewId获取
     * @param viewId
     * @return
     */
    UserCardRightsAndInterestsEntity getByViewId(String viewId);

    /**
     * 根据用户id获取
     * @param userId
     * @return
     */
    List<UserCardRightsAndInterestsEntity> getListByUserId(String userId);

    /**
     * 根据用户id和会员附加权益viewId获取
     * @param userId
     * @param cardRightsAndInterestsViewId
     * @return
     */
    UserCardRightsAndInterestsEntity getUserCardRightsAndInterestsByUserIdAndCardRightsAndInterestsViewId(@Param("userId") String userId,
                                                                                                          @Param("cardRightsAndInterestsViewId") String cardRightsAndInterestsViewId);

}
