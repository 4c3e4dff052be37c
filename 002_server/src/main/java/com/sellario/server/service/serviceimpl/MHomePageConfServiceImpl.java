/*
 * Maintains tenant home page plans, their bindings to cities, and a Redis hash that caches one
 * resolved plan per tenant and city under the field tenantId_cityId. getHomePageConfX fills that
 * hash on a miss. insert when editing a plan, upHomePageConf and planBindCity each delete the
 * affected fields so the next read goes back to the database. Plan listings are paged through
 * PageHelper, while the city binding list is built from the remote city service and paged in
 * memory.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.base.server.common.service.BaseCityService;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.google.common.base.Joiner;
import com.sellario.constants.PageResult;
import com.sellario.constants.RedisKeyConstants;
import com.sellario.constants.Result;
import com.sellario.domain.MHomeConfCity;
import com.sellario.domain.MHomePageConfEntity;
import com.sellario.dto.HomePageConfDto;
import com.sellario.dto.MHomePageConfDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.MHomeConfCityMapper;
import com.sellario.server.dao.mapper.MHomePageConfMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.MHomePageConfService;
import com.sellario.util.PageUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.PlanBindCityListVo;
import com.sellario.vo.PlanListVo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MHomePageConfServiceImpl implements MHomePageConfService {
    private static final Logger log = LoggerFactory.getLogger(MHomePageConfServiceImpl.class);
    @Autowired
    private MHomePageConfMapper mHomePageConfMapper;
    @Autowired
    private MHomeConfCityMapper mHomeConfCityMapper;
    /**
     * Remote city service that supplies the tenant's cities and city names.
     */
    @DubboReference
    private BaseCityService baseCityService;


    @Override
    public void insert(HomePageConfDto homePageConfDto) {
        MHomePageConfEntity mHomePageConfEntity = new MHomePageConfEntity();
        // Copies matching properties from the DTO; a null viewId afterwards marks a new plan,
        // otherwise the call edits the existing one.
        BeanUtils.copyProperties(homePageConfDto,mHomePageConfEntity);
        if(null == mHomePageConfEntity.getViewId()){
            //新增
            Long viewId = UniqueKeyGenerator.generateViewId();
            mHomePageConfEntity.setViewId(viewId);
            // The generated viewId is also written back onto the caller's DTO, so the caller can
            // read the new plan's id.
            homePageConfDto.setViewId(viewId);
            mHomePageConfMapper.insert(mHomePageConfEntity);
        }else{
            //修改
            //查找对应的viewID
            List<MHomeConfCity> mHomeConfCitys = mHomeConfCityMapper.getByHomeConfViewId(homePageConfDto.getViewId());
            //把cityIds先提出来
            List<Long> cityIds = mHomeConfCitys.stream().map(MHomeConfCity::getCityId).collect(Collectors.toList());
            //根据租户id和城市id删除redis
            cityIds.forEach(cityId -> {
                // The cache field is tenant and city joined by an underscore, e.g. tenant 7 and
                // city 12 give 7_12; each city bound to this plan loses its cached copy.
                RedisClientUtil.hdel(RedisKeyConstants.HOME_PAGE_CONF_KEY,homePageConfDto.getTenantId() + "_" + cityId);
            });
            mHomePageConfMapper.updateHomePageConf(mHomePageConfEntity);
        }

    }

    public int delete(int id) {
        return 0;
    }

    public int update(MHomePageConfEntity mHomePageConf) {
        return 0;
    }

    @Override
    public MHomePageConfEntity getHomePageConf(Long tenantId, Long viewId) {
        return mHomePageConfMapper.getHomePageConf(tenantId, viewId);
    }

    public List<MHomePageConfEntity> pageList(int offset, int pageSize) {
        return null;
    }

    @Override
    public PageResult<List<MHomePageConfDto>> getAllHomePageConf(Long tenantId, int pageIndex, int pageSize) {
        // startPage must come right before the mapper query, because PageHelper pages the next
        // query on the current thread; the returned Page carries the total and page count.
        PageHelper.startPage(pageIndex,pageSize);
        Page<MHomePageConfDto> homePageConf = mHomePageConfMapper.getAllHomeConfCity(tenantId);
        return new PageResult<List<MHomePageConfDto>>(homePageConf, pageIndex, pageSize, (int) homePageConf.getTotal(), homePageConf.getPages());
    }

    @Override
    public void upHomePageConf(Long tenantId, Long viewId) {
        MHomePageConfEntity mHomePageConfEntity = new MHomePageConfEntity();
        mHomePageConfEntity.setViewId(viewId);
        mHomePageConfEntity.setTenantId(tenantId);
        // Status -1 is written through the general update path, keyed by the viewId and tenantId
        // set here.
        mHomePageConfEntity.setStatus(-1L);
        mHomePageConfMapper.updateHomePageConf(mHomePageConfEntity);
        //查找对应的city表，如果有绑定，把逻辑删
        List<MHomeConfCity> mHomeConfCitys = mHomeConfCityMapper.getByHomeConfViewId(viewId);
        //把cityIds先提出来
        List<Long> cityIds = mHomeConfCitys.stream().map(MHomeConfCity::getCityId).collect(Collectors.toList());
        //根据租户id和城市id删除redis
        cityIds.forEach(cityId -> {
            RedisClientUtil.hdel(RedisKeyConstants.HOME_PAGE_CONF_KEY,tenantId + "_" + cityId);
        });
        if(null!=mHomeConfCitys && mHomeConfCitys.size()>0){
            //把mHomeConfCity的viewid取出来，逗号相连，去掉null
            List<String> mHomeConfCityViewIdList = mHomeConfCitys.stream().map(MHomeConfCity::getViewId).collect(Collectors.toList());
            // skipNulls drops null viewIds, e.g. a, null, b become a,b, and the result is handed
            // to updateHomePageCity as one comma-joined string.
            String mHomeConfCityViewIds = Joiner.on(",").skipNulls().join(mHomeConfCityViewIdList);
            mHomeConfCityMapper.updateHomePageCity(mHomeConfCityViewIds);
        }
    }

    @Override
    public MHomePageConfDto getHomePageConfX(Long tenantId, Long cityId) {
        MHomePageConfDto homePageConfX = null;
        //租户id_城市id  hget 出来
        String value = RedisClientUtil.hget(RedisKeyConstants.HOME_PAGE_CONF_KEY, tenantId + "_" + cityId);
        // StringUtils.isEmpty treats a missing field and an empty string alike, so both lead to
        // the database.
        if(StringUtils.isEmpty(value)){
            //查库
            log.info("首页配置未取到缓存，查询数据库并放入缓存");
            homePageConfX = mHomePageConfMapper.getHomePageConfX(tenantId, cityId);
            //放入缓存
            RedisClientUtil.hset(RedisKeyConstants.HOME_PAGE_CONF_KEY,tenantId + "_" + cityId,JSON.toJSONString(homePageConfX));
        }else {
            log.info("首页配置取到缓存！");
            homePageConfX = JSON.parseObject(value, MHomePageConfDto.class);
        }
        return homePageConfX;
    }

    @Override
    public PageResult<List<PlanBindCityListVo>> getPlanBindCity(Long tenantId, Integer pageIndex, Integer pageSize) {
        List<CityEntity> cityEntityList = baseCityService.getCityShop(tenantId);
        List<PlanBindCityListVo> planBindCityListVos = new ArrayList<>();
        cityEntityList.forEach(cityEntity -> {
            PlanBindCityListVo planBindCityListVo = new PlanBindCityListVo();
            planBindCityListVo.setCityId(cityEntity.getId());
            planBindCityListVo.setCityName(cityEntity.getName());
            //方案id和名字从city理清表去取
            MHomeConfCity mHomeConfCity = mHomeConfCityMapper.selectByCityId(tenantId,cityEntity.getId());
            if(null != mHomeConfCity){
                planBindCityListVo.setPlanId(mHomeConfCity.getHomeConfId());
                planBindCityListVo.setPlanName(mHomeConfCity.getHomeConfName());
            }else {
                planBindCityListVo.setPlanId(-1L);
                planBindCityListVo.setPlanName("");
            }
            planBindCityListVos.add(planBindCityListVo);
        });
        //分页
        List<PlanBindCityListVo> list = PageUtil.startPage(planBindCityListVos, pageIndex, pageSize);
        // The page count rounds up, e.g. 23 cities with pageSize 10 give 3 pages.
        int pages = (int) Math.ceil((double)cityEntityList.size() / pageSize);
        return new PageResult<List<PlanBindCityListVo>>(list,pageIndex,pageSize,planBindCityListVos.size(),pages);
    }

    @Override
    public Result getPlanList(Long tenantId) {
        List<PlanListVo> planListVos = mHomePageConfMapper.getPlanList(tenantId);
        return new Result(ReturnCodeEnum.SUCCEED,planListVos);
    }

    @Override
    public Result planBindCity(Long tenantId, Long cityId, Long planId) {

        // The cache field is deleted first, so the next read for this city reloads the new
        // binding.
        RedisClientUtil.hdel(RedisKeyConstants.HOME_PAGE_CONF_KEY,tenantId + "_" + cityId);
        MHomeConfCity mHomeConfCity = new MHomeConfCity();
        mHomeConfCity.setCityId(cityId);
        mHomeConfCity.setHomeConfId(planId);
        mHomeConfCity.setTenantId(tenantId);
        //先外键解绑
        mHomeConfCityMapper.outBind(tenantId,cityId);
        //补city表，cityname，planname,viewid
        City city = baseCityService.getById(cityId);
        String cityName = city.getName();
        // planId serves as the plan's viewId when its name is looked up.
        String planName = mHomePageConfMapper.getHomeNameByViewId(planId);
        // Each binding row gets a newly generated viewId, stored as a string.
        String viewId = UniqueKeyGenerator.generateViewId().toString();
        mHomeConfCity.setCityName(cityName);
        mHomeConfCity.setHomeConfName(planName);
        mHomeConfCity.setViewId(viewId);
        //新增city方案表
        mHomeConfCityMapper.insertSelective(mHomeConfCity);
        return new Result(ReturnCodeEnum.SUCCEED);
    }
}
