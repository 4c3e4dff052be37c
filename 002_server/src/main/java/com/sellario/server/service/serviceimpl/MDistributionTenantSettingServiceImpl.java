/*
 * Manages a tenant's distribution (referral rebate) setup: the main settings row, per-goods rebate
 * rows, level ratio rows, the tenant pool entry and distributor users, plus share posters and
 * mini-program QR codes. distributionSet is the main write path: it clears or retires the old
 * goods and settings, builds new goods rows through saveDistributionGoods and
 * buidDistributionGoodsDto, inserts a fresh settings row, then saves levels through newLevel,
 * which regrades members with againSeTAllLevel. A scheduled release writes rows in the WAIT state
 * and sends a delay message carrying the same viewId as the new settings row. Rebates and level
 * ratios are stored as fractions and shown as percents: queryDistribution and findLevel multiply
 * by 100, and the write paths divide by 100. goodsPosterList produces a QR code through saveQrCode
 * and getGetCode and attaches a copy of it to each poster found for a product.
 */
package com.sellario.server.service.serviceimpl;

import cn.binarywang.wx.miniapp.api.WxMaQrcodeService;
import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaCodeLineColor;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.igoodsale.framework.constants.Result;
import com.sellario.constants.PageResult;
import com.sellario.constants.RedisKeyConstants;
import com.sellario.domain.DistributionPoster;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.domain.PosterGoods;
import com.sellario.domain.WithdrawalSet;
import com.sellario.domain.WxConfigEntity;
import com.sellario.dto.NewLevelDto;
import com.sellario.dto.NewLevelDtoList;
import com.sellario.dto.distribution.DistributionGoodsDto;
import com.sellario.dto.distribution.DistributionPosterDto;
import com.sellario.dto.distribution.DistributionUserDto;
import com.sellario.dto.distribution.MDistributionTenantPoolDTO;
import com.sellario.dto.distribution.MDistributionTenantSettingDto;
import com.sellario.dto.distribution.PosterGoodsDto;
import com.sellario.dto.distribution.PosterSearchDto;
import com.sellario.dto.distribution.SpecialGoodsRebate;
import com.sellario.enums.DistributionRulePush;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.spuBase.SpuBaseEntity;
import com.sellario.productOrder.server.MenuService;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.productOrder.server.spuBase.SpuBaseService;
import com.sellario.productOrder.vo.GetMSpuListVo;
import com.sellario.productOrder.vo.dist.TenantSpuBaseGoodsListVo;
import com.sellario.server.dao.DistributionGoodsDao;
import com.sellario.server.dao.DistributionPosterDao;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.PosterGoodsDao;
import com.sellario.server.dao.WithdrawalSetDao;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.server.dao.mapper.MDistributionTenantPoolDao;
import com.sellario.server.dao.mapper.WxQrCodeMapper;
import com.sellario.server.rabbitmq.DelayProducer;
import com.sellario.server.service.util.QiniuUtils;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.server.service.util.weixin.WxQrCodeConfiguration;
import com.sellario.service.MDistributionTenantSettingService;
import com.sellario.service.distribution.DistributionUserService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.NewLevelVo;
import com.sellario.vo.QrCodeVo;
import com.sellario.vo.distribution.DistributionGoodsListVo;
import com.sellario.vo.distribution.DistributionPosterVo;
import com.sellario.vo.distribution.DistributionTimeIntervalVo;
import com.sellario.vo.distribution.DistributionUserVo;
import com.sellario.vo.distribution.GoodsPosterListVo;
import com.sellario.vo.distribution.MDistributionTenantSettingVo;
import com.sellario.vo.distribution.PosterGoodsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
@DubboService
public class MDistributionTenantSettingServiceImpl implements MDistributionTenantSettingService {

    private static final Logger log = LoggerFactory.getLogger(MDistributionTenantSettingServiceImpl.class);
    @Autowired
    private MDistributionTenantSettingMapper mDistributionTenantSettingMapper;
    @Autowired
    private MDistributionTenantSettingService mDistributionTenantSettingService;
    @Autowired
    private MDistributionRatioMapper mDistributionRatioMapper;
    @Autowired
    private DistributionGoodsDao distributionGoodsDao;
    /**
     * Remote services reached over Dubbo; the others are local DAOs and mappers.
     */
    @DubboReference
    private SkuBaseService skuBaseService;
    @DubboReference
    private SpuBaseService spuBaseService;
    @Autowired
    private PosterGoodsDao posterGoodsDao;
    @Autowired
    private DistributionPosterDao distributionPosterDao;
    @DubboReference
    private MenuService menuService;
    @Autowired
    private WxQrCodeMapper wxQrCodeMapper;
    @Autowired
    private WxConfigDao wxConfigDao;
    @Autowired
    private WithdrawalSetDao withdrawalSetDao;
    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;
    @Autowired
    private MDistributionTenantPoolDao mDistributionTenantPoolDao;

    @Autowired
    private DistributionUserService distributionUserService;

    @Autowired
    private DelayProducer delayProducer;

    /**
     * 查询某个商户一次开关
     * @param tenantId
     * @return
     */
    @Override
    public MDistributionTenantSettingVo load(Long tenantId) {

        MDistributionTenantSettingVo mDistributionTenantSettingVo=new MDistributionTenantSettingVo();
        // Spring's BeanUtils rejects a null source, so a tenant with no settings row gets an
        // IllegalArgumentException here rather than an empty VO.
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        BeanUtils.copyProperties(load,mDistributionTenantSettingVo);
        return mDistributionTenantSettingVo;
    }

