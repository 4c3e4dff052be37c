/*
 * Works out a user's commission on an incoming fee from the tenant's tiered ratio table, and pays
 * out a withdrawal through a transfer client, then logs it. calculationRebateNew reads the user's
 * latest record: a positive personal ratio is applied as a flat rate, and otherwise the current
 * experience becomes the running total for calculationRebate. That method finds the tier of the
 * running total with findLevel. getRebate then uses getGapFeeAndRatio and pushRatioAndGapFee to
 * split the span from old to new total into per-tier slices, stacked as ratio-to-amount maps, and
 * sums each slice times its ratio. The table is read in list order and treated as ascending by
 * consumeThreshold.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.Result;
import com.sellario.domain.DistributionWithdrawal;
import com.sellario.domain.MDistributionConsumerOrdersLogEntity;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.domain.WithdrawalSet;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.WithdrawalSetDao;
import com.sellario.server.dao.mapper.DistributionWithdrawalDao;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersLogMapper;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.server.dao.mapper.MShopRebateRatioMapper;
import com.sellario.server.feignclient.DistributionWithdrawalClient;
import com.sellario.service.DistributionCalculationService;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.MDistributionLevelModRecordVo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

//找到当前所在区间-->计算每一个区间的手续费-->计算对应的提成

/**
 * 获取手续费
 */
@Service
@DubboService
public class DistributionCalculationServiceImpl implements DistributionCalculationService {

    private static final Logger log = LoggerFactory.getLogger(DistributionCalculationServiceImpl.class);

    @Autowired
    private MDistributionRatioMapper mDistributionRatioMapper;

    @Autowired
    private MDistributionConsumerOrdersMapper mDistributionConsumerOrdersMapper;

    @Autowired
    private MShopRebateRatioMapper mShopRebateRatioMapper;

    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;

    @Autowired
    private DistributionWithdrawalDao distributionWithdrawalDao;

    /**
     * Outbound client that performs the transfer in withdrawal; its response code decides whether
     * the log row is written.
     */
    @Autowired
    private DistributionWithdrawalClient distributionWithdrawalClient;
    @Autowired
    private WithdrawalSetDao withdrawalSetDao;
    @Autowired
    private MDistributionConsumerOrdersLogMapper mDistributionConsumerOrdersLogMapper;


