/*
 * Serves address and goods-detail queries for a shop user, combining local address tables with
 * remote goods, SKU, SPU, shop and location services. getAddressAll and getmUserAddressList decide
 * whether an address can be served. They compare straight-line distance to the shop with its
 * delivery radius, or for express orders match the address's province, city or district codes
 * against area codes from the SPU postage templates. addAddress fills region codes through
 * codeUpdated before inserting; codeUpdated reverse-geocodes the stored coordinates and walks the
 * region dictionary upward. Users arrive as view ids and are resolved to internal ids through
 * UserService.
 */
package com.sellario.server.manage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.Shop;
import com.base.server.common.model.SysDict;
import com.base.server.common.service.BaseLbsService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.SysDictService;
import com.base.server.common.utils.LbsUtil;
import com.base.server.common.vo.LbsRespVo;
import com.sellario.constants.Result;
import com.sellario.domain.MUserAddressEntity;
import com.sellario.domain.PostTemplateConfigEntity;
import com.sellario.domain.UserEntity;
import com.sellario.dto.CanExpressAreaListDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.GoodsEntity;
import com.sellario.productOrder.domain.MGoodsImgEntity;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.server.GaoDe.GaodeService;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.server.MGoodsImgService;
import com.sellario.productOrder.server.MSkuImgService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.TakeGoodsCodeLibService;
import com.sellario.productOrder.util.StringUtil;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.constants.StatusConstant;
import com.sellario.server.dao.mapper.AddressMapper;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.PostTemplateConfigMapper;
import com.sellario.service.DetailService;
import com.sellario.service.MUserAddressService;
import com.sellario.service.ShopService;
import com.sellario.service.UserService;
import com.sellario.vo.AddressVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Service;

@Service
public class DetailManage implements DetailService {

    private static final Logger log = LoggerFactory.getLogger(DetailManage.class);

    @Autowired
    private MUserAddressService mUserAddressService;

    @DubboReference
    private OrderService orderService;
    @Autowired
    private UserService userService;

    @DubboReference
    private GoodsService goodsService;

    @DubboReference
    private MGoodsImgService mGoodsImgService;

    @Autowired
    private AddressMapper addressMapper;
    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;
    @Autowired
    private PostTemplateConfigMapper postTemplateConfigMapper;

    @DubboReference
    private MorderGoodsService morderGoodsService;

    @DubboReference
    private MSkuService mSkuService;

    @DubboReference
    private MSpuService mSpuService;

    @DubboReference
    private MSkuImgService mSkuImgService;

    @Autowired
    private ShopService shopService;

    @DubboReference
    private BaseLbsService baseLbsService;

    @DubboReference
    private TakeGoodsCodeLibService takeGoodsCodeLibService;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private GaodeService gaodeService;

    @DubboReference
    private SysDictService sysDictService;

    /**
     * Values stored in an address's default flag: 1 marks the user's default address, 0 any other
     * address.
     */
    private static final int DEFAULT_ADDRESS_ON=1;
    private static final int DEFAULT_ADDRESS_OFF=0;

