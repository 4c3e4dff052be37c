/*
 * Summarizes distribution commission records, each tied to a distributor through its parentId, in
 * two forms: commission totals per distributor and spreadsheet rows per order. Both methods read
 * these records through the mapper with a comma-joined list of parent user ids and a start and end
 * time, and skip any record that has a teamViewId. Each record's lastRebate goes to the
 * to-be-settled amount when orderStatus is 1 or to the settled amount when it is 2, while rebate
 * is summed whatever the status. The export path also joins distributor records, level ratio
 * settings, orders, pending withdrawals and user profiles, fetching each in one batch and indexing
 * it in a map before its main loop. The class is registered both as a Spring bean and as a Dubbo
 * service.
 */
package com.sellario.server.service.serviceimpl.distribution;

import com.alibaba.fastjson.JSON;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.igoodsale.framework.utils.DateTimeUtil;
import com.sellario.constants.PageResult;
import com.sellario.domain.MDistributionConsumerOrdersEntity;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.productOrder.server.MOrderService;
import com.sellario.server.dao.mapper.DistributionWithdrawalDao;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.service.MDistributionDistributorService;
import com.sellario.service.distribution.MDistributionConsumerOrdersService;
import com.sellario.util.StringUtil;
import com.sellario.vo.GetDistributorListVo;
import com.sellario.vo.distribution.DistributionExcelVo;
import com.sellario.vo.distribution.DistributionRebatePriceVo;
import com.sellario.vo.distribution.DistributionWithdrawalPriceSumVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
@DubboService
public class MDistributionConsumerOrdersServiceImpl implements MDistributionConsumerOrdersService {
    private static final Logger log = LoggerFactory.getLogger(MDistributionConsumerOrdersServiceImpl.class);

    @Autowired
    private MDistributionDistributorService mDistributionDistributorService;
    @Autowired
    private MDistributionRatioMapper mDistributionRatioMapper;
    /**
     * Remote Dubbo user service; the phone search and the single batched profile lookup of the
     * export both go through it.
     */
    @DubboReference
    private BaseMUserService baseMUserService;
    @Autowired
    private MDistributionConsumerOrdersMapper mDistributionConsumerOrdersMapper;
    @Autowired
    private DistributionWithdrawalDao distributionWithdrawalDao;
    @Autowired
    private MOrderService mOrderService;

