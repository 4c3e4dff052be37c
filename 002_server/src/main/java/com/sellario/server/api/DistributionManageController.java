/*
 * Exposes distribution management as REST endpoints under /api/distributionManage. Each method
 * turns query parameters, a header or a JSON body into one call on one of two injected services
 * and wraps the answer in a Result. Order-side endpoints (rebate on completion, out-of-storage
 * notice, share relation) go to the first service. Distributor administration, listings and
 * statistics go to the second. The controller keeps no state beyond the two services and the
 * logger, so calls need no particular order. Most write endpoints catch any exception and answer
 * with the ERROR code and an empty string as data, while many read endpoints let exceptions leave
 * the method.
 */
package com.sellario.server.api;

import com.alibaba.fastjson.JSON;
import com.base.server.common.vo.ShopAllVo;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.dto.AddDistributorListDto;
import com.sellario.dto.distribution.DistributionUserNumberDTO;
import com.sellario.dto.distribution.MDRebateByTrendDTO;
import com.sellario.dto.distribution.MDShareInvitationSaleMoneyDTO;
import com.sellario.dto.distribution.MDistributionUserRebateRankDTO;
import com.sellario.productOrder.dto.SaveGoodsDistributionRelationDto;
import com.sellario.service.DistributionManageService;
import com.sellario.service.MDistributionDistributorService;
import com.sellario.vo.GetDistributorListVo;
import com.sellario.vo.MDistributionDistributorVo;
import com.sellario.vo.ShopDetailsVo;
import com.sellario.vo.UpdateCurrentLevelListVo;
import com.sellario.vo.UpdateCurrtenRebateRatioVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import static com.sellario.enums.ReturnCodeEnum.ERROR;
import static com.sellario.enums.ReturnCodeEnum.SUCCEED;

/**
 * @Description: 分销管理，包括 1：订单完成返佣 2：商品（店铺）返佣接口  .
 */

@RestController
@RequestMapping("/api/distributionManage")
@Api(tags = "分销管理")
public class DistributionManageController {
    /**
     * Used by the endpoints that log: entry lines record the incoming parameters, with bodies
     * serialized through fastjson, and catch blocks record the exception with its stack trace.
     */
    private final static Logger log = LoggerFactory.getLogger(DistributionManageController.class);

    /**
     * Handles the order-level rebate flow: rebate on order completion, out-of-storage notification
     * and saving the shared-goods relation.
     */
    @Autowired
    private DistributionManageService distributionManageService;

    /**
     * Backs every distributor administration, listing and statistics endpoint below; arguments are
     * forwarded as received except where a comment says otherwise.
     */
    @Autowired
    private MDistributionDistributorService mDistributionDistributorService;

