/*
 * Records referral rebates for paid orders, reverses them on refunds, shares team or tenant rebate
 * pools across members by level, and handles withdrawal requests and payouts. On payment,
 * saveRebateInfo raises experience and level for the buyer and uplines through updateLevel and
 * updateLevelByParentList, then writes one rebate row per eligible item; in team mode it also
 * grows a per-tenant pool. distributionRefund mirrors this with negative rows. The pool-splitting
 * methods write one distribution-order row per payout, or an error row when a step fails. The two
 * static fields pass state from setTeamRebateByTeamParentId through isOpenRewardRule into each
 * payout row.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.google.common.util.concurrent.AtomicDouble;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.DistributionGoods;
import com.sellario.domain.DistributionOrders;
import com.sellario.domain.DistributionRelations;
import com.sellario.domain.DistributionWithdrawal;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MDistributionConsumerOrdersEntity;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.MDistributionOrdersDto;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.domain.MShopConsumerOrdersEntity;
import com.sellario.domain.WithdrawalSet;
import com.sellario.dto.distribution.CumulateLevelRebateDto;
import com.sellario.dto.distribution.DistributionWithdrawalDto;
import com.sellario.dto.distribution.MDistributionTeamRelationDto;
import com.sellario.dto.distribution.MDistributionTenantPoolDTO;
import com.sellario.dto.distribution.MDistributionTenantSettingDto;
import com.sellario.dto.distribution.Statistical;
import com.sellario.dto.distribution.TeamSearchDto;
import com.sellario.dto.distribution.WithdrawalDto;
import com.sellario.enums.DistributionWithdrawalType;
import com.sellario.enums.RebateEnum;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.domain.spuBase.SpuBaseEntity;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterDTO;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterOrderGoodsDTO;
import com.sellario.productOrder.dto.SaveGoodsDistributionRelationDto;
import com.sellario.productOrder.server.MOrderService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.spuBase.SpuBaseService;
import com.sellario.productOrder.vo.dist.TenantSpuBaseGoodsListVo;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.constants.StatusConstant;
import com.sellario.server.dao.DistributionGoodsDao;
import com.sellario.server.dao.DistributionPosterDao;
import com.sellario.server.dao.MDistributionTeamRelationDao;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.WithdrawalSetDao;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.server.dao.mapper.DistributionWithdrawalDao;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.server.dao.mapper.MDistributionTenantPoolDao;
import com.sellario.server.dao.mapper.MShopConsumerOrdersMapper;
import com.sellario.service.DistributionCalculationService;
import com.sellario.service.DistributionManageService;
import com.sellario.service.DistributionOrderService;
import com.sellario.service.DistributionService;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MDistributionDistributorService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.SensitiveInfoUtils;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.MDistributionLevelModRecordVo;
import com.sellario.vo.distribution.DistributionConfigurationVo;
import com.sellario.vo.distribution.DistributionGoodsAccountedVo;
import com.sellario.vo.distribution.DistributionTeamListVo;
import com.sellario.vo.distribution.DistributionWithdrawalVo;
import com.sellario.vo.distribution.LevelRewardAmountVo;
import com.sellario.vo.distribution.WithdrawalConditionsVo;
import com.sellario.vo.distribution.WithdrawalInfoVo;
import com.sellario.vo.distribution.WithdrawalTotalVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/***
 * @description 分销
 */
@Service
@DubboService
public class DistributionManageServiceImpl implements DistributionManageService {
    private static final Logger log = LoggerFactory.getLogger(DistributionManageServiceImpl.class);
    @Autowired
    private DistributionCalculationService distributionCalculationService;
    @Autowired
    private MDistributionConsumerOrdersMapper mDistributionConsumerOrdersMapper;
    @Autowired
    private DistributionService distributionService;
    @DubboReference
    private OrderService orderService;
    @DubboReference
    private MorderGoodsService morderGoodsService;
    @DubboReference
    private MSpuService mSpuService;
    @DubboReference
    private MSkuService mSkuService;
    @Autowired
    private DistributionOrderService distributionOrderService;
    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;
    @Autowired
    private MUserCardAccountService mUserCardAccountService;
    @Autowired
    private MShopConsumerOrdersMapper mShopConsumerOrdersMapper;
    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;
    @Autowired
    private MDistributionDistributorService mDistributionDistributorService;
    @Autowired private MDistributionRatioMapper mDistributionRatioMapper;
    @Autowired private DistributionPosterDao distributionPosterDao;
    @Autowired private DistributionGoodsDao distributionGoodsDao;
    @Autowired private MDistributionTenantSettingMapper mDistributionTenantSettingMapper;
    @Autowired private DistributionWithdrawalDao distributionWithdrawalDao;
    @DubboReference private MOrderService mOrderService;
    @Autowired private WithdrawalSetDao withdrawalSetDao;
    @DubboReference private SpuBaseService spuBaseService;
    /**
     * Proxy of this same bean. updateStatus calls withdrawUpdateConsumerOrder through it, so
     * Spring's proxy applies that method's REQUIRES_NEW transaction to each withdrawal. With a
     * plain call on this, the annotation would be bypassed.
     */
    @Autowired private DistributionManageService distributionManageService;
    @Autowired private MDistributionTeamRelationDao mDistributionTeamRelationDao;
    @Autowired private DistributionOrdersMapper distributionOrdersMapper;
    @Autowired private MDistributionTenantPoolDao mDistributionTenantPoolDao;

    /**
     * Static JSON of level bonuses carried forward because no member held that level today.
     * isOpenRewardRule sets it, both setMoneyByUserEntityAndRebate overloads copy it into every
     * payout row (as "0" when null), and setTeamRebateByTeamParentId clears it at start and in its
     * finally block. Being static, one value is shared by every caller in the JVM.
     */
    private static String strCumulateLevelRebate;
    /**
     * Static total of a team's daily consumer fees. setTeamRebateByTeamParentId sets it, stores it
     * in the failure row, and resets it to zero in its finally block.
     */
    private static BigDecimal sumConsumerFeeOnDayByUserIdSumPrice;


    @Value("${AMQ.EXCHANGE_NAME_END}")
    public String EXCHANGE_NAME_END;
    @Value("${AMQ.DELAY_ORDER_ROUTING_KEY_END}")
    public String DELAY_ORDER_ROUTING_KEY_END;

    /**
     * @param orderId 订单id
     * @param type   类型
     * @功能 分销--消费者订单数据生成
     */

