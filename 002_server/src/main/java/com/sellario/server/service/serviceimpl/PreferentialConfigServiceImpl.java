/*
 * Reads and edits a tenant's preferential settings, which hang off the preferential config row
 * returned for that tenant and are keyed by its viewId. These settings are discount rows (type 1)
 * and knock rows (type 2), a change-price limits row, and wiping-method rows per shop.
 * getPreferentialConfig creates the tenant row and the change-price row with default values when
 * they are missing. updatePreferentialIsChangePrice adds the change-price row the same way. The
 * list updates delete the existing set and then insert the new one.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BaseShopService;
import com.sellario.domain.ChangePriceConfigEntity;
import com.sellario.domain.DiscountConfigEntity;
import com.sellario.domain.PreferentialConfigEntity;
import com.sellario.domain.WipingMethodConfig;
import com.sellario.dto.ChangePriceConfigDto;
import com.sellario.dto.WipingMethodConfigDto;
import com.sellario.dto.WipingMethodConfigShopDto;
import com.sellario.server.dao.mapper.ChangePriceConfigMapper;
import com.sellario.server.dao.mapper.DiscountConfigMapper;
import com.sellario.server.dao.mapper.PreferentialConfigMapper;
import com.sellario.server.dao.mapper.WipingMethodConfigMapper;
import com.sellario.service.PreferentialConfigService;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.PreferentialConfigVo;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class PreferentialConfigServiceImpl implements PreferentialConfigService {
    private static final Logger log = LoggerFactory.getLogger(PreferentialConfigServiceImpl.class);
    @Autowired
    private PreferentialConfigMapper preferentialConfigMapper;

    @Autowired
    private DiscountConfigMapper discountConfigMapper;

    @Autowired
    private ChangePriceConfigMapper changePriceConfigMapper;

    @Autowired
    private WipingMethodConfigMapper wipingMethodConfigMapper;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private BaseCityService baseCityService;

    @Override
    public PreferentialConfigVo getPreferentialConfig(Long tenantId, Long shopId) {
        PreferentialConfigEntity preferentialConfig = preferentialConfigMapper.getPreferentialConfig(tenantId);
        PreferentialConfigVo preferentialConfigVo = new PreferentialConfigVo();

        //在优惠配置表为空时添加默认值(租户)
        if (preferentialConfig == null) {
            // All flags start at 0 and the row gets a fresh viewId. The discount, change-price and
            // wiping lookups below are keyed by that viewId.
            preferentialConfig = new PreferentialConfigEntity();
            preferentialConfig.setTenantId(tenantId);
            preferentialConfig.setStatus(0);
            preferentialConfig.setIsDesign(0);
            preferentialConfig.setIsChangePrice(0);
            preferentialConfig.setViewId(UniqueKeyGenerator.generateViewId());
            preferentialConfig.setWipingMethod(0);
            preferentialConfigMapper.savePreferentialConfig(preferentialConfig);
            // Re-reading after the save returns the row as stored. Columns not set above, such as
            // isDiscount, take whatever the table holds for them.
            preferentialConfig = preferentialConfigMapper.getPreferentialConfig(tenantId);
        }

        //打折配置
        List<DiscountConfigEntity> discountConfigs = discountConfigMapper.discountConfigList(preferentialConfig.getViewId(), 1);
        // Type 1 rows feed the discount list and type 2 rows feed the knock list. These match the
        // type codes that updateDiscount and updateKnock delete and save.
        List<DiscountConfigEntity> discountConfigList = discountConfigMapper.discountConfigList(preferentialConfig.getViewId(), 2);

        //查询改价配置
        ChangePriceConfigEntity changePriceConfigEntities = changePriceConfigMapper.changePriceConfig(preferentialConfig.getViewId());

        //查询抹零方式配置
        if(preferentialConfig.getWipingMethod() == 1){
            // When wipingMethod is 1, the shop filter is dropped and selectByList is queried for
            // the whole tenant. Any other value filters by the caller's shopId. A null
            // wipingMethod would throw while unboxing.
            shopId = null;
        }
        List<WipingMethodConfig> wipingMethodConfigs = wipingMethodConfigMapper.selectByList(tenantId, shopId);

        preferentialConfigVo.setStatus(preferentialConfig.getStatus());
        preferentialConfigVo.setIsChangePrice(preferentialConfig.getIsChangePrice());
        preferentialConfigVo.setWipingMethod(preferentialConfig.getWipingMethod());
        preferentialConfigVo.setWipingMethodConfigs(wipingMethodConfigs);
        preferentialConfigVo.setIsDesign(preferentialConfig.getIsDesign());
        preferentialConfigVo.setIsDiscount(preferentialConfig.getIsDiscount());

        preferentialConfigVo.setViewId(preferentialConfig.getViewId());
        preferentialConfigVo.setDiscountConfigForDiscount(discountConfigs);
        preferentialConfigVo.setDiscountConfigForKnock(discountConfigList);

        // A missing change-price row is created with increaseMon 100000 (100 × 1000), reduceMon 1,
        // increaseProp 200, reduceProp 1 and status 1. It is saved and also returned in the view.
        if(null == changePriceConfigEntities) {
            changePriceConfigEntities = new ChangePriceConfigEntity();
            changePriceConfigEntities.setPreferentialId(preferentialConfig.getViewId());
            changePriceConfigEntities.setViewId(UniqueKeyGenerator.generateViewId());
            changePriceConfigEntities.setIncreaseMon(100D*1000);
            changePriceConfigEntities.setReduceMon(1D);
            changePriceConfigEntities.setIncreaseProp(200D);
            changePriceConfigEntities.setReduceProp(1D);
            changePriceConfigEntities.setStatus(1);
            changePriceConfigMapper.saveChangePriceConfig(changePriceConfigEntities);
        }

        preferentialConfigVo.setChangePriceConfig(changePriceConfigEntities);

        return preferentialConfigVo;
    }

    @Override
    public int updatePreferentialConfig(Long preferentialId, Integer confirmType) {
        return preferentialConfigMapper.updatePreferentialConfig(preferentialId, confirmType);
    }

    @Override
    public int updatePreferentialIsDesign(Long preferentialId, Integer isDesign) {
        return preferentialConfigMapper.updatePreferentialIsDesign(preferentialId, isDesign);
    }

    public int updatePreferentialIsDiscount(Long preferentialId, Integer isDiscount) {
        return preferentialConfigMapper.updatePreferentialIsDiscount(preferentialId, isDiscount);
    }

    @Override
    public int updatePreferentialIsChangePrice(Long preferentialId, Integer isChangePrice) {
        // The change-price row is only ensured when the flag update touched a row. The result is
        // the flag-update count, or the save's count when a default row is created.
        int update = preferentialConfigMapper.updatePreferentialIsChangePrice(preferentialId, isChangePrice);
        if(update != 0){
            // The lookup uses preferentialId here, where getPreferentialConfig passes the viewId,
            // so callers are expected to pass the viewId. The defaults match those in
            // getPreferentialConfig.
            ChangePriceConfigEntity changePriceConfigEntities = changePriceConfigMapper.changePriceConfig(preferentialId);
            if(changePriceConfigEntities == null){
                changePriceConfigEntities = new ChangePriceConfigEntity();
                changePriceConfigEntities.setPreferentialId(preferentialId);
                changePriceConfigEntities.setViewId(UniqueKeyGenerator.generateViewId());
                changePriceConfigEntities.setIncreaseMon(100D*1000);
                changePriceConfigEntities.setReduceMon(1D);
                changePriceConfigEntities.setIncreaseProp(200D);
                changePriceConfigEntities.setReduceProp(1D);
                changePriceConfigEntities.setStatus(1);
                update = changePriceConfigMapper.saveChangePriceConfig(changePriceConfigEntities);
            }
        }
        return update;
    }

    @Override
    public int updateDiscount(Long preferentialId, String discounts) {
        //先删除
        int i = discountConfigMapper.delConfig(preferentialId, 1);
        // For blank or null input, type 1 is left empty and the delete count is returned.
        // Otherwise "9,8.5" becomes ["9","8.5"] and the save count replaces i. The split does not
        // trim spaces, so "9, 8.5" yields " 8.5".
        if(StringUtils.isNotBlank(discounts)){
            String[] split = discounts.split(",");
            List<String> discountList = Arrays.asList(split);
            i = discountConfigMapper.saveDiscountConfig(preferentialId, discountList);
        }
        return i;
    }

    @Override
    public void updatePreferentialWipingMethod(Long tenantId,
                                               WipingMethodConfigDto wipingMethodConfigDto) {
        // If the tenant has no preferential row, nothing is changed.
        PreferentialConfigEntity preferentialConfig = preferentialConfigMapper.getPreferentialConfig(tenantId);
        if(null != preferentialConfig){
            Long viewId = preferentialConfig.getViewId();
            Integer wipingMethod = wipingMethodConfigDto.getWipingMethod();
            WipingMethodConfig record = new WipingMethodConfig();
            record.setTenantId(tenantId);
            //没有传wipingMethod是只修改了shopType
            if(null != wipingMethod){
                // Changing the method updates the tenant row and then sets every tenant wiping row
                // to status 0. The rows inserted below are then the only active ones, and the
                // older ones stay inactive.
                preferentialConfigMapper.updatePreferentialWipingMethod(viewId, wipingMethod);
                //将该租户下的所有门店设置为无效抹零
                record.setStatus(0);
                wipingMethodConfigMapper.updateByTenantId(record);
            }
            List<WipingMethodConfigShopDto> shopTypeList = wipingMethodConfigDto.getShopTypeList();
            //插入有效抹零
            record.setStatus(1);
            // A null shopTypeList throws here. The single record object is reused, so tenantId and
            // status 1 carry over, while shopId, type and viewId are overwritten on each pass.
            for (WipingMethodConfigShopDto wipingMethodConfigShopDto : shopTypeList) {
                Long shopId = wipingMethodConfigShopDto.getShopId();
                //表示全公司的
                if(null == shopId) {
                    // A null shop id is stored as -1 for the whole company.
                    shopId = -1L;
                }
                record.setShopId(shopId);
                //没有传wipingMethod是只修改了shopType, 先删除
                if(null == wipingMethod){
                    // When only shop types change, the rows for this shop are deleted by shop id
                    // alone and then inserted again.
                    wipingMethodConfigMapper.delByShopId(shopId);
                }
                //插入
                record.setType(wipingMethodConfigShopDto.getType());
                // Each insert gets a new viewId, converted to a String for this record.
                record.setViewId(UniqueKeyGenerator.generateViewId() + "");
                wipingMethodConfigMapper.insertSelective(record);
            }
        }
    }

    @Override
    public int updateKnock(Long preferentialId, String knocks) {
        //先删除
        int i = discountConfigMapper.delConfig(preferentialId, 2);
        // Same steps as updateDiscount, but for type 2, using saveKnockConfig.
        if(StringUtils.isNotBlank(knocks)){
            String[] split = knocks.split(",");
            List<String> knockList = Arrays.asList(split);
            i = discountConfigMapper.saveKnockConfig(preferentialId, knockList);
        }
        return i;
    }

    @Override
    public int saveChangePrice(ChangePriceConfigDto changePriceConfigDto) {
        // This only updates an existing change-price row. The row is created by
        // getPreferentialConfig or updatePreferentialIsChangePrice.
        return changePriceConfigMapper.updateChangePrice(changePriceConfigDto);
    }

    @Override
    public int updateChangePriceType(Long preferentialId, Integer changePriceType) {
        // The DTO carries only the type and preferentialId, and is run through the same update
        // statement as saveChangePrice.
        ChangePriceConfigDto changePriceConfigDto = new ChangePriceConfigDto();
        changePriceConfigDto.setChangePriceType(changePriceType);
        changePriceConfigDto.setPreferentialId(preferentialId);
        return changePriceConfigMapper.updateChangePrice(changePriceConfigDto);
    }

}
