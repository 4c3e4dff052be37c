package com.functional.server.distribution;

import com.functional.dto.distirbution.DistributionAddAuditDto;
import com.functional.dto.distirbution.DistributionInitiatingWithdrawalDto;
import com.functional.dto.distirbution.DistributionOrderAmountRankingDto;
import com.functional.dto.distirbution.DistributionOrderDetailDto;
import com.functional.dto.distirbution.DistributionSettingGoodsListDto;
import com.functional.dto.distirbution.DistributionUserDetailDto;
import com.functional.dto.distirbution.DistributionUserDto;
import com.functional.dto.distirbution.MyFansDetailDto;
import com.functional.dto.distirbution.XcxAddFansDto;
import com.functional.vo.distribution.DistributionCommissionDetailVo;
import com.functional.vo.distribution.DistributionOrderAmountRankingVo;
import com.functional.vo.distribution.DistributionUserDetailVo;
import com.functional.vo.distribution.DistributionUserListVo;
import com.functional.vo.distribution.GetMyFansDetailVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * 新分销服务
 */
public interface DistributionService {

    /**
     * 校验销客
     */
    Result distributionValidation(DistributionUserDto distributionUserDto);

    /**
     * 成为销客
     */
    Result saveDistributionUser(DistributionUserDto distributionUserDto);

    /**
     * 申请成为销客
     */
    Result addAuditRecord(DistributionAddAuditDto dto);

    /**
     * 小程序分享增加粉丝
     */
    Result xcxAddFans(XcxAddFansDto dto);

    /**
     * 销客详情
     */
    Result<DistributionUserListVo> xcxDistributionUserDetail(Long tenantId, Long userId);

    /**
     * 分销商品列表回显
     */
    Object getDistributionGoodsList(DistributionSettingGoodsListDto dto);

    /**
     * 销客详情 我的粉丝
     */
    PageResult<List<GetMyFansDetailVo>> getMyFansDetail(MyFansDetailDto dto);

    /**
     * 推广订单
     */
    PageResult<List<DistributionUserDetailVo>> getDistributionOrderDetail(DistributionOrderDetailDto dto);

    /**
     * 销客详情 佣金明细
     */
    PageResult<List<DistributionCommissionDetailVo>> getCommissionDetail(DistributionUserDetailDto dto);

    /**
     * 获取分销规则图片
     */
    Result getRuleImages(Long tenantId);

    /**
     * 小程序点击提现回显
     */
    Result getXCXWithdrawCashVo(Long userId, Long tenantId);

    /**
     * 分销提现
     */
    Result initiatingWithdrawal(DistributionInitiatingWithdrawalDto dto);

    /**
     * 小程序提现记录列表
     */
    Result getXCXWithdrawAuditDetailVo(Long userId, Long tenantId, Integer auditStatus, Integer pageIndex, Integer pageSize);

    /**
     * 根据spuViewId回显海报
     */
    Result getPosterListBySpuViewId(Long tenantId, String spuViewId);

    /**
     * 根据spuViewId回显一张海报
     */
    Result getPosterByXCXSpu(Long tenantId, String spuViewId);

    /**
     * 销客详情 粉丝统计
     */
    Result getFansCount(Long tenantId, String distributionViewId);

    /**
     * 回显小程序奖励金
     */
    Result getDistributionXCXBountyVo(Long tenantId, Long userId, String spuViewId);

    /**
     * 累计邀请粉丝数
     */
    Result getGrandTotalFans(Long tenantId, String userId);

    /**
     * 【数据统计】销客分销金额排名
     */
    PageResult<List<DistributionOrderAmountRankingVo>> getDistributionOrderAmountRanking(DistributionOrderAmountRankingDto dto);
}