    /**
     * 关闭一次开关
     * @param mDistributionTenantSettingDto
     */
    @Override
    public void close(MDistributionTenantSettingDto mDistributionTenantSettingDto) {

        mDistributionTenantSettingMapper.update(mDistributionTenantSettingDto);
    }

    /**
     * 新增等级
     * @param newLevelDtoList
     * @param status
     */
    @Override
    public void newLevel(NewLevelDtoList newLevelDtoList, Integer status) {

        Long tenantId = newLevelDtoList.getTenantId();
        // Publishing replaces the tenant's whole ratio set, so the old rows are removed before the
        // new ones are inserted at the end of this method.
        if(DistributionRulePush.PUSH.getValue().equals(status)){
            mDistributionRatioMapper.del(tenantId);
        }
        List<NewLevelDto> newLevelDto = newLevelDtoList.getNewLevelDto();
        for (NewLevelDto newLevel : newLevelDto) {
            String ratio = newLevel.getRatio();
            // Converts the percent entered in the UI into the stored fraction, e.g. "12.5" times
            // 0.01 is 0.125, stored as "0.1250". setScale(4) has no rounding mode, so a percent
            // with more than two decimals (e.g. "12.345") throws ArithmeticException.
            if (ratio!=null&&!ratio.equals("")) {
                String ratio1 = new BigDecimal(newLevel.getRatio()).multiply(new BigDecimal("0.01")).setScale(4).toString();
                newLevel.setRatio(ratio1);
            }
            newLevel.setViewId(UniqueKeyGenerator.generateViewId());
            // Every entry gets the tenant id here, before againSeTAllLevel reads it to decide
            // which levels to regrade.
            newLevel.setTenantId(tenantId);
            newLevel.setStatus(status);

        }
        Integer rewardRule = newLevelDtoList.getRewardRule();
        if(null!=rewardRule){
            mDistributionTenantSettingMapper.updateRewardRule(rewardRule,tenantId);
        }
        // Members are regraded only when the rules are published; a WAIT status only stores the
        // new ratio rows.
        if(newLevelDtoList!=null&&status== DistributionRulePush.PUSH.getValue()){
            againSeTAllLevel(newLevelDto);
        }
        mDistributionRatioMapper.insertLevel(newLevelDto);

    }

    /**
     * 根据租户id查找
     * @param tenantId
     * @return
     */
    public List<NewLevelVo> findLevel(Long tenantId,Integer status){

        List<NewLevelVo> newLevelVos = new ArrayList<>();
        // Ratios are filtered by status, so callers pass the settings row's status to read the
        // level set that goes with it.
        List<MDistributionRatioEntity> byTenantId = this.mDistributionRatioMapper.getByTenantIdRatio(tenantId,status);
        if (byTenantId==null||byTenantId.isEmpty()) {
            return newLevelVos;
        }
        for (MDistributionRatioEntity mDistributionRatioEntity : byTenantId) {

            NewLevelVo newLevelVo = new NewLevelVo();
            BeanUtils.copyProperties(mDistributionRatioEntity,newLevelVo);

            if(newLevelVo.getRatio()!=null&&!newLevelVo.getRatio().equals("")){
                // Turns the stored fraction back into a percent, e.g. "0.1250" times 100 is
                // 12.5000, then "12.50" at scale 2.
                String ratio1 = new BigDecimal(newLevelVo.getRatio()).multiply(new BigDecimal("100")).setScale(2).toString();
                newLevelVo.setRatio(ratio1);
            }
            newLevelVos.add(newLevelVo);

        }
        return newLevelVos;

    }