    /**
     * Builds one DistributionRebatePriceVo per parentId, keyed by that id as a String. Example:
     * for parent 7, a status 1 record with lastRebate 3 and rebate 5 plus a status 2 record with
     * lastRebate 4 and rebate 6 give toBeSettledCommission 3, lastRebate 4 and rebate 11. A record
     * with any other status adds only to rebate, and a parent with no qualifying record gets no
     * entry.
     */
    @Override
    public Map<String, DistributionRebatePriceVo> getDistributionRebatePriceVoByUserId(Long tenantId, List<String>userIdList,String startTime,String endTime) {
        // A null tenant or an empty id list returns an empty map without querying.
        if(Objects.isNull(tenantId) || CollectionUtils.isEmpty(userIdList)){
            return new HashMap<>(1);
        }
        /**
         * 查找对应符合条件的所有分销记录，
         * 未结算就是待结算
         * 已结算就是已结算
         */
        List<MDistributionConsumerOrdersEntity>mDistributionConsumerOrdersEntityList = mDistributionConsumerOrdersMapper.getListByTenantIdAndParentIds(tenantId, Joiner.on(",").join(userIdList),startTime,endTime);
        Map<String,DistributionRebatePriceVo>distributionRebatePriceVoMap = new HashMap<>(mDistributionConsumerOrdersEntityList.size());
        for (MDistributionConsumerOrdersEntity mDistributionConsumerOrdersEntity : mDistributionConsumerOrdersEntityList) {
            // Records carrying a teamViewId are left out of every total in this method.
            if(StringUtils.isNotBlank(mDistributionConsumerOrdersEntity.getTeamViewId())){
                continue;
            }
            // A later record for a parent already seen is added onto that parent's existing value
            // object; only the first record of a parent reaches the creation code below.
            if (distributionRebatePriceVoMap.containsKey(String.valueOf(mDistributionConsumerOrdersEntity.getParentId()))) {
                DistributionRebatePriceVo distributionRebatePrice =  distributionRebatePriceVoMap.get(String.valueOf(mDistributionConsumerOrdersEntity.getParentId()));
                log.info("===distributionRebatePrice value:{}", JSON.toJSONString(distributionRebatePrice));
                if(mDistributionConsumerOrdersEntity.getOrderStatus()==1){
                    distributionRebatePrice.setToBeSettledCommission(mDistributionConsumerOrdersEntity.getLastRebate().add(distributionRebatePrice.getToBeSettledCommission()));
                }
                if(mDistributionConsumerOrdersEntity.getOrderStatus()==2){
                    distributionRebatePrice.setLastRebate(distributionRebatePrice.getLastRebate().add(mDistributionConsumerOrdersEntity.getLastRebate()));
                }
                distributionRebatePrice.setRebate(distributionRebatePrice.getRebate().add(mDistributionConsumerOrdersEntity.getRebate()));
                distributionRebatePriceVoMap.put(String.valueOf(mDistributionConsumerOrdersEntity.getParentId()),distributionRebatePrice);
                continue;
            }
            // For the first record of a parent, both buckets start at zero and only the one
            // matching its status takes its lastRebate, while rebate starts from this record's
            // value.
            DistributionRebatePriceVo distributionRebatePriceVo = new DistributionRebatePriceVo();
            BigDecimal toBeSettledCommission = BigDecimal.ZERO;
            BigDecimal lastRebate = BigDecimal.ZERO;
            if(mDistributionConsumerOrdersEntity.getOrderStatus()==1){
                toBeSettledCommission = mDistributionConsumerOrdersEntity.getLastRebate();
            }
            distributionRebatePriceVo.setToBeSettledCommission(toBeSettledCommission);
            if(mDistributionConsumerOrdersEntity.getOrderStatus()==2){
                lastRebate = mDistributionConsumerOrdersEntity.getLastRebate();
            }
            distributionRebatePriceVo.setLastRebate(lastRebate);
            distributionRebatePriceVo.setUserId(mDistributionConsumerOrdersEntity.getParentId());
            distributionRebatePriceVo.setRebate(mDistributionConsumerOrdersEntity.getRebate());
            distributionRebatePriceVoMap.put(String.valueOf(mDistributionConsumerOrdersEntity.getParentId()),distributionRebatePriceVo);
        }
        return  distributionRebatePriceVoMap;
    }


