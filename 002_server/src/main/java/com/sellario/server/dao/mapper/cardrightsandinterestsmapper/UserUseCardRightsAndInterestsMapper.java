package com.sellario.server.dao.mapper.cardrightsandinterestsmapper;

import com.sellario.domain.cardrightsandinterestsentity.UserUseCardRightsAndInterestsEntity;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsListDataDto;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsAndCardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 用户使用会员附加权益表
 */
@Mapper
@Repository
public interface UserUseCardRightsAndInterestsMapper {

    /**
     * 添加
     * @param userUseCardRightsAndInterestsEntity
     * @return
     */
    int insert(UserUseCardRightsAndInterestsEntity userUseCardRightsAndInterestsEntity);

    /**
     * 根据主键删除
     * @param id
     * @return
     */
    int delete(int id);

    /**
     * 根据viewId实体更新(只更新非空的字段)
     * @param userUseCardRightsAndInterestsVo
     * @return
     */
    int updateByViewId(UserUseCardRightsAndInterestsVo userUseCardRightsAndInterestsVo);

    /**
     * 根据主键返回实体
     * @param id
     * @return
     */
    UserUseCardRightsAndInterestsEntity load(int id);

    /**
     * 根据userId获取
     * @param userId
     * @return
     */
    List<UserUseCardRightsAndInterestsVo> getListByUserId(String userId);

    /**
     * 根据viewIdList获取
     * @param viewIdList
     * @return
     */
    List<UserUseCardRightsAndInterestsVo> getListByViewIdList(@Param("viewIdList") List<String> viewIdList);

    /**
     * 根据用户id和会员附加权益viewIdList获取
     * @param userId
     * @param cardRightsAndInterestsViewIdList
     * @return
     */
    List<UserUseCardRightsAndInterestsVo> getListByUserIdOrCardRightsAndInterestsViewIdList(@Param("userId") String userId,
                                                                       @Param("cardRightsAndInterestsViewIdList") List<String> cardRightsAndInterestsViewIdList);

    /**
     * 根据用户id和会员权益信息viewId和使用时间类型和使用时间获取
     * @param userId
     * @param cardRightsAndInterestsInfoViewId
     * @param useTimeType
     * @param date
     * @return
     */
    List<UserUseCardRightsAndInterestsVo> getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(@Param("userId") String userId,
                                                                                    @Param("cardRightsAndInterestsInfoViewId") String cardRightsAndInterestsInfoViewId,
                                                                                    @Param("useTimeType") int useTimeType,
                                                                                    @Param("date") String date);

    /**
     * 根据订单viewId获取
     * @param orderViewId
     * @return
     */
    List<UserUseCardRightsAndInterestsVo> getListByOrderViewId(String orderViewId);

    /**
     * 根据订单viewId更新状态
     * @param orderViewId
     * @param payStatus
     */
    void updatePayStatusByOrderViewId(@Param("orderViewId") String orderViewId,
                                      @Param("payStatus") Integer payStatus);

    /**
     * 根据订单viewId或附加权益信息viewIdList更新状态
     * @param orderViewId
     * @param cardRightsAndInterestsInfoViewIdList
     * @param payStatus
     */
    void updatePayStatusByOrderViewIdOrCardRightsAndInterestsInfoViewIdList(@Param("orderViewId") String orderViewId,
                                        @Param("cardRightsAndInterestsInfoViewIdList") List<String> cardRightsAndInterestsInfoViewIdList,
                                        @Param("payStatus") Integer payStatus);

    /**
     * 获取列表数据
     * @param cardRightsAndInterestsListDataDto
     * @return
     */
    List<UserUseCardRightsAndInterestsAndCardRightsAndInterestsVo> getListData(@Param("cardRightsAndInterestsListDataDto") CardRightsAndInterestsListDataDto cardRightsAndInterestsListDataDto);

    /**
     * 根据订单号和基础商品Id更新权益
     * @param orderViewId
     * @param skuViewIdList
     * @param refundPayStatus
     */
    void updatePayStatusByOrderViewIdAndMSkuViewIdList(@Param("orderViewId") String orderViewId,
                                                       @Param("skuViewIdList") List<String> skuViewIdList,
                                                       @Param("refundPayStatus") int refundPayStatus);
}