    /**
     * 分销设置接收参数
     * @param mDistributionTenantSettingDto
     */
    @Override
    @Transactional
    public void distributionSet(MDistributionTenantSettingDto mDistributionTenantSettingDto) {
        // Runs in one transaction, so any RuntimeException below, including a failed delay
        // message, rolls back the deletions and inserts made before it.
        log.info("分销设置接收参数{}", JSON.toJSONString(mDistributionTenantSettingDto));
        Integer releaseType = mDistributionTenantSettingDto.getReleaseType();
        Date updateTimes = new Date();//修改时间和创建时间
        Byte chooseGoods = mDistributionTenantSettingDto.getChooseGoods();//选择商品方式
        // This viewId names the new settings row and is also sent in the delay message, which ties
        // the scheduled release to that row.
        Long viewId = UniqueKeyGenerator.generateViewId();
        int status;
        // releaseType 1 publishes at once; any other value schedules a release at
        // getReleaseTime(). A null releaseType fails on unboxing.
        if (releaseType==1) {
            status = DistributionRulePush.PUSH.getValue();
            //作废此商户下的分销记录
            mDistributionTenantSettingMapper.delDistTeant(mDistributionTenantSettingDto.getTenantId(), DistributionRulePush.dele.getValue());
            //删除所有商品
            distributionGoodsDao.deleteByTenantId(mDistributionTenantSettingDto.getTenantId());

            // Goods rows are built only when special rebates or a goods list were sent; otherwise
            // the tenant is left with no goods rows after the delete above.
            if (!CollectionUtils.isEmpty(mDistributionTenantSettingDto.getSpecialGoodsRebates())||!CollectionUtils.isEmpty(mDistributionTenantSettingDto.getDistributionGoodsDtoList()) ) {
                // Runs before goodsRebates is divided by 100 further down, so
                // buidDistributionGoodsDto receives the percent and does the division itself.
                // Moving this call below that division would divide twice.
                List<DistributionGoodsDto> distributionGoodsDtos = saveDistributionGoods(mDistributionTenantSettingDto, DistributionRulePush.PUSH.getValue(), updateTimes);
                if (!CollectionUtils.isEmpty(distributionGoodsDtos)) {
                    distributionGoodsDao.insertdistributionGoods(distributionGoodsDtos);
                }
            }
        } else {
            log.info("分销定时:{}",JSON.toJSONString(mDistributionTenantSettingDto));
            status = DistributionRulePush.WAIT.getValue();
            // Before new WAIT rows are written, earlier settings and goods rows are passed through
            // updateStatus with the WAIT and dele values, so one scheduled release replaces
            // another.
            mDistributionTenantSettingMapper.updateStatus(mDistributionTenantSettingDto.getTenantId(), DistributionRulePush.WAIT.getValue(), DistributionRulePush.dele.getValue());
            distributionGoodsDao.updateStatus(mDistributionTenantSettingDto.getTenantId(), DistributionRulePush.WAIT.getValue(), DistributionRulePush.dele.getValue());
            if (!CollectionUtils.isEmpty(mDistributionTenantSettingDto.getSpecialGoodsRebates())||!CollectionUtils.isEmpty(mDistributionTenantSettingDto.getDistributionGoodsDtoList()) ) {
                List<DistributionGoodsDto> distributionGoodsDtos = saveDistributionGoods(mDistributionTenantSettingDto, DistributionRulePush.WAIT.getValue(), updateTimes);
                if (!CollectionUtils.isEmpty(distributionGoodsDtos)) {
                    distributionGoodsDao.insertdistributionGoods(distributionGoodsDtos);
                }
            }
            //根据时间等待添加进去分销设置
            Long nowDate=new Date().getTime();
            // getReleaseTime() is required on this branch. The delay is in milliseconds, e.g. a
            // release 10 minutes from now gives 600000; a time in the past gives a negative value.
            Long releaseTime=mDistributionTenantSettingDto.getReleaseTime().getTime();
            try {
                String pushTime=  DateTimeUtil.formatTime(mDistributionTenantSettingDto.getReleaseTime(),"yyyy-MM-dd HH:mm:ss");

                DistributionTimeIntervalVo build = DistributionTimeIntervalVo.builder().times(releaseTime - nowDate).viewId(viewId.toString())
                        .tenantId(mDistributionTenantSettingDto.getTenantId()).pushTime(pushTime)
                        .build();

                delayProducer.sendMsg(build);
            }catch (Exception e){
                log.error("分销定时消息发送失败:{}", e.getMessage(), e);
                // Rethrown as unchecked so the surrounding transaction rolls back the rows already
                // written for this schedule.
                throw new RuntimeException(e);
            }

        }
        //封装分销
        mDistributionTenantSettingDto.setRuleImage(mDistributionTenantSettingDto.getRuleImage());
        // Stores the default rebate as a fraction with four decimals, using rounding mode 5
        // (half-down), e.g. 12.5 becomes 0.1250. goodsRebates must not be null.
        mDistributionTenantSettingDto.setGoodsRebates(mDistributionTenantSettingDto.getGoodsRebates().divide(new BigDecimal("100"), 4, 5));
        //保存分销设置
        saveDistributionSet(updateTimes, mDistributionTenantSettingDto, status,viewId.toString());
        //存入商户池中
        MDistributionTenantPoolDTO tenantPoolDTO=new MDistributionTenantPoolDTO();
        // Sharing value 2 makes sure the tenant has a pool row: a new one is created if missing,
        // otherwise the loaded row is written back. A null sharing fails on unboxing.
        if (mDistributionTenantSettingDto.getSharing()==2 ) {
            MDistributionTenantPoolDTO byTenantId = mDistributionTenantPoolDao.getByTenantId(mDistributionTenantSettingDto.getTenantId());
            if (null==byTenantId) {
                tenantPoolDTO.setViewId(com.igoodsale.framework.utils.UniqueKeyGenerator.generateViewId());
                tenantPoolDTO.setTenantId(mDistributionTenantSettingDto.getTenantId());
                tenantPoolDTO.setCreateTime(new Date());
                mDistributionTenantPoolDao.insertSelective(tenantPoolDTO);
            }
            else{
                mDistributionTenantPoolDao.updateByTenantId(byTenantId);

            }

        }


        //保存分销等级
        NewLevelDtoList newLevelDtoList = mDistributionTenantSettingDto.getNewLevelDtoList();
        // The level list is required; its tenant id is set here because newLevel reads the tenant
        // from the list itself.
        newLevelDtoList.setTenantId(mDistributionTenantSettingDto.getTenantId());
        // Uses the same status as the settings row, so the ratio rows are published or held with
        // it.
        mDistributionTenantSettingService.newLevel(mDistributionTenantSettingDto.getNewLevelDtoList(),status);


        List<DistributionUserDto> distributionUserDtoList = mDistributionTenantSettingDto.getDistributionUserDtoList();
        if (!CollectionUtils.isEmpty(distributionUserDtoList)) {
            // Distributor users are saved only when some were sent. The returned Result is only
            // logged, so a failed save does not stop or roll back this method.
            Result distributionUserSaveResult = distributionUserService.save(mDistributionTenantSettingDto.getTenantId(), distributionUserDtoList);
            log.info("distributionUserSaveResult结果集:{}", distributionUserSaveResult);
        }


    }

