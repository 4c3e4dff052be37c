/*
 * Reads and updates records of a user's use of rights cards through the mapper, and counts how
 * many times each card's rights have been redeemed. Most methods pass their arguments straight to
 * the mapper. The counting method works differently. It loads card definitions from the card info
 * service and picks a query type from each card's JSON usage-time settings. It then fetches the
 * matching usage rows back through this service's own bean and sums them per order. Empty id lists
 * short-circuit before the mapper, and both Result-returning pay-status updates report success
 * once the mapper call returns.
 */
package com.sellario.server.service.serviceimpl.cardrightsandinterestsimpl;

import com.sellario.constants.Result;
import com.sellario.domain.cardrightsandinterestsentity.UserUseCardRightsAndInterestsEntity;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsListDataDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.cardrightsandinterestsmapper.UserUseCardRightsAndInterestsMapper;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsInfoService;
import com.sellario.service.cardrightsandinterestsservice.UserUseCardRightsAndInterestsService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.JSONUtil;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.UsageTimeData;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsAndCardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsSaleVo;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className: UserUseCardRightsAndInterestsServiceImpl
 * @description: 会员卡信息
 */
@Service
@DubboService
public class UserUseCardRightsAndInterestsServiceImpl implements UserUseCardRightsAndInterestsService {
    private static final Logger log = LoggerFactory.getLogger(UserUseCardRightsAndInterestsServiceImpl.class);

    @Autowired
    private UserUseCardRightsAndInterestsMapper userUseCardRightsAndInterestsMapper;

    /**
     * The service's own Spring bean, used by the counting method so its per-card usage queries go
     * through the managed instance instead of a direct this call; those calls end at the mapper
     * query of the same name.
     */
    @Autowired
    private UserUseCardRightsAndInterestsService userUseCardRightsAndInterestsService;

    /**
     * Supplies the card definitions, including the JSON usage-time settings, that the counting
     * method loops over.
     */
    @Autowired
    private CardRightsAndInterestsInfoService cardRightsAndInterestsInfoService;

    /**
     * @param userId
     * @return
     * @description: 根据用户id获取权益卡信息列表
     */
    public List<UserUseCardRightsAndInterestsVo> getListByUserId(String userId) {
        // Pass-through to the mapper with the user id as given.
        return userUseCardRightsAndInterestsMapper.getListByUserId(userId);
    }

