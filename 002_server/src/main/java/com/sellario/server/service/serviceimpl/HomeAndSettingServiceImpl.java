/*
 * Saves and reads a tenant's home-page layout and keeps short-lived preview data in Redis. add
 * deletes the tenant's image-setting and guess-you-prefer rows, then inserts every item of four
 * image lists and one guess-you-prefer list, so each save replaces the whole layout. getByTenantId
 * reads the same data back, with one query per image zone type plus one for guess-you-prefer.
 * addPreviewStorage and getPreviewStorage share a Redis hash keyed by the admin view id, with one
 * field per URL.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.MGuessYouPreferEntity;
import com.sellario.dto.AddPreviewStorageDto;
import com.sellario.dto.HomeAndSettingDto;
import com.sellario.dto.MGuessYouPreferDto;
import com.sellario.dto.PorcelainDto;
import com.sellario.productOrder.domain.MImageSpuSettingEntity;
import com.sellario.productOrder.dto.MImageSpuSettingDto;
import com.sellario.productOrder.server.MImageSpuSettingService;
import com.sellario.productOrder.vo.RelationSpuVo;
import com.sellario.server.constants.MImageSpuSettingTypeConstant;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.HomeAndSettingService;
import com.sellario.service.MGuessYouPreferService;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.HomeAndSettingVo;
import com.sellario.vo.MGuessYouPreferVo;
import com.sellario.vo.MImageSpuSettingVo;

import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class HomeAndSettingServiceImpl implements HomeAndSettingService {


    /**
     * 5 * 60 * 1000 = 300000, used as the expiry of a preview hash in addPreviewStorage; its unit
     * is whatever RedisClientUtil.setExpire expects.
     */
    public static final int ORDER_TIME_OUT_TIME = 5 * 60 * 1000;

    /**
     * Image-setting rows for the carousel, custom, porcelain and bread zones are stored through
     * this remote Dubbo service, while guess-you-prefer rows go through the local
     * MGuessYouPreferService.
     */
    @DubboReference
    private MImageSpuSettingService mImageSpuSettingService;

    @Autowired
    private MGuessYouPreferService mGuessYouPreferService;

    /**
     * Deleting first and then inserting means any item left out of the lists is gone after the
     * call. All four image lists and the guess-you-prefer list must be non-null, since size() is
     * called on each; an empty list just adds nothing for that zone.
     */
    @Override
    @Transactional
    public void add(HomeAndSettingDto homeAndSettingDto) throws Exception {

        // One entity object is reused for every image item in all four loops; copyProperties
        // overwrites only the properties the DTO shares with it, and no zone type is set here, so
        // each row's type comes from the copied DTO.
        MImageSpuSettingEntity mImageSpuSettingEntity = new MImageSpuSettingEntity();
        Integer tenantId = homeAndSettingDto.getTenantId();

        //1.首先清空数据的数据内容
        mImageSpuSettingService.del(tenantId);
        // Both tables are cleared for the tenant before any insert, so calling add twice with the
        // same lists leaves one copy of each item, not two.
        mGuessYouPreferService.del(tenantId);
        //2.将数据重新添加

        //2.1 添加轮播图
        if (homeAndSettingDto.getCarouselImgList().size() != 0 && !homeAndSettingDto.getCarouselImgList().isEmpty()) {
            for (MImageSpuSettingDto mImageSpuSettingDto : homeAndSettingDto.getCarouselImgList()) {
                RelationSpuVo relationSpuVo = mImageSpuSettingDto.getRelationSpuVo();
                // Each item gets a fresh view id, so saving the same layout again gives its rows
                // new view ids.
                Long viewId = UniqueKeyGenerator.generateViewId();
                BeanUtils.copyProperties(mImageSpuSettingDto, mImageSpuSettingEntity);
                // A relation object whose spuId is null stores -1 for both shopId and spuId,
                // marking no linked product; with no relation object at all, the ids are left as
                // copied.
                if (relationSpuVo != null && relationSpuVo.getSpuId() == null) {
                    mImageSpuSettingEntity.setShopId(-1L);
                    mImageSpuSettingEntity.setSpuId(-1L);
                }
                mImageSpuSettingEntity.setViewId(viewId);
                mImageSpuSettingEntity.setTenantId(tenantId);
                mImageSpuSettingEntity.setStatus(MImageSpuSettingTypeConstant.STATUS_ONE);
                mImageSpuSettingService.insert(mImageSpuSettingEntity);
            }
        }
        //2.2 添加自定义图
        if (homeAndSettingDto.getCustomizeImgList().size() != 0 && !homeAndSettingDto.getCustomizeImgList().isEmpty()){
            for (MImageSpuSettingDto mImageSpuSettingDto : homeAndSettingDto.getCustomizeImgList()) {
                //设置商品图片的关联spuid 关联id
                RelationSpuVo relationSpuVo = mImageSpuSettingDto.getRelationSpuVo();
                Long viewId = UniqueKeyGenerator.generateViewId();
                BeanUtils.copyProperties(mImageSpuSettingDto, mImageSpuSettingEntity);
                //-1 表示不用进行关联
                if (relationSpuVo != null && relationSpuVo.getSpuId() == null) {
                    mImageSpuSettingEntity.setShopId(-1L);
                    mImageSpuSettingEntity.setSpuId(-1L);
                }
                mImageSpuSettingEntity.setViewId(viewId);
                mImageSpuSettingEntity.setTenantId(tenantId);
                mImageSpuSettingEntity.setStatus(MImageSpuSettingTypeConstant.STATUS_ONE);
                mImageSpuSettingService.insert(mImageSpuSettingEntity);
            }
        }
        //2.3 添加猜你喜欢商品
        MGuessYouPreferEntity mGuessYouPreferEntity = new MGuessYouPreferEntity();
        if (homeAndSettingDto.getGuessYouPreferList().size() != 0 && !homeAndSettingDto.getGuessYouPreferList().isEmpty()) {
            for (MGuessYouPreferDto mGuessYouPreferDto : homeAndSettingDto.getGuessYouPreferList()) {
                // Guess-you-prefer rows take the view id as a string, so a generated 123 is stored
                // as "123", and their status is the literal 1 rather than the image-setting
                // constant.
                String viewId = UniqueKeyGenerator.generateViewId().toString();
                BeanUtils.copyProperties(mGuessYouPreferDto, mGuessYouPreferEntity);
                mGuessYouPreferEntity.setViewId(viewId);
                mGuessYouPreferEntity.setTenantId(tenantId);
                mGuessYouPreferEntity.setStatus(1);
                mGuessYouPreferService.insert(mGuessYouPreferEntity);
            }
        }
        //2.4 添加瓷片区
        if (homeAndSettingDto.getPorcelainVoList().size() != 0 && !homeAndSettingDto.getPorcelainVoList().isEmpty()) {
            // Porcelain items arrive as PorcelainDto, not MImageSpuSettingDto, but are copied into
            // the same entity type and saved through the same image service.
            for (PorcelainDto porcelainDto : homeAndSettingDto.getPorcelainVoList()) {
                RelationSpuVo relationSpuVo = porcelainDto.getRelationSpuVo();
                Long viewId = UniqueKeyGenerator.generateViewId();
                BeanUtils.copyProperties(porcelainDto, mImageSpuSettingEntity);
                if (relationSpuVo != null && relationSpuVo.getSpuId() == null) {
                    mImageSpuSettingEntity.setShopId(-1L);
                    mImageSpuSettingEntity.setSpuId(-1L);
                }
                mImageSpuSettingEntity.setViewId(viewId);
                mImageSpuSettingEntity.setTenantId(tenantId);
                mImageSpuSettingEntity.setStatus(MImageSpuSettingTypeConstant.STATUS_ONE);
                mImageSpuSettingService.insert(mImageSpuSettingEntity);
            }
        }
        //2.5 添加自定义面包
        if (homeAndSettingDto.getCustomizeBreadList().size() != 0 && !homeAndSettingDto.getCustomizeBreadList().isEmpty()) {
            // Bread items follow the same path as the custom images, including the -1 rule for an
            // unlinked relation.
            for (MImageSpuSettingDto breadDto : homeAndSettingDto.getCustomizeBreadList()) {
                //设置商品图片的关联spuid 关联id
                RelationSpuVo relationSpuVo = breadDto.getRelationSpuVo();
                Long viewId = UniqueKeyGenerator.generateViewId();
                BeanUtils.copyProperties(breadDto, mImageSpuSettingEntity);
                //-1 表示不用进行关联
                if (relationSpuVo != null && relationSpuVo.getSpuId() == null) {
                    mImageSpuSettingEntity.setShopId(-1L);
                    mImageSpuSettingEntity.setSpuId(-1L);
                }
                mImageSpuSettingEntity.setViewId(viewId);
                mImageSpuSettingEntity.setTenantId(tenantId);
                mImageSpuSettingEntity.setStatus(MImageSpuSettingTypeConstant.STATUS_ONE);
                mImageSpuSettingService.insert(mImageSpuSettingEntity);
            }
        }

    }


    /**
     * Builds the view object with four calls to the image service, one per zone type constant, and
     * one call for guess-you-prefer items; each list is set exactly as returned, with no filtering
     * here.
     */
    @Override
    public HomeAndSettingVo getByTenantId(Integer tenantId) throws Exception {
        String encode = StringUtil.encode(66645381811439206L) +"M";
        StringBuffer buffer = new StringBuffer(encode);
        StringBuffer reverse = buffer.reverse();
        System.out.println(reverse.toString());
        HomeAndSettingVo homeAndSettingVo = new HomeAndSettingVo();
        List<MImageSpuSettingVo> carouselList = mImageSpuSettingService.getByTenantIdAndType(tenantId, MImageSpuSettingTypeConstant.CAROUSEL_IMAGES_ZONE);
        homeAndSettingVo.setCarouselImgList(carouselList);

        List<MImageSpuSettingVo> customizeList = mImageSpuSettingService.getByTenantIdAndType(tenantId, MImageSpuSettingTypeConstant.CUSTOMIZE_IMAGES_ZONE);
        homeAndSettingVo.setCustomizeImgList(customizeList);

        // Guess-you-prefer items are looked up by tenant alone, since they have no zone type.
        List<MGuessYouPreferVo> mGuessYouPreferVoList = mGuessYouPreferService.getByTenantId(tenantId);
        homeAndSettingVo.setMGuessYouPreferVoList(mGuessYouPreferVoList);

        List<MImageSpuSettingVo> porcelainList = mImageSpuSettingService.getByTenantIdAndType(tenantId, MImageSpuSettingTypeConstant.PORCELAIN_IMAGES_ZONE);
        homeAndSettingVo.setPorcelainVoList(porcelainList);

        List<MImageSpuSettingVo> breadList = mImageSpuSettingService.getByTenantIdAndType(tenantId, MImageSpuSettingTypeConstant.BREAD_IMAGES_ZONE);
        homeAndSettingVo.setCustomizeBreadList(breadList);
        return homeAndSettingVo;

    }

    // 添加到预览缓存
    @Override
    public void addPreviewStorage(AddPreviewStorageDto addPreviewStorageDto)
    {

        // The hash is read before writing, so the code can tell whether this admin already had any
        // preview fields.
        Map<String, String> map = RedisClientUtil.hgetAll(addPreviewStorageDto.getAdminViewId().toString());
        // Writing the same URL again overwrites its earlier preview info, because a hash field
        // holds a single value.
        RedisClientUtil.hset(addPreviewStorageDto.getAdminViewId().toString(),addPreviewStorageDto.getUrl(),addPreviewStorageDto.getPreviewInfo());
        // Expiry is set only when the hash was empty before this write, so the first URL for an
        // admin starts the timer and later URLs join the hash without extending it. For example,
        // URLs A and then B stored a moment apart both vanish when A's timer ends.
        if (map.isEmpty()){
            RedisClientUtil.setExpire(addPreviewStorageDto.getAdminViewId().toString(), ORDER_TIME_OUT_TIME);
        }
    }

    @Override
    public String getPreviewStorage(Long adminViewId, String url){
        // Reads one field of the admin's preview hash, with adminViewId as text for the key and
        // the URL as the field, matching addPreviewStorage; once the hash has expired there is
        // nothing left to find.
        return RedisClientUtil.hget(adminViewId.toString(),url);
    }

}
