/*
 * Serves three paged discount-activity reports, each answering with a map holding the page of rows
 * under list, the match count under total and, when paging is on, column sums under data. Every
 * method caps pageSize at 50, starts PageHelper paging unless pageSize is -1, and runs its mapper
 * query. On a non-empty page it runs the same query a second time without paging, so the sums
 * cover all matching rows. offerDetails and discountActivityDetails also fill each row's poiName
 * from the POI service with one batch id lookup. The same DTO feeds both queries, so the page and
 * the totals share one filter.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.model.BaseEntity;
import com.base.server.common.model.Poi;
import com.base.server.common.service.BasePoiService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.igoodsale.framework.utils.StringUtil;
import com.sellario.dto.DiscountActivityRecordsDto;
import com.sellario.server.dao.mapper.DiscountActivityRecordsMapper;
import com.sellario.service.DiscountActivityRecordsService;
import com.sellario.vo.DiscountActivityRecordsVo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Exposed as a Spring bean and exported as a Dubbo provider of DiscountActivityRecordsService.
 */
@Service
@DubboService
public class DiscountActivityRecordsServiceImpl implements DiscountActivityRecordsService {
    private static final Logger log = LoggerFactory.getLogger(DiscountActivityRecordsServiceImpl.class);
    @Autowired
    private DiscountActivityRecordsMapper discountActivityRecordsMapper;
    /**
     * Remote POI lookup used here only to fill in store names; the id-to-name map is rebuilt on
     * each call.
     */
    @DubboReference
    private BasePoiService basePoiService;


    /**
     * Statistics list: rows from selectByList, plus sums of shop share, company share, discount
     * amount and order count over every matching row. Example: pageSize 100 is cut to 50. With
     * pageSize -1 every row comes back and total is their count, but data is set only if the list
     * was empty.
     */
    public Map<String, Object> discountActivityStatisticsList(DiscountActivityRecordsDto discountActivityRecordsDto) {
        Integer pageSize = discountActivityRecordsDto.getPageSize();
        Integer pageIndex = discountActivityRecordsDto.getPageIndex();
        if (pageSize > 50) {
            //一页最多不超过50
            pageSize = 50;
        }
        Map<String, Object> result = new HashMap<>();
        // PageHelper binds paging to the next mapper query on this thread, so startPage must come
        // right before selectByList; any query placed between them would take the page instead.
        if (pageSize != -1) {
            //需要分页
            PageHelper.startPage(pageIndex, pageSize);
        }
        List<DiscountActivityRecordsVo> discountActivityRecordsVos = discountActivityRecordsMapper.selectByList(discountActivityRecordsDto);
        BigDecimal shopAmountProportion = BigDecimal.ZERO;
        BigDecimal companyAmountProportion = BigDecimal.ZERO;
        BigDecimal discountAmount = BigDecimal.ZERO;
        Integer orderNum = 0;
        Map<String, Object> data = new HashMap<>();

        // The empty case fills in zero sums but does not return, so execution continues: list and
        // total are written again below, and with paging on the totals block runs the query again.
        if (CollectionUtils.isEmpty(discountActivityRecordsVos)) {
            result.put("list", discountActivityRecordsVos);
            result.put("total", 0);
            data.put("discountAmount", discountAmount);
            data.put("companyAmountProportion", companyAmountProportion);
            data.put("shopAmountProportion", shopAmountProportion);
            data.put("orderNum", orderNum);
            result.put("data", data);
        }
        // When paging ran, the list is a PageHelper page and getTotal gives the count of all
        // matching rows, not just this page; otherwise the total is simply the list size.
        PageInfo<DiscountActivityRecordsVo> pageInfo = new PageInfo<>(discountActivityRecordsVos);
        result.put("list", discountActivityRecordsVos);
        result.put("total", pageInfo.getTotal());

        //获取合计
        if (pageSize != -1) {
            // This second call runs without paging because the first query used up startPage, so
            // the sums cover every row the filter matches, e.g. a page of 10 rows out of 37 still
            // sums all 37.
            List<DiscountActivityRecordsVo> discountActivityRecordsVoCount = discountActivityRecordsMapper.selectByList(discountActivityRecordsDto);
            for (DiscountActivityRecordsVo discountActivityRecordsVo : discountActivityRecordsVoCount) {
                // BigDecimal is immutable, so each add result is reassigned; order counts are
                // summed per row as Integers.
                shopAmountProportion = shopAmountProportion.add(discountActivityRecordsVo.getShopAmountProportion());
                companyAmountProportion = companyAmountProportion.add(discountActivityRecordsVo.getCompanyAmountProportion());
                discountAmount = discountAmount.add(discountActivityRecordsVo.getDiscountAmount());
                orderNum = orderNum + discountActivityRecordsVo.getOrderNum();
            }
            data.put("discountAmount", discountAmount);
            data.put("companyAmountProportion", companyAmountProportion);
            data.put("shopAmountProportion", shopAmountProportion);
            data.put("orderNum", orderNum);
            result.put("data", data);
        }
        return result;
    }