    /**
     * 计算手续费 新
     */
    public BigDecimal calculationRebateNew(BigDecimal consumeFee, Long userId, Long tenantId) {
        // The latest level-change record supplies both the personal ratio and the experience
        // total; the ratio string must parse as a number, or new BigDecimal throws
        // NumberFormatException.
        MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userId);
        String personalRatio = latestOne.getPersonalRatio();//个人底比例
        //查看底比例是否存在 不存在则 使用等级比例
        BigDecimal ratio = new BigDecimal(personalRatio);
        //底比例大于0 则使用底比例 否则使用等级比例
        int ratioComparedToZero = new BigDecimal(personalRatio).compareTo(BigDecimal.ZERO);
        if (ratioComparedToZero > 0) {
            // Flat rate, unrounded: a fee of 200 with ratio 0.05 gives 10.00, with no tier split
            // and no flooring.
            return consumeFee.multiply(ratio);
        } else {
            //当前经验值为 经验池量
            BigDecimal currentExperience = latestOne.getCurrentExperience();
            // A zero or negative personal ratio falls back to the tiered calculation, with current
            // experience standing in for the total already accumulated.
            return this.calculationRebate(currentExperience, consumeFee, userId, tenantId);
        }
    }

    /**
     * 计算手续费
     *
     * @param totalFee    总手续费
     * @param consumeFee  新的流入手续费
     * @param userId      用户id
     * @param tenantId    租户id
     * @return
     */
    public BigDecimal calculationRebate(BigDecimal totalFee, BigDecimal consumeFee, Long userId, Long tenantId){

        //获取比例表集合
        List<MDistributionRatioEntity> mDistributionRatioList = mDistributionRatioMapper.getByTenantId(tenantId);
        //找到当前所属的level即区间
        int currentLevel = findLevel(mDistributionRatioList,totalFee);
        //计算当前期间内需要的手续费比例
        BigDecimal newTotalFee =  totalFee.add(consumeFee);
        //计算返佣金额
        return getRebate(mDistributionRatioList, newTotalFee, totalFee, currentLevel);
    }

    /**
     * 根据list来计算金额
     * @param mDistributionRatioList    比例表
     * @param newTotalFee   流动总手续费
     * @param totalFee      当前总手续费
     * @param currentLevel  当期等级
     * @return  计算的期间金额是否涉及等级提升 把总金额作为底金
     */
    public BigDecimal getRebate(List<MDistributionRatioEntity> mDistributionRatioList,BigDecimal newTotalFee,BigDecimal totalFee,Integer currentLevel){
        //计算是否涉及等级提升
        if(currentLevel == 0 && findLevel(mDistributionRatioList, newTotalFee) == 0){
            // Both the old and the new total are below the first threshold, so no commission is
            // earned.
            return BigDecimal.ZERO;
        }
        // When the total crosses the first threshold from level 0, the start moves to one cent
        // under that threshold, so only the part from there up earns the first tier's ratio.
        // Example with thresholds 100, 500, 1000 and ratios 0.1, 0.2, 0.3: a total of 50 plus 100
        // gives 150, a slice of 150 − 99.99 = 50.01 at 0.1, and a rebate of 5.00.
        if(currentLevel == 0 && findLevel(mDistributionRatioList, newTotalFee) > 0){
            //现在是新人 获取低阶比例
            currentLevel = 1;
            //期间金额 即整个流动金额 低于提级金额一丁点！(总手续费提级阈值-足1分钱)
            totalFee = mDistributionRatioList.get(0).getConsumeThreshold().subtract(new BigDecimal("0.01"));
        }

        //循环金额栈
        Stack<Map<String, BigDecimal>> stack = new Stack<>();
        //查看是否涉及不同档位(已在外部判断过，此函数的作用为保证金额区间之内！)
        this.getGapFeeAndRatio(mDistributionRatioList, newTotalFee, totalFee, stack, currentLevel);
        //计算栈中的金额 ？多个档位则有多个比例
        BigDecimal rebateFee = BigDecimal.ZERO;
        // Each popped map holds one ratio-to-amount slice, and pop order does not change the sum.
        // Example with the table above: a total of 300 plus 400 gives slices of 199.99 at 0.1 and
        // 200.01 at 0.2, which sum to 60.001, floored to 60.00.
        while (!stack.empty()) {
            //获取单次存储值
            Map<String, BigDecimal> map = stack.pop();
            Set<Map.Entry<String, BigDecimal>> entries = map.entrySet();
            for (Map.Entry<String, BigDecimal> entry : entries) {
                String key = entry.getKey();
                BigDecimal value = entry.getValue();
                //计算该区间对应的提成金额
                value.multiply(new BigDecimal(key)).setScale(2, BigDecimal.ROUND_HALF_UP);
                // Products are added at full precision; the total is rounded only once, on return.
                rebateFee = rebateFee.add(value.multiply(new BigDecimal(key)));
            }
        }
        //返回总的手续费~
        return rebateFee.setScale(2, BigDecimal.ROUND_FLOOR);
    }

    /**
     * 当前总手续费 定位list的位置 计算方式尚未优化
     */
    @Override
    public int findLevel(List<MDistributionRatioEntity> list,BigDecimal fee) {
        // The result is the number of thresholds the fee has reached. With thresholds 100, 500,
        // 1000: a fee of 50 gives 0, 100 gives 1, 300 gives 1, 500 gives 2 and 1500 gives 3. An
        // empty list returns the initial 1.
        int index = 1;
        for (int i = 0; i < list.size(); i++) {

            MDistributionRatioEntity mDistributionRatio = list.get(i);
            //经验池中没有钱时 属于最低区间 返回零
            int compareResult = fee.compareTo(mDistributionRatio.getConsumeThreshold());
            //等于区间的上限阈值 则代表到了区间的中间阈值
            if (compareResult == 0) {
                index = i + 1;
                break;
            }
            //小于某区间的上限阈值
            if (compareResult == -1) {
                // Being below threshold i means exactly i thresholds were passed.
                if (i == 0) {
                    index = i;
                } else {
                    index = i;
                }
                break;
            }
            //大于尾项获取阈值 则看当前是不是最后一个区间
            if (compareResult == 1) {
                // Being above a middle threshold moves the loop on; only the last entry settles
                // the level for a fee above every threshold.
                if (i + 1 == list.size()) {
                    //当前所在的区间
                    index = i + 1;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 获取金额分居的集合
     *
     * @param newTotalFee
     * @param totalFee  总手续费
     * @param stack
     */
    public void getGapFeeAndRatio(List<MDistributionRatioEntity> list,BigDecimal newTotalFee, BigDecimal totalFee, Stack stack, Integer level) {
        // tempFee is the lower edge of the slice being built; it starts at the old total and rises
        // to each crossed threshold minus one cent.
        BigDecimal tempFee = new BigDecimal( totalFee.toString() );
        // The loop starts at the tier the old total sits in; entry i's ratio covers totals from
        // its own threshold up to entry i+1's threshold.
        for (int i = level - 1; i < list.size(); i++) {

            //获取比例其中的提成
            MDistributionRatioEntity frontDistributionRatio = list.get(i);
            String ratio = frontDistributionRatio.getRatio();
            //防越界
            MDistributionRatioEntity behindDistributionRatio;
            if (i < list.size() - 1) {
                //还没到尾部。。
                behindDistributionRatio = list.get(i + 1);
            } else {
                // On the last entry the comparison is against its own threshold, since no higher
                // tier exists.
                behindDistributionRatio = frontDistributionRatio;
            }
            BigDecimal consumeThreshold = behindDistributionRatio.getConsumeThreshold();
            // Three cases against the next threshold. Below it, the rest of the span stays in this
            // tier. Exactly on it, the final cent goes to the next tier's ratio. Above it, this
            // tier fills up to one cent under the threshold and the loop moves up.
            int flag = newTotalFee.compareTo(consumeThreshold);

            //小于后一项
            if (flag == -1) {
                //存储到当前所在的区间 然后结束流程
                pushRatioAndGapFee(newTotalFee, tempFee, stack, ratio);
                break;
            }
            //等于后一项
            if (flag == 0) {
                //存储到前一区间
                //存储到当前所在的区间
                pushRatioAndGapFee(newTotalFee.subtract(new BigDecimal("0.01")), tempFee, stack, ratio);
                //存储到后一区间
                pushRatioAndGapFee(new BigDecimal("0.01"), BigDecimal.ZERO, stack, behindDistributionRatio.getRatio());
                break;
            }
            //大于后一项
            if (flag == 1) {
                //最后一项
                //只判断是否为最后一项~
                boolean last = i == (list.size() - 1);
                // Past the last threshold, everything from tempFee up is paid at the top ratio.
                if (last) {
                    pushRatioAndGapFee(newTotalFee, tempFee, stack, ratio);
                    break;
                }
                if (!last && stack != null) {
                    //存到栈中 ——> 看有没有头尾项的区分。
                    BigDecimal subtracted = consumeThreshold.subtract(new BigDecimal("0.01"));
                    // The slice ends one cent under the next threshold, so the next slice starts
                    // there; e.g. from 300 toward threshold 500 the slice is 199.99 and tempFee
                    // becomes 499.99.
                    BigDecimal gapFee = pushRatioAndGapFee(subtracted, tempFee, stack, ratio);
                    tempFee = tempFee.add(gapFee);
                }
            }

        }
    }

    /**
     * Pushes one single-entry map of ratio to amount, where the amount is end minus start, and
     * returns that amount so the caller can move its start up; a null stack only skips the push.
     */
    private BigDecimal pushRatioAndGapFee(BigDecimal subtracted, BigDecimal minus, Stack stack, String ratio) {
        //当前所在阶级的结束阈值 (1000) - 上述阶级结束阈值(750) 则为当前足级所能获得的结果
        //区间结束时候的金额  区间开始时候的金额
        BigDecimal gapFee = subtracted.subtract(minus);
        Map<String, BigDecimal> map = new HashMap<>();
        map.put(ratio, gapFee);
        //存储当前所在区域的金额

        if (stack != null) {
            stack.push(map);
        }
        //存储结束
        return gapFee;
    }

 //进行打款
    @Override
    @Transactional
    public Result withdrawal(String withdrawal, Long tenantId) throws Exception {
       // The tenant setting supplies the merchant code; the withdrawal record, fetched by its view
       // id, supplies the user, tenant and amount.
       WithdrawalSet withdrawalSet =withdrawalSetDao.selectTenantId(tenantId);
        DistributionWithdrawal distMess =distributionWithdrawalDao.getByViewId(withdrawal);
        log.info("提现参数{}", JSON.toJSONString(distMess));
        // The user's level record gives the payee's real name and the payment account stored as
        // phoneZfb.
        MDistributionLevelModRecordVo byUserAndTenantId = mDistributionLevelModRecordMapper.getByUserAndTenantId(Long.valueOf(distMess.getUserId()), distMess.getTenantId());
        // The amount sent is actualPrice times 100, e.g. 12.34 becomes 1234.00; outBizNo reuses
        // the withdrawal view id.
        HashMap<String, Object> map = new HashMap<>();
        //支付宝账号转账

        map.put("amount",distMess.getActualPrice().multiply( new BigDecimal("100")));
        map.put("name",byUserAndTenantId.getRealName());
        map.put("toUserId",byUserAndTenantId.getPhoneZfb());
        map.put("chanCode","ALIPAY");
        map.put("mchCode",withdrawalSet.getCode());
        map.put("outBizNo",distMess.getViewId());
        map.put("remark","分销提现金额");
         BaseResponse response = distributionWithdrawalClient.withdrawal(map);
        log.info("接收到的结果{}", JSON.toJSONString(response));
        // A response code of "0" aborts with an Exception before any log row is written.
        if(response.getCode().equals("0")){
            throw new Exception("打款错误"+response.getMsg());
        }
        // Any other code leads to a log row with status 1, recording the paid amount against the
        // withdrawal view id under a newly generated view id.
        MDistributionConsumerOrdersLogEntity logs = new MDistributionConsumerOrdersLogEntity();
        logs.setViewId(UniqueKeyGenerator.generateViewId().toString());
        logs.setUserId(Long.valueOf(distMess.getUserId()));
        logs.setOrderViewId(distMess.getViewId());
        logs.setConsumerFee(distMess.getActualPrice());
        logs.setStatus(1);
        mDistributionConsumerOrdersLogMapper.insert(logs);

        return new Result(ReturnCodeEnum.SUCCEED.getValue(),"操作成功");
    }


}