    /**
     * Regrades existing members after a publish. Levels are grouped by sort and each level's
     * threshold range runs up to the next level's threshold. Example: sorts 1, 2, 3 with
     * thresholds 0, 100, 500 give the ranges (0, 100), (100, 500) and (500, none).
     */
    public void againSeTAllLevel( List<NewLevelDto> newLevelDtoList){
        //在添加设置后，直接修改对应等级使用者的等级
        Map<Integer, List<NewLevelDto>> levelMapList = newLevelDtoList.stream().collect(Collectors.groupingBy(NewLevelDto::getSort));
        levelMapList.forEach((level, list) -> {
            // groupingBy never produces an empty list, so this throw cannot be reached; entries
            // sharing a sort use only the first one's values.
            NewLevelDto newLevelDto = list.stream().findFirst().orElseThrow(() -> new IllegalArgumentException("修改设置后修改等级失败-------找不到对应等级的数据"));
            if(newLevelDto==null||newLevelDto.getTenantId()==null){
                return;
            }
            // Looks up the next level by sort plus one, so sorts must be consecutive; after a gap
            // the lower level is sent with no upper bound.
            List<NewLevelDto> onNewLevelDto = levelMapList.get(level+1);
            mDistributionLevelModRecordMapper.updateLevelByConsumeThreshold(level, newLevelDto.getTenantId(), newLevelDto.getConsumeThreshold(), onNewLevelDto==null?null:onNewLevelDto.stream().findFirst().orElseThrow(() -> new IllegalArgumentException("修改设置后修改等级失败-------找不到对应等级的数据")).getConsumeThreshold());
        });
    }

    /**
     * 查询分销
     * @param tenantId
     * @return
     */
    @Override
    public MDistributionTenantSettingVo queryDistribution(Long tenantId) {

        MDistributionTenantSettingVo mDistributionTenantSettingVo = new MDistributionTenantSettingVo();

        Map<String, TenantSpuBaseGoodsListVo> collect =null;

        //根据商户id查询分销数据
        MDistributionTenantSetting mDistributionTenantSetting = mDistributionTenantSettingMapper.load(tenantId);
        // Returns an empty VO, not null, when the tenant has no settings or no goods.
        if (null==mDistributionTenantSetting) {
            return  new MDistributionTenantSettingVo();
        }
        //根据商户查询所有的商品
      List<TenantSpuBaseGoodsListVo> distributionGoodsListVos=  spuBaseService.queryTenantSpu(tenantId);
        if (CollectionUtils.isEmpty(distributionGoodsListVos)) {
            return  new MDistributionTenantSettingVo();
        }

        List<DistributionGoodsListVo> goodsList = new ArrayList<>();

        //查询商品表分销的商品
        List<DistributionGoodsListVo> distributionGoodsList = distributionGoodsDao.queryDistributionGoods(tenantId, mDistributionTenantSetting.getStatus());
        if (!CollectionUtils.isEmpty(distributionGoodsList)) {
             // Maps tenant goods by spuViewId so each rebate row can get the current name and
             // image. The map is built only when rebate rows exist, which are also the only cases
             // that read it. toMap throws IllegalStateException if two goods share a spuViewId.
             collect = distributionGoodsListVos.stream().collect(Collectors.toMap(k -> k.getSpuViewId(), v -> v));
        }
        //1指定分销
        if (mDistributionTenantSetting.getChooseGoods()==1) {
            //返回所有商品
            List<DistributionGoodsListVo> distributionGoodsListVo = new ArrayList<>();
            if(!CollectionUtils.isEmpty(distributionGoodsListVos)){
                for (TenantSpuBaseGoodsListVo goodsListVo : distributionGoodsListVos){
                    DistributionGoodsListVo distributionGoodsListVo1 = new DistributionGoodsListVo();
                    BeanUtils.copyProperties(goodsListVo,distributionGoodsListVo1);
                    distributionGoodsListVo.add(distributionGoodsListVo1);
                }
                mDistributionTenantSettingVo.setDistributionGoodsDtoList(distributionGoodsListVo);
            }
            //商品表有数据 返回商品表中的
            if (!CollectionUtils.isEmpty(distributionGoodsList)) {
                for (DistributionGoodsListVo goodsListVo : distributionGoodsList){
                    TenantSpuBaseGoodsListVo distributionGoodsVo = collect.get(goodsListVo.getSpuViewId());
                    if (null != distributionGoodsVo) {
                        goodsListVo.setGoodsName(distributionGoodsVo.getGoodsName());
                        goodsListVo.setImages(distributionGoodsVo.getImages());
                    }

                }
                goodsList = distributionGoodsList;
            }

        }
        //2全部商品 按对应分销比例 返回单独比例
        if(mDistributionTenantSetting.getChooseGoods()==2){
            List<DistributionGoodsListVo> distributionGoodsListVo = new ArrayList<>();
            if(!CollectionUtils.isEmpty(distributionGoodsList)){
                for (DistributionGoodsListVo goodsListVo : distributionGoodsList){
                        TenantSpuBaseGoodsListVo distributionGoodsVo = collect.get(goodsListVo.getSpuViewId());
                    goodsListVo.setDelOrDisable(2);
                        if (null != distributionGoodsVo) {
                            goodsListVo.setGoodsName(distributionGoodsVo.getGoodsName());
                            goodsListVo.setImages(distributionGoodsVo.getImages());
                            goodsListVo.setDelOrDisable(1);
                        }

                    DistributionGoodsListVo distributionGoodsListVo1 = new DistributionGoodsListVo();
                    //比例直接转换的
                    BeanUtils.copyProperties(goodsListVo,distributionGoodsListVo1);
                    distributionGoodsListVo.add(distributionGoodsListVo1);
                }
                mDistributionTenantSettingVo.setDistributionGoodsDtoList(distributionGoodsListVo);
                goodsList = distributionGoodsListVo;
            }

        }

        //将不是一个比例的拿出来
        List<SpecialGoodsRebate> specialGoodsRebates = new ArrayList<>(goodsList.size());
        //踢除默认的，统计不用百分比的商品重组返回

        Map<BigDecimal, List<DistributionGoodsListVo>> distributionGoodsListByRebateMap =
                goodsList.stream().filter(f->f.getGoodsRebates().compareTo(mDistributionTenantSetting.getGoodsRebates())!=0).collect(Collectors.groupingBy(x -> x.getGoodsRebates()));

        distributionGoodsListByRebateMap.forEach((k,v)->{
             SpecialGoodsRebate specialGoodsRebate = new SpecialGoodsRebate();
             specialGoodsRebate.setRebates(k.multiply(new BigDecimal(100)));
             specialGoodsRebate. setDistributionGoodsListVos(v);
             specialGoodsRebates.add(specialGoodsRebate);
        });
        mDistributionTenantSettingVo.setSpecialGoodsRebates(specialGoodsRebates);

        // Copies matching properties from the settings row, so ruleImage and goodsRebates are set
        // after this copy to keep it from overwriting them. The default rebate is returned as a
        // percent, e.g. 0.1000 becomes 10.0000.
        BeanUtils.copyProperties(mDistributionTenantSetting,mDistributionTenantSettingVo);

        mDistributionTenantSettingVo.setRuleImage(mDistributionTenantSetting.getRuleImages());
        mDistributionTenantSettingVo.setGoodsRebates(mDistributionTenantSetting.getGoodsRebates().multiply(new BigDecimal(100)));

        //等级设置
        List<NewLevelVo> newLevelVos = this.findLevel(tenantId,mDistributionTenantSetting.getStatus());
        mDistributionTenantSettingVo.setNewLevelVos(newLevelVos);

        //查询分销员的数据
        List<DistributionUserVo> distributionUserVoList = distributionUserService.getListByTenantId(tenantId);
        mDistributionTenantSettingVo.setDistributionUserVoList(distributionUserVoList);

        return mDistributionTenantSettingVo;
    }

