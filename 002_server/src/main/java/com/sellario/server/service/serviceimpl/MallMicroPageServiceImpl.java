/*
 * Keeps each tenant's micro pages using the same viewId rules as decoration schemes:
 * save-or-update keyed on an empty viewId, a tenant ownership check before writes, paged listing
 * and soft delete. Unlike decoration schemes, new pages start OPEN, and openOrClose stores
 * whatever status the caller passes. secKillList pages seckill activities from MActivityMapper. It
 * parses each row's roles JSON into a SeckillRule and gathers the goods ids for one batch
 * SkuBaseService lookup. A second pass copies the rule's date type and kill price, plus the
 * matching goods' sale price and image, into each row.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.Result;
import com.sellario.domain.MallMicroPage;
import com.sellario.domain.activity.SeckillRule;
import com.sellario.dto.SaveMallMicroPageDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.skuBase.GoodsBaseVo;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MallMicroPageMapper;
import com.sellario.service.MallMicroPageService;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.vo.SecKillListVo;

import java.util.ArrayList;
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
public class MallMicroPageServiceImpl implements MallMicroPageService {
    private static final Logger log = LoggerFactory.getLogger(MallMicroPageServiceImpl.class);
    /**
     * Values stored in the status column: OPEN 1, CLOSE 0 and DELETE -1.
     */
    public final static Integer OPEN = 1;
    public final static Integer CLOSE = 0;
    public final static Integer DELETE = -1;

    @Autowired
    private MallMicroPageMapper mallMicroPageMapper;
    @Autowired
    private MActivityMapper mActivityMapper;
    @Autowired
    private GoodsService goodsService;
    @Autowired
    private SkuBaseService skuBaseService;
    @Override
    public Result saveOrUpdate(SaveMallMicroPageDto saveMallMicroPageDto) {
        // An empty or null viewId creates a page, and anything else updates the page with that id.
        if (StringUtils.isEmpty(saveMallMicroPageDto.getViewId())) {
            return save(saveMallMicroPageDto);
        }
        return update(saveMallMicroPageDto);
    }

    @Override
    public Result listPage(Integer pageIndex, Integer pageSize, Long tenantId,Integer status) {
        PageHelper.startPage(pageIndex, pageSize);
        // status is passed through to the mapper as a list filter next to tenantId.
        List<MallMicroPage> mallMicroPageList = mallMicroPageMapper.listPage(tenantId,status);
        PageInfo<MallMicroPage> pageInfo = new PageInfo<>(mallMicroPageList);
        long total = pageInfo.getTotal();
        //不管有没有值 这里都返回一个 map
        Map<String, Object> map = new HashMap<>();
        map.put("list", mallMicroPageList);
        map.put("total", total);
        return new Result(ReturnCodeEnum.SUCCEED, map);
    }

    @Override
    public Result detail(String viewId, Long tenantId) {
        MallMicroPage mallMicroPage = mallMicroPageMapper.selectByViewId(viewId);
        if (null != mallMicroPage && !mallMicroPage.getTenantId().equals(tenantId)) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED, mallMicroPage);
    }

    @Override
    public Result delete(String viewId, Long tenantId) {
        // After the ownership check the page is only marked DELETE. Unlike decoration schemes,
        // nothing else is reopened.
        if (foreign(viewId, tenantId)) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        mallMicroPageMapper.updateStatusByViewId(viewId, DELETE);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result openOrClose(String viewId, Long tenantId, Integer status) {
        if (foreign(viewId, tenantId)) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
      // The caller's status is stored as given. This method does not check it against OPEN or
      // CLOSE.
      mallMicroPageMapper.updateStatusByViewId(viewId, status);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result getOpenContent(Long tenantId) {
        return null;
    }

    @Override
    public Result nameCheck(Long tenantId, String name) {
        return null;
    }

    @Override
    public Result secKillList(Long tenantId,String selectText,Integer pageIndex,Integer pageSize) {
        // Paging binds to the next query only, which is mActivityMapper.secKillList, and not to
        // the later sku lookup.
        PageHelper.startPage(pageIndex, pageSize);
        List<SecKillListVo> secKillListVoList= mActivityMapper.secKillList(tenantId, selectText);
        List<String> goodsIds = new ArrayList<>();
        secKillListVoList.forEach(secKillListVo -> {
                // Each row's roles string is parsed as a SeckillRule to collect its goodsId.
                // Duplicate ids are kept in goodsIds.
                SeckillRule seckillRule = JSON.parseObject(secKillListVo.getRoles(), SeckillRule.class);
                String goodsId = seckillRule.getGoodsId();
                goodsIds.add(goodsId);
        });
        // A single batch lookup for every goods id on this page, instead of one call per activity.
        List<GoodsBaseVo> skuBasesByInSkuList= skuBaseService.getSkuBasesByInSkuList(goodsIds);
        secKillListVoList.forEach(secKillListVo -> {
                SeckillRule seckillRule = JSON.parseObject(secKillListVo.getRoles(), SeckillRule.class);
                secKillListVo.setDateType(seckillRule.getDateType());
                String goodsId = seckillRule.getGoodsId();
                // A linear scan per row that takes the first GoodsBaseVo whose viewId equals the
                // rule's goodsId. With n rows and m goods this costs n times m comparisons.
                GoodsBaseVo goodsBaseVo = skuBasesByInSkuList.stream().filter(x -> x.getViewId().equals(goodsId)).findFirst().orElse(null);
                // With no matching goods, salePrice and imgUrl stay unset, but secKillPrice is
                // still filled from the rule.
                if (goodsBaseVo != null) {
                    secKillListVo.setSalePrice(goodsBaseVo.getSalePrice());
                }
                secKillListVo.setSecKillPrice(seckillRule.getKillPrice());
                if (goodsBaseVo != null) {
                    secKillListVo.setImgUrl(goodsBaseVo.getImageUrl());
                }
        });
        // The rows were enriched in place, so the list is still the one the paged query returned.
        // PageInfo therefore reads the total across all pages from it.
        PageInfo<SecKillListVo> pageInfo = new PageInfo<>(secKillListVoList);
        long total = pageInfo.getTotal();
        //不管有没有值 这里都返回一个 map
        Map<String, Object> map = new HashMap<>();
        map.put("list", secKillListVoList);
        map.put("total", total);
        return new Result(ReturnCodeEnum.SUCCEED, map);
    }

    /**
     * 微页面属于其他租户
     */
    private boolean foreign(String viewId, Long tenantId) {
        MallMicroPage mallMicroPage = mallMicroPageMapper.selectByViewId(viewId);
        return null != mallMicroPage && !mallMicroPage.getTenantId().equals(tenantId);
    }

    private Result update(SaveMallMicroPageDto saveMallMicroPageDto) {
        // Updates by another tenant get PARAMETER_ERROR. Only content and name are rewritten
        // afterwards.
        if (foreign(saveMallMicroPageDto.getViewId(), saveMallMicroPageDto.getTenantId())) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        mallMicroPageMapper.updateContentByViewId(saveMallMicroPageDto.getViewId(),
                saveMallMicroPageDto.getContent(),
                saveMallMicroPageDto.getName());
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    private Result save(SaveMallMicroPageDto saveMallMicroPageDto) {
        MallMicroPage mallMicroPage = new MallMicroPage();
        mallMicroPage.setViewId(SnowFlakeUtils.getId());
        mallMicroPage.setTenantId(saveMallMicroPageDto.getTenantId());
        mallMicroPage.setContent(saveMallMicroPageDto.getContent());
        // New micro pages start OPEN, whereas new decoration schemes start CLOSE.
        mallMicroPage.setStatus(OPEN);
        mallMicroPage.setName(saveMallMicroPageDto.getName());
        mallMicroPageMapper.insertSelective(mallMicroPage);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

}
