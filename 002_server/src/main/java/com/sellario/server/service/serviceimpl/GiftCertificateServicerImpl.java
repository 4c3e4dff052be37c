/*
 * Manages gift certificate batches and their individual codes. Creating a batch writes one header
 * row plus one detail row per certificate. The listings page those rows and enrich them with
 * counts, remaining value and names fetched from remote user services. Redemption marks one unused
 * code as used and credits its face value to a user's balance, with a matching ledger row. Detail
 * rows use status 1 for unredeemed and 0 for redeemed: the redemption method sets this, and the
 * counts read it. The Excel methods return a batch header and its detail rows shaped for export.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.nacos.common.utils.Objects;
import com.base.server.common.model.MajorUser;
import com.base.server.common.service.BaseMajorUserService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.igoodsale.framework.utils.UniqueKeyGenerator;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.AccountBalanceDetails;
import com.sellario.domain.AccountBalanceUser;
import com.sellario.domain.GiftCertificate;
import com.sellario.domain.GiftCertificateDetails;
import com.sellario.dto.GiftCertificateDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.GiftCertificateDetailsMapper;
import com.sellario.server.dao.mapper.GiftCertificateMapper;
import com.sellario.service.AccountBalanceService;
import com.sellario.service.GiftCertificateServicer;
import com.sellario.vo.GiftCertificateDetailExcelVo;
import com.sellario.vo.GiftCertificateDetailsVo;
import com.sellario.vo.GiftCertificateExcelVo;
import com.sellario.vo.GiftCertificateVo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered both as a Spring bean and as a Dubbo service, so callers in other processes can reach
 * these methods remotely.
 */
@Service
@DubboService
public class GiftCertificateServicerImpl implements GiftCertificateServicer {
    private static final Logger log = LoggerFactory.getLogger(GiftCertificateServicerImpl.class);

    @Autowired
    GiftCertificateMapper giftCertificateMapper;
    @Autowired
    GiftCertificateDetailsMapper giftCertificateDetailsMapper;
    @Autowired
    AccountBalanceService accountBalanceService;

    /**
     * The three remote references below are used only to fill display data: the creator's
     * nickname, the major user's name, and the redeeming user's phone, nickname and tenant.
     */
    @DubboReference
    UcAdminUserService ucAdminUserService;

    @DubboReference
    BaseMUserService baseMUserService;

    @DubboReference
    private BaseMajorUserService baseMajorUserService;

    /**
     * 创建礼品券
     */
    public Result saveGiftCertificate(GiftCertificate giftCertificate) {
        // One generated id names the batch; the same digits prefixed with LPQ form its certificate
        // number, and every detail row points back to the batch through this view id.
        String viewId = UniqueKeyGenerator.generateViewId() +"";
        String giftcertificateNo = "LPQ" + viewId;
        giftCertificate.setViewId(viewId);
        giftCertificate.setGiftcertificateNo(giftcertificateNo);
        // 礼品券总额 = 礼品券面额 * 礼品券的数量
        giftCertificate.setTotalAmount(giftCertificate.getVoucherAmount().multiply(BigDecimal.valueOf(giftCertificate.getNum())));
        // The total is set before the insert so it is stored with the header, for example face
        // value 50 times num 3 gives 150; num must be non-null because it is unboxed for the
        // multiplication.
        giftCertificateMapper.insertSelective(giftCertificate);
        // The loop runs with i from 1 to num, so num 3 writes three detail rows and a num of zero
        // or less writes none.
        Long num = giftCertificate.getNum();
        int i = 1;
        // One details object is reused for every insert: the batch view id is set once, while the
        // view id and LPQ code are replaced on each pass.
        GiftCertificateDetails giftCertificateDetails = new GiftCertificateDetails();
        giftCertificateDetails.setGiftCertificateViewId(viewId);
        while (num >= i){
            String giftCertificateDetailsViewId = UniqueKeyGenerator.generateViewId()+"";
            giftCertificateDetails.setViewId(giftCertificateDetailsViewId);
            giftCertificateDetails.setGiftCertificateCode("LPQ" + giftCertificateDetailsViewId);
            giftCertificateDetailsMapper.insertSelective(giftCertificateDetails);
            i++;
        }
        return new Result(ReturnCodeEnum.SUCCEED, "创建完成");
    }