    /**
     * 修改分销
     * @param mDistributionTenantSettingDto
     */
    @Override
    public void updateDistributionSet(MDistributionTenantSettingDto mDistributionTenantSettingDto) {
        Integer releaseType = mDistributionTenantSettingDto.getReleaseType();
        Date date = new Date();
        // releaseType 1 sets releaseStatus 2. Otherwise releaseStatus 1 is set and both release
        // and update time become now.
        if (releaseType==1) {
           mDistributionTenantSettingDto.setReleaseStatus(2);
        }
        else {
            mDistributionTenantSettingDto.setReleaseStatus(1);
            mDistributionTenantSettingDto.setReleaseTime(date);
            mDistributionTenantSettingDto.setUpdateTime(date);
        }

        //缓存删除
        RedisClientUtil.del(RedisKeyConstants.DISTRIBUTION_KEY+","+mDistributionTenantSettingDto.getTenantId());
        //更新
        mDistributionTenantSettingMapper.updateDistributionSet(mDistributionTenantSettingDto);
    }
    /**
     * 查询提现设置
     * @param tenantId
     * @return
     */
    @Override
    public WithdrawalSet queryDistributionRule(Long tenantId) {
        return withdrawalSetDao.selectTenantId(tenantId);
    }

    /**
     * 设置海报
     * @param distributionPosterDto
     */
    @Override
    @Transactional
    public void posterSet(DistributionPosterDto distributionPosterDto) {
        log.info("设置分销海报接收参数----{}", JSON.toJSONString(distributionPosterDto));
        Date date = new Date();
        DistributionPoster distributionPoster=new DistributionPoster();

        PosterGoods posterGoods = new PosterGoods();
        //商品的信息
        PosterGoodsDto posterGoodsDtos = distributionPosterDto.getPosterGoodsDtos();
        //新增
        if (StringUtil.isBlank(distributionPosterDto.getViewId())) {
            String viewId = UniqueKeyGenerator.generateViewId().toString();

            BeanUtils.copyProperties(distributionPosterDto,distributionPoster);
            distributionPoster.setViewId(viewId);
            distributionPoster.setCreateTime(date);
            distributionPoster.setUpdateUserId(distributionPosterDto.getCreateUserId());
            distributionPoster.setUpdateTime(date);
            distributionPoster.setStatus(1);
            if (null!=posterGoodsDtos) {
                BeanUtils.copyProperties(posterGoodsDtos,posterGoods);
                posterGoods.setCreateTime(date);
                posterGoods.setCreateId(distributionPosterDto.getCreateUserId());
                posterGoods.setUpdateTime(date);
                posterGoods.setUpdateUserId(distributionPosterDto.getCreateUserId());
                posterGoods.setPosterId(viewId);
                posterGoods.setViewId(UniqueKeyGenerator.generateViewId().toString());
                posterGoods.setStatus(1);
                posterGoodsDao.insertSelective(posterGoods);
            }
            distributionPosterDao.insertSelective(distributionPoster);
        }
        else {
            // On update, the goods row's key must come from the incoming goods DTO, since only the
            // poster's viewId is set here.
            BeanUtils.copyProperties(distributionPosterDto,distributionPoster);
            distributionPoster.setUpdateTime(date);
            distributionPoster.setViewId(distributionPosterDto.getViewId());
            distributionPoster.setUpdateUserId(distributionPosterDto.getCreateUserId());
            distributionPosterDao.updateByPrimaryKeySelective(distributionPoster);
            if (null!=posterGoodsDtos) {
                BeanUtils.copyProperties(posterGoodsDtos,posterGoods);
                posterGoods.setUpdateTime(new Date());
                posterGoods.setUpdateUserId(distributionPosterDto.getCreateUserId());
                posterGoodsDao.updateByPrimaryKeySelective(posterGoods);
            }

        }

    }

