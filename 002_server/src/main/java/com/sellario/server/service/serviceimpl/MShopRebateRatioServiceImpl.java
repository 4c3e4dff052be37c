/*
 * Serves rebate-ratio records and a distributor's order summary, exposed as a Spring bean and a
 * Dubbo service. Most methods pass straight to MShopRebateRatioMapper. insert and save fill in a
 * view id, a status or an spu id before writing. findOrder reads the user and the tenant setting
 * and decides whose orders to load. It then enriches each order through the SKU and SPU services
 * and attaches commission counts, so each order costs one SKU call plus one SPU call when the SKU
 * exists.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.domain.MShopRebateRatioEntity;
import com.sellario.dto.MShopRebateRatioDto;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.server.dao.MDistributionTeamRelationDao;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MShopConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MShopRebateRatioMapper;
import com.sellario.service.DistributionManageService;
import com.sellario.service.MShopRebateRatioService;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.FindAllOrderVo;
import com.sellario.vo.FindOrderVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MShopRebateRatioServiceImpl implements MShopRebateRatioService {

    @Autowired
    private MShopRebateRatioMapper mShopRebateRatioMapper;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private MShopConsumerOrdersMapper mShopConsumerOrdersMapper;
    @DubboReference
    private MSpuService mSpuService;

    @DubboReference
    private MSkuService mSkuService;
    @Autowired
    private MDistributionConsumerOrdersMapper mDistributionConsumerOrdersMapper;

    @Autowired
    private MDistributionTenantSettingMapper mDistributionTenantSettingMapper;

    @Autowired
    private DistributionManageService distributionManageService;

    @Autowired
    private MDistributionTeamRelationDao mDistributionTeamRelationDao;

    /**
     * The view id and status 1 are written onto the DTO before copyProperties so that they reach
     * the entity; the caller's DTO keeps these values too.
     */
    public void insert(MShopRebateRatioDto mShopRebateRatioDto) {
        MShopRebateRatioEntity mShopRebateRatioEntity = new MShopRebateRatioEntity();
        mShopRebateRatioDto.setViewId(UniqueKeyGenerator.generateViewId());
        mShopRebateRatioDto.setStatus(1);
        BeanUtils.copyProperties(mShopRebateRatioDto,mShopRebateRatioEntity);
        mShopRebateRatioMapper.insert(mShopRebateRatioEntity);
    }

    public void updateBySkuViewId(List<MShopRebateRatioEntity> updateMShopRebateRatioList) {
        // A null or empty list skips the mapper call, so no batch update runs with nothing in it.
        if(null!=updateMShopRebateRatioList && updateMShopRebateRatioList.size()>0){
            mShopRebateRatioMapper.updateBySkuViewId(updateMShopRebateRatioList);
        }
    }


    /**
     * When no orders are found, only an empty order list is set; the commission counts and the
     * order count are then never queried.
     */
    public FindAllOrderVo findOrder(Long userViewId, Long tenantId, Integer status) {
        List<Long> userIds = new ArrayList<>();
        FindAllOrderVo findAllOrderVo = new FindAllOrderVo();
        List list =   new ArrayList<>();
       MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
       Long userId = user.getId();
        // The tenant setting decides whether the user's team shares orders, and its own tenantId,
        // not the argument, is what findTeam receives.
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        List<FindOrderVo> findOrder = null;
        // 是否共享分销成员
        if(load.getSharing()==2){
            //共享
            List<Long> team = distributionManageService.findTeam(userId, load.getTenantId(),null);
            // The user is appended to the team list so that their own orders load together with
            // the team's, and the counts below cover the same ids.
            team.add(userId);
             userIds = team;
             findOrder = mDistributionConsumerOrdersMapper.findOrderInUserId(userIds,tenantId,status);
        }else{
            //不分享
            userIds = Arrays.asList(userId);
             // Without sharing, only the user's own id is queried, and this single-element list is
             // reused for the counts below.
             findOrder = mDistributionConsumerOrdersMapper.findOrder(userIds,tenantId,status);
        }
        if (findOrder != null && findOrder.size() > 0) {
            findOrder.forEach(item -> {
                // 当sku不存在需处理
                String skuViewId = item.getMSkuViewId();
                MSkuEntity byViewId = mSkuService.getByViewId(skuViewId);
                if(byViewId == null){
                    // Returning here skips only this order, which stays in the list without a
                    // name, image or origin price.
                    return;
                }
                item.setShopName(byViewId.getName());
                MSpuEntity spuByView = mSpuService.getByView(byViewId.getSpuId());
                item.setImageUrl(spuByView.getImageUrl());
                // A null goods number counts as zero, so the origin price becomes zero instead of
                // the conversion failing.
                BigDecimal goodsNum = (item.getGoodsNum() == null ? BigDecimal.ZERO : new BigDecimal(item.getGoodsNum()));
                // Origin price is the SKU's unit original price times the quantity, e.g. 19.90 × 3
                // = 59.70.
                item.setOriginPrice(byViewId.getOriginalPrice().multiply(goodsNum));
                // 退款的
                if(item.getType() == 2){
                    item.setRebate(BigDecimal.ZERO);
                    // A refund row carries no rebate and shows its sale price as positive, e.g.
                    // -25.00 becomes 25.00.
                    item.setSalePrice(item.getSalePrice().abs());
                }
            });
            // Status 1, 2 and 3 give the after-, waiting- and all-commission counts over the same
            // user ids; a null count is stored as 0.
            Integer afterNumber = mDistributionConsumerOrdersMapper.getNumberByParentIdAndStatus(userIds, 1, tenantId);
            Integer waitNumber = mDistributionConsumerOrdersMapper.getNumberByParentIdAndStatus(userIds, 2, tenantId);
            Integer AllNumber = mDistributionConsumerOrdersMapper.getNumberByParentIdAndStatus(userIds, 3, tenantId);
            findAllOrderVo.setAfterCommissionNumber(afterNumber == null ? 0 : afterNumber);
            findAllOrderVo.setWaitCommissionNumber(waitNumber == null ? 0 : waitNumber);
            findAllOrderVo.setAllCommissionNumber(AllNumber == null ? 0 : AllNumber);

            // The count includes orders whose SKU was missing, since those were skipped rather
            // than removed.
            findAllOrderVo.setOrderNum(findOrder.size());
            findAllOrderVo.setFindOrderVoList(findOrder);
            return findAllOrderVo;
        }
        findAllOrderVo.setFindOrderVoList(list);
        return findAllOrderVo;
    }

    /**
     * Each entity gets the given spu id and is inserted one at a time, unlike
     * insertMShopRebateRatios, which hands the whole list to a single mapper call.
     */
    public void save(List<MShopRebateRatioEntity> mShopRebateRatioList, String spuId) {
        mShopRebateRatioList.forEach(e -> {
            e.setSpuId(spuId);
            mShopRebateRatioMapper.insert(e);
        });
    }

    public MShopRebateRatioEntity getBySkuId(String skuId) {
        return mShopRebateRatioMapper.getBySkuId(skuId);
    }

    public int update(MShopRebateRatioEntity mShopRebateRatio) {
        return mShopRebateRatioMapper.update(mShopRebateRatio);
    }

    public int insert(MShopRebateRatioEntity mShopRebateRatioEntity) {
        return mShopRebateRatioMapper.insert(mShopRebateRatioEntity);
    }

    public void updateRatio(MShopRebateRatioEntity mShopRebateRatioForAdd) {
        mShopRebateRatioMapper.updateRatio(mShopRebateRatioForAdd);
    }

    /**
     * The id string and status go to the mapper unchanged, so any splitting or matching of the ids
     * happens there.
     */
    public void updateBySpuViewIds(String skuViewIds, int status) {
        mShopRebateRatioMapper.updateBySpuViewIds(skuViewIds,status);
    }

    public List<MShopRebateRatioEntity> getBySkuIdList(List<String> skuViewIds) {
        return mShopRebateRatioMapper.getBySkuIdList(skuViewIds);
    }

    public void insertMShopRebateRatios(List<MShopRebateRatioEntity> mShopRebateRatioEntities) {
        mShopRebateRatioMapper.insertMShopRebateRatios(mShopRebateRatioEntities);
    }
}
