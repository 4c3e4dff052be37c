/*
 * Keeps the product list of a promotional activity in step with the database and answers queries
 * and checks against that list. The batch save matches incoming rows to the activity's current
 * status-1 rows by SKU base view id. It inserts the new ones, updates the matched ones and moves
 * the rest to status 9. The read methods load rows through the mapper and copy them into view
 * objects. One of them adds product details fetched from the remote SKU base service. The checks
 * call the remote SKU service first, then the activity-goods check, then compare each requested
 * quantity with the row's limit.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.MActivityContentInfoEntity;
import com.sellario.dto.MActivityContentInfoDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.productOrder.vo.spuBase.SkuBaseSimpleInfoDto;
import com.sellario.server.dao.mapper.MActivityContentInfoMapper;
import com.sellario.service.ActivityService;
import com.sellario.service.MActivityContentInfoService;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.util.StringUtil;
import com.sellario.vo.GetActivityVo;
import com.sellario.vo.MActivityContentInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered both as a Spring bean and as a Dubbo provider, so local callers and remote consumers
 * reach the same instance and its injected collaborators.
 */
@Service
@DubboService
public class MActivityContentInfoServiceImpl implements MActivityContentInfoService {

    private final static Logger log = LoggerFactory.getLogger(MActivityContentInfoServiceImpl.class);

    @Autowired
    private MActivityContentInfoMapper mActivityContentInfoMapper;

    @Autowired
    private ActivityService activityService;

    /**
     * Remote Dubbo proxy, used only to fetch product details when building enriched view objects.
     */
    @DubboReference
    private SkuBaseService skuBaseService;

    /**
     * Remote Dubbo proxy, used only to check the requested goods before the activity and limit
     * checks.
     */
    @DubboReference
    private MSkuService mSkuService;

    public MActivityContentInfoEntity load(int id) {
        return null;
    }