    /**
     * 查找分销海报
     * @param viewId
     * @return
     */
    @Override
    public com.sellario.constants.Result findPoster(String viewId) {
        // A blank id is a business error. A poster that is not found is a success with an empty
        // VO, and a poster with no goods row is a success without posterGoodsVo.
        if(StringUtil.isBlank(viewId)){
            return new com.sellario.constants.Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(),"操作失败");

        }
         DistributionPosterVo distributionPosterVo= new DistributionPosterVo();
         PosterGoodsVo posterGoodsVo = new PosterGoodsVo();

        //查询海报视图
        DistributionPoster distributionPoster = distributionPosterDao.selectByPrimaryKey(viewId);
        if (null!=distributionPoster) {
            BeanUtils.copyProperties(distributionPoster,distributionPosterVo);
        } else{
            return new com.sellario.constants.Result(ReturnCodeEnum.SUCCEED.getValue(),"成功",distributionPosterVo);
        }

               //查询商品视图
        PosterGoods posterGoods = posterGoodsDao.selectByPosterId(viewId);
        if (null!=posterGoods) {
            BeanUtils.copyProperties(posterGoods,posterGoodsVo);
        }else {
           return new com.sellario.constants.Result(ReturnCodeEnum.SUCCEED.getValue(),"成功",distributionPosterVo);
        }
        GetMSpuListVo shopMes = menuService.findShopMes(posterGoodsVo.getSpuViewId());
        //查找商品
      SpuBaseEntity spuBase = spuBaseService.getByViewId(posterGoodsVo.getSpuViewId());

            // goodsSource 2 takes image, name and price from the shop menu entry. goodsSource 1
            // takes image and name from the SPU record and the price from the menu entry when
            // there is one. A null goodsSource fails on unboxing.
            if (distributionPoster.getGoodsSource()==2) {
                posterGoodsVo.setGoodsImages(shopMes.getImageUrl());
                posterGoodsVo.setGoodsName(shopMes.getGoodsName());
                posterGoodsVo.setSalePrice(shopMes.getSalePrice());

            }
          if (distributionPoster.getGoodsSource()==1) {
                posterGoodsVo.setGoodsImages(spuBase.getImageUrl());
                posterGoodsVo.setGoodsName(spuBase.getName());
                posterGoodsVo.setSalePrice(null == shopMes ? null : shopMes.getSalePrice());
            }
        distributionPosterVo.setPosterGoodsVo(posterGoodsVo);