    /**
     * Offer details: the same paging and totals as the statistics list, over mapper.offerDetails.
     * An empty page returns early with zero sums, and a non-empty page gets store names filled in
     * before the response is built.
     */
    public Map<String, Object> offerDetails(DiscountActivityRecordsDto discountActivityRecordsDto) {
        Integer pageSize = discountActivityRecordsDto.getPageSize();
        Integer pageIndex = discountActivityRecordsDto.getPageIndex();
        if (pageSize > 50) {
            //一页最多不超过50
            pageSize = 50;
        }
        Map<String, Object> result = new HashMap<>();
        if (pageSize != -1) {
            //需要分页
            PageHelper.startPage(pageIndex, pageSize);
        }
        List<DiscountActivityRecordsVo> discountActivityRecordsVoList = discountActivityRecordsMapper.offerDetails(discountActivityRecordsDto);
        BigDecimal shopAmountProportion = BigDecimal.ZERO;
        BigDecimal companyAmountProportion = BigDecimal.ZERO;
        BigDecimal discountAmount = BigDecimal.ZERO;
        Integer orderNum = 0;
        Map<String, Object> data = new HashMap<>();
        if (CollectionUtils.isEmpty(discountActivityRecordsVoList)) {
            //查询不到直接返回
            result.put("list", discountActivityRecordsVoList);
            result.put("total", 0);
            data.put("discountAmount", discountAmount);
            data.put("companyAmountProportion", companyAmountProportion);
            data.put("shopAmountProportion", shopAmountProportion);
            data.put("orderNum", orderNum);
            result.put("data", data);
            // This early return leaves total at 0 and data at zero sums whatever pageSize was.
            return result;
        }

        PageInfo<DiscountActivityRecordsVo> pageInfo = new PageInfo<>(discountActivityRecordsVoList);
        // Ids are taken from the current page only, one per row with duplicates kept, and are sent
        // to the POI service in a single batch call.
        List<Long> poiIds = discountActivityRecordsVoList.stream().map(DiscountActivityRecordsVo::getPoiId).collect(Collectors.toList());
        List<Poi> poi = basePoiService.getPoiByIdList(poiIds);
        // distinct drops Poi objects that are equal by equals, but Collectors.toMap still throws
        // IllegalStateException if two of the remaining ones share an id.
        Map<Long, String> poiMap = poi.stream().distinct().collect(Collectors.toMap(BaseEntity::getId, Poi::getName));
        for (DiscountActivityRecordsVo discountActivityRecordsVo : discountActivityRecordsVoList
        ) {
            String poiName = poiMap.get(discountActivityRecordsVo.getPoiId());
            // Rows whose id has no POI, or whose POI name is blank, keep the poiName the mapper
            // returned.
            if (StringUtil.isNotBlank(poiName)) {
                discountActivityRecordsVo.setPoiName(poiName);
            }
        }
        result.put("list", discountActivityRecordsVoList);
        result.put("total", pageInfo.getTotal());
        if (pageSize != -1) {
            // Unpaged rerun for the sums, as in the statistics list; these rows only feed the
            // totals, so no store names are filled in.
            List<DiscountActivityRecordsVo> discountActivityRecordsVoListCount = discountActivityRecordsMapper.offerDetails(discountActivityRecordsDto);
            for (DiscountActivityRecordsVo discountActivityRecordsVo : discountActivityRecordsVoListCount) {
                shopAmountProportion = shopAmountProportion.add(discountActivityRecordsVo.getShopAmountProportion());
                companyAmountProportion = companyAmountProportion.add(discountActivityRecordsVo.getCompanyAmountProportion());
                discountAmount = discountAmount.add(discountActivityRecordsVo.getDiscountAmount());
                orderNum = orderNum + discountActivityRecordsVo.getOrderNum();
            }
            data.put("discountAmount", discountAmount);
            data.put("companyAmountProportion", companyAmountProportion);
            data.put("shopAmountProportion", shopAmountProportion);
            data.put("orderNum", orderNum);
            result.put("data", data);
        }
        return result;
    }

