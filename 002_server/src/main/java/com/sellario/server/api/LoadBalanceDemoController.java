/*
 * Two GET endpoints under /loadBalance use the remote order and receipt services, a payment client
 * and a local card-account mapper. hyProfitSharing turns an order view id into its internal id
 * through OrderService and reads the receipt's trade number. It then sends a profit-sharing
 * request with a fixed apply code and rule id to WxPayClient. shuakuvip loads a tenant's card
 * accounts and groups them per user. For every user with no account flagged as default, it marks
 * that user's earliest-created card as default. The handlers share only the injected clients and
 * mapper.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.domain.MUserCardAccount;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.feignclient.WxPayClient;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.HyProfitSharingRespVo;
import com.sellario.vo.ProfitSharingReqVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 负接均衡示例controller
 */
@RestController
@RequestMapping("/loadBalance")
public class LoadBalanceDemoController {

    @DubboReference
    private OrderService orderService;

    @DubboReference
    private MReceiptRecordService mReceiptRecordService;

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @Autowired
    private WxPayClient wxPayClient;


    @GetMapping("/hyProfitSharing")
    public Result hyProfitSharing(@RequestParam("orderId") String orderId){
        // The request parameter is the order's view id; the receipt lookup below needs the
        // internal id read from the returned entity.
        MOrderEntity mOrderEntity = orderService.getOrderByViewId(orderId);
        MReceiptRecordEntity mReceiptRecordEntity = mReceiptRecordService.getByOrderId(mOrderEntity.getId());
        String tradeNo = mReceiptRecordEntity.getTradeNo();
        ProfitSharingReqVO profitSharingReqVO = new ProfitSharingReqVO();
        profitSharingReqVO.setApplyCode("FGZQ");
        profitSharingReqVO.setTradeNo(tradeNo);
        profitSharingReqVO.setRuleId("GFHG6J6FD78O9");
        // The WxPayClient response is embedded unchanged as the payload, and the outer Result is
        // SUCCEED whatever that response reports.
        BaseResponse<HyProfitSharingRespVo> stringBaseResponse = wxPayClient.hyProfitSharing(profitSharingReqVO);
        return new Result(ReturnCodeEnum.SUCCEED, stringBaseResponse);
    }


    @GetMapping("/shuakuvip")
    public Result shuakuvip(@RequestParam("tenantId") Long tenantId){
        List<MUserCardAccount> mUserCardAccountList = mUserCardAccountMapper.getbyTenandId(tenantId);
        // Grouping by userId means each map value holds at least one account, so the selection
        // loop always sees an element.
        Map<Long, List<MUserCardAccount>> collect = mUserCardAccountList.stream().collect(Collectors.groupingBy(mUserCardAccount -> mUserCardAccount.getUserId()));
        collect.forEach((userId,list)->{
            boolean present = list.stream().filter(mUserCardAccount -> mUserCardAccount.getIsDefault() == 1).findAny().isPresent();
            if(!present){
                // Zero means no candidate yet: the first account seeds it, and later accounts
                // replace it only when strictly earlier, so ties keep the first in list order; for
                // creation times 300, 100, 100 the second account is chosen.
                long result = 0;
                MUserCardAccount finalMUserCardAccount = new MUserCardAccount();
                for (MUserCardAccount mUserCardAccount : list) {
                    if(result == 0){
                        result = mUserCardAccount.getCreateTime().getTime();
                        // Properties are copied into a separate holder so the chosen account's
                        // values stay available after the loop.
                        BeanUtils.copyProperties(mUserCardAccount,finalMUserCardAccount);
                    }else {
                        if(mUserCardAccount.getCreateTime().getTime() < result){
                            result = mUserCardAccount.getCreateTime().getTime();
                            BeanUtils.copyProperties(mUserCardAccount,finalMUserCardAccount);
                        }
                    }
                }
                // The default flag is written only when the copied account carries an id.
                if(null!=finalMUserCardAccount.getId()){
                    List<String> cardNoList = new ArrayList<>();
                    cardNoList.add(finalMUserCardAccount.getCardNo());
                    // The chosen card goes in as a one-element card number list, together with its
                    // tenant id and the flag value 1.
                    mUserCardAccountMapper.updateCardIsDefault(cardNoList,finalMUserCardAccount.getTenantId(),1);
                }
            }
        });
        return new Result(ReturnCodeEnum.SUCCEED);
    }
}