    @Override
    public void saveRebateInfo(String orderId,Integer type,Long tenantId) {
        // Only type 1 (a completed payment, per the log) does any work; every other type returns
        // without writes. The steps are: load the tenant settings, find the buyer's distributor
        // record, and drop goods that are not distribution goods. Then raise the levels of the
        // buyer, the parent and, in team mode, the team ancestors. Finally choose the ratio, build
        // one rebate row per remaining item, batch-insert the rows, and in team mode add the total
        // to the tenant pool.
        log.info("支付走分销接收参数orderId{},type:{},tenantId:{}",orderId,type,tenantId);
        if(type==1){
            log.info("支付完毕------进入分销处理");
            // A tenant with no settings row, or with flag 2 (the log calls this closed), gets no
            // rebate processing at all.
            MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);

            if(load == null){
                log.info("{}该租户没有设置分销规则不走分销逻辑",tenantId);
                return;
            }else if(load.getFlag().byteValue() == 2){
                log.info("{}该租户分销设置关闭不走分销逻辑",tenantId);
                return;
            }
            List<MDistributionConsumerOrdersEntity> consumerOrdersEntities = new ArrayList<>();
            //根据订单id获取到订单信息(订单基础表信息)
            MOrderEntity mOrderEntity = mOrderService.getOrderByViewId(orderId);
            // The buyer must already hold a distributor record in this tenant, found by the
            // order's user id, or nothing is written. The order itself is fetched by its view id
            // and is assumed to exist.
            MDistributionLevelModRecordEntity mDistributionLevelModRecordEntity = mDistributionLevelModRecordMapper.selectIsSellCustomers(mOrderEntity.getUserId().toString(),tenantId);
            if (null == mDistributionLevelModRecordEntity) {
                log.info("销客信息不存在,分销订单插入失败!!!!");
                return;
            }
            // goodsIdList is a separate copy of the goods ids. Removing lines from byOrderList
            // inside the loop below therefore never disturbs the list being iterated. removeIf
            // drops every line carrying that goods id, so repeated skus go together.
            List<MOrderGoodsEntity> byOrderList = morderGoodsService.getByOrderId(mOrderEntity.getViewId());

            List<String> goodsIdList = byOrderList.stream().map(MOrderGoodsEntity::getGoodsId).collect(Collectors.toList());
            //删除掉非分销的商品
            if(load.getChooseGoods().byteValue() == 2){
                // With chooseGoods 2, each sku is resolved to its spu and then to the spu base
                // view id. A line is kept only if a DistributionGoods row exists for that base id,
                // this tenant and the tenant setting's status.
                goodsIdList.forEach(item->{
                    MSkuEntity byViewId1 = mSkuService.getByViewId(item);
                    MSpuEntity spuBaseEntity = mSpuService.getByView(byViewId1.getSpuId());
                    DistributionGoods distributionGoods1 = distributionGoodsDao.getBySpuView( spuBaseEntity.getSpuBaseViewId(), mOrderEntity.getTenantId(), load.getStatus());
                    if(null==distributionGoods1){
                        byOrderList.removeIf(f->f.getGoodsId().equals(item));
                    }
                });
            }

            // The parent's distributor record is looked up only when the buyer has a father id;
            // otherwise it stays null. That null later blocks personal-mode rebates and skips the
            // parent's level update.
            MDistributionLevelModRecordEntity parentDistribution = null;
            if(mDistributionLevelModRecordEntity.getFatherUserId()!=null){
                parentDistribution=mDistributionLevelModRecordMapper.selectIsSellCustomers(mDistributionLevelModRecordEntity.getFatherUserId().toString(),mOrderEntity.getTenantId());
            }
            //本单分销商品的总价，用于增加经验值
            Double sumPrice=byOrderList.stream().mapToDouble(item->item.getTotalPrice().doubleValue()).sum();
            //更新自身等级
            BigDecimal ratio = updateLevel(new BigDecimal(sumPrice.toString()),mDistributionLevelModRecordEntity.getUserId(),mDistributionLevelModRecordEntity.getTenantId(),load.getStatus());
            // sumPrice, summed above as doubles over the remaining item totals and converted
            // through its string form, has just been added to the buyer's experience; updateLevel
            // returned the ratio of the resulting level. Example: totals 10.50 and 4.25 add 14.75.
            // Next, the first consumption time is stamped and the status may be promoted. Both
            // happen even when the mode checks below stop the rebate.
            maintainDistributionInfo(mDistributionLevelModRecordEntity.getUserId(),mDistributionLevelModRecordEntity.getTenantId(),mOrderEntity.getCreateTime(),mDistributionLevelModRecordEntity.getConsumptionTime());
            // Sharing 1 is personal mode. A rebate needs a parent record that exists, passes
            // isSellCustomers and does not have status 2 (treated as frozen). In any other sharing
            // mode (team mode), only the buyer's own status 2 stops it. A return here skips
            // insertion, but the level updates above have already run.
            Boolean sellCustomersBoolean = mDistributionDistributorService.isSellCustomers(mDistributionLevelModRecordEntity.getTenantId(), mDistributionLevelModRecordEntity.getFatherUserId() == null ? null : mDistributionLevelModRecordEntity.getFatherUserId().toString());
            //这里要判断是个人模式还是团队模式
            if(load.getSharing().byteValue() == 1){
                //父级不存在、不是销客或已被冻结则不返利
                if(null==parentDistribution || !sellCustomersBoolean || parentDistribution.getStatus().intValue() == 2){
                    //停止逻辑进行
                    log.info("个人模式下没有父级或父级不是销客 不生成订单数据");
                    return;
                }
            }else {
                //团队模式下自己被冻结则不返利
                if(mDistributionLevelModRecordEntity.getStatus().intValue() == 2){
                    //停止逻辑进行
                    log.info("团队模式自己被冻结了  不生成订单");
                    return;
                }
            }
            // parentRatio stays zero without a parent. byUserIdTeamDto is the buyer's team
            // relation: its parentPath is a comma-separated list of ancestor ids, and its
            // teamViewId tags the team-mode rows.
            BigDecimal parentRatio = BigDecimal.ZERO;
            MDistributionTeamRelationDto byUserIdTeamDto = mDistributionTeamRelationDao.getByUserId(mDistributionLevelModRecordEntity.getUserId());
            if(parentDistribution!=null){
                // The parent gets the same experience as the buyer, and its resulting level ratio
                // is kept for personal mode.
                parentRatio= updateLevel(new BigDecimal(sumPrice.toString()),parentDistribution.getUserId(),parentDistribution.getTenantId(),load.getStatus());
                //去更新父级的父级等级 如果是团队模式
                if(parentDistribution.getFatherUserId()!=null && load.getSharing().byteValue() == 2){
                    // Team mode with a grandparent also raises every id in the buyer's parentPath.
                    // Entries equal to "0" and blank entries are removed first, so "0,12,34"
                    // becomes [12, 34].
                    if(byUserIdTeamDto!=null && StringUtils.isNotBlank(byUserIdTeamDto.getParentPath())){
                        List<String> parentTeamList = new ArrayList<>(Arrays.asList(byUserIdTeamDto.getParentPath().split(",")));
                        parentTeamList.removeIf(f->f.equals("0")|| StringUtils.isBlank(f));
                        if(!CollectionUtils.isEmpty(parentTeamList)){
                            updateLevelByParentList(parentTeamList,parentDistribution.getTenantId(),new BigDecimal(sumPrice.toString()),load.getStatus());
                        }
                    }
                }
            }
            //如果父级成功则父级比例有值
            BigDecimal setRatio = ratio;
            //个人模式的时候走父级比例
            if(load.getFlag().intValue() == 1 && load.getSharing().intValue() == 1){
                // setRatio starts as the buyer's own ratio. It switches to the parent's ratio only
                // when flag is 1 and sharing is 1. In team mode the ratio is only logged, because
                // the pool receives the full item rebate.
                setRatio=parentRatio;
            }
            BigDecimal consumptionPriceSum = BigDecimal.ZERO;
            BigDecimal tenantRebatePool=BigDecimal.ZERO;
            for (MOrderGoodsEntity mOrderGoodsEntity : byOrderList) {
                BigDecimal setMultiplyRebate = BigDecimal.ZERO;
                MSkuEntity byViewId = mSkuService.getByViewId(mOrderGoodsEntity.getGoodsId());
                MSpuEntity byView = mSpuService.getByView(byViewId.getSpuId());
                DistributionGoods distributionGoods = distributionGoodsDao.getBySpuView(byView.getSpuBaseViewId(), mOrderEntity.getTenantId(), load.getStatus());
                // With chooseGoods 1 (all goods) and no row for this spu, a temporary
                // DistributionGoods carries the tenant-wide goodsRebates, so every item still gets
                // a rate.
                if(load.getChooseGoods().byteValue() == 1 && null==distributionGoods){
                    //如果全选商品不存在 则设置值
                    distributionGoods = new DistributionGoods();
                    distributionGoods.setGoodsRebates(load.getGoodsRebates());
                }
                if(null!=distributionGoods){
                    distributionGoods.setGoodsRebates(distributionGoods.getGoodsRebates());
                }

                MDistributionConsumerOrdersEntity mDistributionConsumerOrdersEntity = new MDistributionConsumerOrdersEntity();
                // parentId becomes 0 when the buyer has no father. consumerFee is first set to the
                // unit price and then set again below to the line total, so the stored value is
                // the total.
                mDistributionConsumerOrdersEntity.setParentId(mDistributionLevelModRecordEntity.getFatherUserId() == null ? 0 : mDistributionLevelModRecordEntity.getFatherUserId());
                mDistributionConsumerOrdersEntity.setViewId(UniqueKeyGenerator.generateViewId().toString());
                mDistributionConsumerOrdersEntity.setUserId(mOrderEntity.getUserId());
                mDistributionConsumerOrdersEntity.setOrderViewId(mOrderEntity.getViewId());
                mDistributionConsumerOrdersEntity.setConsumerFee(mOrderGoodsEntity.getPrice());
                mDistributionConsumerOrdersEntity.setStatus(RebateEnum.WAIT_REBATE.getValue());
                // Base rebate = line total × goods rebate rate. Personal mode multiplies by
                // setRatio and truncates to two decimals: 100.00 × 0.10 × 0.30 = 3.00, while 33.33
                // × 0.10 × 0.30 = 0.9999 becomes 0.99. Team mode keeps the untruncated base, adds
                // it to the pool and tags the row with the buyer's team view id.
                BigDecimal multiplyRebate = mOrderGoodsEntity.getTotalPrice().multiply(distributionGoods.getGoodsRebates());
                //个人模式按比例计算返点，团队模式计入租户资金池
                if(load.getSharing().intValue() == 1){
                    setMultiplyRebate = multiplyRebate.multiply(setRatio).setScale(2, RoundingMode.DOWN);
                }else{
                    setMultiplyRebate =  multiplyRebate;
                    tenantRebatePool = tenantRebatePool.add(setMultiplyRebate);
                    mDistributionConsumerOrdersEntity.setTeamViewId(byUserIdTeamDto==null?null:byUserIdTeamDto.getTeamViewId());
                }
                log.info("分销订单返佣：商品总价:{},商品返佣比:{},该用户的父级的等级对应的租户的奖励比例:{},实际返点:{}",mOrderGoodsEntity.getTotalPrice(),distributionGoods.getGoodsRebates(),setRatio,setMultiplyRebate);
                mDistributionConsumerOrdersEntity.setGoodsNum(mOrderGoodsEntity.getNum().intValue());
                mDistributionConsumerOrdersEntity.setRebate(setMultiplyRebate);
                mDistributionConsumerOrdersEntity.setRatio(distributionGoods.getGoodsRebates().doubleValue()); //设置值商品返佣比
                mDistributionConsumerOrdersEntity.setTenantId(mOrderEntity.getTenantId());
                mDistributionConsumerOrdersEntity.setType(type);
                mDistributionConsumerOrdersEntity.setMSkuViewId(mOrderGoodsEntity.getGoodsId());
                mDistributionConsumerOrdersEntity.setSpuViewId(byView.getSpuBaseViewId());
                mDistributionConsumerOrdersEntity.setConsumerFee(mOrderGoodsEntity.getTotalPrice());
                mDistributionConsumerOrdersEntity.setPrice(mOrderGoodsEntity.getPrice());
                // lastRebate starts equal to rebate and is the balance that
                // withdrawUpdateConsumerOrder draws down, oldest row first. Refund rows set it to
                // zero so they can't be withdrawn.
                mDistributionConsumerOrdersEntity.setLastRebate(setMultiplyRebate);
                mDistributionConsumerOrdersEntity.setOrderStatus(1);
                consumerOrdersEntities.add(mDistributionConsumerOrdersEntity);
                consumptionPriceSum = consumptionPriceSum.add(mOrderGoodsEntity.getTotalPrice());
            }
            // If every item was dropped or the order had no goods, nothing is inserted and the
            // pool stays as it was.
            if(CollectionUtils.isEmpty(consumerOrdersEntities)){
                log.info("没有返佣订单");
                return;
            }
            mDistributionConsumerOrdersMapper.insertList(consumerOrdersEntities);
            // In team mode the tenant pool row is created holding this order's rebate total, or
            // its stored amount is read and written back increased by that total.
            if(load.getSharing().intValue() == 2){
                MDistributionTenantPoolDTO distributionTenantPool = mDistributionTenantPoolDao.getByTenantId(tenantId);
                if(distributionTenantPool==null){
                    mDistributionTenantPoolDao.insertSelective(MDistributionTenantPoolDTO.builder().viewId(UniqueKeyGenerator.generateViewId()).tenantId(tenantId).rebatePool(tenantRebatePool).createTime(new Date()).build());
                }else{
                    mDistributionTenantPoolDao.updateByTenantId(MDistributionTenantPoolDTO.builder().tenantId(tenantId).rebatePool(distributionTenantPool.getRebatePool().add(tenantRebatePool)).build());
                }
            }
        }
    }

    /**
     * @功能 分销--消费者订单数据退款
     */
    @Override
    public void distributionRefund(OrderReturnGoodsToCenterDTO orderReturnGoodsToCenterDTO) {
        // Reverses rebates for returned goods. It takes this order's type 1 rows, keeps those
        // whose sku is in the return list, and subtracts their consumer fee from the experience of
        // the buyer and the uplines. It then writes one type 2 row per returned item with negative
        // fee and rebate, and in team mode lowers the tenant pool by the rebate sum.
        log.info("分销接收退款日志{}", JSON.toJSONString(orderReturnGoodsToCenterDTO));
        List<MDistributionConsumerOrdersEntity> consumerOrdersEntities = new ArrayList<>();
        Date updateTime = new Date();
        //拿出退货的商品
        List<OrderReturnGoodsToCenterOrderGoodsDTO> returnGoods = orderReturnGoodsToCenterDTO.getOrderReturnGoodsToCenterOrderGoodsDTOList();
        // An order without type 1 rebate rows was never part of distribution, so the method
        // returns before any write.
        List<MDistributionConsumerOrdersEntity> mDistributionConsumerOrders = mDistributionConsumerOrdersMapper.selectByOrderId(orderReturnGoodsToCenterDTO.getOrderEntity().getViewId(), 1);
        if(CollectionUtils.isEmpty(mDistributionConsumerOrders)){
            log.info("不是分销订单---------");
            return;
        }
        // Intersection of the stored rows with the returned goods, matched by sku view id. The
        // returned-id list is rebuilt for each row checked.
        List<MDistributionConsumerOrdersEntity> intersectionGoods = mDistributionConsumerOrders.stream().filter(item -> {
            return returnGoods.stream().map(e -> e.getGoodsId()).collect(Collectors.toList()).contains(item.getMSkuViewId());
        }).collect(Collectors.toList());
        // Map from returned goods id to its refund line. Collectors.toMap throws
        // IllegalStateException on duplicate keys, so the return list must name each goods id
        // once.
        Map<String, OrderReturnGoodsToCenterOrderGoodsDTO> collect = returnGoods.stream().collect(Collectors.toMap(x -> x.getGoodsId(), x -> x));
        // The tenant setting is read without a null check, so it must exist for the sharing checks
        // below.
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(orderReturnGoodsToCenterDTO.getOrderEntity().getTenantId());
        // 扣减退款商品对应的经验值并更新等级
        AtomicReference<String> teamViewIdByUser = new AtomicReference<>();
        if (!CollectionUtils.isEmpty(intersectionGoods)) {
            // Experience is reduced by the full stored consumer fee of each matched row, negated.
            // Rows with fees 30 and 20 give -50. The buyer's level is then updated with
            // tenantSettingStatus 1.
            Double sumPrice = intersectionGoods.stream().mapToDouble(item -> item.getConsumerFee().doubleValue()).sum();
            BigDecimal negativeSumPrice = new BigDecimal(sumPrice.doubleValue()).multiply(new BigDecimal("-1"));
            //根据用户id去更新等级
            updateLevel(negativeSumPrice, intersectionGoods.stream().findFirst().get().getUserId(), orderReturnGoodsToCenterDTO.getOrderEntity().getTenantId(), 1);
            // The buyer's level record supplies the father id for the personal-mode rollback
            // below. The buyer is taken from the first matched row.
            MDistributionLevelModRecordVo mDistributionLevelModRecordMapperByUser = mDistributionLevelModRecordMapper.getByUser(intersectionGoods.stream().findFirst().get().getUserId());
            //团队模式，则更新团队上级的等级
            if (load.getSharing().intValue() == 2) {
                // Team mode keeps the buyer's team view id for the refund rows and applies the
                // negative experience to every parentPath ancestor, with "0" and blanks removed.
                // Any other mode lowers only the father, when one is recorded.
                MDistributionTeamRelationDto teamRelationMapperByUserId = mDistributionTeamRelationDao.getByUserId(intersectionGoods.stream().findFirst().get().getUserId());
                if(teamRelationMapperByUserId!=null){
                    teamViewIdByUser.set(teamRelationMapperByUserId.getTeamViewId());
                }
                if(teamRelationMapperByUserId!=null && StringUtils.isNotBlank(teamRelationMapperByUserId.getParentPath())){
                    List<String> parentTeamList = new ArrayList<>(Arrays.asList(teamRelationMapperByUserId.getParentPath().split(",")));
                    parentTeamList.removeIf(f->f.equals("0")|| StringUtils.isBlank(f));
                    if(org.apache.commons.collections.CollectionUtils.isNotEmpty(parentTeamList)){
                        updateLevelByParentList(parentTeamList,orderReturnGoodsToCenterDTO.getOrderEntity().getTenantId(),negativeSumPrice,load.getStatus());
                    }
                }
            } else if (mDistributionLevelModRecordMapperByUser != null && mDistributionLevelModRecordMapperByUser.getFatherUserId() != null) {
                // Personal-mode rollback of the father's experience, using the same negative sum
                // and status 1.
                updateLevel(negativeSumPrice, mDistributionLevelModRecordMapperByUser.getFatherUserId(), orderReturnGoodsToCenterDTO.getOrderEntity().getTenantId(), 1);
            }
        }
        // A mutable accumulator is needed because the lambda below can't reassign a local. It sums
        // the negative refund rebates through double values.
        AtomicDouble tenantRebatePool = new AtomicDouble(0.0);
        intersectionGoods.forEach(item -> {
            //取出退货商品id 查询出来去这个表中更新
            MDistributionConsumerOrdersEntity ordersEntity = new MDistributionConsumerOrdersEntity();
            // The untouched copy keeps the original order view id, sku and tenant for the status
            // update, while item itself is rewritten into the negative refund row that is inserted
            // below.
            BeanUtils.copyProperties(item, ordersEntity);
            item.setType(2);

            // The refund line for this row's sku. It always exists, because the row was selected
            // by matching that same id.
            OrderReturnGoodsToCenterOrderGoodsDTO mOrderGoodsRefund = collect.get(ordersEntity.getMSkuViewId());
            BigDecimal goodsNum = mOrderGoodsRefund.getGoodsNum();
            // Refund fee = -(refunded quantity × unit price). Returning 2 units at 15 gives -30.
            item.setConsumerFee(goodsNum.multiply(item.getPrice()).multiply(new BigDecimal("-1")));

            item.setCreateTime(updateTime);
            //退款为0 则返利为0  不是0则根据商品总的返利/购买数目
            BigDecimal goodsRebate = item.getRebate().divide(new BigDecimal(item.getGoodsNum().intValue()), 2, RoundingMode.DOWN);
            BigDecimal nowRebate = collect.get(item.getMSkuViewId()).getGoodsNum().multiply(goodsRebate);
            //退款的返点记为负数
            item.setRebate(nowRebate.multiply(new BigDecimal("-1")));
            tenantRebatePool.set(new BigDecimal(tenantRebatePool.get()).add(item.getRebate()).doubleValue());
            // Returning the full bought quantity marks the row status 3; a partial return marks it
            // 5.
            if (mOrderGoodsRefund.getGoodsNum().compareTo(new BigDecimal(item.getGoodsNum().intValue())) == 0) {
                item.setOrderStatus(3);
            } else {
                item.setOrderStatus(5);
            }
            item.setLastRebate(BigDecimal.ZERO);
            if(load.getSharing().byteValue() ==2){
                item.setTeamViewId(teamViewIdByUser.get());
            }
            //根据商品id和订单id还有租户id更新之前的数据状态为 已撤销
            mDistributionConsumerOrdersMapper.updateOrderStatus(4, 1, ordersEntity.getOrderViewId(), ordersEntity.getMSkuViewId(), ordersEntity.getTenantId());
            consumerOrdersEntities.add(item);
        });

        if (!CollectionUtils.isEmpty(consumerOrdersEntities)) {
            mDistributionConsumerOrdersMapper.insertList(consumerOrdersEntities);
        }
        // The pool is increased by the negative total, so it shrinks: pool 100 with refund rebates
        // summing to -3.5 becomes 96.5. With no pool row, only a log entry is written.
        if(load.getSharing().intValue() == 2){
            MDistributionTenantPoolDTO distributionTenantPool = mDistributionTenantPoolDao.getByTenantId(orderReturnGoodsToCenterDTO.getOrderEntity().getTenantId());
            if(distributionTenantPool==null){
                log.info("分销 退款 资金池没有扣减 租户：，金额",orderReturnGoodsToCenterDTO.getOrderEntity().getTenantId(),tenantRebatePool);
            }else{
                mDistributionTenantPoolDao.updateByTenantId(MDistributionTenantPoolDTO.builder().tenantId(orderReturnGoodsToCenterDTO.getOrderEntity().getTenantId()).rebatePool(distributionTenantPool.getRebatePool().add(new BigDecimal(tenantRebatePool.get()))).build());
            }
        }
    }

    /**
     * Adds price to the user's current experience (null counts as zero; price may be negative for
     * refunds) and maps the result to a level with findLevel over the tenant's ratio rows for the
     * given status. Both the before and after level fields are set to that level, isConsumerToday
     * is set to 1, and the method returns that level's ratio. It returns zero when the user has no
     * record or the ratio is blank.
     */
    public BigDecimal updateLevel(BigDecimal price,Long userId,Long tenantId,Integer tenantSettingStatus){
        List<MDistributionRatioEntity> tenantLevelRatioEntity = mDistributionRatioMapper.getByTenantIdRatio(tenantId,tenantSettingStatus);
        MDistributionLevelModRecordEntity mDistributionLevelModRecordEntity = mDistributionLevelModRecordMapper.selectIsSellCustomers(userId.toString(), tenantId);
        if(mDistributionLevelModRecordEntity==null){
            log.info("分销--没有在销客表中查询到该用户");
            return new BigDecimal(0);
        }
        // Example: experience 90 plus price 20 gives 110. If findLevel places 110 at sort 2 with
        // ratio "0.3", the record is updated to level 2 and 0.3 is returned.
        BigDecimal currentExperience = mDistributionLevelModRecordEntity.getCurrentExperience()==null?BigDecimal.ZERO:mDistributionLevelModRecordEntity.getCurrentExperience();
        BigDecimal addCurrentExperience = currentExperience.add(price==null?BigDecimal.ZERO:price);
        int level = distributionCalculationService.findLevel(tenantLevelRatioEntity, addCurrentExperience);
        // The level name must exist for the found sort: get() throws NoSuchElementException when
        // no ratio row has that sort, before the orElseThrow below is reached.
        String levelDescri = tenantLevelRatioEntity.stream().filter(f->f.getSort().equals(level)).findFirst().get().getLevelDescri();
        mDistributionLevelModRecordMapper.updateByUserIdAndTenantId(MDistributionLevelModRecordEntity.builder().userId(userId).beforeModifiedLevel(level).beforeModifiedLevelName(levelDescri).afterModifiedLevel(level).afterModifiedLevelName(levelDescri).currentExperience(addCurrentExperience).isConsumerToday(1).tenantId(tenantId).build());
        //在赋值比例
        String ratio = tenantLevelRatioEntity.stream().filter(f -> f.getSort() == level).findFirst().orElseThrow(()->new IllegalArgumentException("没有找到父级的奖励比例")).getRatio();
        // A blank ratio string returns zero rather than failing in the BigDecimal constructor.
        if(org.apache.commons.lang.StringUtils.isBlank(ratio)){
            return new BigDecimal(0.00);
        }
        return new BigDecimal(ratio);
    }

    /**
     * Batch form of updateLevel for ancestor ids given as strings: each id gets the same
     * experience change and a level recomputed from the tenant's ratio rows. All writes go out in
     * one updateByList call, and no ratio is returned.
     */
    public void updateLevelByParentList(List<String> parentTeamList,Long tenantId,BigDecimal price,Integer tenantSettingStatus){
        List<MDistributionLevelModRecordEntity> updateList = new ArrayList<>();
        List<MDistributionRatioEntity> tenantLevelRatioEntity = mDistributionRatioMapper.getByTenantIdRatio(tenantId,tenantSettingStatus);
        // Mutates the caller's list in place. Each remaining id must parse as a Long when the
        // update entity is built, or NumberFormatException stops the whole batch.
        parentTeamList.removeIf(r->r==null);
        parentTeamList.forEach(item->{
            MDistributionLevelModRecordEntity mDistributionLevelModRecordEntity = mDistributionLevelModRecordMapper.selectIsSellCustomers(item.toString(), tenantId);
            if(mDistributionLevelModRecordEntity==null){
                log.info("分销--没有在销客表中查询到该用户");
                return;
            }
            BigDecimal currentExperience = mDistributionLevelModRecordEntity.getCurrentExperience()==null?BigDecimal.ZERO:mDistributionLevelModRecordEntity.getCurrentExperience();
            BigDecimal addCurrentExperience = currentExperience.add(price==null?BigDecimal.ZERO:price);
            int level = distributionCalculationService.findLevel(tenantLevelRatioEntity, addCurrentExperience);
            String levelDescri = tenantLevelRatioEntity.stream().filter(f->f.getSort().equals(level)).findFirst().map(MDistributionRatioEntity::getLevelDescri).orElse("");
            // A sort with no matching ratio row gets an empty level name here instead of the
            // exception updateLevel would raise.
            updateList.add( MDistributionLevelModRecordEntity.builder().userId(Long.valueOf(item)).beforeModifiedLevel(level).beforeModifiedLevelName(levelDescri).afterModifiedLevel(level).afterModifiedLevelName(levelDescri).currentExperience(addCurrentExperience).isConsumerToday(1).tenantId(tenantId).build());
        });
        // Ids without a distributor record were skipped inside the loop, so the list may hold
        // fewer entries than the ancestor ids, or none.
        mDistributionLevelModRecordMapper.updateByList(updateList);
    }

    /**
     * @param orderViewId 分销的订单id
     * @param status 状态
     * @功能 更新消费者的返佣表状态
     */
    public void updateRebateStatus(String orderViewId,Integer status){
        // Loads the single rebate row the mapper returns for this order view id and overwrites its
        // status. The row must exist, or the setter call throws NullPointerException.
        MDistributionConsumerOrdersEntity mDistributionConsumerOrders = mDistributionConsumerOrdersMapper.getByOrderViewId(orderViewId);
        mDistributionConsumerOrders.setStatus(status);
        mDistributionConsumerOrdersMapper.update(mDistributionConsumerOrders);
    }

    /**
     * @param mOrderEntity 订单信息
     * @功能 取消订单回退返利
     */
    public void refundOrderRebateGoBack(MOrderEntity mOrderEntity){
        // Order cancellation rolls back both rebate kinds: the row in the consumer rebate table
        // first, then the shop rebate row.
        tenantRebateGoBack(mOrderEntity);
        goodsRebateGoBack(mOrderEntity);
    }

    public void tenantRebateGoBack(MOrderEntity mOrderEntity){
        // When a row exists, updateRebateStatus first writes RebateEnum.DELETE. This separately
        // loaded copy then gets StatusConstant.STATUS_DELETE and is written again, so the later
        // write sets the stored status.
        MDistributionConsumerOrdersEntity distributionConsumerOrders = mDistributionConsumerOrdersMapper.getByOrderViewId(mOrderEntity.getViewId());
        if(distributionConsumerOrders!=null){
            updateRebateStatus(mOrderEntity.getViewId(), RebateEnum.DELETE.getValue());
            distributionConsumerOrders.setStatus(StatusConstant.STATUS_DELETE);
            //更新租户返佣
            mDistributionConsumerOrdersMapper.update(distributionConsumerOrders);
        }
    }

    public void goodsRebateGoBack(MOrderEntity mOrderEntity){
        // A missing shop rebate row means no goods rebate was recorded, so there is nothing to
        // cancel.
        MShopConsumerOrdersEntity shopConsumerOrders = mShopConsumerOrdersMapper.getByOrderViewId(mOrderEntity.getViewId());
        if(shopConsumerOrders==null){
            return;
        }
        shopConsumerOrders.setStatus(StatusConstant.STATUS_DELETE);
        //更新商品返佣
        log.info("===mShopConsumerOrdersMapper.update===:{}",shopConsumerOrders);
        mShopConsumerOrdersMapper.update(shopConsumerOrders);
    }

    /**
     * @param orderViewId 订单号
     * @功能 消费者的返佣
     */
    public void orderEndTenantRebate(String orderViewId) {
        // Pays the buyer's parent a commission once per order. It needs a rebate row for the
        // order, no DistributionOrders row yet for the order id, and a relation with a parent. It
        // then records the distribution order and a commission account change for the parent,
        // marks the rebate as paid, and adds the consumer fee to the parent's experience.
        log.info("DistributionManageService.orderEndRebate:{}",orderViewId);
//        根据订单id获取到订单信息(订单基础表信息)
        MOrderEntity order =  orderService.getOrderByViewId(orderViewId);
        Long userId = order.getUserId();
        Long orderId = order.getId();
//        获取返点的金额
        MDistributionConsumerOrdersEntity mDistributionConsumerOrders = mDistributionConsumerOrdersMapper.getByOrderViewId(orderViewId);
        if(mDistributionConsumerOrders==null){
            return;
        }
        BigDecimal rebate = mDistributionConsumerOrders.getRebate();
        // An existing DistributionOrders row for this order id means the commission was already
        // paid. Returning here keeps a repeated call from crediting the parent twice.
        DistributionOrders distributionOrders = distributionOrderService.getByOrderId(order.getId());
        if (distributionOrders != null) {
            return;
        }
//        获取关系信息(父级信息)
        DistributionRelations distributionRelations = distributionService.getByUserId(userId);
        // Without a relation row there is no beneficiary, so no commission is written.
        if(distributionRelations ==null){
            return;
        }
        DistributionOrders distributionOrders1 = new DistributionOrders();
        distributionOrders1.setBeneficiaryId(distributionRelations.getParentId());
        distributionOrders1.setPurchaserId(userId);
        distributionOrders1.setOrderId(orderId);
        distributionOrders1.setMoney(rebate);
        // The distribution order and the account change both record the same rebate amount and the
        // same parent. The account change uses the order id as its reference number.
        distributionOrderService.insert(distributionOrders1);
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        mCardAccountModify.setMoney(rebate);
        mCardAccountModify.setType(CommonConstant.ACCOUNT_COMMISSION);
        mCardAccountModify.setTypeNumber(String.valueOf(orderId));
        mCardAccountModify.setUserId(distributionRelations.getParentId());
        mCardAccountModifyService.insert(mCardAccountModify);
        // The status change and the parent's experience gain run only after both inserts.
        updateRebateStatus(orderViewId,RebateEnum.ALREADY_REBATE.getValue());
        //更新父级经验值
        mDistributionDistributorService.distributionLevelModRecord(mDistributionConsumerOrders.getConsumerFee(),distributionRelations.getParentId(),order.getTenantId());
    }
    @Override
    public void orderEndRebate(String orderViewId) throws Exception {
        // The parent commission runs first, then the shop's self-purchase rebate, each reading the
        // order again by its view id.
        orderEndTenantRebate(orderViewId);
        orderEndGoodsRebate(orderViewId);
    }

    /**
     * @功能 订单完成商家的返佣(自购返点)
     */
    public void orderEndGoodsRebate(String orderViewId) {
        //根据订单id获取到订单信息
        MOrderEntity order =     orderService.getOrderByViewId(orderViewId);
        // Credits the parent id stored on the shop rebate row with a SHOP_REBATE account change
        // for this order, then marks that row as paid. An order without a shop rebate row returns
        // before any write.
        Long orderId = order.getId();
        //获取返点的金额
        MShopConsumerOrdersEntity shopConsumerOrders = mShopConsumerOrdersMapper.getByOrderViewId(orderViewId);

        if(shopConsumerOrders==null){
            return ;
        }
        BigDecimal rebate = shopConsumerOrders.getRebate();
        //获取关系信息
        Long parentId = shopConsumerOrders.getParentId();
        // The order id, not the view id, becomes the account change's reference number, matching
        // the commission path.
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        mCardAccountModify.setMoney(rebate);
        mCardAccountModify.setType(CommonConstant.SHOP_REBATE);
        mCardAccountModify.setTypeNumber(String.valueOf(orderId));
        mCardAccountModify.setUserId(parentId);
        mCardAccountModifyService.insert(mCardAccountModify);
        updateGoodsRebateStatus(orderViewId,RebateEnum.ALREADY_REBATE.getValue());
    }

    /**
     * @param orderViewId 订单信息
     * @功能 通知订单完成（出库）
     */
    @Override
    public void notifyOrderOutStorage(String orderViewId) {

    }

    @Override
    public void saveGoodsDistributionRelation(SaveGoodsDistributionRelationDto saveGoodsDistributionRelationDto) {
        log.info("分销关系接口参数----{}",JSON.toJSONString(saveGoodsDistributionRelationDto));
        // Registers the user under the given parent and poster through the distributor service.
        // The DTO is only logged here.
        mDistributionDistributorService.inviteSalesUser(saveGoodsDistributionRelationDto.getUserId(),saveGoodsDistributionRelationDto.getTenantId(),saveGoodsDistributionRelationDto.getParentId(),saveGoodsDistributionRelationDto.getPosterId());
    }

    public void updateGoodsRebateStatus(String orderViewId,Integer status){
        // Same pattern as updateRebateStatus but against the shop rebate table; a missing row is a
        // silent no-op instead of an exception.
        MShopConsumerOrdersEntity shopConsumerOrders = mShopConsumerOrdersMapper.getByOrderViewId(orderViewId);
        log.info("shopConsumerOrders:{}",shopConsumerOrders);
        if(shopConsumerOrders==null){
            return;
        }
        shopConsumerOrders.setStatus(status);
        //更新租户返佣
        log.info("updateGoodsRebateStatus:{}",shopConsumerOrders);
        mShopConsumerOrdersMapper.update(shopConsumerOrders);
    }

    @Override
    public List<Long> findTeam(Long userId,Long tenantId,List<Long> longs) {
        // Returns the user ids of every team relation the DAO's parent lookup yields for this user
        // and tenant, or a new empty list when there are none.
        List<MDistributionTeamRelationDto> listLikeParentId = mDistributionTeamRelationDao.getListLikeParentId(userId,tenantId);
        if(CollectionUtils.isEmpty(listLikeParentId)){
            return new ArrayList<>();
        }
        return listLikeParentId.stream().map(MDistributionTeamRelationDto::getUserId).collect(Collectors.toList());
    }

    public List<Long> findParentTeam(Long parentId,Long tenantId,List<Long> longs){
        // Seeds the accumulator with the starting id only when the caller passes a null or empty
        // list. A non-empty list is appended to and returned as is.
        if(CollectionUtils.isEmpty(longs)){
            longs = new ArrayList<>();
            longs.add(parentId);
        }
        // Walks up one level per recursive call until the parent id is null or 0. Example: 5 has
        // parent 3, 3 has parent 1, and 1 has parent 0, so the result is [5, 3, 1].
        Long parentUserId = mDistributionLevelModRecordMapper.selectParentIdByUserId(parentId, tenantId);
        if(parentUserId!=null && parentUserId !=0L){
            longs.add(parentUserId);
        }
        if(parentUserId == null || parentUserId ==0L){
            return longs;
        }
        findParentTeam(parentUserId, tenantId, longs);
        return longs;
    }


    public PageResult findTeamList(TeamSearchDto teamSearchDto) {
        // Collects the user ids of the team, then pages the level-record query restricted to those
        // ids. An empty team returns a PageResult with a null list and zero counters.
        List<MDistributionTeamRelationDto> listLikeParentId = mDistributionTeamRelationDao.getListLikeParentId(teamSearchDto.getUserId(),teamSearchDto.getTenantId());
        if(CollectionUtils.isEmpty(listLikeParentId)){
            return new PageResult(null, 0, 0, 0L, 0);

        }
        List<Long> userIds = listLikeParentId.stream().map(item -> {
            return item.getUserId();
        }).collect(Collectors.toList());
//        pagehelper
        PageHelper.startPage(teamSearchDto.getPageNum(),teamSearchDto.getPageSize());
        // PageHelper.startPage applies to the next query on the current thread, so nothing may run
        // between it and this mapper call.
        Page<DistributionTeamListVo> userAll = mDistributionLevelModRecordMapper.findTeamList(teamSearchDto,userIds);
        return new PageResult(userAll.getResult(),userAll.getPageNum(),userAll.getPageSize(),userAll.getTotal(),userAll.getPages());
    }

    /**
     * Counts new invitations inside the team for the current calendar day. The bounds run from
     * 00:00:00 to 23:59:59 of today's yyyy-MM-dd string. A team without members, or a null count,
     * gives 0.
     */
    public Integer newYesterdayCount(Long userId,Integer count,Long tenantId) {
        List<Long> team = findTeam(userId, tenantId,null);
        if(CollectionUtils.isEmpty(team)){
            return 0;
        }
        String times = DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd");
        String start = times + " 00:00:00";
        String end = times + " 23:59:59";
        //拿到这个团队里当天的新增邀请
        Integer counts = mDistributionLevelModRecordMapper.newYesterdayCount(userId,start,end,team);
        if(null == counts){
            counts = 0;
        }
        return counts;
    }



    /**
     * Returns the size of the team id list from findTeam, or 0 when the team is empty.
     */
    public int extensionOrderCount(Long tenantId, Long userId) {
        List<Long> team = findTeam(userId, tenantId,null);
        if(CollectionUtils.isEmpty(team)){
            return 0;
        }
        return team.size();
    }

    /**
     * Estimates the smallest rebate a product can earn: goods rate × the lowest sku price × the
     * lowest level ratio for status 1, rounded HALF_UP to two decimals. Example: rate 0.10,
     * minimum price 59.90 and ratio 0.25 give 1.4975, which becomes 1.50.
     */
    public BigDecimal goodsRebate(Long tenantId, Long shopId, String mSpuViewId) {
        log.info("商品最低返点接收参数tenantId:{},shopId:{},mSpuViewId:{}",tenantId,shopId,mSpuViewId);
        MSpuEntity byView = mSpuService.getByView(mSpuViewId);
        if(null==byView){
            return BigDecimal.ZERO;
        }
        // The rate for this spu base id comes first. It stays null when the product has no
        // distribution goods row.
        BigDecimal goodsRate = distributionGoodsDao.goodsRebate(tenantId, shopId, byView.getSpuBaseViewId());
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        if(null==load){
            return BigDecimal.ZERO;
        }
        // In choose-goods mode (2) only listed products earn rebates, so an unlisted one returns
        // zero. Otherwise the tenant-wide goodsRebates fills in for the rate.
        if(null==goodsRate && load.getChooseGoods().byteValue() == 2){
            log.info("不是分销商品返佣为0");
            return BigDecimal.ZERO;
        }
        if(null==goodsRate){
            goodsRate = load.getGoodsRebates();
            log.info("统一返点{}",goodsRate);
        }
        BigDecimal minPrice = mSkuService.getMinPrice(mSpuViewId);
        log.info("查询出最低的金额:{}",minPrice);
        // Without any level ratio row, or with a blank ratio, the estimate is zero, so the
        // BigDecimal constructor never receives a blank string.
        MDistributionRatioEntity minRabio = mDistributionRatioMapper.getMinRabio(tenantId, 1);
        if(null==minRabio){
            log.info("租户没有设置分销等级返回0");

            return BigDecimal.ZERO;
        }
        if(StringUtil.isBlank(minRabio.getRatio())){
            log.info("等级的返佣比例",minRabio.getRatio());
            return BigDecimal.ZERO;
        }
        BigDecimal rabatePrice = goodsRate.multiply(minPrice).multiply(new BigDecimal(minRabio.getRatio())).setScale(2, RoundingMode.HALF_UP);
        if(null==rabatePrice){
            rabatePrice = BigDecimal.ZERO;
        }
        return rabatePrice ;
    }

    /**
     * Returns the tenant's rule images. The tenant settings row must exist, or this throws
     * NullPointerException.
     */
    public String getRuleSet(Long tenantId) {
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        return load.getRuleImages();
    }


    /*
     * 提交分销提现申请
     * */
    @Transactional(rollbackFor = Exception.class)
    public Result addDistributionWithdrawal(DistributionWithdrawalDto distributionWithdrawalDto){

        // Validates in order: the tenant has withdrawal settings, then the distributor has filled
        // in a payment account and real name. The available balance is the team rebate in team
        // mode, or the summed rebates from the rebate rows otherwise. The balance must be
        // non-zero, the request positive, the balance at least the tenant minimum, and the request
        // no larger than the balance.
        Long tenantId = distributionWithdrawalDto.getTenantId();
        String userId = distributionWithdrawalDto.getUserId();
        WithdrawalSet withdrawalSet = withdrawalSetDao.selectTenantId(tenantId);
        //现在先判断租户有没有设置提现设置
        if(null == withdrawalSet){
            log.info("租户没有设置提现设置");
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "租户没有设置提现设置");
        }
        // The distributor record is looked up by the user id parsed from the DTO string. Both the
        // payment account and the real name must be non-blank.
        MDistributionLevelModRecordVo byUserAndTenant = mDistributionLevelModRecordMapper.getByUserAndTenantId(Long.valueOf(distributionWithdrawalDto.getUserId()), distributionWithdrawalDto.getTenantId());
        if(StringUtil.isBlank(byUserAndTenant.getPhoneZfb()) || StringUtil.isBlank(byUserAndTenant.getRealName())){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "请完善提现信息");
        }

        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);

        BigDecimal disCumulativeRebate = BigDecimal.ZERO;
        // Sharing 2 (team mode) reads the accumulated teamRebate from the level record and leaves
        // zero when there is none. Other modes ask the rebate table for this user's summed rebates
        // as a parent.
        if(load.getSharing().byteValue() == 2){
            MDistributionLevelModRecordVo mDistributionLevelModRecordVo = mDistributionLevelModRecordMapper.getByUser(Long.valueOf(userId));
           if(mDistributionLevelModRecordVo != null){
               disCumulativeRebate = mDistributionLevelModRecordVo.getTeamRebate();
           }
        }else{
            //获取累积的返点金额和提现金额
            disCumulativeRebate = mDistributionConsumerOrdersMapper.getDisCumulativeRebateSumRebateByParentId(Long.valueOf(userId),tenantId);
        }

        if(disCumulativeRebate.compareTo(BigDecimal.ZERO) == 0){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "操作失败,没有可以提现的金额");
        }
        if(distributionWithdrawalDto.getWithdrawalPrice().compareTo(BigDecimal.ZERO) <= 0){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "操作失败,提现金额不能为0");
        }
        // The minimum is compared with the available balance, while the next check compares the
        // requested amount with that balance.
        if(disCumulativeRebate.compareTo(withdrawalSet.getMinWithdrawalPrice()) == -1){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "操作失败,提现的金额不满足最低提现金额");
        }
        //第二步判断是否金额不足
        if(disCumulativeRebate.compareTo(distributionWithdrawalDto.getWithdrawalPrice()) == -1){
            log.info("提现金额大于可提现金额");
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "操作失败,提现金额不能大于可提现金额");
        }
        // Bean properties with matching names are copied from the request, including the requested
        // withdrawal amount.
        DistributionWithdrawal distributionWithdrawal = new DistributionWithdrawal();
        BeanUtils.copyProperties(distributionWithdrawalDto,distributionWithdrawal);

        //计算提现费用
        BigDecimal withdrawalPrice = distributionWithdrawal.getWithdrawalPrice();
        // serviceCharge is a percentage. Division by 100 always terminates, so divide without a
        // scale cannot throw, and the rate is then set to four decimals. Example: 200.00 requested
        // at 0.6 gives rate 0.0060, fee 1.20, platform fee 0.024, and 198.80 paid out.
        BigDecimal charges = withdrawalSet.getServiceCharge();
        BigDecimal charge = charges.divide(new BigDecimal("100")).setScale(4, RoundingMode.HALF_DOWN);
        BigDecimal poundage = withdrawalPrice.multiply(charge).setScale(2,RoundingMode.HALF_UP);
        //计算平台费用
        BigDecimal multiply = poundage.multiply(new BigDecimal("0.02"));
        // The platform fee is 2% of the handling fee, kept to three decimals with HALF_DOWN
        // rounding.
        BigDecimal platformFee = multiply.setScale(3, RoundingMode.HALF_DOWN);
        //实际提现的金额是金额-手续费
        BigDecimal actualPrice = withdrawalPrice.subtract(poundage).setScale(2,RoundingMode.DOWN);
        // The amount paid out is the requested amount minus the handling fee. The platform fee is
        // recorded but not subtracted.
        log.info("实际打款的金额{}",actualPrice);
        //这里设置提现数据
        //提现数据有租户id，用户实际提现金额，实际打款金额，用户id，状态，使用状态，viewid，创建时间
        distributionWithdrawal.setCreateTime(new Date());
        distributionWithdrawal.setViewId(UniqueKeyGenerator.generateViewId().toString());
        distributionWithdrawal.setStatus(1);
        distributionWithdrawal.setUseStatus(1);
        distributionWithdrawal.setUpdateUserId(distributionWithdrawalDto.getUserId());
        distributionWithdrawal.setActualPrice(actualPrice);
        distributionWithdrawal.setPlatformFee(platformFee);
        // The insert exception is caught and only printed. The transactional proxy never sees it,
        // so nothing rolls back, and the caller receives the 提交失败 message.
        try {
            distributionWithdrawalDao.insertSelective(distributionWithdrawal);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "提交成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "提交失败");
    }

    /**
     * Creates or updates the tenant's withdrawal settings: copies same-named properties from the
     * settings DTO, forces status 1, and uses the DTO's creator as updater. On insert the creator
     * is also stored as creator.
     */
    public void updateDistributionWithdrawal(MDistributionTenantSettingDto distributionWithdrawalDto){
        log.info("提现设置接收参数{}",JSON.toJSONString(distributionWithdrawalDto));
        //拿到租户id去查询
        WithdrawalSet withdrawalSet = withdrawalSetDao.selectTenantId(distributionWithdrawalDto.getTenantId());
        WithdrawalSet withdrawal = new WithdrawalSet();
        BeanUtils.copyProperties(distributionWithdrawalDto,withdrawal);
        withdrawal.setStatus(1);
        if(null!=(withdrawalSet)){
            withdrawal.setUpdateUserId(distributionWithdrawalDto.getCreateUserId());
            withdrawalSetDao.updateTenantSelective(withdrawal);
        }else{
            withdrawal.setUpdateUserId(distributionWithdrawalDto.getCreateUserId());
            withdrawal.setCreateUserId(distributionWithdrawalDto.getCreateUserId());
            withdrawalSetDao.insertSelective(withdrawal);
        }
    }

    /**
     * Returns the tenant's withdrawal conditions, copied by property name from the settings row,
     * or a business error when the tenant has none.
     */
    public Result minDistributionWithdrawal(Long tenantId){
        //获取起提金额和日封顶次数
        WithdrawalSet withdrawalSet = withdrawalSetDao.selectTenantId(tenantId);
        if(null==withdrawalSet){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(),"管理员未设置提现信息");
        }
        WithdrawalConditionsVo conditionsVo = new WithdrawalConditionsVo();
        BeanUtils.copyProperties(withdrawalSet,conditionsVo);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功",conditionsVo);
    }

    /**
     * Date-only filter strings are widened to whole days by appending 00:00:00 to the start and
     * 23:59:59 to the end. The paged query then runs, since nothing else follows startPage.
     */
    public PageResult distributionWithdrawalList(DistributionWithdrawalDto distributionWithdrawalDto){
        if(org.apache.commons.lang.StringUtils.isNotBlank(distributionWithdrawalDto.getStartTime())){
            distributionWithdrawalDto.setStartTime(distributionWithdrawalDto.getStartTime() +" 00:00:00");
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(distributionWithdrawalDto.getEndTime())){
            distributionWithdrawalDto.setEndTime(distributionWithdrawalDto.getEndTime() +" 23:59:59");
        }
        PageHelper.startPage(distributionWithdrawalDto.getPageNum(), distributionWithdrawalDto.getPageSize());
        Page<DistributionWithdrawalVo> userAll = distributionWithdrawalDao.distributionWithdrawalList(distributionWithdrawalDto);
        // Each page row gets a status label and, when one is found, its level name; this costs one
        // level query per row.
        userAll.getResult().forEach(item->{
            item.setType(DistributionWithdrawalType.getByValue(item.getStatus()));
            String levelName = mDistributionLevelModRecordMapper.selectLeverName(item.getUserId(), distributionWithdrawalDto.getTenantId());
            if(org.apache.commons.lang.StringUtils.isNotBlank(levelName)){
                item.setLevel(levelName);
            }
        });
        return new PageResult(userAll.getResult(), userAll.getPageNum(), userAll.getPageSize(), userAll.getTotal(), userAll.getPages());
    }


    /**
     * Stores the payment account binding through the level record mapper. unbound reuses the same
     * mapper call.
     */
    public void bindingPhone(MDistributionLevelModRecordEntity mDistributionLevelModRecord){
        mDistributionLevelModRecordMapper.bindingPhone(mDistributionLevelModRecord);
    }

    /**
     * Masks the stored payment account before returning it: a value containing '@' is masked as an
     * email, anything else as a mobile number. A non-blank real name is masked as a Chinese name.
     * When no record is found, null is returned.
     */
    public WithdrawalInfoVo getbindingPhone(Long tenantId,Long userId){
        WithdrawalInfoVo withdrawalInfoVo = mDistributionLevelModRecordMapper.getbindingPhone(tenantId, userId);
        if(null!=withdrawalInfoVo){
            if(withdrawalInfoVo.getZfbPhone().contains("@")){
                String email = SensitiveInfoUtils.email(withdrawalInfoVo.getZfbPhone());
                withdrawalInfoVo.setZfbPhone(email);
            }else{
                String mobliePhone = SensitiveInfoUtils.mobilePhone(withdrawalInfoVo.getZfbPhone());
                withdrawalInfoVo.setZfbPhone(mobliePhone);

            }
            if(org.apache.commons.lang.StringUtils.isNotBlank(withdrawalInfoVo.getRealName())){
                String name = SensitiveInfoUtils.chineseName(withdrawalInfoVo.getRealName());
                withdrawalInfoVo.setRealName(name);
            }
        }
        return withdrawalInfoVo;
    }

    /**
     * Adds the status label to each of the user's withdrawal rows. The user id is passed to the
     * DAO as a string.
     */
    public List<DistributionWithdrawal> getWithdrawalList(Long tenantId,Long userId){
        List<DistributionWithdrawal> distributionWithdrawalList =distributionWithdrawalDao.getWithdrawalList(tenantId,userId.toString());
        for( DistributionWithdrawal distributionWithdrawal:distributionWithdrawalList){
            distributionWithdrawal.setType(DistributionWithdrawalType.getByValue(distributionWithdrawal.getStatus()));

        }
        return distributionWithdrawalList;
    }

    /**
     * Clears the binding by sending the same bindingPhone update with real name and phone set to
     * null for this user and tenant.
     */
    public void unbound(Long tenantId, Long userId) {
       MDistributionLevelModRecordEntity mDistributionLevelModRecord = new MDistributionLevelModRecordEntity();
        mDistributionLevelModRecord.setTenantId(tenantId);
        mDistributionLevelModRecord.setUserId(userId);
        mDistributionLevelModRecord.setRealName(null);
        mDistributionLevelModRecord.setPhone(null);
        mDistributionLevelModRecordMapper.bindingPhone(mDistributionLevelModRecord);
    }

    /**
     * Status 2 approves each id in turn through the proxied withdrawUpdateConsumerOrder, each in
     * its own new transaction, and ignores the returned Result. An exception stops the loop but
     * leaves earlier approvals committed. Status 3 rejects every id in one DAO call. Any other
     * status only returns success.
     */
    public Result<String> updateStatus(WithdrawalDto withdrawalDto) throws Exception {
        // 1 待处理  2已完成 3已拒绝
        if(withdrawalDto.getStatus().intValue() == 2){
            //逐个处理提现单的扣款和打款
            List<String> ids = withdrawalDto.getIds();
            for ( String id :ids) {
                //如果修改状态为已完成则传递viewId
                distributionManageService.withdrawUpdateConsumerOrder(id,withdrawalDto.getUserId());

            }
        }
        // The rejection is one bulk update with arguments 3 and 2. A failure is caught and turned
        // into an error Result instead of being thrown.
        if(withdrawalDto.getStatus().intValue() == 3){
            //进行驳回操作
            try {
                distributionWithdrawalDao.updateStatus(withdrawalDto.getUserId(), withdrawalDto.getIds(), 3,2);
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "Ok");
            } catch (Exception e) {
                e.printStackTrace();
                return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "审核驳回操作失败");
            }
        }

        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "操作成功");

    }

    /**
     * Counts the tenant's withdrawals per status in memory (1 pending, 2 completed, 3 rejected),
     * while the DAO sums the amounts for statuses 1 and 2. Null sums become zero.
     */
    public WithdrawalTotalVo withdrawaTotal(Long tenantId) {
        List<DistributionWithdrawal> withdrawalTotalVos = distributionWithdrawalDao.selectByTenantId(tenantId);
        int toAuditCount = (int) withdrawalTotalVos.stream().filter(i -> i.getStatus().intValue() == 1).count();
        int completeCount= (int)withdrawalTotalVos.stream().filter(i -> i.getStatus().intValue() == 2).count();
        int rejectedCount= (int)withdrawalTotalVos.stream().filter(i -> i.getStatus().intValue() == 3).count();
        // 根据租户id 和状态统计提现金额总和
        BigDecimal toAuditAmount = distributionWithdrawalDao.selectWithdrawalPrice(tenantId,1);
        BigDecimal completeAmount = distributionWithdrawalDao.selectWithdrawalPrice(tenantId,2);
        WithdrawalTotalVo withdrawalTotalVo = new WithdrawalTotalVo();
        withdrawalTotalVo.setToAuditCount(toAuditCount);
        withdrawalTotalVo.setRejectedCount(rejectedCount);
        withdrawalTotalVo.setCompleteCount(completeCount);
        withdrawalTotalVo.setToAuditAmount(null != toAuditAmount ? toAuditAmount:BigDecimal.ZERO);
        withdrawalTotalVo.setCompleteAmount(null != completeAmount ? completeAmount:BigDecimal.ZERO);
        return withdrawalTotalVo;
    }

    /**
     * @Description 计算团队的资金池金额
     * @param teamViewId 团队viewId
     * @param day 日期，为空时不按日期筛选
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public BigDecimal getOneTeamRebatePool(String teamViewId,String day){
        // Sums the rebates of every member of one team, for all time when day is null or for the
        // given day otherwise. On any exception it logs, stores a status -3 error row naming the
        // team, and returns the value it held so far, which starts at zero.
        BigDecimal AllRebatePool = BigDecimal.ZERO;
        try {
            List<MDistributionTeamRelationDto> mDistributionTeamRelationDtos = mDistributionTeamRelationDao.getListAndUserSortByTeamViewId(teamViewId);
            List<Long> teamUserIdList = mDistributionTeamRelationDtos.stream().map(MDistributionTeamRelationDto::getUserId).collect(Collectors.toList());

            if(day==null){
                AllRebatePool = mDistributionConsumerOrdersMapper.getRebateByUserIdList(teamUserIdList);
            }else{
                AllRebatePool = mDistributionConsumerOrdersMapper.getRebateByUserIdListAndDay(teamUserIdList,day);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.info("分销 ----团队模式计算资金池异常--失败的团队viewid:"+teamViewId);
            List<MDistributionOrdersDto> mDistributionOrdersDtos = new ArrayList<>();
            mDistributionOrdersDtos.add(MDistributionOrdersDto.builder()
                    .orderId("0")
                    .beneficiaryId("0")
                    .purchaserId("0")
                    .money(BigDecimal.ZERO)
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(-3)
                    .type(-3)
                    .rebatePool(BigDecimal.ZERO)
                    .level(0)
                    .rebateProportion(BigDecimal.ZERO)
                    .cumulateLevelRebate("0")
                    .teamDistributionError(teamViewId+"：对应团队分钱失败失败时间："+new Date())
                    .build()
            );
            distributionOrdersMapper.insertList(mDistributionOrdersDtos);
        }
        return AllRebatePool;
    }

    /**
     * @param tenantLevelSetting 用户所在等级对应的设置
     * @description 设置用户队伍的资金
     * @param parentId
     * @return Result
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result setTeamRebateByTeamParentId(List<MDistributionRatioEntity> tenantLevelSetting,Long parentId,Boolean tenantRewardRuleSetting){
        // Splits a team's rebate pool by level. The pool is all rebates of the team members, and
        // each configured level receives ratio × pool. Every level present in the team then shares
        // its amount evenly among its members, and each member is paid through
        // setMoneyByUserEntityAndRebate. The shared static fields are reset first, so values left
        // over from another run are not reused.
        strCumulateLevelRebate = null;
        sumConsumerFeeOnDayByUserIdSumPrice = BigDecimal.ZERO;
        // The parent must appear in the team relation table, because its team view id selects the
        // members.
        MDistributionTeamRelationDto byUserIdTeamDto = mDistributionTeamRelationDao.getByUserId(parentId);
        if (byUserIdTeamDto == null){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该头头团队用户在团队表中没有数据  异常", null);
        }
        try {

            List<MDistributionTeamRelationDto> teamRelationDtoListList = mDistributionTeamRelationDao.getListAndUserSortByTeamViewId(byUserIdTeamDto.getTeamViewId());
            List<Long> teamUserIdList = teamRelationDtoListList.stream().map(MDistributionTeamRelationDto::getUserId).collect(Collectors.toList());

            // A total of zero or less ends the run as a success carrying the team view id, and
            // nothing is paid.
            BigDecimal AllRebatePool = mDistributionConsumerOrdersMapper.getRebateByUserIdList(teamUserIdList);
            sumConsumerFeeOnDayByUserIdSumPrice = mDistributionConsumerOrdersMapper.getSumConsumerFeeOnDayByUserIdList(teamUserIdList);
            if(AllRebatePool.compareTo(BigDecimal.ZERO) <= 0){
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "该团队当天没有消费过", byUserIdTeamDto.getTeamViewId());
            }
            // Per-level amount = the level's ratio string × pool. Example: pool 100 with ratio
            // "0.3" at sort 2 gives 30.
            HashMap<Integer, BigDecimal> sortRebateMap = new HashMap<>();
            tenantLevelSetting.forEach(tenantIdListItem -> {
                BigDecimal multiply = new BigDecimal(tenantIdListItem.getRatio()).multiply(AllRebatePool);
                sortRebateMap.put(tenantIdListItem.getSort(), multiply);
            });

            // Members are grouped by their current level (afterModifiedLevel), which must match
            // the sorts used in sortRebateMap.
            Map<Integer, List<MDistributionTeamRelationDto>> userSortMap = teamRelationDtoListList.stream().collect(Collectors.groupingBy(MDistributionTeamRelationDto::getAfterModifiedLevel));
            //判断是不是要触发奖励规则  查询父级奖励规则的时候累计金额
            String openRewardRuleCumulateLevelRebate = isOpenRewardRule(tenantRewardRuleSetting, teamUserIdList, sortRebateMap, userSortMap);

            // isOpenRewardRule, called just above, may add carried-over amounts to sortRebateMap
            // before this split and sets the cumulate JSON stored on each payout row.
            userSortMap.forEach((sort,userTeamDtoList) ->{
                BigDecimal teamSortMoney = sortRebateMap.get(sort);
                if(teamSortMoney == null){
                    log.info("--分销 团队模式分钱错误 没有找到该等级的奖励金"+sort+"zz"+userTeamDtoList);
                }
                // The even split is truncated to two decimals, so 30 over 7 members pays 4.28 each
                // (29.96 in total). Each member's own level ratio is looked up again for the
                // payout row.
                BigDecimal nowRebate = teamSortMoney.divide(new BigDecimal(userTeamDtoList.size()), 2, RoundingMode.DOWN);
                userTeamDtoList.forEach(userItem->{
                    setMoneyByUserEntityAndRebate(nowRebate,userItem.getUserId(), openRewardRuleCumulateLevelRebate,AllRebatePool,
                            new BigDecimal(tenantLevelSetting.stream().filter(f->f.getSort() == userItem.getAfterModifiedLevel()).findFirst().get().getRatio()),sumConsumerFeeOnDayByUserIdSumPrice,byUserIdTeamDto.getTeamViewId());
                });
            });
            // Success carries the team view id back to the caller.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), byUserIdTeamDto.getTeamViewId());
        } catch (Exception e) {
            // Any exception becomes a status -2 error row holding the parent, team view id, day
            // fee total and tenant, followed by an error Result. The finally block still resets
            // the shared statics.
            log.info("分销 ----团队模式分钱异常--失败的团队viewid:"+byUserIdTeamDto.getTeamViewId());
            List<MDistributionOrdersDto> mDistributionOrdersDtos = new ArrayList<>();
            mDistributionOrdersDtos.add(MDistributionOrdersDto.builder()
                    .orderId("0")
                    .beneficiaryId(parentId.toString())
                    .purchaserId("0")
                    .money(BigDecimal.ZERO)
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(-2)
                    .type(-2)
                    .rebatePool(BigDecimal.ZERO)
                    .level(0)
                    .rebateProportion(BigDecimal.ZERO)
                    .cumulateLevelRebate("0")
                    .teamDistributionError("分钱失败"+new Date()+"团队viewid"+byUserIdTeamDto.getTeamViewId())
                    .teamViewId(byUserIdTeamDto.getTeamViewId())
                    .teamConsumerFeeOnDay(sumConsumerFeeOnDayByUserIdSumPrice)
                    .tenantId(byUserIdTeamDto.getTenantId())
                    .build()
            );
            distributionOrdersMapper.insertList(mDistributionOrdersDtos);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "团队数据处理  异常", null);
        } finally {
            // Runs on every exit, including the early returns inside the try, so the next run
            // starts with both statics cleared.
            strCumulateLevelRebate = null;
            sumConsumerFeeOnDayByUserIdSumPrice= BigDecimal.ZERO;
        }
    }


    /*
       分销管理首页分销销售统计
    * */
    public LinkedHashMap<String, Object> distributionSalesStatistics(Long tenantId,Integer type){
        // Builds chart data for the tenant's distribution sales. Type 1 is the current year from
        // the mapper, type 2 is the current week, and type 3 is every day of the current month.
        // Any other type returns null.
        LinkedHashMap<String, Object> disYears = null;
        if(type==1){
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            disYears= distributionOrdersMapper.selectYears(tenantId,year);
        }
        if(type==2){
            disYears = getStrangeNumCurWeek(tenantId);
        }
        if(type==3){
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int nonty = cal.get(Calendar.MONTH)+1;
            List<String> monthFullDay = DateTimeUtil.getMonthFullDay(year, nonty);
            LinkedHashMap<String, Object> data = new LinkedHashMap<>();
            for (String times:monthFullDay) {
                data.put(String.valueOf(times),0);
            }
            // Days of the month are first filled with 0. Days returned by the mapper then
            // overwrite their entry, which only works when the mapper's date strings match the
            // keys from getMonthFullDay.
            List<Statistical> monthData = distributionOrdersMapper.getMonthData(tenantId);
            //替换对应的数据
            monthData.forEach(item->{
                data.put(item.getTimes(),item.getSumNum());
            });
            disYears=data;

        }
        return disYears;
    }

    public List<LevelRewardAmountVo> rewardAmount(Long tenantId){
        ArrayList<LevelRewardAmountVo> rewardAmountVos = new ArrayList<>();
        List<MDistributionRatioEntity> byTenantId = mDistributionRatioMapper.getByTenantId(tenantId);
        for (MDistributionRatioEntity mDistributionRatioEntity:byTenantId ) {
            //按排序去查询每个等级的人数
            List<String> userList = mDistributionLevelModRecordMapper.selectLeverUser(mDistributionRatioEntity.getSort(),tenantId);

            // For each configured level, finds the users at that sort and aggregates their rewards
            // and sales only when there are any. Levels with no aggregate report zero amounts.
            LevelRewardAmountVo  levelRewardAmountVo = null;
            if(!CollectionUtils.isEmpty(userList)){
                levelRewardAmountVo = mDistributionConsumerOrdersMapper.selectRewardAmount(userList,tenantId);
            }
            LevelRewardAmountVo amountVo = new LevelRewardAmountVo();
            amountVo.setSort(mDistributionRatioEntity.getSort());
            amountVo.setLevelName(mDistributionRatioEntity.getLevelDescri());
            // The user count is the size of the list from selectLeverUser, so it relies on that
            // call returning a list rather than null.
            amountVo.setUserCount(userList.size());
            amountVo.setRewardAmount(null != levelRewardAmountVo ? levelRewardAmountVo.getRewardAmount() :BigDecimal.ZERO);
            amountVo.setSalePrice(null != levelRewardAmountVo ? levelRewardAmountVo.getSalePrice() : BigDecimal.ZERO);
            rewardAmountVos.add(amountVo);
        }

        return rewardAmountVos;
    }

    /**
     * Adds goods names to the rebate totals per product by matching the goods id against the
     * tenant's spu view ids. Collectors.toMap throws if two spu rows share a view id, and
     * unmatched rows keep no name.
     */
    public List<DistributionGoodsAccountedVo> goodsAccounted(Long tenantId) {
        List<TenantSpuBaseGoodsListVo> goodsListVos = spuBaseService.queryTenantSpu(tenantId);
        if(null == goodsListVos){
            return new ArrayList<>();
        }
        Map<String, TenantSpuBaseGoodsListVo> collect = goodsListVos.stream().collect(Collectors.toMap(x -> x.getSpuViewId(), x -> x));
        //查询分佣状态为已返的消费者返佣信息
        List<DistributionGoodsAccountedVo> distributionGoodsAccountedVos = mDistributionConsumerOrdersMapper.goodsAccounted(tenantId);
        distributionGoodsAccountedVos.forEach(item->{
            TenantSpuBaseGoodsListVo distributionGoodsVo = collect.get(item.getGoodsId());
            if(null != distributionGoodsVo){
                item.setGoodsName(distributionGoodsVo.getGoodsName());
            }
        });
        return distributionGoodsAccountedVos;
    }

    /**
     * A tenant with no sales sum yields zero instead of null.
     */
    public BigDecimal selectSalePriceSum(Long tenantId) {
        BigDecimal salePrice = mDistributionConsumerOrdersMapper.selectSalePriceSum(tenantId);
        if(null == salePrice){
            salePrice = BigDecimal.ZERO;
        }
        return salePrice;
    }

    /**
     * Without a tenant settings row, only the two status labels are filled, as not enabled and not
     * set. All other fields keep their defaults.
     */
    public DistributionConfigurationVo distributionConfig(Long tenantId){
        //先判断租户是否设置并开启了分销
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        DistributionConfigurationVo configurationVo = new DistributionConfigurationVo();
        if(null == load){
            configurationVo.setDistributionStatus("未开启");
            configurationVo.setWithdrawalStatus("未设置");
            return configurationVo ;
        }
        //根据租户id去获取信息
        int posterCount = distributionPosterDao.selectByPosterCount(tenantId);
        //查询提现配置
        WithdrawalSet withdrawalSet = withdrawalSetDao.selectTenantId(tenantId);
        //查询待处理的数量和金额
        DistributionWithdrawal distributionWithdrawal = distributionWithdrawalDao.selectToBeProcessed(tenantId,1);

        // Flag 2 reads as not enabled and any other flag as enabled. The reported poster count is
        // the DAO count plus one.
        configurationVo.setDistributionStatus(load.getFlag().intValue() == 2 ? "未开启" : "已开启");
        configurationVo.setSharing(load.getSharing().byteValue());
        configurationVo.setPosterCount(posterCount+1);
        configurationVo.setWithdrawalStatus(null == withdrawalSet ? "未设置" : "已设置");
        configurationVo.setProcessedCount(null != distributionWithdrawal ? distributionWithdrawal.getAuditCount() : 0);
        configurationVo.setProcessedAmountSum( null != distributionWithdrawal ?  distributionWithdrawal.getAuditAmount() != null ?distributionWithdrawal.getAuditAmount():BigDecimal.ZERO  : BigDecimal.ZERO);
        return configurationVo;
    }

    /**
     * @description 团队模式下给团队成员分钱，并记录一条分钱订单
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void setMoneyByUserEntityAndRebate(BigDecimal theDistributeMoney,Long userId,String openRewardRuleCumulateLevelRebate,BigDecimal AllRebatePool,BigDecimal tenantLevelRatio,BigDecimal sumConsumerFeeOnDayByUserIdSumPrice,String teamViewId){
        //拿到这个人的销客信息
        MDistributionLevelModRecordEntity byUserDistributionEntity = mDistributionLevelModRecordMapper.findLatestOne(userId);
        // Team-mode payout for one member: adds the amount to the member's teamRebate, then
        // inserts a status 1, type 1 payout row. The row records the pool, the member's level, its
        // ratio, the cumulate JSON, the team day fee and the team view id. A member with no latest
        // level record is skipped silently.
        if(byUserDistributionEntity == null){
            return;
        }
        // The stored teamRebate must be non-null, because the new total is computed by adding to
        // it.
        try {
            //累加用户的团队佣金
            mDistributionLevelModRecordMapper.updateByUserId(MDistributionLevelModRecordEntity.builder().userId(userId).teamRebate(byUserDistributionEntity.getTeamRebate().add(theDistributeMoney)).build());
            //插入一条分钱订单记录
            distributionOrdersMapper.insetDistributionOrder(MDistributionOrdersDto.builder()
                    .orderId("0")
                    .beneficiaryId(userId.toString())
                    .purchaserId("0")
                    .money(theDistributeMoney)
                    .rebatePool(AllRebatePool)
                    .level(byUserDistributionEntity.getAfterModifiedLevel())
                    .cumulateLevelRebate(strCumulateLevelRebate == null?"0":strCumulateLevelRebate.toString())
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(1)
                    .type(1)
                    .rebateProportion(tenantLevelRatio)
                    .teamDistributionError("0")
                    .teamConsumerFeeOnDay(sumConsumerFeeOnDayByUserIdSumPrice)
                    .teamViewId(teamViewId)
                    .tenantId(byUserDistributionEntity.getTenantId())
                    .build()
            );
        } catch (Exception e) {
            // On failure a status -1 row records the previous team rebate and the intended amount.
            // The exception is swallowed, so the caller goes on to the next member.
            e.printStackTrace();
            log.info("分销 ----团队模式 给个人分钱异常--失败的用户id:"+userId);
            List<MDistributionOrdersDto> mDistributionOrdersDtos = new ArrayList<>();
            mDistributionOrdersDtos.add(MDistributionOrdersDto.builder()
                    .orderId("0")
                    .beneficiaryId(userId.toString())
                    .purchaserId("0")
                    .money(BigDecimal.ZERO)
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(-1)
                    .type(-1)
                    .rebatePool(BigDecimal.ZERO)
                    .level(0)
                    .rebateProportion(BigDecimal.ZERO)
                    .cumulateLevelRebate("0")
                    .teamDistributionError("分钱失败"+new Date()+"用户userid:"+userId+"该用户之前的团队佣金："+byUserDistributionEntity.getTeamRebate()+"这次可以分的钱:"+theDistributeMoney)
                    .teamConsumerFeeOnDay(sumConsumerFeeOnDayByUserIdSumPrice)
                    .tenantId(byUserDistributionEntity.getTenantId())
                    .build()
            );
            distributionOrdersMapper.insertList(mDistributionOrdersDtos);
        }
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public String isOpenRewardRule(Boolean tenantRewardRuleSetting,List<Long> teamUserIdList,HashMap<Integer, BigDecimal> sortRebateMap,Map<Integer, List<MDistributionTeamRelationDto>> userSortMap){
        // When the reward rule is enabled, the latest stored cumulate JSON for the team is parsed
        // and each saved amount is added to today's entry for that sort in sortRebateMap. The
        // caller's map is changed in place, so the split uses the boosted amounts. When the rule
        // is off, nothing changes and the static value, cleared by the caller, is returned.
        if(tenantRewardRuleSetting){
            List<CumulateLevelRebateDto> cumulateLevelRebateList = new ArrayList<>();
            //拿出团队下最新的累计等级奖金数据，不为null则反序列化后与今天的sortRebateMap相加
            String cumulateLevelRebateStr = distributionOrdersMapper.getCumulateLevelRebateByBeneficiaryIdList(teamUserIdList);
            List<CumulateLevelRebateDto> cumulateLevelRebateDtoList = new ArrayList<>();
            // No stored JSON means nothing was carried over, so today's amounts stay as they are.
            if(cumulateLevelRebateStr != null){
                cumulateLevelRebateDtoList = JSON.parseArray(cumulateLevelRebateStr, CumulateLevelRebateDto.class);
                if(!org.apache.commons.collections.CollectionUtils.isEmpty(cumulateLevelRebateDtoList)){
                    cumulateLevelRebateDtoList.forEach(cItem->{
                        //返点的金额累加起来(之前的累计+今日的金额)
                        BigDecimal addYesterRebate = sortRebateMap.get(cItem.getSort()).add(cItem.getCumulateLevelRebate());
                        sortRebateMap.put(cItem.getSort(),addYesterRebate);
                    });
                }
            }
            //今日没有成员的等级，其奖金放到cumulateLevelRebateList继续累计
            sortRebateMap.forEach((mk,mv)->{
                // Each level that has an amount but no members today is saved for carrying forward
                // with its possibly boosted amount. If level 3 holds 15 and no member is at level
                // 3, the list holds sort 3 with 15.
                List<MDistributionTeamRelationDto> mkMapList = userSortMap.get(mk);
                if(org.apache.commons.collections.CollectionUtils.isEmpty(mkMapList)){
                    cumulateLevelRebateList.add(CumulateLevelRebateDto.builder().sort(mk).cumulateLevelRebate(mv).build());
                }
            });
            // The static is set only when something is carried. Otherwise it keeps its reset
            // value, and payout rows store "0".
            if(!org.apache.commons.collections.CollectionUtils.isEmpty(cumulateLevelRebateList)) {
                strCumulateLevelRebate = JSON.toJSONString(cumulateLevelRebateList);
            }
        }
        return strCumulateLevelRebate;
    }


    /**
     * Converts Calendar's DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, to a Monday-first
     * index from 1 to 7. Sunday 1 becomes 7, and Wednesday 4 becomes 3.
     */
    public static int getWeekday() {
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        if (weekday == 1) {
            return 7;
        }
        return weekday-1;
    }

    /**
     * Keys "1" to "7" stand for Monday to Sunday and all start at 0. Days after today keep that
     * Integer 0, while past days and today get a BigDecimal.
     */
    public LinkedHashMap<String, Object> getStrangeNumCurWeek(Long tenantId) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        //键为星期1~7，先全部置0
        for (int i =1;i<=7;i++) {
            data.put(String.valueOf(i),0);
        }
        int weekday = getWeekday();
        // Day i of the week is weekday - i days back. On a Wednesday (3), i = 1 queries 2 days ago
        // (Monday) and i = 3 queries 0 days ago (today).
        for (int i=1;i<=weekday;i++) {
            BigDecimal sumNum = distributionOrdersMapper.getStrangeNumBeforeSomeDays(weekday-i,tenantId);
            data.put(String.valueOf(i),null != sumNum ? sumNum : BigDecimal.ZERO);
        }
        return data;
    }

    /**
     * Records the order's creation time as the first consumption time only when none is stored
     * yet. It then asks isSellCustomers with a zero amount and, when the user qualifies, updates
     * the status with the current time. It returns the mapper's update count, or 0 when the user
     * doesn't qualify.
     */
    public int maintainDistributionInfo(Long userId,Long tenantId,Date orderCreateTime,Date consumptionTime){
        if(null == consumptionTime){
            mDistributionLevelModRecordMapper.updateTimes(userId,orderCreateTime);
        }

        Boolean sellCustomers = mDistributionDistributorService.isSellCustomers(tenantId,userId.toString(),BigDecimal.ZERO);
        if(sellCustomers){
            //达标则更新销客状态
            return  mDistributionLevelModRecordMapper.updateStatus(userId,new Date());
        }
        return 0;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public Result<String> withdrawUpdateConsumerOrder(String withdrawalViewId,String updateUserId) throws Exception {
        // Approves one withdrawal in its own transaction. The request must exist, the tenant must
        // have settings, the status may not already be 3 (rejected) or 2 (completed), and the
        // amount must reach the tenant minimum. A zero or negative amount passes all of these and
        // returns success without deducting or paying.
        DistributionWithdrawal withdrawal = distributionWithdrawalDao.getByViewId(withdrawalViewId);
        if(null == withdrawal){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"提现申请查询错误");
        }
        WithdrawalSet withdrawalSet = withdrawalSetDao.selectTenantId(withdrawal.getTenantId());
        //判断提现金额是否满足租户设置的要求,首先判断租户是否没有设置提现设置
        if(null == withdrawalSet){
            log.info("租户没有提现设置");
            return new Result(ReturnCodeEnum.ERROR.getValue(),"租户没有提现设置");
        }
        if(withdrawal.getStatus().intValue() == 3){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"已驳回的提现订单不可以再次操作");
        }
        if(withdrawal.getStatus().intValue() == 2){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"已完成的提现订单不可以再次操作");
        }
        if(withdrawal.getWithdrawalPrice().compareTo(withdrawalSet.getMinWithdrawalPrice()) ==-1){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"不满足最低提现金额");
        }
        if(withdrawal.getWithdrawalPrice().compareTo(BigDecimal.ZERO)>0){
            MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(withdrawal.getTenantId());
            // Sharing 1 deducts from the user's rebate rows as a parent, oldest id first. Sharing
            // 2 deducts from the team rebate balance.
            if(load.getSharing().byteValue() == 1){
                AtomicReference<BigDecimal> deductionTotalPrice = new AtomicReference<>(BigDecimal.ZERO);
                deductionTotalPrice.set(withdrawal.getWithdrawalPrice());
                // Sorting by ascending id decides which rebate balances are used up first.
                List<MDistributionConsumerOrdersEntity> mDistributionConsumerOrderListByParentId = mDistributionConsumerOrdersMapper.getListByParentId(Long.valueOf(withdrawal.getUserId()));
                List<MDistributionConsumerOrdersEntity> mDistributionConsumerOrderList = mDistributionConsumerOrderListByParentId.stream().sorted(Comparator.comparingLong(MDistributionConsumerOrdersEntity::getId)).collect(Collectors.toList());
                if(CollectionUtils.isEmpty(mDistributionConsumerOrderList)){
                    log.info("没有可以提现的金额了");
                    return new Result(ReturnCodeEnum.ERROR.getValue(),"没有可以提现的金额了");
                }
                //按照id升序，并循环去减钱
                List<MDistributionConsumerOrdersEntity> updateConsumerOrderList = new ArrayList<>();
                // The filter runs for each row just before forEach handles it, so once the
                // remainder reaches zero the later rows are neither changed nor added to the
                // update list. Example: balances 3.00, 5.00 and 4.00 with 7 withdrawn become 0.00,
                // 1.00 and an untouched 4.00.
                mDistributionConsumerOrderList.stream().filter(f->deductionTotalPrice.get().compareTo(BigDecimal.ZERO)>0).forEach(item->{
                    //算出刚好的抵消金额
                    BigDecimal subtractNowPrice = item.getLastRebate().subtract(deductionTotalPrice.get());
                    // A non-negative difference means this row covers the rest. A negative one
                    // empties the row and carries the shortfall, as an absolute value, to the next
                    // row.
                    if(subtractNowPrice.compareTo(BigDecimal.ZERO) >=0){
                        //如果大于等于0  说明当前已经抵消完了
                        item.setLastRebate(subtractNowPrice);
                        deductionTotalPrice.set(BigDecimal.ZERO);
                    }else{
                        //如果小于0 则当前记录扣到0，继续抵扣剩余金额
                        item.setLastRebate(BigDecimal.ZERO);
                        deductionTotalPrice.set(subtractNowPrice.abs());
                    }
                    updateConsumerOrderList.add(item);
                });
                //如果还有未抵扣完的金额则报错
                if(deductionTotalPrice.get().compareTo(BigDecimal.ZERO)>0){
                    // An amount the balances can't cover throws, and with rollbackFor Exception
                    // the whole transaction rolls back.
                    throw new Exception("业务处理错误");
                }
                //拿着上面更新好的数据去更新
                mDistributionConsumerOrdersMapper.updateListByViewId(updateConsumerOrderList);
                // The request is marked completed before the payout call. The payout Result is
                // only logged, and a failed payout does not undo the deduction.
                distributionWithdrawalDao.updateStatus(withdrawalViewId, Arrays.asList(withdrawalViewId),2, null);
                Result result = distributionCalculationService.withdrawal(withdrawalViewId, withdrawal.getTenantId());
                log.info("打款的返回结果{}",JSON.toJSONString(result));
            }else if(load.getSharing().byteValue() == 2){
                // Team mode: the new team rebate is the balance minus the request. A negative
                // result throws, and the transaction rolls back.
                MDistributionLevelModRecordVo byUser = mDistributionLevelModRecordMapper.getByUser(Long.valueOf(withdrawal.getUserId()));
                //比较金额，如果不足0则报错，反之把总金额更新给团队模式表
                byUser.getTeamRebate();
                withdrawal.getWithdrawalPrice();
                BigDecimal lastTeamRebate = byUser.getTeamRebate().subtract(withdrawal.getWithdrawalPrice());
                if(lastTeamRebate.compareTo(BigDecimal.ZERO)<0){
                    throw new Exception("业务处理错误");
                }
                //更新等级模式表信息
                mDistributionLevelModRecordMapper.updateByUserId(MDistributionLevelModRecordEntity.builder().userId(byUser.getUserId()).teamRebate(lastTeamRebate).build());
                // The status change and the payout call follow the same order as in personal mode,
                // and this branch returns its own success.
                distributionWithdrawalDao.updateStatus(withdrawalViewId, Arrays.asList(withdrawalViewId),2, null);
                Result returnMes = distributionCalculationService.withdrawal(withdrawalViewId, withdrawal.getTenantId());
                log.info("打款的返回结果{}",JSON.toJSONString(returnMes));
                return new Result(ReturnCodeEnum.SUCCEED.getValue(),"操作成功");
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),"操作成功");
    }

    @Override
    public BigDecimal queryWithdrawalAmount(String userId) {
        // A user with no withdrawals yields zero instead of null.
        BigDecimal withdrawalAmount= distributionWithdrawalDao.queryWithdrawalAmount(userId);
        if(withdrawalAmount == null){
            withdrawalAmount = BigDecimal.ZERO;
        }
        return withdrawalAmount;
    }

    public Result validityDistributionGoods(String spuBaseViewIds) {

        // A blank input returns an error Result whose message and data both carry the same text.
        if(StringUtil.isBlank(spuBaseViewIds)){
            return new Result(ReturnCodeEnum.RERROR.getValue(), "入参信息有误！！！", "入参信息有误！！！");
        }
        // Ids are split on commas in input order, and the spu base rows are fetched in a single
        // call.
        List<String> spuBaseViewList = Arrays.asList(spuBaseViewIds.split(","));
        log.info("===spuBaseViewList:{}",spuBaseViewList);
        List<SpuBaseEntity> spuBaseEntityList = spuBaseService.getByViewIdList(spuBaseViewList);
        if (CollectionUtils.isEmpty(spuBaseEntityList)){
            return new Result(ReturnCodeEnum.RERROR.getValue(), "对应商品信息有误！！!", "对应商品信息有误！！!");
        }
        Map<String, SpuBaseEntity> spuBaseEntityMap = spuBaseEntityList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        StringBuilder builder = new StringBuilder(spuBaseEntityList.size());
        int index = 0;
        // Only ids that were found count toward the limit, so at most three found products are
        // checked. With five found ids, the fourth and fifth are ignored, and unknown ids are
        // skipped without counting.
        for (String spuViewId:spuBaseViewList) {
            SpuBaseEntity spuBaseEntity = spuBaseEntityMap.get(spuViewId);
            if(Objects.isNull(spuBaseEntity)){
                continue;
            }
            if(index == 3){
                break;
            }
            // Status -1 and lifecycle value 2 each append the id to the message, so a product
            // matching both appears twice.
            if(spuBaseEntity.getStatus().intValue() == -1){
                builder.append("商品编号：").append(spuViewId).append(spuBaseEntity.getName()).append(",");
            }
            if(spuBaseEntity.getSpuBaseLifeCycleManagement().intValue() == 2){
                builder.append("商品编号：").append(spuViewId).append("商品名称：").append(spuBaseEntity.getName()).append(",");
            }
            index++;
        }
        // Any collected text turns the result into an error whose message lists the products
        // followed by the deleted or retired suffix.
        if(StringUtil.isNotBlank(builder.toString())){
            builder.append("等商品已被删除/已被淘汰");
            return new Result(ReturnCodeEnum.ERROR.getValue(), builder.toString(), builder.toString());
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }
    /**
     * @param allUserListOnTenant 租户下参与分钱的团队用户
     * @param tenantId 租户id
     * @description 按等级比例分配租户资金池
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public Result setTeamRebateByTenantId(Long tenantId,List<MDistributionTeamRelationDto> allUserListOnTenant){
        // Splits the tenant's rebate pool across all given team users by level ratio, pays each
        // member, resets every team member's level to level 1, and updates yesterday's rebate
        // rows. Finally the pool is set to the carried-over amount or to zero, depending on the
        // reward rule. A tenant without a pool row returns success without changes.
        MDistributionTenantPoolDTO mDistributionTenantPoolDTO = mDistributionTenantPoolDao.getByTenantId(tenantId);
        if(mDistributionTenantPoolDTO == null){
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "该租户在租户资金池表中没有查询到对应的数据", null);
        }
        // The savepoint lets the catch block undo this method's writes while the error row
        // inserted after the rollback still commits with the transaction.
        Object savepoint = TransactionAspectSupport.currentTransactionStatus().createSavepoint();
        try{
            // An empty or negative pool, a missing settings row and a closed tenant (flag 2) all
            // return success-coded results without paying anyone.
            if(mDistributionTenantPoolDTO.getRebatePool().compareTo(BigDecimal.ZERO)<=0){
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "该租户没有钱可以分", null);
            }
            //拿到租户的 rewardrule奖励规则，sharing分钱模式   flag这个租户分销逻辑是否开启
            MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
            if(load == null || load.getFlag().intValue() == 2){
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "该租户关闭了分销", null);
            }

            // Per-level amount = ratio × pool. Example: pool 1000 with ratios 0.1, 0.3 and 0.6 for
            // sorts 1, 2 and 3 gives 100, 300 and 600.
            List<MDistributionRatioEntity> tenantLevelSetting = mDistributionRatioMapper.getByTenantId(tenantId);
            HashMap<Integer, BigDecimal> sortRebateMap = new HashMap<>();
            tenantLevelSetting.forEach(tenantIdListItem -> {
                BigDecimal multiply = new BigDecimal(tenantIdListItem.getRatio()).multiply(mDistributionTenantPoolDTO.getRebatePool());
                sortRebateMap.put(tenantIdListItem.getSort(), multiply);
            });
            Map<Integer, List<MDistributionTeamRelationDto>> sortUserListMap = allUserListOnTenant.stream().collect(Collectors.groupingBy(MDistributionTeamRelationDto::getAfterModifiedLevel));
            AtomicDouble lastTeamRebate = new AtomicDouble(0.0);
            // Levels with no member collect their amount into lastTeamRebate. Sort 3 with no
            // member carries 600, while sort 2 with 4 members pays 75 each.
            sortRebateMap.forEach((sort,teamSortMoney) ->{
                List<MDistributionTeamRelationDto> userTeamDtoList = sortUserListMap.get(sort);
                if(userTeamDtoList == null){
                    lastTeamRebate.set(new BigDecimal(lastTeamRebate.get()).add(teamSortMoney).doubleValue());
                    return;
                }
                if(teamSortMoney == null){
                    log.info("--分销 团队模式分钱错误 没有找到该等级的奖励金"+sort+"zz"+userTeamDtoList);
                }
                // The even split is truncated to two decimals. Cents lost this way are not added
                // to lastTeamRebate.
                BigDecimal nowRebate = teamSortMoney.divide(new BigDecimal(userTeamDtoList.size()), 2, RoundingMode.DOWN);
                userTeamDtoList.forEach(userItem->{
                    setMoneyByUserEntityAndRebate(nowRebate,userItem.getUserId() ,mDistributionTenantPoolDTO.getRebatePool(),
                            new BigDecimal(tenantLevelSetting.stream().filter(f->f.getSort() == userItem.getAfterModifiedLevel()).findFirst().get().getRatio()));
                });
            } );
            // Every team member is then reset to level 1 under that level's name. This needs a
            // ratio row with sort 1, or get throws and the catch rolls back to the savepoint.
            String levelDescri = tenantLevelSetting.stream().filter(f -> f.getSort().intValue() == 1).findFirst().get().getLevelDescri();
            mDistributionLevelModRecordMapper.updateAllTeamLevel(tenantId,1,levelDescri);
            // The rebate rows of the previous day are updated before the pool is rewritten.
            mDistributionConsumerOrdersMapper.updateOrderStatusOnYesterday(tenantId);
            //判断开关是否设置奖励规则  关就清0，开则继续保留
            isOpenRewardRuleByTenant(tenantId,load.getRewardRule(),new BigDecimal(lastTeamRebate.get()));
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "分钱成功", null);
        } catch (Exception e) {
            e.printStackTrace();
            log.info("分销 ----团队模式 租户分钱失败--失败的租户id:"+tenantId);
            // Rolls back to the savepoint, then stores a status -1 error row with the tenant id
            // and the pool amount before returning an error Result.
            TransactionAspectSupport.currentTransactionStatus().rollbackToSavepoint(savepoint);
            List<MDistributionOrdersDto> mDistributionOrdersDtos = new ArrayList<>();
            mDistributionOrdersDtos.add(MDistributionOrdersDto.builder()
                    .orderId(tenantId.toString())
                    .beneficiaryId("0")
                    .purchaserId("0")
                    .money(BigDecimal.ZERO)
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(-1)
                    .type(-1)
                    .rebatePool(BigDecimal.ZERO)
                    .level(0)
                    .rebateProportion(BigDecimal.ZERO)
                    .cumulateLevelRebate("0")
                    .teamDistributionError("分钱失败"+new Date()+"租户userid:"+tenantId+"这次可以分的钱:"+mDistributionTenantPoolDTO.getRebatePool())
                    .teamConsumerFeeOnDay(BigDecimal.ZERO)
                    .tenantId(tenantId)
                    .build()
            );
            distributionOrdersMapper.insertList(mDistributionOrdersDtos);

            return new Result(ReturnCodeEnum.ERROR.getValue(), "该租户分钱发生异常"+tenantId, null);
        }
    }


    /**
     * @param theDistributeMoney 本次分给该用户的金额
     * @param userId         用户id
     * @description 团队模式 租户分钱时给个人分钱
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void setMoneyByUserEntityAndRebate(BigDecimal theDistributeMoney,Long userId,BigDecimal AllRebatePool,BigDecimal tenantLevelRatio){
        //拿到这个人的销客信息
        MDistributionLevelModRecordEntity byUserDistributionEntity = mDistributionLevelModRecordMapper.findLatestOne(userId);
        // Tenant-pool payout for one member: adds the amount to the member's teamRebate and
        // inserts a status 1, type 1 row with team view id "0" and a zero day fee. A member
        // without a latest level record is skipped.
        if(byUserDistributionEntity == null){
            return;
        }
        // The cumulate field copies the static strCumulateLevelRebate, the same field the
        // team-level run fills.
        try {
            //累加用户的团队佣金
            mDistributionLevelModRecordMapper.updateByUserId(MDistributionLevelModRecordEntity.builder().userId(userId).teamRebate(byUserDistributionEntity.getTeamRebate().add(theDistributeMoney)).build());
            //插入一条分钱订单记录
            distributionOrdersMapper.insetDistributionOrder(MDistributionOrdersDto.builder()
                    .orderId("0")
                    .beneficiaryId(userId.toString())
                    .purchaserId("0")
                    .money(theDistributeMoney)
                    .rebatePool(AllRebatePool)
                    .level(byUserDistributionEntity.getAfterModifiedLevel())
                    .cumulateLevelRebate(strCumulateLevelRebate == null?"0":strCumulateLevelRebate.toString())
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(1)
                    .type(1)
                    .rebateProportion(tenantLevelRatio)
                    .teamDistributionError("0")
                    .teamConsumerFeeOnDay(BigDecimal.ZERO)
                    .teamViewId("0")
                    .tenantId(byUserDistributionEntity.getTenantId())
                    .build()
            );
        } catch (Exception e) {
        // On failure a status -2 row keeps the member's level, previous team rebate and intended
        // amount. The exception is not rethrown, so the split goes on.
        e.printStackTrace();
            log.info("分销 ----团队模式 给个人分钱异常--失败的用户id:"+userId);
            List<MDistributionOrdersDto> mDistributionOrdersDtos = new ArrayList<>();
            mDistributionOrdersDtos.add(MDistributionOrdersDto.builder()
                    .orderId("0")
                    .beneficiaryId(userId.toString())
                    .purchaserId("0")
                    .money(BigDecimal.ZERO)
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(-2)
                    .type(-2)
                    .rebatePool(BigDecimal.ZERO)
                    .level(byUserDistributionEntity.getAfterModifiedLevel())
                    .rebateProportion(BigDecimal.ZERO)
                    .cumulateLevelRebate("0")
                    .teamDistributionError("分钱失败"+new Date()+"用户userid:"+userId+"该用户之前的团队佣金："+byUserDistributionEntity.getTeamRebate()+"这次可以分的钱:"+theDistributeMoney)
                    .teamConsumerFeeOnDay(BigDecimal.ZERO)
                    .tenantId(byUserDistributionEntity.getTenantId())
                    .build()
            );
            distributionOrdersMapper.insertList(mDistributionOrdersDtos);

        }
    }

    /**
     * @param tenantId       租户id
     * @param rewardRule     该租户是否开启了奖励规则
     * @param lastTeamRebate 该租户剩下的奖金
     * @description 团队模式 判断奖励规则
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void isOpenRewardRuleByTenant(Long tenantId,Integer rewardRule,BigDecimal lastTeamRebate){
        // Reward rule 1 keeps the undistributed remainder as the next pool. Any other value
        // empties the pool.
        try {
            //根据租户id去更新
            //如果开关开启，则更新租户的资金池为剩下的奖金  反之为0
            if(rewardRule.intValue() == 1){
                // In the example above, with sort 3 unfilled, a rule of 1 leaves 600 in the pool
                // for the next run.
                mDistributionTenantPoolDao.updateByTenantId(MDistributionTenantPoolDTO.builder().tenantId(tenantId).rebatePool(lastTeamRebate).build());
            }else{
                mDistributionTenantPoolDao.updateByTenantId(MDistributionTenantPoolDTO.builder().tenantId(tenantId).rebatePool(BigDecimal.ZERO).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.info("分销 ----团队模式 奖金累积至下一日失败--失败的租户id:"+tenantId);
            List<MDistributionOrdersDto> mDistributionOrdersDtos = new ArrayList<>();
            mDistributionOrdersDtos.add(MDistributionOrdersDto.builder()
                    .orderId(tenantId.toString())
                    .beneficiaryId("0")
                    .purchaserId("0")
                    .money(BigDecimal.ZERO)
                    .createTime(new Date())
                    .updateTime(new Date())
                    .status(-3)
                    .type(-3)
                    .rebatePool(BigDecimal.ZERO)
                    .level(0)
                    .rebateProportion(BigDecimal.ZERO)
                    .cumulateLevelRebate("0")
                    .teamDistributionError("奖金累积至下一日失败--"+new Date()+"租户id:"+tenantId+"该租户剩下的奖金："+lastTeamRebate)
                    .teamConsumerFeeOnDay(BigDecimal.ZERO)
                    .tenantId(tenantId)
                    .build()
            );
            distributionOrdersMapper.insertList(mDistributionOrdersDtos);
        }
    }

}