    /**
     * Activity details: built like offerDetails over mapper.discountActivityDetails, except that
     * data always reports activityCount 1 and counts orders by distinct order view id rather than
     * summing a per-row count.
     */
    public Map<String, Object> discountActivityDetails(DiscountActivityRecordsDto discountActivityRecordsDto) {
        Integer pageSize = discountActivityRecordsDto.getPageSize();
        Integer pageIndex = discountActivityRecordsDto.getPageIndex();
        if (pageSize > 50) {
            //一页最多不超过50
            pageSize = 50;
        }
        Map<String, Object> result = new HashMap<>();
        if (pageSize != -1) {
            //需要分页
            PageHelper.startPage(pageIndex, pageSize);
        }
        List<DiscountActivityRecordsVo> discountActivityRecordsVoList = discountActivityRecordsMapper.discountActivityDetails(discountActivityRecordsDto);
        BigDecimal shopAmountProportion = BigDecimal.ZERO;
        BigDecimal companyAmountProportion = BigDecimal.ZERO;
        BigDecimal discountAmount = BigDecimal.ZERO;
        Integer orderNum = 0;
        Map<String, Object> data = new HashMap<>();
        if (CollectionUtils.isEmpty(discountActivityRecordsVoList)) {
            //查询不到直接返回
            result.put("list", discountActivityRecordsVoList);
            result.put("total", 0);
            // activityCount is the constant 1 here and in the totals block, even when nothing
            // matched.
            data.put("activityCount", 1);
            data.put("discountAmount", discountAmount);
            data.put("companyAmountProportion", companyAmountProportion);
            data.put("shopAmountProportion", shopAmountProportion);
            data.put("orderNum", orderNum);
            result.put("data", data);
            return result;
        }
        PageInfo<DiscountActivityRecordsVo> pageInfo = new PageInfo<>(discountActivityRecordsVoList);
        List<Long> poiIds = discountActivityRecordsVoList.stream().map(DiscountActivityRecordsVo::getPoiId).collect(Collectors.toList());
        List<Poi> poi = basePoiService.getPoiByIdList(poiIds);
        Map<Long, String> poiMap = poi.stream().distinct().collect(Collectors.toMap(BaseEntity::getId, Poi::getName));
        for (DiscountActivityRecordsVo discountActivityRecordsVo : discountActivityRecordsVoList
        ) {
            String poiName = poiMap.get(discountActivityRecordsVo.getPoiId());
            if (StringUtil.isNotBlank(poiName)) {
                discountActivityRecordsVo.setPoiName(poiName);
            }
        }
        result.put("list", discountActivityRecordsVoList);
        result.put("total", pageInfo.getTotal());
        if (pageSize != -1) {
            List<DiscountActivityRecordsVo> discountActivityRecordsVoListCount = discountActivityRecordsMapper.discountActivityDetails(discountActivityRecordsDto);
            // orderNum is the number of distinct order view ids across all matching rows, e.g.
            // rows for orders A, A and B give 2.
            List<String> orderList = discountActivityRecordsVoListCount.stream().map(DiscountActivityRecordsVo::getOrderViewId).distinct().collect(Collectors.toList());
            // Money columns are still summed per row, so an order with two rows adds the amounts
            // of both rows.
            for (DiscountActivityRecordsVo discountActivityRecordsVo : discountActivityRecordsVoListCount) {
                shopAmountProportion = shopAmountProportion.add(discountActivityRecordsVo.getShopAmountProportion());
                companyAmountProportion = companyAmountProportion.add(discountActivityRecordsVo.getCompanyAmountProportion());
                discountAmount = discountAmount.add(discountActivityRecordsVo.getDiscountAmount());
            }
            data.put("activityCount", 1);
            data.put("discountAmount", discountAmount);
            data.put("companyAmountProportion", companyAmountProportion);
            data.put("shopAmountProportion", shopAmountProportion);
            data.put("orderNum", orderList.size());
            result.put("data", data);
        }
        return result;
    }
}