    /**
     * Returns the user's active addresses, each set to flag 0 when in range and 1 when not. A
     * deliveryType of 3 checks region codes against the postage templates of the given SKUs; any
     * other value checks distance to the shop.
     */
    @Override
    public Result<List<MUserAddressEntity>> getAddressAll(Long userViewId, Long tenantId,Long shopId,Long cityId, Integer deliveryType,String skuViewIds) {
        log.info("userViewId=========="+userViewId);
        // Addresses are appended only in the branches below, so when no shop is found the result
        // is an empty list.
        List list=new ArrayList();
        Long userId = userService.getUserByViewId(userViewId).getId();
        List<MUserAddressEntity> userAddressList = mUserAddressService.getUserAddressByUserId(
                userId, StatusConstant.STATUS_ON_LINE);
        //过滤掉没有经纬度的地址
        List<MUserAddressEntity> addressList= userAddressList.stream().filter(x -> (!x.getLat().equals("") && !x.getLat().equals("0")) || (!x.getLng().equals("")
                && !x.getLng().equals("0"))).collect(Collectors.toList());
        // An address passes the filter above when either coordinate is neither "" nor "0", so lat
        // "0" with a real lng is kept. Only this distance branch uses the filtered list; the
        // express branch uses all active addresses.
        if(deliveryType!=3){
            LbsRespVo shop = baseLbsService.getShop(shopId, tenantId, cityId);
            if(null != shop ){
                //该渠道的配送范围从天接渠道的同一门店获取
                if(Objects.equals(shop.getChannelId(), ChannelEnum.CHANNEL_DYTG.getValue())){
                    // For the channel tested above, the radius is replaced by that of the shop
                    // sharing the same POI id on the other channel, found through two base-shop
                    // lookups.
                    Shop baseShopServiceById  = baseShopService.getById(shop.getShopId());
                    Shop byPoiIdAndChannelId = baseShopService.getByPoiIdAndChannelId(baseShopServiceById.getPoiId(), ChannelEnum.CHANNEL_TIANJIE.getValue());
                    shop.setDeliveryRadius(byPoiIdAndChannelId.getDeliveryRadius());
                }

                for(MUserAddressEntity mUserAddressEntity:addressList){
                    //门店与收货地址的坐标
                    GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));
                    GlobalCoordinates gpsFrom = new GlobalCoordinates(Double.valueOf(mUserAddressEntity.getLat()), Double.valueOf(mUserAddressEntity.getLng()));
                    double distance = LbsUtil.calculateDistance(gpsFrom, gpsTo);
                    log.info("门店地址配送信息：{},距离信息:{},门店信息:{}",shop.getDeliveryRadius(),distance,shop);
                    //配送范围为0或在范围内的标记为0，超出范围的标记为1
                    if(shop.getDeliveryRadius()==0 || distance<=shop.getDeliveryRadius()){
                        mUserAddressEntity.setFlag(0);
                        list.add(mUserAddressEntity);
                    }else{
                        mUserAddressEntity.setFlag(1);
                        list.add(mUserAddressEntity);
                    }
                }
            }
        }else{
            Set<String> set = new HashSet<>();
            List<PostTemplateConfigEntity> postTemplateConfigEntities = null;
            // skuViewIds is comma-separated, so "a,b" loads two SKUs and their SPUs. The sets
            // collapse repeated fee types and template ids, so each template is queried only once.
            String strings[]= skuViewIds.split(",");
            Set<Integer> expressFeeTypeSet=new HashSet<>();
            Set<Long> postageTemplateIdSet=new HashSet<>();
            for(String skuViewId:strings){
                MSkuEntity mSkuEntity = mSkuService.getByViewId(skuViewId);
                MSpuEntity mSpuEntity = mSpuService.getByViewIdAllStatus(mSkuEntity.getSpuId());
                //获取自提再 还是快递  1->部分快递2->全部快递
                JSONObject jsonObject = JSONObject.parseObject(mSpuEntity.getSpuLogisticsInfo());
                Integer expressFeeType = jsonObject.getInteger("expressFeeType");
                Long postageTemplateId = mSpuEntity.getPostageTemplateId();
                expressFeeTypeSet.add(expressFeeType);
                postageTemplateIdSet.add(postageTemplateId);
            }
            // Region matching runs only when at least one SPU has fee type 2; otherwise every
            // address gets flag 0.
            if(expressFeeTypeSet.contains(2)){
                for(Long postageTemplateId:postageTemplateIdSet){
                    postTemplateConfigEntities = postTemplateConfigMapper.PostTemplateConfigList(postageTemplateId);
                    for(PostTemplateConfigEntity postTemplateConfigEntity:postTemplateConfigEntities){
                        String cityJson = postTemplateConfigEntity.getCityJson();
                        List<CanExpressAreaListDto> canExpressAreaListDtos = JSONArray.parseArray(cityJson, CanExpressAreaListDto.class);
                        for(CanExpressAreaListDto canExpressAreaListDto:canExpressAreaListDtos){
                            set.add(canExpressAreaListDto.getAreaCode());
                        }
                    }
                }
                for(MUserAddressEntity mUserAddressEntity : userAddressList){
                    // Area codes from all templates are merged, so an address matches when any one
                    // of its city, province or district codes appears in that union.
                    if(set.contains(mUserAddressEntity.getCityCode())||set.contains(mUserAddressEntity.getProvinceCode())||set.contains(mUserAddressEntity.getDistrictCode())) {
                        mUserAddressEntity.setFlag(0);
                    }else{
                        mUserAddressEntity.setFlag(1);
                    }
                    list.add(mUserAddressEntity);
                }
            }else {
                for(MUserAddressEntity mUserAddressEntity:userAddressList){
                    mUserAddressEntity.setFlag(0);
                    list.add(mUserAddressEntity);
                }
            }
        }
        // The success code is returned even when the list is empty.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功", list);
    }

    @Override
    public Result<List<MUserAddressEntity>> addressAll(Long userViewId) {
        log.info("userViewId=========="+userViewId);
        // Unlike getAddressAll, this returns the active addresses without filtering and without
        // setting flags.
        Long userId = userService.getUserByViewId(userViewId).getId();
        List<MUserAddressEntity> userAddressList = mUserAddressService.getUserAddressByUserId(
                userId, StatusConstant.STATUS_ON_LINE);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功", userAddressList);
    }

    /**
     * Creates an address for the user and makes it the default only when the user has none yet.
     * Reports success when the insert affects at least one row.
     */
    @Override
    public Result addAddress(Long userViewId, AddressVo addressVo) {
        UserEntity userEntity = userService.getUserByViewId(userViewId);
        MUserAddressEntity mUserAddressEntity=new MUserAddressEntity();
        Long userId = userEntity.getId();
        //获取默认地址
        Long defaultAddressId = addressMapper.getDefaultAddressId(userId);
        // BeanCopier without a converter copies properties whose names and types match. A copy
        // failure is only logged, and the entity is still saved with whatever was copied.
        BeanCopier create = BeanCopier.create(AddressVo.class, MUserAddressEntity.class, false);
        try {
            create.copy(addressVo, mUserAddressEntity, null);
        }catch (Exception e){
            log.error("属性拷贝失败:{}", e.getMessage(), e);
            e.printStackTrace();
        }
        mUserAddressEntity.setStatus(CommonConstant.STATUS_ONE);
        mUserAddressEntity.setUserId(userId);
        if(null !=defaultAddressId){
            //表示有默认地址，则不默认
            mUserAddressEntity.setDefaultAddress(DEFAULT_ADDRESS_OFF);
        }else{
            //表示没有默认地址。则默认
            mUserAddressEntity.setDefaultAddress(DEFAULT_ADDRESS_ON);
        }
        // Region codes and names are derived from the coordinates, so the copied lat and lng must
        // already be set before this call.
        mUserAddressEntity = codeUpdated(mUserAddressEntity);
        int i = mUserAddressService.insert(mUserAddressEntity);
        if(i>0){
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功", "");
        }else{
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "失败", "");
        }
    }

    /**
     * Packs the goods record and its banner and detail images into one map under the keys
     * goodsEntity, bannerImg and detailImg, always with the success code.
     */
    @Override
    public Result<Map<String, Object>> getGoodsDetail(String goodsId) {


        Result result=new Result<Map<String, Object>>();
        HashMap<String, Object> map = new HashMap<>();
        GoodsEntity goodsEntity= goodsService.getById(goodsId);
        map.put("goodsEntity", goodsEntity);
        //商品的轮播图
        List<MGoodsImgEntity>  goodsImgBannerList= mGoodsImgService.getGoodsImgByGoodsType(goodsId, CommonConstant.GOODS_IMG_TYPE_BANNER);
        map.put("bannerImg",goodsImgBannerList);
        //商品的详情图
        List<MGoodsImgEntity>  goodsImgDetailList= mGoodsImgService.getGoodsImgByGoodsType(goodsId,CommonConstant.GOODS_IMG_TYPE_DETAIL);
        map.put("detailImg",goodsImgDetailList);
        result.setCode(ReturnCodeEnum.SUCCEED.getValue());
        result.setMsg("成功");
        result.setData(map);
        return result;

    }

    /**
     * Returns the address only when its owner id equals the internal id of the user behind
     * userViewId. An unknown user or another user's address yields PARAMETER_ERROR.
     */
    @Override
    public Result<MUserAddressEntity> getMUserAddressEntity(Long userViewId,Long id) {
        MUserAddressEntity mUserAddress= mUserAddressService.getById(id);
        Long userId=mUserAddress.getUserId();
        UserEntity userByViewId = userService.getUserByViewId(userViewId);
        if(null!=userByViewId && userId.equals(userByViewId.getId())){
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功", mUserAddress);
        }else{
            return new Result<>(ReturnCodeEnum.PARAMETER_ERROR);
        }
    }

    /**
     * Returns the view ids of SKUs that cannot be shipped to the given address. SKUs whose SPU has
     * fee type 1 are skipped entirely. Any other SKU is added when none of its template area codes
     * equals the address's city, district or province code.
     */
    @Override
    public Result<Set<String>> getmUserAddressList(Long id,String skuViewIds) {
        MUserAddressEntity mUserAddressEntity = mUserAddressService.getById(id);
        Set<String> set= new HashSet<>();
        String strings[]= skuViewIds.split(",");
        for(String skuViewId:strings){
            MSkuEntity mSkuEntity = mSkuService.getByViewId(skuViewId);
            MSpuEntity mSpuEntity = mSpuService.getByViewIdAllStatus(mSkuEntity.getSpuId());
            //获取自提再 还是快递  1->部分快递2->全部快递
            JSONObject jsonObject = JSONObject.parseObject(mSpuEntity.getSpuLogisticsInfo());
            Integer expressFeeType = jsonObject.getInteger("expressFeeType");
            // For example, an SPU whose template areas are {A, B} with an address province code of
            // A is reachable and stays out of the set. With province C and no matching city or
            // district, it is added.
            if(expressFeeType!=1){
                //收集运费模板可到达的地区编码
                Long postageTemplateId = mSpuEntity.getPostageTemplateId();
                List<PostTemplateConfigEntity> postTemplateConfigEntities = postTemplateConfigMapper.PostTemplateConfigList(postageTemplateId);
                // Area codes are collected per SKU, so each SKU is judged only against its own
                // template, unlike getAddressAll, which merges all templates.
                List<String> codeString = new ArrayList<String>();
                for(PostTemplateConfigEntity postTemplateConfigEntity:postTemplateConfigEntities){
                    String cityJson = postTemplateConfigEntity.getCityJson();
                    List<CanExpressAreaListDto> canExpressAreaListDtos = JSONArray.parseArray(cityJson, CanExpressAreaListDto.class);
                    for(CanExpressAreaListDto canExpressAreaListDto:canExpressAreaListDtos){
                        codeString.add(canExpressAreaListDto.getAreaCode());
                    }
                }
                //判断是否存在
                if(!codeString.contains(mUserAddressEntity.getCityCode())&&!codeString.contains(mUserAddressEntity.getDistrictCode())&&!codeString.contains(mUserAddressEntity.getProvinceCode())) {
                    set.add(skuViewId);
                };
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功", set);
    }

    /**
     * Fills the province, city and district codes and names from the entity's coordinates. The
     * entity is returned unchanged when the geocoder yields a blank adcode.
     */
    private MUserAddressEntity codeUpdated(MUserAddressEntity mUserAddressEntity) {
        String lat = mUserAddressEntity.getLat();
        String lon=mUserAddressEntity.getLng();
        // Coordinates are sent longitude first, as "lng,lat".
        String  location= lon+","+lat;
        JSONObject simpleGetInvoke = gaodeService.inverseGeocoding(location);
        log.info("高德返回的信息：{}", simpleGetInvoke);
        JSONObject regeocode = simpleGetInvoke.getJSONObject("regeocode");
        log.info("解析高德的数据拿到的regeocode数据：{}", regeocode);
        JSONObject addressComponent = regeocode.getJSONObject("addressComponent");
        log.info("解析高德的数据拿到的addressComponent数据：{}", addressComponent);
        String adcode = addressComponent.getString("adcode");
        log.info("解析高德的数据拿到的adcode数据：{}", adcode);
        if (StringUtil.isBlank(adcode)) {
            return mUserAddressEntity;
        }
        //通过地区编码获取地址，省市区，转化成相应的地址名称
        //县级
        SysDict district = sysDictService.findByTypeAndCode("Region", adcode);
        log.info("县级字典数据：{}", district);
        //市级
        SysDict city = sysDictService.findByTypeAndCode("Region",String.valueOf(district.getParentCode()));
        log.info("市级字典数据：{}", city);
        //省级
        SysDict province = sysDictService.findByTypeAndCode("Region",String.valueOf(city.getParentCode()));
        log.info("省级字典数据：{}", province);
        mUserAddressEntity.setProvinceCode(province.getDataCode());
        mUserAddressEntity.setCityCode(city.getDataCode());
        mUserAddressEntity.setDistrictCode(district.getDataCode());
        mUserAddressEntity.setProvinces(province.getDataValue());
        mUserAddressEntity.setCities(city.getDataValue());
        mUserAddressEntity.setDistricts(district.getDataValue());
        return mUserAddressEntity;
    }
}
