/*
 * Serves the home page: a keyword product search that only runs when the request carries
 * coordinates, plus lookups for cities, cities that have shops, the shops of a city and a single
 * shop tied to a city's POI. Remote Dubbo services and local services supply the data, which is
 * turned into view objects and returned inside Result wrappers. The per-tenant list of cities with
 * shops is read through a Redis hash and filled from the database on a miss.
 */
package com.sellario.server.manage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BaseLbsService;
import com.base.server.common.service.BaseShopService;
import com.sellario.constants.PageResult;
import com.sellario.constants.RedisKeyConstants;
import com.sellario.constants.Result;
import com.sellario.domain.PoiEntity;
import com.sellario.domain.ShopEntity;
import com.sellario.dto.HomePageSearchDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.server.MCategoryService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.server.constants.GeeCakeConstant;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.HomePageService;
import com.sellario.service.PoiService;
import com.sellario.service.ShopService;
import com.sellario.vo.MSkuAndShopVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HomePageManage implements HomePageService {

    private static final Logger log = LoggerFactory.getLogger(HomePageManage.class);

    /**
     * Fields marked DubboReference are injected as remote service proxies, while the Autowired
     * ones are local Spring beans.
     */
    @DubboReference
    private MCategoryService mCategoryService;
    @DubboReference
    private BaseCityService baseCityService;
    @Autowired
    private ShopService shopService;
    @Autowired
    private PoiService poiService;
    @DubboReference
    private MSkuService mSkuService;
    @DubboReference
    private MSpuService mSpuService;
    @DubboReference
    private BaseShopService baseShopService;
    @DubboReference
    private BaseLbsService baseLbsService;

    @Override
    public Result<PageResult<List<MSkuAndShopVo>>> search(HomePageSearchDto homePageSearchDto) {
        // Returns SKUs matching the keyword, each joined to its SPU and given a drug type; a
        // missing latitude or longitude gives an error result instead of an empty page.
        log.info("首页搜索接口入参信息：{}", JSON.toJSONString(homePageSearchDto));
        //定位成功
        if (homePageSearchDto.getLatitude() != null && homePageSearchDto.getLongitude() != null) {
            //输入商品
            List<MSkuEntity> mSkuEntities = mSkuService.getBySelectText(homePageSearchDto.getKeyword(), homePageSearchDto.getTenantId());
            List<MSkuAndShopVo> mSkuAndShopVoList = new ArrayList<>();
            // The SKU query runs before the keyword is checked, so an empty keyword still costs a
            // remote call but always yields an empty success page.
            if (!CollectionUtils.isEmpty(mSkuEntities) && !StringUtils.isEmpty(homePageSearchDto.getKeyword())) {
                //获取商品列表的spuId
                List<String> spuIds = mSkuEntities.stream().map(t -> t.getSpuId()).collect(Collectors.toList());
                log.info("首页搜索接口查询到的商品spuId列表：{}", JSON.toJSONString(spuIds));
                // Collects SPU ids from every SKU, with duplicates kept, and fetches the SPUs in
                // one call instead of one call per SKU.
                List<MSpuEntity> mSpuEntities = mSpuService.getBySpuViewIds(spuIds);
                log.info("首页搜索接口查询到的商品spu列表：{}", JSON.toJSONString(mSpuEntities));
                // Keys SPUs by view id so that each SKU finds its SPU through its spuId;
                // Collectors.toMap throws IllegalStateException if two returned SPUs share a view
                // id.
                Map<String, MSpuEntity> mSpuEntityMap = mSpuEntities.stream().collect(Collectors.toMap(MSpuEntity::getViewId, p -> p));
                log.info("首页搜索接口查询到的商品spu列表map：{}", JSON.toJSONString(mSpuEntityMap));
                //组装数据，获取商品列表
                mSkuEntities.forEach(mSkuEntity -> {
                    MSkuAndShopVo mSkuAndShopVo = new MSkuAndShopVo();
                    // Spring's copyProperties copies same-named readable properties from the SKU,
                    // so the spuId used in the lookups below comes from the entity.
                    BeanUtils.copyProperties(mSkuEntity, mSkuAndShopVo);
                    mSkuAndShopVo.getShopId();
                    mSkuAndShopVo.setMSpuVo(mSpuEntityMap.get(mSkuAndShopVo.getSpuId()));
                    prescriptionDrugsV2(mSkuAndShopVo, mSpuEntityMap.get(mSkuAndShopVo.getSpuId()));
                    mSkuAndShopVoList.add(mSkuAndShopVo);
                });
                // The list is not paged here: the page index and size are echoed from the request,
                // and both count arguments are the full list size.
                return new Result<>(ReturnCodeEnum.SUCCEED, new PageResult<>(mSkuAndShopVoList, homePageSearchDto.getPageIndex(), homePageSearchDto.getPageSize(), mSkuAndShopVoList.size(), mSkuAndShopVoList.size()));

            }
            return new Result<>(ReturnCodeEnum.SUCCEED, new PageResult<>(mSkuAndShopVoList, homePageSearchDto.getPageIndex(), homePageSearchDto.getPageSize(), mSkuAndShopVoList.size(), mSkuAndShopVoList.size()));
        }
        //定位失败
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "位置信息获取失败，请授权后再试");
    }

    /**
     * 判断处方药、中华老药
     * @param mSkuAndShopVo
     * @param mSpuEntity
     */
    private void prescriptionDrugsV2(MSkuAndShopVo mSkuAndShopVo, MSpuEntity mSpuEntity)  {
        // Reads the SPU's directory path as a run of 4-character codes and sets drugType from the
        // codes that match.
        String path = mSpuEntity.getDirPath();
        if (StringUtils.isEmpty(path)) {
            mSkuAndShopVo.setDrugType(0);
        } else {
            // Integer division drops any trailing characters that do not fill a 4-character block,
            // and a path shorter than 4 characters runs no iterations, so drugType keeps whatever
            // value the copy gave it.
            int num = path.length() / 4;
            // A later matching block overwrites an earlier one. For example, "10012103" gives
            // "1001" at i=0, which does not match, so drugType becomes 0; then "2103" at i=1 sets
            // it to 1. For "21030000", it is set to 1 at i=0 and left as is at i=1.
            for (int i = 0; i < num; i++) {
                String curr = path.substring(i * 4, (i + 1) * 4);
                if ("2103".equals(curr)) {
                    mSkuAndShopVo.setDrugType(1);
                } else if ("3104".equals(curr)) {
                    mSkuAndShopVo.setDrugType(2);
                } else if ("3105".equals(curr)) {
                    mSkuAndShopVo.setDrugType(3);
                } else if ("2104".equals(curr)) {
                    mSkuAndShopVo.setDrugType(4);
                } else if ("2105".equals(curr)) {
                    mSkuAndShopVo.setDrugType(5);
                } else if (i == 0) {
                    mSkuAndShopVo.setDrugType(0);
                }
            }
        }
    }

    /**
     * 查询处方药信息
     */
    private boolean prescriptionDrugs(MSpuEntity mSpuEntity) {
        log.info("mSpuEntity:{}", JSON.toJSONString(mSpuEntity));
        String spuDirectoryParams = mSpuEntity.getSpuDirectoryParams();
        // Skips parsing for blank values and for the literal JSON texts of an empty array, null
        // and an empty string.
        if (StringUtils.isNotBlank(spuDirectoryParams) && !"[]".equals(spuDirectoryParams) && !"null".equals(spuDirectoryParams) && !"\"\"".equals(spuDirectoryParams)) {
            JSONArray jsonArray = JSON.parseArray(spuDirectoryParams);
            if (CollectionUtils.isNotEmpty(jsonArray)) {
                for (Object o : jsonArray) {
                    // Each array element is turned back into text and parsed again as a JSON
                    // object.
                    JSONObject jsonObject = JSONObject.parseObject(o.toString());
                    log.info("jsonObject:{}", jsonObject);
                    JSONArray paramValue = jsonObject.getJSONArray("paramValue");
                    log.info("paramValue:{}", paramValue);
                    // The result comes from the first element with a non-empty paramValue array,
                    // and any later elements are never checked.
                    if (!CollectionUtils.isEmpty(paramValue)) {
                        return paramValue.contains("处方药品（RX）");
                    }
                }
            }
        }
        return false;
    }


    /**
     * 获取一二级城市列表
     *
     * @return
     */
    @Override
    public Result<List<City>> getCity() {
        Result<List<City>> result = new Result<>();
        // Returns the city list from the base service as it is, wrapped with a success code.
        List<City> list = baseCityService.getList();
        result.setCode(ReturnCodeEnum.SUCCEED.getValue());
        result.setMsg("成功");
        result.setData(list);
        return result;
    }

    /**
     * 获取有门店的城市
     *
     * @return
     */
    @Override
    public Result<List<CityEntity>> getCityShop(Long tenantId) {
        Result<List<CityEntity>> result = new Result<>();
        List<CityEntity> list = new ArrayList<>();
        // The Redis hash is keyed by tenant id as a string. An empty or missing field counts as a
        // cache miss.
        String value = RedisClientUtil.hget(RedisKeyConstants.TENANT_CITY,tenantId+"");
        if (StringUtils.isEmpty(value)){
            log.info("未取到城市返回,数据库查询后存入缓存");
            // On a miss, the database result is written back under the same field. An empty list
            // is stored as "[]", which is not empty, so later calls return the cached empty list
            // without querying again.
            list = baseCityService.getCityShop(tenantId);
            RedisClientUtil.hset(RedisKeyConstants.TENANT_CITY, tenantId + "", JSON.toJSONString(list));
        }else {
            // On a hit, the cached JSON is parsed straight into CityEntity objects.
            list = JSON.parseArray(value, CityEntity.class);
        }
        result.setCode(ReturnCodeEnum.SUCCEED.getValue());
        result.setMsg("成功");
        result.setData(list);
        return result;
    }


    /**
     * 根据城市获取门店列表
     *
     * @param cityId
     * @param tenantId
     * @return 门店
     */
    @Override
    public Result<List<ShopEntity>> getCityEntityShop(Long cityId, Long tenantId) {
        Result<List<ShopEntity>> result = new Result<>();

        // Queries shops of the city for the tenant, restricted to the channel given by the
        // CHANNEL_ID_ELEVEN constant.
        List<ShopEntity> shopList = shopService.getShopCityIdChannelId(cityId, GeeCakeConstant.CHANNEL_ID_ELEVEN, tenantId);

        result.setMsg(ReturnCodeEnum.SUCCEED.getDisplay());
        result.setCode(ReturnCodeEnum.SUCCEED.getValue());
        result.setData(shopList);
        return result;
    }

    /**
     * 获取电商门店条件获取门店
     *
     * @param cityId
     * @param tenantId
     * @return
     */
    @Override
    public Result<ShopEntity> getElectricityShopOnly(Long cityId, Long tenantId) {
        // Looks up the city's POI for the tenant first, because the shop query needs that POI's
        // id.
        PoiEntity poiEntity = poiService.getPoiByCityIdTenantId(cityId, tenantId);
        Long poiId = poiEntity.getId();
        // Combines the city, the tenant, the SWEET_STREET_ID constant and the POI id to select a
        // single shop.
        ShopEntity shopEntity = shopService.queryShopByCity(cityId, tenantId, GeeCakeConstant.SWEET_STREET_ID, poiId);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),shopEntity);
    }
}