    /**
     * Spring's default rollback on runtime exceptions makes the status change, inserts and updates
     * below commit or roll back together.
     */
    @Override
    @Transactional
    public Result<String> batchMActivityContentInfo(Long activityId, List<MActivityContentInfoDto> mActivityContentInfoDtoList) {
        // A null activity or an empty list is rejected before any lookup, so clearing every
        // product through this method is not possible.
        if (Objects.isNull(activityId) || CollectionUtils.isEmpty(mActivityContentInfoDtoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "参数数据有误！！！", "saveMActivityContentInfo参数数据有误！！！");
        }
        GetActivityVo activityVo = activityService.getActivityVo(activityId);
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = mActivityContentInfoMapper
                .getListByActivityIdOrActivityGoodsStatus(activityId, 1);
        // Collectors.toMap throws IllegalStateException if two loaded rows share a SKU base view
        // id. The map doubles as the set of rows not yet claimed by the request.
        Map<String, MActivityContentInfoEntity> mActivityContentInfoEntityMap = mActivityContentInfoEntityList.stream().collect(Collectors.toMap(x -> x.getSkuBaseViewId(), x -> x));
        List<MActivityContentInfoEntity> insertList = new ArrayList<>();
        List<MActivityContentInfoEntity> updateList = new ArrayList<>();
        log.info("mActivityContentInfoDtoList：{}", JSON.toJSONString(mActivityContentInfoDtoList));
        // Example: stored rows A and B, request A and C. A is updated and removed from the map, C
        // is inserted, and B is left in the map for the status change. If the request holds the
        // same id twice, the second copy finds the map entry gone and becomes an insert.
        mActivityContentInfoDtoList.forEach(x -> {
            MActivityContentInfoEntity mActivityContentInfoEntity1 = mActivityContentInfoEntityMap.get(x.getSkuBaseViewId());
            if (Objects.isNull(mActivityContentInfoEntity1)) {
                mActivityContentInfoEntity1 = new MActivityContentInfoEntity();
                // Spring BeanUtils copies every same-named readable and writable property. The
                // fields set afterwards therefore override whatever the DTO carried for them.
                BeanUtils.copyProperties(x, mActivityContentInfoEntity1);
                mActivityContentInfoEntity1.setActivityGoodsStatus(1);
                mActivityContentInfoEntity1.setActivityId(activityId);
                // Each new row gets a fresh snowflake id as its view id. The activity type is
                // taken from the activity, not from the DTO.
                mActivityContentInfoEntity1.setViewId(SnowFlakeUtils.getId());
                mActivityContentInfoEntity1.setActivityType(activityVo.getType());
                mActivityContentInfoEntity1.setLimitCount(x.getLimitCount());
                insertList.add(mActivityContentInfoEntity1);
            } else {
                // Copies the DTO onto the loaded entity, so that entity's identity fields stay
                // unless the DTO has same-named properties. Null DTO values also overwrite stored
                // ones.
                BeanUtils.copyProperties(x, mActivityContentInfoEntity1);
                updateList.add(mActivityContentInfoEntity1);
                // Removing the matched entry is what keeps this row from being included in the
                // status-9 update below.
                mActivityContentInfoEntityMap.remove(x.getSkuBaseViewId());
            }
        });
        // Entries left in the map are stored rows the request no longer lists. They are changed to
        // status 9 in one call rather than deleted.
        if (CollectionUtils.isNotEmpty(mActivityContentInfoEntityMap.values())) {
            List<String> viewIdList = mActivityContentInfoEntityMap.values().stream().map(x -> x.getViewId()).collect(Collectors.toList());
            mActivityContentInfoMapper.updateStatusByViewIdList(viewIdList, 9);
        }
        if (CollectionUtils.isNotEmpty(insertList)) {
            log.info("insertList：{}", JSON.toJSONString(insertList));
            mActivityContentInfoMapper.batchSaveMActivityContentInfo(insertList);
        }
        if (CollectionUtils.isNotEmpty(updateList)) {
            // Updates are issued one row at a time, while inserts go through a single batch call.
            for (MActivityContentInfoEntity mActivityContentInfoEntity : updateList) {
                mActivityContentInfoMapper.update(mActivityContentInfoEntity);
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    /**
     * Returns an empty list for a null activity id, an activity the activity service does not
     * return, or no matching rows. Otherwise the rows are passed on for product enrichment.
     */
    @Override
    public List<MActivityContentInfoVo> getListByActivityIdOrActivityGoodsStatus(Long activityId, Integer activityGoodsStatus) {
        List<MActivityContentInfoVo> mActivityContentInfoVoList = new ArrayList<>();
        if (Objects.isNull(activityId)) {
            return mActivityContentInfoVoList;
        }
        GetActivityVo activityVo = activityService.getActivityVo(activityId);
        if (Objects.isNull(activityVo)) {
            return mActivityContentInfoVoList;
        }
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = mActivityContentInfoMapper.getListByActivityIdOrActivityGoodsStatus(activityId, activityGoodsStatus);
        if (CollectionUtils.isEmpty(mActivityContentInfoEntityList)) {
            return mActivityContentInfoVoList;
        }
        // The id list is built from the loaded rows, so the remote lookup covers exactly the SKUs
        // this activity holds.
        List<String> skuBaseViewIdList = mActivityContentInfoEntityList.stream().map(x -> x.getSkuBaseViewId()).collect(Collectors.toList());
        return buildMActivityContentInfoVoList(mActivityContentInfoEntityList, skuBaseViewIdList);
    }

    /**
     * Filters rows by activity type across all activities by passing a null activity id to the
     * mapper. The caller's id list, not one derived from the rows, is then used for the product
     * lookup.
     */
    @Override
    public List<MActivityContentInfoVo> getMActivityContentInfoVoListByActivitySkuBaseViewIdList(Integer activityType, List<String> skuBaseViewIdList) {
        List<MActivityContentInfoVo> mActivityContentInfoVoList = new ArrayList<>();
        if (Objects.isNull(activityType) || CollectionUtils.isEmpty(skuBaseViewIdList)) {
            return mActivityContentInfoVoList;
        }
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = mActivityContentInfoMapper.getListByActivityIdOrActivityTypeAndActivitySkuBaseViewIdList(null, activityType, skuBaseViewIdList);
        if (CollectionUtils.isEmpty(mActivityContentInfoEntityList)) {
            return mActivityContentInfoVoList;
        }
        return buildMActivityContentInfoVoList(mActivityContentInfoEntityList, skuBaseViewIdList);
    }

    /**
     * Makes one remote call for all SKUs and indexes the results by view id. The loop then pairs
     * each row with its product; toMap throws if the service returns two entries with the same
     * view id.
     */
    private List<MActivityContentInfoVo> buildMActivityContentInfoVoList(List<MActivityContentInfoEntity> mActivityContentInfoEntityList, List<String> skuBaseViewIdList) {
        List<MActivityContentInfoVo> mActivityContentInfoVoList = new ArrayList<>();
        //查找对应商品信息
        List<SkuBaseSimpleInfoDto> spuDetailsList = skuBaseService.getSpuDetailsList(skuBaseViewIdList);
        Map<String, SkuBaseSimpleInfoDto> skuBaseSimpleInfoDtoMap = spuDetailsList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));

        for (MActivityContentInfoEntity mActivityContentInfoEntity : mActivityContentInfoEntityList) {
            MActivityContentInfoVo mActivityContentInfoVo = new MActivityContentInfoVo();
            SkuBaseSimpleInfoDto skuBaseSimpleInfoDto = skuBaseSimpleInfoDtoMap.get(mActivityContentInfoEntity.getSkuBaseViewId());
            // A row whose SKU the service did not return gives a view object with only delSku set
            // to -1. No row fields or product details are copied into it, but it still keeps its
            // place in the output list.
            if (Objects.isNull(skuBaseSimpleInfoDto)) {
                mActivityContentInfoVo.setDelSku(-1);
                mActivityContentInfoVoList.add(mActivityContentInfoVo);
                continue;
            }
            // Found products are marked 1 before the entity copy. Name, prices, specs, codes and
            // image then come from the product service rather than the stored row.
            mActivityContentInfoVo.setDelSku(1);
            BeanUtils.copyProperties(mActivityContentInfoEntity, mActivityContentInfoVo);
            mActivityContentInfoVo.setName(skuBaseSimpleInfoDto.getSpuName());
            mActivityContentInfoVo.setSalePrice(skuBaseSimpleInfoDto.getSalePrice());
            mActivityContentInfoVo.setSpec(skuBaseSimpleInfoDto.getSpecs());
            mActivityContentInfoVo.setSpecBarcode(skuBaseSimpleInfoDto.getSpecBarcode());
            mActivityContentInfoVo.setCustomCode(skuBaseSimpleInfoDto.getCustomCode());
            mActivityContentInfoVo.setImageUrl(skuBaseSimpleInfoDto.getImgUrl());
            mActivityContentInfoVo.setSupplierPrice(skuBaseSimpleInfoDto.getSupplierPrice());
            // The row's own view id is also exposed under a separate property, next to whatever
            // the copy mapped.
            mActivityContentInfoVo.setMActivityContentInfoVoViewId(mActivityContentInfoEntity.getViewId());
            mActivityContentInfoVoList.add(mActivityContentInfoVo);
        }
        return mActivityContentInfoVoList;
    }

    /**
     * Plain lookup by activity and SKU base ids, with a null activity type. Rows are copied as
     * stored, with no remote call and no delSku or product fields.
     */
    public List<MActivityContentInfoVo> getListByActivityIdAndActivitySkuBaseViewId(Long activityId, List<String> skuBaseViewIdList) {
        List<MActivityContentInfoVo> mActivityContentInfoVoList = new ArrayList<>();
        if (Objects.isNull(activityId) || CollectionUtils.isEmpty(skuBaseViewIdList)) {
            return mActivityContentInfoVoList;
        }
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = mActivityContentInfoMapper.getListByActivityIdOrActivityTypeAndActivitySkuBaseViewIdList(activityId, null, skuBaseViewIdList);
        if (CollectionUtils.isEmpty(mActivityContentInfoEntityList)) {
            return mActivityContentInfoVoList;
        }
        for (MActivityContentInfoEntity mActivityContentInfoEntity : mActivityContentInfoEntityList) {
            MActivityContentInfoVo mActivityContentInfoVo = new MActivityContentInfoVo();
            BeanUtils.copyProperties(mActivityContentInfoEntity, mActivityContentInfoVo);
            mActivityContentInfoVoList.add(mActivityContentInfoVo);
        }
        return mActivityContentInfoVoList;
    }

    @Override
    public List<MActivityContentInfoVo> getListByActivityIdList(List<Long> activityIdList) {
        List<MActivityContentInfoVo> mActivityContentInfoVoList = new ArrayList<>();
        // Only null is checked here. An empty id list is still passed to the mapper, and its
        // result decides the outcome.
        if (Objects.isNull(activityIdList)) {
            return mActivityContentInfoVoList;
        }
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = mActivityContentInfoMapper.getListByActivityIdList(activityIdList);
        if (CollectionUtils.isEmpty(mActivityContentInfoEntityList)) {
            return mActivityContentInfoVoList;
        }
        for (MActivityContentInfoEntity mActivityContentInfoEntity : mActivityContentInfoEntityList) {
            MActivityContentInfoVo mActivityContentInfoVo = new MActivityContentInfoVo();
            BeanUtils.copyProperties(mActivityContentInfoEntity, mActivityContentInfoVo);
            mActivityContentInfoVoList.add(mActivityContentInfoVo);
        }
        return mActivityContentInfoVoList;
    }

    /**
     * 验证活动商品与限定参数
     */
    public Result<String> validityActivityShopGoodsAndLimitCount(Long activityId, List<GoodsVo> goodsVoList) {
        if (Objects.isNull(activityId) || CollectionUtils.isEmpty(goodsVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "入参信息有误！！！", "入参信息有误！！！");
        }
        List<String> skuViewIdList = goodsVoList.stream().map(x -> x.getGoodsId()).collect(Collectors.toList());
        //查询商品信息
        Result<String> validityShopGoodsResult = mSkuService.validityShopGoods(skuViewIdList);
        log.info("===validityShopGoodsResult 结果集：{}", validityShopGoodsResult);
        // The remote result's message and data are passed through unchanged, but the code is reset
        // to this service's error value.
        if (!ReturnCodeEnum.SUCCEED.getValue().equals(validityShopGoodsResult.getCode())) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), validityShopGoodsResult.getMsg(), validityShopGoodsResult.getData());
        }
        // The remote service returns its entities as a JSON string in the data field, which is
        // parsed back into SKU entities here.
        List<MSkuEntity> mSkuEntityList = JSON.parseArray(validityShopGoodsResult.getData(), MSkuEntity.class);
        if (CollectionUtils.isEmpty(mSkuEntityList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "商品解析异常！！！", skuViewIdList + "商品解析异常！！！");
        }
        // Sizes are compared because the loop below looks up each requested goods id in the parsed
        // entities. With three ids sent and two entities back, the request fails here.
        if (skuViewIdList.size() != mSkuEntityList.size()) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应商品信息有误！！", skuViewIdList + "对应商品信息有误！！");
        }
        //验证门店商品信息
        Result<String> validityActivityShopGoodsResult = validityActivityShopGoods(activityId, mSkuEntityList);
        log.info("validityActivityShopGoodsResult 结果集:{}", validityActivityShopGoodsResult);
        if (!ReturnCodeEnum.SUCCEED.getValue().equals(validityActivityShopGoodsResult.getCode())) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), validityActivityShopGoodsResult.getMsg(), validityActivityShopGoodsResult.getData());
        }
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = JSON.parseArray(validityActivityShopGoodsResult.getData(), MActivityContentInfoEntity.class);
        if (CollectionUtils.isEmpty(mActivityContentInfoEntityList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "解析活动商品信息有误！！！", "解析活动商品信息有误！！！");
        }

        Map<String, MSkuEntity> mSkuEntityMap = mSkuEntityList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        // The activity rows are keyed by SKU base view id. The loop therefore goes from goods id
        // to SKU entity to base view id to activity row.
        Map<String, MActivityContentInfoEntity> mActivityContentInfoEntityMap = mActivityContentInfoEntityList.stream().collect(Collectors.toMap(x -> x.getSkuBaseViewId(), x -> x));
        StringBuilder limitCountGoods = new StringBuilder();
        for (GoodsVo goodsVo : goodsVoList) {
            MSkuEntity mSkuEntity = mSkuEntityMap.get(goodsVo.getGoodsId());
            MActivityContentInfoEntity mActivityContentInfoEntity = mActivityContentInfoEntityMap.get(mSkuEntity.getSkuBaseViewId());
            // The quantity is compared as a double against the limit. With a limit of 5, a
            // quantity of 5 passes and 5.5 or 6 is reported.
            if (goodsVo.getNum().doubleValue() > mActivityContentInfoEntity.getLimitCount()) {
                //商品名称/规格/自定义编码：超出限购数量；
                limitCountGoods.append(mSkuEntity.getName())
                        .append("/")
                        .append(StringUtil.isBlank(mSkuEntity.getSpecs()) ? "" : mSkuEntity.getSpecs())
                        .append("/")
                        .append(StringUtil.isBlank(mSkuEntity.getCustomCode()) ? "" : mSkuEntity.getCustomCode())
                        .append("对应商品限购数量为:")
                        .append(mActivityContentInfoEntity.getLimitCount())
                        .append(";")
                        .append("\n");
            }
        }
        // The builder is non-blank only when at least one line was added. deleteCharAt drops the
        // final newline, and the joined lines become both the message and the data.
        if (StringUtil.isNotBlank(limitCountGoods.toString())) {
            String limitCount = limitCountGoods.deleteCharAt(limitCountGoods.length() - 1).toString();
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), limitCount, limitCount);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), JSON.toJSONString(mActivityContentInfoEntityList));
    }

    /**
     * 验证活动商品
     */
    public Result<String> validityActivityShopGoods(Long activityId, List<MSkuEntity> mSkuEntityList) {
        if (Objects.isNull(activityId) || CollectionUtils.isEmpty(mSkuEntityList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "入参信息有误！！！", "入参信息有误！！！");
        }
        // distinct() uses the entities' own equality before the ids are taken. Two different
        // entities with the same base view id therefore still give that id twice.
        List<String> skuBaseViewIdList = mSkuEntityList.stream().distinct().map(x -> x.getSkuBaseViewId()).collect(Collectors.toList());
        //查询活动商品集合
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = mActivityContentInfoMapper.getListByActivityIdOrActivityTypeAndActivitySkuBaseViewIdList(activityId, null, skuBaseViewIdList);
        if (CollectionUtils.isEmpty(mActivityContentInfoEntityList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "当前活动不包含此些商品，请更新商品信息！！！", "当前活动不包含此些商品！！！");
        }
        // toMap throws IllegalStateException if the mapper returns two rows for the same base view
        // id in this activity.
        Map<String, MActivityContentInfoEntity> mActivityContentInfoEntityMap = mActivityContentInfoEntityList.stream().collect(Collectors.toMap(x -> x.getSkuBaseViewId(), x -> x));
        StringBuilder noActivityGoods = new StringBuilder();
        StringBuilder noGoods = new StringBuilder();
        for (MSkuEntity mSkuEntity : mSkuEntityList) {
            //判断是否活动商品
            MActivityContentInfoEntity mActivityContentInfoEntity = mActivityContentInfoEntityMap.get(mSkuEntity.getSkuBaseViewId());
            if (Objects.isNull(mActivityContentInfoEntity)) {
                //商品基础ID,商品名称：不属于当前活动
                noActivityGoods.append(mSkuEntity.getSkuBaseViewId())
                        .append(",")
                        .append(mSkuEntity.getName())
                        .append(",");
            }
        }
        StringBuilder errorGoods = new StringBuilder();
        if (StringUtil.isNotBlank(noActivityGoods.toString())) {
            String s1 = noActivityGoods.deleteCharAt(noActivityGoods.length() - 1).append("等商品参加活动。").toString();
            errorGoods.append(s1);
        }
        // Built the same way as the block above, and only appended when the builder is not blank.
        if (StringUtil.isNotBlank(noGoods.toString())) {
            String s2 = noGoods.deleteCharAt(noGoods.length() - 1).append("等商品已下架。").toString();
            errorGoods.append(s2);
        }
        // The closing text is appended only when some part was added, and the same string is used
        // as both message and data.
        if (StringUtil.isNotBlank(errorGoods.toString())) {
            errorGoods.append("请检查商品！！！");
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), errorGoods.toString(), errorGoods.toString());
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), JSON.toJSONString(mActivityContentInfoEntityList));
    }

    /**
     * 根据商品查看商品是否参与门店进行中的活动
     */
    public List<MActivityContentInfoVo> getOpenActivityContentInfoByShopIdAndSpuBaseViewIdListOrSkuBaseViewIdList(Long shopId,
                                                                                                                    Integer activityType,
                                                                                                                    List<String> viewIdList,
                                                                                                                    Integer spuBaseViewIdListOrSkuBaseViewIdList) {
        List<MActivityContentInfoVo> mActivityContentInfoVoList = new ArrayList<>();
        // Returns early when shop or type is null. It also returns early when the id list is empty
        // and the selector flag is null, so either one is enough to continue.
        if (Objects.isNull(shopId) || Objects.isNull(activityType) || (CollectionUtils.isEmpty(viewIdList) && Objects.isNull(spuBaseViewIdListOrSkuBaseViewIdList))) {
            return mActivityContentInfoVoList;
        }
        //查询进行中活动集合
        List<MActivity> mActivityList = activityService.getTakeEffectActivityByShopIdAndActivityType(shopId, activityType);
        if (CollectionUtils.isEmpty(mActivityList)) {
            return mActivityContentInfoVoList;
        }
        // toMap keys activities by id, which gives both the id list for the query and the name
        // lookup in the loop.
        Map<Long, MActivity> mActivityMap = mActivityList.stream().collect(Collectors.toMap(x -> x.getId(), x -> x));
        //活动商品信息
        List<MActivityContentInfoEntity> mActivityContentInfoEntityList = mActivityContentInfoMapper.getListByActivityIdListAndSpuBaseViewIdListAndSpuBaseViewIdListOrSkuBaseViewIdListAndStatus
                (new ArrayList<>(mActivityMap.keySet()), viewIdList, spuBaseViewIdListOrSkuBaseViewIdList, 1);
        if (CollectionUtils.isEmpty(mActivityContentInfoEntityList)) {
            return mActivityContentInfoVoList;
        }
        for (MActivityContentInfoEntity mActivityContentInfoEntity : mActivityContentInfoEntityList) {
            MActivityContentInfoVo mActivityContentInfoVo = new MActivityContentInfoVo();
            BeanUtils.copyProperties(mActivityContentInfoEntity, mActivityContentInfoVo);
            // Rows come from a query limited to these activity ids, so each row's activity id is
            // expected to be a key of this map.
            MActivity mActivity = mActivityMap.get(mActivityContentInfoEntity.getActivityId());
            mActivityContentInfoVo.setActivityName(mActivity.getName());
            mActivityContentInfoVoList.add(mActivityContentInfoVo);
        }
        return mActivityContentInfoVoList;
    }


    @Override
    public Integer batchUpdateMActivityContentInfoStatusByActivityId(Long activityId,Integer status){
        // Returns 0 without touching the database when either argument is null. Otherwise it
        // returns whatever the mapper's bulk status update returns.
        if (Objects.isNull(activityId) || Objects.isNull(status)) {
            return 0;
        }
        return mActivityContentInfoMapper.batchUpdateMActivityContentInfoStatusByActivityId(activityId,status);
    }

}