    /**
     * Builds spreadsheet rows, one per distinct orderViewId among the distributors of the
     * requested page, ordered as that page lists its distributors. Each early exit (no user for
     * the searched phone, an empty distributor page, no commission records) returns an empty list.
     * A row's toBeSettledCommission, withdrawalPrice and rebate sum every non-team record of that
     * order, while its other columns come from the first such record.
     */
    public List<DistributionExcelVo> getDistributionExcelDataVo(GetDistributorListVo getDistributorListVo) {
        String phones = "";
        // A non-blank selectText is treated as a phone: matching users are looked up, and their
        // phones, joined with no separator, replace selectText before the distributor query, so
        // the caller's request object is changed too.
        if(StringUtil.isNotBlank(getDistributorListVo.getSelectText())){
            List<MUserVo> userAll = baseMUserService.getByTenantIdAndUserPhones(getDistributorListVo.getTenantId(), Collections.singletonList(getDistributorListVo.getSelectText()));
            if (CollectionUtils.isEmpty(userAll)) {
                return Lists.newArrayList();
            }
            phones=userAll.stream().distinct().map(MUserVo::getPhone).collect(Collectors.joining());
            getDistributorListVo.setSelectText(phones);
        }

        //获取等级配置表信息

        List<MDistributionRatioEntity> byTenantId = mDistributionRatioMapper.getByTenantId(getDistributorListVo.getTenantId());

        // Only getPageData of the paged result is used, so the export covers just the page of
        // distributors that getDistributorListVo selects.
        PageResult<List<MDistributionLevelModRecordEntity>> getListByConditionResult = mDistributionDistributorService.getListByCondition(getDistributorListVo);
        List<MDistributionLevelModRecordEntity> mDistributionLevelModRecordEntitieList = getListByConditionResult.getPageData();
        //如果分销商列表为空，则导出结果为空列表
        if(CollectionUtils.isEmpty(mDistributionLevelModRecordEntitieList)){
            return Lists.newArrayList();
        }
        //以用户为单位
        Map<Long,MDistributionLevelModRecordEntity> mDistributionLevelModRecordEntityMap = mDistributionLevelModRecordEntitieList.stream().collect(Collectors.toMap(x->x.getUserId(),x->x));
        /**
         * 查找对应符合条件的所有分销记录，主要目的是获取到分销商的分销订单。
         * status 1，就是待结算佣金
         * status 2，已结算佣金
         * 冻结佣金的就是提现申请中
         * 累计佣金 直接对umd表的rebate 求和就可以
         */
        List<MDistributionConsumerOrdersEntity>mDistributionConsumerOrdersEntityList = mDistributionConsumerOrdersMapper.getListByTenantIdAndParentIds(getDistributorListVo.getTenantId(), Joiner.on(",").join(mDistributionLevelModRecordEntityMap.keySet()),getDistributorListVo.getStartOrderTime(),getDistributorListVo.getEndOrderTime());
        // Records are fetched for all distributor user ids on the page, limited to the request's
        // start and end order time.
        if(CollectionUtils.isEmpty(mDistributionConsumerOrdersEntityList)){
            return Lists.newArrayList();
        }
        //以订单为单位
        Map<String,DistributionExcelVo>distributionExcelVoHashMap = new HashMap<>(mDistributionConsumerOrdersEntityList.size());
        //批量查询订单
        List<String> orderViewIdList = mDistributionConsumerOrdersEntityList.stream().distinct().map(x -> x.getOrderViewId()).collect(Collectors.toList());
        // Orders are fetched in one batch and indexed by viewId; Collectors.toMap throws
        // IllegalStateException on a repeated viewId, and each exported record's order has to be
        // present because its status and pay price are read without a null check.
        List<MOrderEntity> orderEntityList  = mOrderService.getOrderByViewIds(orderViewIdList);
        Map<String, MOrderEntity> mOrderEntityMap = orderEntityList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        // 提现中的需要冻结
        List<DistributionWithdrawalPriceSumVo> distributionWithdrawalPriceSumVoList = distributionWithdrawalDao.getWithdrawalPriceSumByUserIdsAndStatus(Joiner.on(",").join(new ArrayList<>(mDistributionLevelModRecordEntityMap.keySet())),1);
        Map<String,BigDecimal> distributionWithdrawalPriceByUserIdMap = distributionWithdrawalPriceSumVoList.stream().collect(Collectors.toMap(x->x.getUserId(), x->x.getWithdrawalPrice()));
        // Buyer ids and distributor ids are merged so one user query serves both; ids may repeat
        // in this list.
        List<Long> orderUserIdList = mDistributionConsumerOrdersEntityList.stream().distinct().map(x -> x.getUserId()).collect(Collectors.toList());
        // Groups the records by distributor; used only to count each distributor's distinct
        // buyers.
        Map<Long,List<MDistributionConsumerOrdersEntity>>  consumerOrdersByParentId = mDistributionConsumerOrdersEntityList.stream().distinct().collect(Collectors.groupingBy(x -> x.getParentId()));

        orderUserIdList.addAll(new ArrayList<>(mDistributionLevelModRecordEntityMap.keySet()));
        List<MUserVo> userList = baseMUserService.selectByUserIdList(orderUserIdList);
        // Collectors.toMap throws IllegalStateException if the user service returns the same id
        // twice.
        Map<Long,MUserVo> userMap = userList.stream().collect(Collectors.toMap(MUserVo::getId,x->x));
        for (MDistributionConsumerOrdersEntity mDistributionConsumerOrdersEntity : mDistributionConsumerOrdersEntityList) {
            // Team records are left out of the export, as in the totals method.
            if(StringUtil.isNotBlank(mDistributionConsumerOrdersEntity.getTeamViewId())){
                continue;
            }
            //查找统计过这个订单没有？
            if(distributionExcelVoHashMap.containsKey(mDistributionConsumerOrdersEntity.getOrderViewId())){
                // An order already seen only accumulates the three amounts; its other columns,
                // cumulativeCommission included, keep the values of the order's first record.
                DistributionExcelVo distributionExcelValue = distributionExcelVoHashMap.get(mDistributionConsumerOrdersEntity.getOrderViewId());
                if(1 == mDistributionConsumerOrdersEntity.getOrderStatus()){
                    distributionExcelValue.setToBeSettledCommission(distributionExcelValue.getToBeSettledCommission().add(mDistributionConsumerOrdersEntity.getLastRebate()));
                }
                if(mDistributionConsumerOrdersEntity.getOrderStatus()==2){
                    distributionExcelValue.setWithdrawalPrice(distributionExcelValue.getWithdrawalPrice().add(mDistributionConsumerOrdersEntity.getLastRebate()));
                }
                distributionExcelValue.setRebate(distributionExcelValue.getRebate().add(mDistributionConsumerOrdersEntity.getRebate()));
                continue;
            }
            DistributionExcelVo distributionExcelVo = new DistributionExcelVo();
            // The distributor comes from the record's parentId; if that distributor has no loaded
            // user profile, this record yields no row, and a later record of the same order is
            // then handled as a new one.
            MDistributionLevelModRecordEntity mDistributionLevelModRecordEntity = mDistributionLevelModRecordEntityMap.get(mDistributionConsumerOrdersEntity.getParentId());
            MUserVo user = userMap.get(mDistributionLevelModRecordEntity.getUserId());
            //this should not happen,but if happens?
            if(Objects.isNull(user)){
                continue;
            }
            // A missing buyer profile only leaves buyUserName empty.
            MUserVo orderUser = userMap.get(mDistributionConsumerOrdersEntity.getUserId());
            BigDecimal frozenCommission = distributionWithdrawalPriceByUserIdMap.get(String.valueOf(mDistributionLevelModRecordEntity.getUserId()));
            distributionExcelVo.setFrozenCommission(Objects.isNull(frozenCommission)?BigDecimal.ZERO:frozenCommission);

            // inviteesNum counts distinct buyer user ids among all records of this distributor,
            // team records included, so five records from buyers 1, 1, 2, 3, 3 give 3.
            int inviteesNum = 0;
            List<MDistributionConsumerOrdersEntity> inviteeOrders = consumerOrdersByParentId.get(mDistributionLevelModRecordEntity.getUserId());
            if(!CollectionUtils.isEmpty(inviteeOrders)){
                log.info("mDistributionLevelModRecordEntityList :{}",JSON.toJSONString(inviteeOrders));
                long count = inviteeOrders.stream().map(x->x.getUserId()).distinct().count();
                inviteesNum = (int)count;
            }

            // The ratio comes from the first tenant ratio setting whose sort equals the
            // distributor's afterModifiedLevel; get() throws NoSuchElementException when none
            // matches, so each level in use needs a setting.
            String ratio = byTenantId.stream().filter(f -> f.getSort().equals(mDistributionLevelModRecordEntity.getAfterModifiedLevel())).findFirst().get().getRatio();
            // Only the 100 is scaled, so ratio "0.15" gives 0.15 × 100.00 = 15.0000 and the cell
            // reads 15.0000%.
            distributionExcelVo.setRewardProp(new BigDecimal(ratio).multiply(new BigDecimal("100").setScale(2, RoundingMode.HALF_UP)) + "%");
            distributionExcelVo.setUserId(mDistributionLevelModRecordEntity.getUserId());
            String buyUserName = "";
            if(Objects.nonNull(orderUser)){
                buyUserName = orderUser.getNickName();
            }
            distributionExcelVo.setBuyUserName(buyUserName);
            distributionExcelVo.setCreateTime(DateTimeUtil.formatTime(mDistributionLevelModRecordEntity.getIsSalesCreatTime(), "yyyy-MM-dd HH:mm:ss"));
            distributionExcelVo.setCumulativeCommission(mDistributionConsumerOrdersEntity.getRebate());
            distributionExcelVo.setInviteesNum(inviteesNum);
            distributionExcelVo.setLevel(mDistributionLevelModRecordEntity.getAfterModifiedLevelName());
            distributionExcelVo.setOrderCreateTime(DateTimeUtil.formatTime(mDistributionConsumerOrdersEntity.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // This record price is replaced a few lines below by the order's payPrice, which is
            // the value the row keeps.
            distributionExcelVo.setOrderPrice(mDistributionConsumerOrdersEntity.getPrice());
            MOrderEntity mOrderEntity = mOrderEntityMap.get(mDistributionConsumerOrdersEntity.getOrderViewId());
            // getByCode has to return a constant for the order's status, since getMsg is called on
            // it directly.
            distributionExcelVo.setOrderStatusName(OrderStatusEnum.getByCode(mOrderEntity.getStatus()).getMsg());
            distributionExcelVo.setOrderPrice(mOrderEntity.getPayPrice());
            distributionExcelVo.setOrderViewId(mDistributionConsumerOrdersEntity.getOrderViewId());
            distributionExcelVo.setPhone(user.getPhone());
            distributionExcelVo.setRebate(mDistributionConsumerOrdersEntity.getRebate());
            distributionExcelVo.setStatusName(MDistributionLevelModRecordEntity.getStatusName(mDistributionLevelModRecordEntity.getStatus())) ;
            distributionExcelVo.setUserName(user.getNickName());
            // The first record seeds the amounts as in getDistributionRebatePriceVoByUserId:
            // lastRebate goes to toBeSettledCommission for status 1 or to withdrawalPrice for
            // status 2, and otherwise both stay zero.
            BigDecimal toBeSettledCommission = BigDecimal.ZERO;
            if(1 == mDistributionConsumerOrdersEntity.getOrderStatus()){
                toBeSettledCommission = mDistributionConsumerOrdersEntity.getLastRebate();
            }
            distributionExcelVo.setToBeSettledCommission(toBeSettledCommission);
            BigDecimal lastRebate = BigDecimal.ZERO;
            if(mDistributionConsumerOrdersEntity.getOrderStatus()==2){
                lastRebate = mDistributionConsumerOrdersEntity.getLastRebate();
            }
            distributionExcelVo.setWithdrawalPrice(lastRebate);
            distributionExcelVoHashMap.put(mDistributionConsumerOrdersEntity.getOrderViewId(), distributionExcelVo );
        }
        List<DistributionExcelVo> distributionExcelVoList = new ArrayList<>(mDistributionLevelModRecordEntitieList.size());
        // Rows are regrouped by distributor and emitted in the page's distributor order; within
        // one distributor they follow HashMap iteration, which is not fixed, and distributors
        // without rows are omitted.
        Map<Long, List<DistributionExcelVo>> collect = distributionExcelVoHashMap.values().stream().collect(Collectors.groupingBy(x -> x.getUserId()));
        for (MDistributionLevelModRecordEntity mDistributionLevelModRecordEntity : mDistributionLevelModRecordEntitieList) {
            List<DistributionExcelVo> distributionExcelList = collect.get(mDistributionLevelModRecordEntity.getUserId());
            if(CollectionUtils.isEmpty(distributionExcelList)){
                continue;
            }
            distributionExcelVoList.addAll(distributionExcelList);
        }

        return new ArrayList(distributionExcelVoList);
    }

}
