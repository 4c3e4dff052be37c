/*
 * Returns one page of the people linked to a beneficiary, each with the summed money of their
 * distribution orders, wrapped in a success Result. PageHelper pages the list query, each row then
 * gets its sum from a separate mapper query, and PageInfo reads the total row count from the paged
 * list.
 */
package com.sellario.server.service.serviceimpl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.service.DistributionService;
import com.sellario.service.ShowGFriendListService;
import com.sellario.vo.GFriendVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class ShowGFriendListServiceImpl implements ShowGFriendListService {

    private static final Logger log = LoggerFactory.getLogger(ShowGFriendListServiceImpl.class);

    @Autowired
    private DistributionService distributionService;
    @Autowired
    private DistributionOrdersMapper distributionOrdersMapper;

    public Result<HashMap<String, Object>> showMyGFriend(Long beneficiaryId, int pageNum, int pageSize){
        HashMap<String, Object> result = new HashMap<>();
        //开启分页查询
        PageHelper.startPage(pageNum, pageSize);
        // PageHelper applies the page only to the next query on this thread, so this call must
        // come straight after startPage; the per-row sum queries below are not paged.
        List<GFriendVo> gFriendVos = distributionService.selectGFriendByBeneficiaryId(beneficiaryId);
        for (int i = 0; i < gFriendVos.size(); i++) {
            // One extra query per row: a page of 10 friends issues 10 sum queries.
            BigDecimal sumMoney = distributionOrdersMapper.getSumMoneyByPurchaserId(gFriendVos.get(i).getPurchaserId());
            gFriendVos.get(i).setSumMoney(sumMoney);
        }
        if (gFriendVos != null) {
            PageInfo<GFriendVo> gFriendInfo = new PageInfo<>(gFriendVos);
            List<GFriendVo> gFriendList = gFriendInfo.getList();
            long total = gFriendInfo.getTotal();
            // "count" and "total" both hold the total row count across all pages, not the size of
            // this page.
            result.put("count", total);
            result.put("total", total);
            result.put("gFriendList", gFriendList);
        } else {
            result.put("count", 0);
            result.put("total", 0);
            result.put("gFriendList", new ArrayList<>());
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), result);
    }
}