    public Result giftCertificateList(GiftCertificateDto giftCertificateDto) {
        // startPage applies only to the next query, so just the batch list is paged; the per-row
        // counts and lookups below run unpaged.
        PageHelper.startPage(giftCertificateDto.getPageNum(),giftCertificateDto.getPageSize());
        List<GiftCertificateVo> giftCertificateList = giftCertificateMapper.giftCertificateList(giftCertificateDto);
        for (GiftCertificateVo giftCertificateVo : giftCertificateList) {
            String viewId = giftCertificateVo.getViewId();
            // Status 1 counts unredeemed codes and status 0 redeemed ones, and remaining value is
            // face value times the unredeemed count, e.g. 50 × 2 = 100.
            Integer numRemain = giftCertificateDetailsMapper.countSum(viewId, 1);
            BigDecimal remainingAmount = giftCertificateVo.getVoucherAmount().multiply(BigDecimal.valueOf(numRemain));
            Integer cancelAfterVerificationNum = giftCertificateDetailsMapper.countSum(viewId, 0);
            giftCertificateVo.setNumRemain(numRemain);
            giftCertificateVo.setRemainingAmount(remainingAmount);
            giftCertificateVo.setCancelAfterVerificationNum(cancelAfterVerificationNum);

            // The creator view id is held as a string and parsed to a Long, so it must be numeric;
            // every row makes its own remote calls.
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(giftCertificateVo.getAdminUserViewId()));
            giftCertificateVo.setCreater(adminUser.getNickname());

            MajorUser majorUser = baseMajorUserService.getByViewId(giftCertificateVo.getMajorUserId());
            giftCertificateVo.setMajorUserName(majorUser.getName());
        }
        // PageInfo is built from the list returned by the paged query, which carries the overall
        // total; the map exposes that total and the whole PageInfo.
        PageInfo<GiftCertificateVo> membershipDetailsVoPageInfo = new PageInfo<>(giftCertificateList);
        long total = membershipDetailsVoPageInfo.getTotal();
        Map<String,Object> result = new HashMap<>();
        result.put("total",total);
        result.put("list",membershipDetailsVoPageInfo);
        return new Result(ReturnCodeEnum.SUCCEED,result);
    }

    public Result giftCertificateDetailsList(Integer pageNum, Integer pageSize, String viewId, Integer status) {
        // Pages the detail rows of one batch filtered by status, returning the same total-and-list
        // shape as the batch listing.
        PageHelper.startPage(pageNum,pageSize);
        List<GiftCertificateDetails> giftCertificateDetails = giftCertificateDetailsMapper.GiftCertificateDetailsList(viewId, status);
        PageInfo<GiftCertificateDetails> membershipDetailsVoPageInfo = new PageInfo<>(giftCertificateDetails);
        long total = membershipDetailsVoPageInfo.getTotal();
        Map<String,Object> result = new HashMap<>();
        result.put("total",total);
        result.put("list",membershipDetailsVoPageInfo);
        return new Result(ReturnCodeEnum.SUCCEED,result);
    }

    /**
     * 兑换礼品券
     * 1.根据兑换码查询未核销的礼品券，不存在则报错返回
     * 2.判断该礼品券是否属于本租户
     * 3.修改兑换码详情，包括用户id，手机号，状态，然后变动余额并创建流水
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result giftCertificateToUp(String giftCertificateCode, Long userId, Long tenantId) {
        // The method runs in one transaction rolled back on any exception. Only a code still at
        // status 1 is found here, so a code that was already redeemed gets the not-found error.
        // This lookup and the change to status 0 below are what block a second redemption.
        GiftCertificateDetails giftCertificateDetails = giftCertificateDetailsMapper.selectByGiftCertificateCode(giftCertificateCode,1);
        if (null == giftCertificateDetails){
            return new Result(ReturnCodeEnum.ERROR,"礼品券不存在","");
        }
        GiftCertificate giftCertificate = giftCertificateMapper.selectByViewId(Long.valueOf(giftCertificateDetails.getGiftCertificateViewId()));
        // The batch's tenant must equal the caller's tenant; otherwise an error is returned before
        // anything is changed.
        if (!giftCertificate.getTenantId().equals(tenantId)){
            return new Result(ReturnCodeEnum.ERROR,"礼品券已兑换","");
        }
        log.info("礼品券信息{}" + JSON.toJSON(giftCertificateDetails));
        MUserVo user = baseMUserService.selectByUserId(userId);
        giftCertificateDetails.setUserPhone(user.getPhone());
        // The redeeming user's phone and id are written onto the detail row together with status
        // 0, and the row is updated by its view id.
        giftCertificateDetails.setCloseUser(String.valueOf(userId));
        giftCertificateDetails.setStatus(0);
        giftCertificateDetailsMapper.updateByViewIdSelective(giftCertificateDetails);
        // 创建或修改用户余额数据
        AccountBalanceUser accountBalanceUser = accountBalanceService.accountsPrepay(userId, giftCertificate.getVoucherAmount(), BigDecimal.ZERO);
        // 创建流水表
        AccountBalanceDetails accountBalanceDetails = new AccountBalanceDetails();
        // The ledger row copies the balance figures returned by accountsPrepay and records the
        // face value as both money and gift-certificate money, with type 1.
        accountBalanceDetails.setAccount(accountBalanceUser.getAccount());
        accountBalanceDetails.setAccountBalanceViewId(accountBalanceUser.getViewId());
        accountBalanceDetails.setUserId(userId);
        accountBalanceDetails.setCommissionAccount(accountBalanceUser.getCommissionAccount());
        accountBalanceDetails.setGiftCertificatesAccount(accountBalanceUser.getGiftCertificatesAccount());
        accountBalanceDetails.setMoney(giftCertificate.getVoucherAmount());
        accountBalanceDetails.setGiftCertificatesMoney(giftCertificate.getVoucherAmount());
        accountBalanceDetails.setType(1);
        // Links the ledger row to the detail row's view id rather than the batch's, so each entry
        // traces back to one redeemed code.
        accountBalanceDetails.setGiftCertificateViewId(giftCertificateDetails.getViewId());
        // The tenant here comes from the user record, not from the tenantId argument.
        accountBalanceDetails.setTenantId(user.getTenantId());
        accountBalanceService.accountsPrepayDetails(accountBalanceDetails);
        return new Result(ReturnCodeEnum.SUCCEED, "OK");
    }


    @Override
    public Result giftCertificateToHistory(String userId, Integer pageNum, Integer pageSize) {
        // Only the history query is paged; the count and sum that follow cover all of the user's
        // records without paging.
        PageHelper.startPage(pageNum,pageSize);
        List<GiftCertificateDetailsVo> giftCertificateDetailsVo = giftCertificateDetailsMapper.giftCertificateToHistory(userId);
        PageInfo<GiftCertificateDetailsVo> giftCertificateDetailsVoPageInfo = new PageInfo<>(giftCertificateDetailsVo);
        long total = giftCertificateDetailsVoPageInfo.getTotal();
        Integer countGiftCertificate = giftCertificateDetailsMapper.countGiftCertificate(userId);
        BigDecimal sumGiftCertificate = giftCertificateDetailsMapper.sumGiftCertificate(userId);
        Map<String,Object> result = new HashMap<>();
        result.put("total",total);
        result.put("list",giftCertificateDetailsVoPageInfo);
        result.put("count", countGiftCertificate);
        result.put("sum", sumGiftCertificate);
        return new Result(ReturnCodeEnum.SUCCEED, result);
    }

    public GiftCertificateExcelVo getByViewIdExcel(String viewId) {
        GiftCertificateExcelVo giftCertificateExcelVo = giftCertificateMapper.getExcelByViewId(viewId);
        String majorUserId = giftCertificateExcelVo.getMajorUserId();
        MajorUser majorUser = baseMajorUserService.getByViewId(majorUserId);
        giftCertificateExcelVo.setMajorUserName(majorUser.getName());
        // Prefixes LPQ so the exported id reads like the certificate number built at creation.
        String viewIdNew = "LPQ" + giftCertificateExcelVo.getViewId();
        giftCertificateExcelVo.setViewId(viewIdNew);
        return giftCertificateExcelVo;
    }

    public List<GiftCertificateDetailExcelVo> getDetailsByViewIdExcel(String viewId) {
        List<GiftCertificateDetailExcelVo> giftCertificateDetailExcelVoList = giftCertificateDetailsMapper.getDetailsByViewIdExcel(viewId);
        // Rows with a user get that user's nickname when the lookup finds one; rows without a user
        // have their date cleared.
        giftCertificateDetailExcelVoList.forEach((giftCertificateDetailExcelVo)->{
            if (null != giftCertificateDetailExcelVo.getUserId()){
                MUserVo user = baseMUserService.selectByUserId(giftCertificateDetailExcelVo.getUserId());
                if (Objects.nonNull(user)){
                    giftCertificateDetailExcelVo.setUserName(user.getNickName());
                }
            }else {
                giftCertificateDetailExcelVo.setDate(null);
            }
        });
        return giftCertificateDetailExcelVoList;
    }


}