        return new com.sellario.constants.Result(ReturnCodeEnum.SUCCEED.getValue(),"成功",distributionPosterVo);
    }

    /**
     * 海报列表
     * @param posterSearchDto
     * @return
     */
    @Override
    public PageResult posterList(PosterSearchDto posterSearchDto) {
            // PageHelper's paging applies to the next query on this thread, so the DAO call must
            // follow it directly.
            PageHelper.startPage(posterSearchDto.getPageNum(),posterSearchDto.getPageSize());
            Page<DistributionPosterVo> distributionPosterVos = distributionPosterDao.selectByTenantId(posterSearchDto);

        return new PageResult(distributionPosterVos.getResult(),distributionPosterVos.getPageNum()
        ,distributionPosterVos.getPageSize(),distributionPosterVos.getTotal(),distributionPosterVos.getPages());
    }

    /**
     * 删除海报列表
     * @return
     */
    @Override
    public int delPoster(String viewId,Long tenantId,Long adminViewId) {
        // Passes the current time together with the operator id to the delete call.
        return distributionPosterDao.delePoster(viewId, tenantId, adminViewId,new Date());
    }

    /**
     * 商品生成海报
     * @param shareId
     * @param appId
     * @return
     */
    @Override
    public List<GoodsPosterListVo> goodsPosterList(Long shareId, String appId, String params,Long shopId,String spuViewId) {

        // The query string is prefixed with "params=" and becomes the QR code's scene for the
        // product detail page. The uploaded image URL goes into each poster's QR data as
        // shareCode.
        params="params="+params;
        String shareCode = saveQrCode(params,appId,"pages/proDetail/pages/main/index");
        log.info("商品生成小程序二维码{}",shareCode);
        //分享者的二维码
        QrCodeVo qrCodeVo = wxQrCodeMapper.selectShareCodeById(shareId);
        // A sharer without a stored QR record still gets the new product code, on a fresh
        // QrCodeVo.
        if (Objects.isNull(qrCodeVo)) {
            qrCodeVo = new QrCodeVo();
        }
        qrCodeVo.setShareCode(shareCode);
          //查找海报需要前端传商品id

        List<GoodsPosterListVo> goodsPosterListVos = distributionPosterDao.goodsPosterList(spuViewId,shopId);
        log.info("链路商品海报{}",JSON.toJSONString(goodsPosterListVos));
        // Chain-level and shop-level posters for the product are merged into one list before they
        // are filled in and sorted.
        List<GoodsPosterListVo> goodsposterShopList = distributionPosterDao.shopGoodsPoster(spuViewId,shopId);
        log.info("门店商品海报{}",JSON.toJSONString(goodsposterShopList));

        if (!CollectionUtils.isEmpty(goodsposterShopList)) {
            goodsPosterListVos.addAll(goodsposterShopList);
        }

        //查询商品信息，设置二维码
        for(GoodsPosterListVo goodsPosterListVo: goodsPosterListVos){
            // Looks up the same spuViewId on every pass, so each poster gets the same image, name
            // and prices; a missing original price becomes zero.
            GetMSpuListVo shopMes = menuService.findShopMes(spuViewId);
            if (null != shopMes) {
                goodsPosterListVo.setImgUrl(shopMes.getImageUrl());
                goodsPosterListVo.setName(shopMes.getGoodsName());
                goodsPosterListVo.setSalePrice(shopMes.getSalePrice());
                goodsPosterListVo.setOriginalPrice(shopMes.getOriginPrice()==null? BigDecimal.ZERO:shopMes.getOriginPrice());
            }

            // Each poster gets its own copy of the QR data, because setting posterId on the shared
            // qrCodeVo would leave every poster with the last id.
            QrCodeVo posterQrCodeVo = new QrCodeVo();
            BeanUtils.copyProperties(qrCodeVo,posterQrCodeVo);
            posterQrCodeVo.setPosterId(goodsPosterListVo.getPosterId());
            goodsPosterListVo.setQrCodeVo(posterQrCodeVo);
            goodsPosterListVo.setSpuViewId(spuViewId);

        }
        //根据创建时间倒序
        List<GoodsPosterListVo> goodsPosterListVoList = goodsPosterListVos.stream().sorted(Comparator.comparing(GoodsPosterListVo::getCreateTime).reversed()).collect(Collectors.toList());
        log.info("海报海报返回------{}",JSON.toJSONString(goodsPosterListVoList));
        return goodsPosterListVoList;
    }

    /**
     * 商品渠道二维码
     * @param params
     * @param appId
     * @return
     */
    public String saveQrCode(String params, String appId,String path) {

        // The image is uploaded under a random UUID name with a .png suffix, and the upload result
        // is returned.
        byte[] file = getGetCode(params, appId, path);
        return QiniuUtils.upload(file, UniqueKeyGenerator.generateUUID() + ".png");
    }

    public byte[] getGetCode(String params, String appId, String path) {

        //查找小程序配置
        WxConfigEntity config = wxConfigDao.getConfig(appId);
        WxMaService wxMaService = WxQrCodeConfiguration.getWxMaService(config.getAppId(), config.getSecret(), config.getToken(), config.getAesKey());
        WxMaQrcodeService wxMaQrcodeService = wxMaService.getQrcodeService();
        //设置二维码颜色
        WxMaCodeLineColor lineColor = new WxMaCodeLineColor("0", "0", "0");
        byte[] qrCodeBytes = null;
        try {
            // Requests an unlimited wxacode at width 430 for the release environment, without
            // page-path checking or a transparent background. Any exception is logged and null is
            // returned in place of the image.
            qrCodeBytes = wxMaQrcodeService.createWxaCodeUnlimitBytes(params, path, false, "release", 430, false, lineColor, false);
        } catch (Exception e) {
            log.error("生成小程序码出错:{}", e.getMessage(), e);
        }
        return qrCodeBytes;
    }



    //存入商品表
    public List<DistributionGoodsDto>  saveDistributionGoods(MDistributionTenantSettingDto mDistributionTenantSettingDto,Integer status,Date updateTime){
        //存放

        List<DistributionGoodsDto> distributionGoodsDtos = new ArrayList();

        //2全部商品  没有创建单个比例
        if (mDistributionTenantSettingDto.getChooseGoods()==2&& CollectionUtils.isEmpty(mDistributionTenantSettingDto.getSpecialGoodsRebates())) {
            //全部商品 页面勾选的商品是没有选择比例分销  传超店默认
            List<DistributionGoodsDto> distributionGoodsDtoList = mDistributionTenantSettingDto.getDistributionGoodsDtoList();
            for (DistributionGoodsDto distributionGoodsDto : distributionGoodsDtoList){
                DistributionGoodsDto bulidDistGoods = buidDistributionGoodsDto(distributionGoodsDto.getSpuViewId(), updateTime, status, mDistributionTenantSettingDto,
                        mDistributionTenantSettingDto.getGoodsRebates(),1);
                distributionGoodsDtos.add(bulidDistGoods);
            }
             return distributionGoodsDtos;
        }
        //1指定商品 都是有比例的
        if(mDistributionTenantSettingDto.getChooseGoods()==1 && !CollectionUtils.isEmpty(mDistributionTenantSettingDto.getSpecialGoodsRebates())){
           mDistributionTenantSettingDto.getSpecialGoodsRebates().forEach(item->{
               BigDecimal rebates = item.getRebates();
                List<DistributionGoodsListVo> distributionGoodsListVos = item.getDistributionGoodsListVos();

                for(DistributionGoodsListVo spuGoods: distributionGoodsListVos){
                    DistributionGoodsDto bulidDistGoods = buidDistributionGoodsDto(spuGoods.getSpuViewId(), updateTime, status, mDistributionTenantSettingDto
                            , rebates.divide(new BigDecimal(100),4,4),2);
                    spuGoods.setGoodsRebates(rebates.divide(new BigDecimal(100),4,4));
                    BeanUtils.copyProperties(spuGoods,bulidDistGoods);
                    bulidDistGoods.setSpecial(2);
                    distributionGoodsDtos.add(bulidDistGoods);
                }


            });
            return distributionGoodsDtos;

        }
         //2全部商品 创建单个比例
        if(mDistributionTenantSettingDto.getChooseGoods()==2 && !CollectionUtils.isEmpty(mDistributionTenantSettingDto.getSpecialGoodsRebates())){
           List<DistributionGoodsDto> distributionGoodsDtoList = mDistributionTenantSettingDto.getDistributionGoodsDtoList();
            for(DistributionGoodsDto distributionGoodsDto : distributionGoodsDtoList){
                DistributionGoodsDto bulidDistGoods = buidDistributionGoodsDto(distributionGoodsDto.getSpuViewId(), updateTime, status, mDistributionTenantSettingDto,
                        mDistributionTenantSettingDto.getGoodsRebates(),1);
                // Copies the built row into the caller's DTO, giving it tenant, times, status and
                // the default rebate fraction.
                BeanUtils.copyProperties(bulidDistGoods,distributionGoodsDto);
            }
            List<SpecialGoodsRebate> specialGoodsRebates = mDistributionTenantSettingDto.getSpecialGoodsRebates();
            specialGoodsRebates.forEach(item->{

                item.getDistributionGoodsListVos().forEach(gItem->{
                    // Every goods under a special rebate must also be in the goods list, otherwise
                    // get() throws NoSuchElementException. A match gets that rebate as a fraction,
                    // e.g. 15 becomes 0.1500, and special 2.
                    DistributionGoodsDto distributionGoodsDto1 = distributionGoodsDtoList.stream()
                            .filter(f -> f.getSpuViewId().equals(gItem.getSpuViewId())).findFirst().get();
                    distributionGoodsDto1.setGoodsRebates(item.getRebates().divide(new BigDecimal("100"),4,4));
                    distributionGoodsDto1.setSpecial(2);
                });

            });
            return distributionGoodsDtoList;
        }
        return distributionGoodsDtos;
    }

    /**
     * 封装商品数据
     * @param spuViewId
     * @param updateTime
     * @param status
     * @param mDistributionTenantSettingDto
     * @param rebates
     */
    public DistributionGoodsDto buidDistributionGoodsDto(String spuViewId,Date updateTime,Integer status,MDistributionTenantSettingDto mDistributionTenantSettingDto,BigDecimal rebates,Integer special){
        DistributionGoodsDto distributionGoods = new DistributionGoodsDto();
        distributionGoods.setTenantId(mDistributionTenantSettingDto.getTenantId());
        distributionGoods.setSpuViewId(spuViewId);
        distributionGoods.setCreateTime(updateTime);
        distributionGoods.setUpdateTime(updateTime);
        distributionGoods.setStatus(status);
        distributionGoods.setCreateId(mDistributionTenantSettingDto.getCreateUserId());
        // Takes a percent and stores a four-decimal fraction rounded half-up (mode 4), e.g. 12.5
        // becomes 0.1250. Creation and update time are the same instant.
        distributionGoods.setGoodsRebates(rebates.divide(new BigDecimal(100),4,4));
        distributionGoods.setSpecial(special);

        return distributionGoods;
    }

    /**
     * Inserts a new settings row rather than updating one, so each release adds a row identified
     * by the viewId passed in.
     */
    public int saveDistributionSet(Date updateTimes, MDistributionTenantSettingDto mDistributionTenantSettingDto, Integer status,String viewId) {
        MDistributionTenantSetting mDistributionTenantSetting = new MDistributionTenantSetting();
        //保存分销设置
        mDistributionTenantSetting.setCreateTime(updateTimes);
        mDistributionTenantSetting.setGoodsCount(mDistributionTenantSettingDto.getGoodsCount());
        mDistributionTenantSetting.setStatus(status);
        mDistributionTenantSetting.setRuleImages(mDistributionTenantSettingDto.getRuleImage());
        // Copies same-named properties from the DTO, which can overwrite the values set above.
        // viewId is set after the copy so the DTO cannot change it.
        BeanUtils.copyProperties(mDistributionTenantSettingDto, mDistributionTenantSetting);
        mDistributionTenantSetting.setViewId(viewId);
        return mDistributionTenantSettingMapper.insertSelective(mDistributionTenantSetting);
    }

}