    /**
    * @Description: 订单完成返佣,包括平台返佣和商品（店铺）返佣
    * @Param orderViewId: 订单 id
    **/
    @GetMapping(value = "orderEndRebate")
    @ApiOperation(value = "订单完成返佣,包括平台返佣和商品（店铺）返佣")
    public Result orderEndRebate(@RequestParam(name = "orderViewId") String orderViewId) {
        // The order id is logged before the service runs, so a failed rebate can still be matched
        // to its request.
        log.info("enter DistributionManageController.orderEndRebate:{}",orderViewId);
        Result result;
        try {
            // The whole rebate is computed and stored inside the service; the controller learns
            // only success or failure, from whether the call throws.
            distributionManageService.orderEndRebate(orderViewId);
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            // Any exception, checked or not, ends here; the caller sees only ERROR's code and
            // display text with empty-string data, so the concrete cause survives only in this log
            // line.
            log.error("DistributionManageController.orderEndRebate:{}",e.getMessage(),e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }


    /**
     * @Description: 订单出货，通知小程序设置商品完成时间 .
     * @param orderViewId: 订单 id
     **/
    @GetMapping(value = "/notifyOrderOutStorage")
    @ApiOperation(value = "订单出货，通知小程序设置商品完成时间")
    public Result notifyOrderOutStorage(@RequestParam(name = "orderViewId") String orderViewId) {
        log.info("enter notifyOrderOutStorage:{}",orderViewId);
        Result result;
        try {
            // The service returns nothing; success is reported as the fixed data string OK, the
            // same shape as the other write endpoints, so clients must test the code rather than
            // the data.
            distributionManageService.notifyOrderOutStorage(orderViewId);
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            log.error("订单出货，通知小程序设置商品完成时间失败:{}",e.getMessage(),e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * Takes the shared-goods relation as a JSON body, and the whole DTO is written back out as
     * JSON in the entry log.
     */
    @PostMapping(value = "/saveGoodsDistributionRelation")
    @ApiOperation(value = "用户点击分享的商品，保存商品，返佣关系")
    public Result saveGoodsDistributionRelation(@RequestBody SaveGoodsDistributionRelationDto saveGoodsDistributionRelationDto) {
        log.info("enter saveGoodsDistributionRelation:{}", JSON.toJSONString(saveGoodsDistributionRelationDto));
        Result result;
        try {
            // Persisting the relation is left to the service; a failure becomes an ERROR result in
            // a normal response body rather than an HTTP error status.
            distributionManageService.saveGoodsDistributionRelation(saveGoodsDistributionRelationDto);
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            log.error("saveGoodsDistributionRelation error:{}", e.getMessage(), e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 管理员添加销客.
     *
     * @param addDistributorListDto add distributor list dto
     * @return result
     */
    @PostMapping(value = "/addDistributor")
    @ApiOperation("管理员添加销客-pc")
    public Result addDistributor(@RequestBody AddDistributorListDto addDistributorListDto) {
        log.info("enter addDistributor:{}", JSON.toJSONString(addDistributorListDto));

        Result result;
        try {
            // Adds the distributors described in the DTO; errors of any kind collapse into the
            // generic ERROR result, so the service's own message never reaches the client.
            mDistributionDistributorService.add(addDistributorListDto);
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            log.error("DistributionManageController.addDistributor error:{}", e.getMessage(), e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }
    /**
     * 分页查询销客信息-pc.
     *
     * @param getDistributorListVo get distributor list vo
     * @return result
     */
    @PostMapping(value = "/getDistributorList")
    @ApiOperation("分页查询销客信息-pc")
    public Result<PageResult> getDistributorList(@RequestBody GetDistributorListVo getDistributorListVo) {
        log.info("enter getDistributorList:{}", JSON.toJSONString(getDistributorListVo));
        // There is no try/catch here: a service exception leaves the method and goes to Spring's
        // error handling instead of becoming an ERROR Result like the write endpoints.
        PageResult  pageResult = mDistributionDistributorService.getDistributorList(getDistributorListVo);
        return new Result<>(SUCCEED.getValue(), "成功", pageResult);
    }

    /**
     * 分页查询销客信息-pc.
     *
     * @param getDistributorListVo get distributor list vo
     * @return result
     */
    @PostMapping(value = "/getDistributorListNew")
    @ApiOperation("分页查询销客信息-pc")
    public Result<PageResult> getDistributorListNew(@RequestBody GetDistributorListVo getDistributorListVo) {
        log.info("enter getDistributorList:{}", JSON.toJSONString(getDistributorListVo));
        // Takes the same request body and paging shape as getDistributorList but is answered by
        // the service's getDistributorListNew; both routes stay mapped, so clients may call
        // either.
        PageResult  pageResult = mDistributionDistributorService.getDistributorListNew(getDistributorListVo);
        return new Result<>(SUCCEED.getValue(), "成功", pageResult);
    }

    /**
     * 粉丝总数-pc.
     *
     * @param tenantId tenant id
     * @return result
     */
    @PostMapping(value = "/getTotalFans")
    @ApiOperation("获取总粉丝数-pc")
    public Result<Integer> getTotalFans(@RequestParam("tenantId") Long tenantId) {
        log.info("enter getTotalFans:{}", tenantId);
        // The count is held as a primitive int and boxed back into the Result data; the route is a
        // POST although it reads only the tenantId request parameter.
        int totals = mDistributionDistributorService.getTotalFans(tenantId);
        return new Result(SUCCEED.getValue(), "成功", totals);
    }

    /**
     * 冻结当前销客-pc.
     *
     * @param userId      user id
     * @param adminUserId admin user id
     * @return result
     */
    @GetMapping(value = "/freeze")
    @ApiOperation("冻结当前销客-pc")
    public Result freeze(@RequestParam("userId") Long userId,@RequestParam("adminUserId")Long adminUserId){
        log.info("enter freeze:userId:{},adminUserId:{}", userId,adminUserId);
        Result result;
        try {
            // Freezes distributor userId on behalf of adminUserId; both are required request
            // parameters, so Spring rejects a request missing either one before this method runs.
            mDistributionDistributorService.freeze(userId,adminUserId);
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            // Only the throwable is passed, so SLF4J logs it as the exception together with its
            // stack trace.
            log.error("DistributionManageController.freeze error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 解冻当前销客-pc.
     *
     * @param userId      user id
     * @param adminUserId admin user id
     * @return result
     */
    @GetMapping(value = "/unfreeze")
    @ApiOperation("解冻当前销客-pc")
    public Result unfreeze(@RequestParam("userId") Long userId,@RequestParam("adminUserId")Long adminUserId){
        log.info("enter unfreeze:userId:{},adminUserId:{}", userId,adminUserId);
        Result result;
        try {
            // Mirrors freeze, with identical parameters and error handling; the only difference is
            // which service method runs.
            mDistributionDistributorService.unfreeze(userId,adminUserId);
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            log.error("DistributionManageController.unfreeze error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 修改等级-pc.
     *
     * @param updateCurrentLevelListVo update current level list vo
     * @return result
     */
    @PostMapping(value = "/updateCurrentLevel")
    @ApiOperation("修改等级-pc")
    public Result updateCurrentLevel(@RequestBody UpdateCurrentLevelListVo updateCurrentLevelListVo){
        log.info("enter updateCurrentLevel:{}", JSON.toJSONString(updateCurrentLevelListVo));
        Result result;
        try {
            // Applies the level change described by the body; as with the other writes, success
            // carries the literal data OK.
            mDistributionDistributorService.updateCurrentLevel(updateCurrentLevelListVo);
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            log.error("DistributionManageController.updateCurrentLevel error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 修改当前返佣比例-pc.
     *
     * @param updateCurrtenRebateRatioVo update currten rebate ratio vo
     * @return result
     */
    @PostMapping(value = "/updateCurrtenRebateRatio")
    @ApiOperation("修改当前返佣比例-pc")
    public Result updateCurrtenRebateRatio(@RequestBody UpdateCurrtenRebateRatioVo updateCurrtenRebateRatioVo){
        log.info("enter updateCurrtenRebateRatio:{}", JSON.toJSONString(updateCurrtenRebateRatioVo));
        Result result;
        try {
            // The boolean is a rejection flag: true means the service refused the ratio, so the
            // method returns at once with the ERROR code and a message asking for a reasonable
            // personal rebate ratio that raises the current distributor level. For example, true
            // yields that message and skips the SUCCEED result below, while false falls through to
            // it.
            boolean flag = mDistributionDistributorService.updateCurrtenRebateRatio(updateCurrtenRebateRatioVo);
            if(flag){
                return new Result(ERROR.getValue(), "请设置合理的个人返佣比例，提高当前销客等级", "");
            }
            result = new Result(SUCCEED.getValue(), "成功", "OK");
        } catch (Exception e) {
            log.error("DistributionManageController.updateCurrtenRebateRatio error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 获取返佣等级-pc.
     *
     * @param tenantId tenant id
     * @return result
     */
    @GetMapping(value = "/getRebateLevels")
    @ApiOperation("获取返佣等级-pc")
    public Result<List> getRebateLevels(@RequestParam("tenantId") Long tenantId){
        log.info("enter getRebateLevels:{}", tenantId);
        Result result;
        try {
            // The raw List from the service is sent as it is; an empty list is still a success,
            // and only an exception produces ERROR.
            List list = mDistributionDistributorService.getRebateLevels(tenantId);
            result = new Result(SUCCEED.getValue(), "成功",list);
        } catch (Exception e) {
            log.error("DistributionManageController.getRebateLevels error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 获取所有用户-pc.
     *
     * @param tenantId  tenant id
     * @param selectText select text
     * @param pageIndex page index
     * @param pageSize  page size
     * @return result
     */
    @GetMapping(value = "/getUserAll")
    @ApiOperation("获取所有用户-pc")
    public Result<PageResult<List<MDistributionDistributorVo>>> getUserAll(@RequestParam("tenantId") Long tenantId,@RequestParam(name = "selectText",required = false) String selectText,@RequestParam("pageIndex")Integer pageIndex, @RequestParam("pageSize")Integer pageSize){
        // The parameters are packed into one Object[] and passed as the argument for the single
        // placeholder.
        log.info("enter getUserAll:{}", new Object[]{tenantId,selectText,pageIndex,pageSize});
        Result result;
        try {
            // selectText is optional and may arrive as null; it is forwarded unchanged, so
            // handling of an empty search is up to the service.
            PageResult<List<MDistributionDistributorVo>> list = mDistributionDistributorService.getUserAll(tenantId,selectText,pageIndex,pageSize);
            result = new Result(SUCCEED.getValue(), "成功",list);
        } catch (Exception e) {
            log.error("DistributionManageController.getRebateLevels error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 店铺分销展示-pc.
     *
     * @param tenantId  tenant id
     * @param cityId   cityId
     * @param selectText select text
     * @param pageIndex page index
     * @param pageSize  page size
     * @return result
     */
    @GetMapping(value = "/getShopAll")
    @ApiOperation("店铺分销展示-pc")
    public Result<PageResult<List<ShopAllVo>>> getShopAll(@RequestParam("tenantId") Long tenantId,
                                                          @RequestParam(name = "cityId",required = false)Integer cityId,
                                                          @RequestParam(name = "selectText",required = false) String selectText,
                                                          @RequestParam("pageIndex")Integer pageIndex,
                                                          @RequestParam("pageSize")Integer pageSize,
                                                          @RequestParam("sort") Integer sort){
        log.info("enter getShopAll:{}", new Object[]{tenantId,cityId,selectText,pageIndex,pageSize,sort});
        Result result;
        try {
            // The service takes selectText before cityId, the reverse of the request-parameter
            // order, so keep that order if either signature changes. cityId is optional and can
            // reach the service as null, while sort is required.
            PageResult<List<ShopAllVo>> list = mDistributionDistributorService.getShopAll(tenantId,selectText,cityId,pageIndex,pageSize,sort);
            result = new Result(SUCCEED.getValue(), "成功",list);
        } catch (Exception e) {
            log.error("DistributionManageController.getRebateLevels error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 店铺分销详情展示-pc.
     *
     * @param shopId  shop id
     * @param pageIndex page index
     * @param pageSize  page size
     * @return result
     */
    @GetMapping(value = "/getShopDetails")
    @ApiOperation("店铺分销详情展示-pc")
    public  Result<PageResult<List<ShopDetailsVo>>> getShopDetails(@RequestParam("shopId")Long shopId,
                                                                   @RequestParam(name = "selectText",required = false) String selectText,
                                                                   @RequestParam("pageIndex")Integer pageIndex,
                                                                   @RequestParam("pageSize")Integer pageSize,
                                                                   @RequestParam("sort") Integer sort){
        log.info("enter getShopDetails:{}", new Object[]{selectText,pageIndex,pageSize,sort});
        Result result;
        try {
            // shopId is required and passed first; selectText is optional and may be null, and
            // sort is required as in getShopAll.
            PageResult<List<ShopDetailsVo>> list = mDistributionDistributorService.getShopDetails(shopId,selectText,pageIndex,pageSize,sort);
            result = new Result(SUCCEED.getValue(), "成功",list);
        } catch (Exception e) {
            log.error("DistributionManageController.getRebateLevels error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;
    }

    /**
     * 店铺城市展示-pc
     *
     * @param tenantId tenant id
     * @return result
     */
    @GetMapping(value = "/getShopCity")
    @ApiOperation("店铺城市展示-pc")
    public Result<List<ShopAllVo>>getShopCity(@RequestHeader("tenantId") Long tenantId) {
        // Unlike the other tenant endpoints, tenantId is read from a request header named tenantId
        // rather than a query parameter, and the list comes from the service's getCityAll.
        log.info("enter getShopCity:{}", tenantId);
        Result result;
        try {
            List<ShopAllVo> list = mDistributionDistributorService.getCityAll(tenantId);
            result = new Result(SUCCEED.getValue(), "成功",list);
        } catch (Exception e) {
            log.error("DistributionManageController.getRebateLevels error:{}", e);
            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
        }
        return result;

    }

    /**
    * @Description: 批量初始化分销销客数据.
    * @param tenantId: 租户id
    * @return result
    **/
    @GetMapping(value = "/batchInitDistributionLevelModRecord")
    @ApiOperation("批量初始化分销销客数据")
    public Result batchInitDistributionLevelModRecord(@RequestParam("tenantId")Long tenantId){
        log.info("enter batchInitDistributionLevelModRecord:{}",tenantId);
        // There is no try/catch: the service's row count is returned as data, so a count of 0 is
        // still reported as success, and an exception propagates instead of producing an ERROR
        // result.
        int rows = mDistributionDistributorService.batchInitDistributionLevelModRecord(tenantId);
        return new Result(SUCCEED.getValue(), "成功", rows);
    }

	    /**
	     * 返佣支出 --pc.
	     *
	     * @param orderViewIds: 订单id
	     * @return result
	     */
	    @PostMapping(value = "/getRebateExpenses")
	    @ApiOperation("返佣支出 --pc")
	    public Result<Map<String,BigDecimal>> getRebateExpenses(@RequestBody List<String> orderViewIds) {
	        // Order ids arrive as a JSON array body; the service's raw Map is placed in the Result
	        // as it is, under the declared Map<String,BigDecimal> type.
	        log.info("enter getRebateExpenses:{}", JSON.toJSONString(orderViewIds));
	        Result result;
	        try {
	            Map totals = mDistributionDistributorService.getRebateExpenses(orderViewIds);
	            result = new Result(SUCCEED.getValue(), "成功", totals);
	        } catch (Exception e) {
	            log.error("DistributionManageController.getRebateLevels error:{}", e);
	            result = new Result(ERROR.getValue(), ERROR.getDisplay(), "");
	        }
	        return result;
	    }

	    /**
	     * 是否具备销客资格
	     *
	     * @return flag
	     */
	    @GetMapping(value = "/isSellCustomers")
	    @ApiOperation("查询当前用户是否符合销客的条件")
	    public Result isSellCustomers(@RequestParam  Long tenantId, @RequestParam String userId){
	        // userId is a String here, while the other user endpoints take a Long; the service
	        // answer is returned as data unchecked, so a negative answer still carries the SUCCEED
	        // code.
	        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.isSellCustomers(tenantId, userId));
	    }

    /**
     * 增加销客(点击销客星球)
     *
     * @return flag
     */
    @GetMapping(value = "/saveSalesUser")
    @ApiOperation("增加销客(点击销客星球)")
    public Result saveSalesUser(@RequestParam  Long tenantId, @RequestParam Long userId){
        // The service expects userId before tenantId, the opposite of the parameter order here;
        // both are Long, so swapping them would compile and pass the wrong ids.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.saveSalesUser(userId, tenantId));
    }

    /**
     * 微信邀请扫码增加销客(替换父级)
     *
     * @return flag
     */
    @GetMapping(value = "/inviteSalesUser")
    @ApiOperation("微信邀请扫码增加销客(替换父级)")
    public Result inviteSalesUser(@RequestParam  Long tenantId, @RequestParam Long userId,@RequestParam Long fathersUserId){
        // Uses the same userId-then-tenantId order, followed by fathersUserId as the new parent;
        // this endpoint always passes null as the fourth argument.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.inviteSalesUser(userId, tenantId,fathersUserId,null));
    }


    /**
     * 销客详情
     *
     * @return result
     */
    @GetMapping(value = "/selectSalesUserXCX")
    @ApiOperation("销客详情")
    public Result selectSalesUser(@RequestParam  Long tenantId, @RequestParam Long userId){
        // Mapped to /selectSalesUserXCX although the Java method is selectSalesUser; the arguments
        // again go to the service as userId, tenantId.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.selectSalesUser(userId, tenantId));
    }

    /**
     * 是否在销客表中
     *
     * @return flag
     */
    @GetMapping(value = "/isOpenDistributionXCX")
    @ApiOperation("是否在销客表中")
    public Result<HashMap<String, Object>> isOpenDistribution(@RequestParam  Long tenantId, @RequestParam Long userId){
        // The service result is wrapped as data with userId passed first and no exception
        // handling, under the declared HashMap payload type.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.isOpenDistribution(userId,tenantId));
    }


    /**
     * 获取查询租户新增销客趋势统计图接口 -pc
     */
    @GetMapping(value = "/selectDistributionUserNumTrend")
    @ApiOperation("获取查询租户新增销客趋势统计图接口 -pc")
    public Result<DistributionUserNumberDTO> selectDistributionUserNumTrend(@RequestParam  Long tenantId) {
        // This and the statistics endpoints below take a required tenantId and return the service
        // DTO as data; any exception propagates out of the method.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.selectDistributionUserNumTrend(tenantId));
    }

    /**
     * 获取分享邀请的销售额(就是粉丝创造的收益) -pc
     * @param tenantId 租户id
     * @return MDShareInvitationSaleMoneyDTO
     */
    @GetMapping(value = "/selectShareInvitationSaleMoney")
    @ApiOperation("获取分享邀请的销售额(就是粉丝创造的收益) -pc")
    public Result<MDShareInvitationSaleMoneyDTO> selectShareInvitationSaleMoney(@RequestParam  Long tenantId) {
        // The sale money from shared invitations is computed entirely by the service; nothing is
        // summed or converted here.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.selectShareInvitationSaleMoney(tenantId));
    }

    /**
     *  查询租户返佣趋势统计图接口 -pc
     */
    @GetMapping(value = "/selectRebateByTrend")
    @ApiOperation("查询租户返佣趋势统计图接口 -pc")
    public Result<MDRebateByTrendDTO> selectRebateByTrend(@RequestParam  Long tenantId) {
        // Trend data for the tenant comes straight from the service, with the same SUCCEED
        // wrapping and no error handling.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.selectRebateByTrend(tenantId));
    }


    /**
     *  查询租户销客分销返佣金额排名 -pc
     */
    @GetMapping(value = "/selectDistributionUserRebateRank")
    @ApiOperation("查询租户销客分销返佣金额排名 -pc")
    public Result<MDistributionUserRebateRankDTO> selectDistributionUserRebateRank(@RequestParam Long tenantId,
                                                                                  @RequestParam String startDate,@RequestParam String endDate) {
        // startDate and endDate are required raw strings forwarded unparsed, so any check on their
        // format happens in the service; tenantId goes first here, unlike the user endpoints
        // above.
        return new Result(SUCCEED.getValue(), "成功", mDistributionDistributorService.selectDistributionUserRebateRank(tenantId, startDate,endDate));
    }


}
