/*
 * Keeps each tenant's decoration schemes. It saves or updates a scheme's content and name, pages
 * through a tenant's schemes, and reads, opens or soft-deletes a single scheme. Before any read or
 * write by viewId, the code loads the row and compares its tenantId with the caller's, and a
 * missing row passes that check. Schemes created by save start CLOSE. init creates a tenant's
 * first scheme already OPEN with built-in tab content chosen by industry. open closes whichever
 * scheme was open before.
 */
package com.sellario.server.service.serviceimpl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.Result;
import com.sellario.domain.MallBasicDecorationEntity;
import com.sellario.dto.SaveMallBasicDecorationDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.MallBasicDecorationMapper;
import com.sellario.service.MallBasicDecorationService;
import com.sellario.util.SnowFlakeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MallBasicDecorationServiceImpl implements MallBasicDecorationService {
    private static final Logger log = LoggerFactory.getLogger(MallBasicDecorationServiceImpl.class);
    /**
     * Values stored in the status column: OPEN 1, CLOSE 0 and DELETE -1. Deleting sets DELETE
     * instead of removing the row.
     */
    public final static Integer OPEN = 1;
    public final static Integer CLOSE = 0;
    public final static Integer DELETE = -1;

    @Autowired
    private MallBasicDecorationMapper mallBasicDecorationMapper;

    @Override
    public Result saveOrUpdate(SaveMallBasicDecorationDto saveMallBasicDecorationDto) {

        // isEmpty is true for both null and "", so either one creates a new scheme with a
        // generated id. Any other viewId is treated as an update of that scheme.
        if (StringUtils.isEmpty(saveMallBasicDecorationDto.getViewId())) {
            return save(saveMallBasicDecorationDto);
        }
        return update(saveMallBasicDecorationDto);

    }

    /**
     * 方案属于其他租户
     */
    private boolean foreign(String viewId, Long tenantId) {
        // Returns true only when a row exists and its tenant differs. A viewId with no row returns
        // false, so callers go on to their write.
        MallBasicDecorationEntity mallBasicDecorationEntity = mallBasicDecorationMapper.selectByViewId(viewId);
        return null != mallBasicDecorationEntity && !mallBasicDecorationEntity.getTenantId().equals(tenantId);
    }

    private Result update(SaveMallBasicDecorationDto saveMallBasicDecorationDto) {
        // A mismatched tenant gets PARAMETER_ERROR and no write happens. This keeps one tenant
        // from overwriting another tenant's scheme.
        if (foreign(saveMallBasicDecorationDto.getViewId(), saveMallBasicDecorationDto.getTenantId())) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        // Only content and name change. Status and tenantId stay as stored.
        mallBasicDecorationMapper.updateContentByViewId(saveMallBasicDecorationDto.getViewId(),
                saveMallBasicDecorationDto.getContent(),
                saveMallBasicDecorationDto.getName());
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    private Result save(SaveMallBasicDecorationDto saveMallBasicDecorationDto) {
        MallBasicDecorationEntity mallBasicDecorationEntity = new MallBasicDecorationEntity();
        // The id always comes from SnowFlakeUtils and never from the DTO, which has no viewId on
        // this path.
        mallBasicDecorationEntity.setViewId(SnowFlakeUtils.getId());
        mallBasicDecorationEntity.setTenantId(saveMallBasicDecorationDto.getTenantId());
        mallBasicDecorationEntity.setContent(saveMallBasicDecorationDto.getContent());
        // New schemes start CLOSE, so saving never replaces the tenant's open scheme. The scheme
        // must be opened separately.
        mallBasicDecorationEntity.setStatus(CLOSE);
        mallBasicDecorationEntity.setName(saveMallBasicDecorationDto.getName());
        mallBasicDecorationMapper.insertSelective(mallBasicDecorationEntity);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result listPage(Integer pageIndex,
                           Integer pageSize,
                           Long tenantId) {
        // startPage applies to the next query run on this thread, so it must come directly before
        // mapper.listPage. For example, pageIndex 2 with pageSize 10 returns the 11th to 20th
        // rows. getTotal then reports the count across all pages.
        PageHelper.startPage(pageIndex, pageSize);
        List<MallBasicDecorationEntity> mallBasicDecorationEntityList = mallBasicDecorationMapper.listPage(tenantId);
        PageInfo<MallBasicDecorationEntity> pageInfo = new PageInfo<>(mallBasicDecorationEntityList);
        long total = pageInfo.getTotal();
        //不管有没有值 这里都返回一个 map
        Map<String, Object> map = new HashMap<>();
        map.put("list", mallBasicDecorationEntityList);
        map.put("total", total);
        return new Result(ReturnCodeEnum.SUCCEED, map);
    }

    @Override
    public Result detail(String viewId, Long tenantId) {
        // If no row matches, the result is SUCCEED with null data, not an error.
        MallBasicDecorationEntity mallBasicDecorationEntity = mallBasicDecorationMapper.selectByViewId(viewId);
        if (null != mallBasicDecorationEntity && !mallBasicDecorationEntity.getTenantId().equals(tenantId)) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED, mallBasicDecorationEntity);
    }

    @Override
    public Result delete(String viewId, Long tenantId) {
        MallBasicDecorationEntity mallBasicDecorationEntity = mallBasicDecorationMapper.selectByViewId(viewId);
        if (null != mallBasicDecorationEntity && !mallBasicDecorationEntity.getTenantId().equals(tenantId)) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        // openDefault runs before this scheme's status becomes DELETE. A scheme that was not open
        // is simply marked deleted.
        if (null != mallBasicDecorationEntity && OPEN == mallBasicDecorationEntity.getStatus()) {
            //删除已开启的方案时 重新开启默认方案
            mallBasicDecorationMapper.openDefault(mallBasicDecorationEntity.getTenantId());
        }
        mallBasicDecorationMapper.updateStatusByViewId(viewId, DELETE);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result open(String viewId, Long tenantId) {
        if (foreign(viewId, tenantId)) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        //拿到原来开启的默认 把他修改成关闭状态
        MallBasicDecorationEntity mallBasicDecorationEntity = mallBasicDecorationMapper.selectOpenByTenantId(tenantId);
        // This runs after the lookup above, so that lookup still sees the previously open scheme
        // and not the one being opened now.
        mallBasicDecorationMapper.updateStatusByViewId(viewId, OPEN);
        // Example: A is open and B is being opened. The lookup returns A, B is set OPEN, A differs
        // from B, so A is set CLOSE. Reopening A finds A itself, and nothing is closed.
        if (null != mallBasicDecorationEntity && !viewId.equals(mallBasicDecorationEntity.getViewId())) {
            mallBasicDecorationMapper.updateStatusByViewId(mallBasicDecorationEntity.getViewId(), CLOSE);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result getOpenContent(Long tenantId) {
        // A tenant with no open scheme gets SUCCEED with null data.
        MallBasicDecorationEntity mallBasicDecorationEntity = mallBasicDecorationMapper.selectOpenByTenantId(tenantId);
        return new Result(ReturnCodeEnum.SUCCEED, mallBasicDecorationEntity);
    }

    @Override
    public Result nameCheck(Long tenantId, String name, String viewId) {
        //校验重名的忽略他自己 更新时使用
        MallBasicDecorationEntity mallBasicDecorationEntity
                = mallBasicDecorationMapper.selectByNameAndTenantId(name, tenantId, viewId);

        // Any matching row, whatever its content, makes the name count as taken and returns
        // CHECK_ERROR.
        if (null != mallBasicDecorationEntity) {
            return new Result(ReturnCodeEnum.CHECK_ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Creates a tenant's starting scheme with a fixed name and isDefault 0. It inserts the scheme
     * directly as OPEN without going through open, so no other scheme is closed here.
     */
    public void  init(Long tenantId,Integer industry){
        log.info("进入基础装修init方法，入参打印-->{},{}",tenantId,industry);
        MallBasicDecorationEntity mallBasicDecorationEntity=new MallBasicDecorationEntity();
        mallBasicDecorationEntity.setViewId(SnowFlakeUtils.getId());
        mallBasicDecorationEntity.setTenantId(tenantId);
        mallBasicDecorationEntity.setStatus(OPEN);
        mallBasicDecorationEntity.setIsDefault(0) ;
        // The null test comes before 1==industry because comparing a null Integer would unbox and
        // throw. Industry 1 gets four tabs including the cart, and null or any other value gets
        // three.
        if (null!=industry && 1==industry){
            mallBasicDecorationEntity.setContent("[{\"iconPath\":\"https://assets.storefront.example/home-default.png\",\"selectedIconPath\":\"https://assets.storefront.example/home-default-select.png\",\"text\":\"首页\",\"index\":0,\"pagePath\":\"/pages/index/index\",\"defaultThemeColor\":\"#3CBDB8\",\"defaultFontColor\":\"#000000\",\"iconNum\":4,\"iconNumFour\":6},{\"iconPath\":\"https://assets.storefront.example/shop-default.png\",\"selectedIconPath\":\"https://assets.storefront.example/shop-default-select.png\",\"text\":\"商城\",\"index\":1,\"pagePath\":\"/pages/classify/pages/main/index\",\"defaultThemeColor\":\"#3CBDB8\",\"defaultFontColor\":\"#000000\",\"iconNum\":4,\"iconNumFour\":6},{\"iconPath\":\"https://assets.storefront.example/car_default.png\",\"selectedIconPath\":\"https://assets.storefront.example/car_default_select.png\",\"text\":\"购物车\",\"index\":3,\"pagePath\":\"/pages/car/index\",\"defaultThemeColor\":\"#3CBDB8\",\"defaultFontColor\":\"#000000\",\"iconNum\":4,\"iconNumFour\":6},{\"iconPath\":\"https://assets.storefront.example/me-default.png\",\"selectedIconPath\":\"https://assets.storefront.example/me-default-select.png\",\"text\":\"我的\",\"index\":4,\"pagePath\":\"/pages/user/pages/main/index\",\"defaultThemeColor\":\"#3CBDB8\",\"defaultFontColor\":\"#000000\",\"iconNum\":4,\"iconNumFour\":6}]");
        }else{
            mallBasicDecorationEntity.setContent("[{\"iconPath\":\"https://assets.storefront.example/home-default.png\",\"selectedIconPath\":\"https://assets.storefront.example/home-default-select.png\",\"text\":\"首页\",\"index\":0,\"pagePath\":\"/pages/index/index\",\"defaultThemeColor\":\"#CEA46B\",\"defaultFontColor\":\"#000000\",\"iconNum\":3},{\"iconPath\":\"https://assets.storefront.example/shop-default.png\",\"selectedIconPath\":\"https://assets.storefront.example/shop-default-select.png\",\"text\":\"商城\",\"index\":1,\"pagePath\":\"/pages/classify/pages/main/index\",\"defaultThemeColor\":\"#CEA46B\",\"defaultFontColor\":\"#000000\",\"iconNum\":3},{\"iconPath\":\"https://assets.storefront.example/me-default.png\",\"selectedIconPath\":\"https://assets.storefront.example/me-default-select.png\",\"text\":\"我的\",\"index\":4,\"pagePath\":\"/pages/user/pages/main/index\",\"defaultThemeColor\":\"#CEA46B\",\"defaultFontColor\":\"#000000\",\"iconNum\":3}]");
        }
        mallBasicDecorationEntity.setName("系统默认方案");
        mallBasicDecorationMapper.insertSelective(mallBasicDecorationEntity);
    }
}