    /**
     * @param userId                         用户viewId
     * @param cardRightsAndInterestsInfoViewId  权益卡viewId
     * @param useTimeType                    使用时间类型
     * @param date                           使用时间
     * @return java.util.List<com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsVo>
     * @description: 根据用户viewId和权益卡viewId,获取权益列表
     */
    @Override
    public List<UserUseCardRightsAndInterestsVo> getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(String userId, String cardRightsAndInterestsInfoViewId, int useTimeType, String date) {
        // Pass-through to the mapper; the counting method below calls it with useTimeType 1, 2 or
        // 3 and today's date as yyyy-MM-dd.
        return userUseCardRightsAndInterestsMapper.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoViewId, useTimeType, date);
    }

    /**
     * @param userUseCardRightsAndInterestsEntity 用户会员卡信息表
     * @return
     * @description: 新增用户会员卡信息
     */
    @Override
    public int insert(UserUseCardRightsAndInterestsEntity userUseCardRightsAndInterestsEntity) {
        return userUseCardRightsAndInterestsMapper.insert(userUseCardRightsAndInterestsEntity);
    }

    /**
     * @param userUseCardRightsAndInterestsVo
     * @return
     * @description: 根据viewId 修改信息
     */
    public int updateByViewId(UserUseCardRightsAndInterestsVo userUseCardRightsAndInterestsVo) {
        return userUseCardRightsAndInterestsMapper.updateByViewId(userUseCardRightsAndInterestsVo);
    }

    /**
     * @param userId                      用户id
     * @param cardRightsAndInterestsInfoViewIdList 权益卡viewId
     * @return
     * @description: 根据用户id和权益卡id列表，查询 核销次数信息
     */
    @Override
    public List<UserUseCardRightsAndInterestsSaleVo> getListByUserIdAndCardRightsAndInterestsInfoViewIdList(String userId, List<String> cardRightsAndInterestsInfoViewIdList) {
        // A null or empty id list returns an empty list before any date work or card lookup.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoViewIdList)) {
            return new ArrayList<>();
        }
        //获取日期
        Date date = new Date();
        //获取周几
        DateTimeUtil.getWeekOfDate(date);

        //获取月份的第几天
        DateTimeUtil.getDayOfMonth(date);

        //日期字符串
        String dateString = DateTimeUtil.formatTime(date, "yyyy-MM-dd");

        // Only cards the info service returns are counted, so a requested viewId with no
        // definition gets no entry in the result, and if none are found the result is empty.
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoList = cardRightsAndInterestsInfoService.getByViewIdList(cardRightsAndInterestsInfoViewIdList);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoVoList)) {
            return new ArrayList<>();
        }
        List<UserUseCardRightsAndInterestsSaleVo> userUseCardRightsAndInterestsSaleVoList = new ArrayList<>(cardRightsAndInterestsInfoVoList.size());
        for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : cardRightsAndInterestsInfoVoList) {
            UserUseCardRightsAndInterestsSaleVo userUseCardRightsAndInterestsSaleVo = new UserUseCardRightsAndInterestsSaleVo();
            List<UserUseCardRightsAndInterestsVo> userUseCardRightsAndInterestsVoList = new ArrayList<>();
            // useTimeType starts at 1 and is remapped from the card's usageTimeType: 0 queries
            // with 1, 1 and 2 both query with 2, and 3 queries with 3. Any other value runs no
            // query, so the list stays empty and the count stays 0. Every query uses the same
            // dateString, today as yyyy-MM-dd.
            int useTimeType = 1;
            int saleNum = 0;
            UsageTimeData usageTimeData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getUsageTime(), UsageTimeData.class);
            // 限时使用  usageTimeType：0-限时使用，1-一直使用，2-长期使用，3-发放时间内使用
            if (usageTimeData.getUsageTimeType()==0) {
                userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
            }
            //一直使用
            if (usageTimeData.getUsageTimeType()==1) {
                useTimeType = 2;
                userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
            }

            //长期使用
            if (usageTimeData.getUsageTimeType()==2) {
                useTimeType = 2;
                userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
            }
            //发放时间内使用
            if (usageTimeData.getUsageTimeType()==3) {
                useTimeType = 3;
                userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdAndUseTimeTypeAndUseDate(userId, cardRightsAndInterestsInfoVo.getViewId(), useTimeType, dateString);
            }
            // Rows are grouped by order viewId so each order contributes once to the count.
            Map<String, List<UserUseCardRightsAndInterestsVo>> UserUseCardRightsAndInterestsByOrderViewIdMap = userUseCardRightsAndInterestsVoList.stream().collect(Collectors.groupingBy(x -> x.getOrderViewId()));
            for (Map.Entry<String, List<UserUseCardRightsAndInterestsVo>> stringListEntry : UserUseCardRightsAndInterestsByOrderViewIdMap.entrySet()) {
                // 权益在同一订单中需要取最大核销次数
                int maxNum = stringListEntry.getValue().stream().mapToInt(x -> x.getOffsetNumber()).max().orElse(0);
                // Each order adds only its highest offsetNumber, not the sum of its rows; for
                // example order A with rows 1 and 3 and order B with one row of 2 give 3 + 2 = 5.
                saleNum += maxNum;
            }
            // The total is stored as a string and paired with the card viewId, giving one result
            // entry per card found.
            userUseCardRightsAndInterestsSaleVo.setOffsetNumber(String.valueOf(saleNum));
            userUseCardRightsAndInterestsSaleVo.setCardRightsAndInterestsInfoViewId(cardRightsAndInterestsInfoVo.getViewId());
            userUseCardRightsAndInterestsSaleVoList.add(userUseCardRightsAndInterestsSaleVo);
        }
        return userUseCardRightsAndInterestsSaleVoList;
    }

    /**
     * @param viewIdList 用户会员卡viewId列表
     * @return java.util.List<com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsVo>
     * @description: 根据用户会员卡接口列表，获取用户会员卡信息列表
     */
    public List<UserUseCardRightsAndInterestsVo> getListByViewIdList(List<String> viewIdList) {
        // Null or empty input returns a new empty list and skips the mapper query.
        if (CollectionUtils.isEmpty(viewIdList)) {
            return new ArrayList<>();
        }
        return userUseCardRightsAndInterestsMapper.getListByViewIdList(viewIdList);
    }

    /**
     * @param orderViewId
     * @return
     * @description: 根据订单viewId 获取对应权益
     */
    @Override
    public List<UserUseCardRightsAndInterestsVo> getListByOrderViewId(String orderViewId) {

        // Pass-through to the mapper for all usage rows of one order.
        return userUseCardRightsAndInterestsMapper.getListByOrderViewId(orderViewId);
    }

    /**
     * @param orderViewId
     * @return
     * @description: 根据订单viewId 修改对应 支付状态
     */
    public Result<String> updateStatusByOrderViewId(String orderViewId, Integer payStatus) {
        userUseCardRightsAndInterestsMapper.updatePayStatusByOrderViewId(orderViewId, payStatus);
        // Returns success with the fixed message once the mapper call finishes; the number of rows
        // updated is not checked, so an update matching nothing still reports success.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    /**
     * 根据订单viewId或权益viewId列表修改支付状态
     * @param orderViewId
     * @param cardRightsAndInterestsInfoViewIdList
     * @param payStatus
     * @return
     */
    @Override
    public Result<String> updatePayStatusByOrderViewIdOrCardRightsAndInterestsInfoViewIdList(String orderViewId, List<String> cardRightsAndInterestsInfoViewIdList, Integer payStatus) {
        // Both the order viewId and the card viewId list go to a single mapper call. Success is
        // returned regardless of the update count.
        userUseCardRightsAndInterestsMapper.updatePayStatusByOrderViewIdOrCardRightsAndInterestsInfoViewIdList(orderViewId, cardRightsAndInterestsInfoViewIdList, payStatus);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    public List<UserUseCardRightsAndInterestsAndCardRightsAndInterestsVo> getListData(CardRightsAndInterestsListDataDto cardRightsAndInterestsListDataDto) {
        // Passes the filter dto straight to the mapper and returns its combined usage-and-card vo
        // list unchanged.
        return userUseCardRightsAndInterestsMapper.getListData(cardRightsAndInterestsListDataDto);
    }

    /**
     * 修改权益使用信息表支付状态
     * @param orderViewId
     * @param skuViewIdList
     * @param refundPayStatus
     */
    @Override
    public void updatePayStatusByOrderViewIdAndMSkuViewIdList(String orderViewId, List<String> skuViewIdList, int refundPayStatus) {
        // With a null or empty SKU list the method returns without any update, so the mapper is
        // never called with an empty list.
        if (CollectionUtils.isEmpty(skuViewIdList)) {
            return;
        }
        userUseCardRightsAndInterestsMapper.updatePayStatusByOrderViewIdAndMSkuViewIdList(orderViewId, skuViewIdList, refundPayStatus);
    }

}
