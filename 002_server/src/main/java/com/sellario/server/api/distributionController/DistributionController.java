/*
 * Exposes the distribution endpoints under /distribution: validation and membership, audit
 * applications, fans, orders, commissions, withdrawals, posters and mini-program codes. Most
 * handlers take tenantId and userId from request headers, copy them into a DTO or pass them as
 * arguments, and delegate to Dubbo-referenced services or local Spring beans. Service results are
 * either returned unchanged or wrapped in a success Result. Goods poster and goods code handlers
 * store the request DTO as JSON in Redis under a short key cut from a generated UUID and pass that
 * key on, and getGoodsQrCodeInfo later reads the JSON back by that key. Two Result types appear:
 * the framework one for most handlers and com.sellario.constants.Result for the code-generation
 * endpoints.
 */
package com.sellario.server.api.distributionController;

import com.alibaba.fastjson.JSON;
import com.functional.domain.distribution.DistributionUserAudit;
import com.functional.dto.distirbution.DistributionAddAuditDto;
import com.functional.dto.distirbution.DistributionInitiatingWithdrawalDto;
import com.functional.dto.distirbution.DistributionOrderAmountRankingDto;
import com.functional.dto.distirbution.DistributionOrderDetailDto;
import com.functional.dto.distirbution.DistributionSettingGoodsListDto;
import com.functional.dto.distirbution.DistributionUserDetailDto;
import com.functional.dto.distirbution.DistributionUserDto;
import com.functional.dto.distirbution.MyFansDetailDto;
import com.functional.dto.distirbution.XcxAddFansDto;
import com.functional.server.distribution.DistributionService;
import com.functional.server.distribution.DistributionUserAuditService;
import com.functional.server.distribution.DistributionUserService;
import com.functional.vo.distribution.DistributionCommissionDetailVo;
import com.functional.vo.distribution.DistributionOrderAmountRankingVo;
import com.functional.vo.distribution.DistributionUserDetailVo;
import com.functional.vo.distribution.DistributionUserListVo;
import com.functional.vo.distribution.GetMyFansDetailVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.domain.WxConfigEntity;
import com.sellario.productOrder.dto.GoodsQrCodeDto;
import com.sellario.productOrder.server.spuBase.SpuBaseClassificationService;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.MDistributionTenantSettingService;
import com.sellario.service.WxConfigService;
import com.sellario.service.WxQrCodeService;
import com.sellario.service.distribution.DistributionUserInfoService;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.QrCodeVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handlers that bind a request body then call setTenantId (and sometimes a user setter) overwrite
 * those body fields with header values, so header identity wins over anything sent in JSON.
 */
@RestController
@Api(tags = "新分销相关接口")
@RequestMapping("/distribution")
public class DistributionController {

    private static final Logger log = LoggerFactory.getLogger(DistributionController.class);
    @DubboReference
    private DistributionService distributionService;

    @DubboReference
    private DistributionUserService distributionUserService;
    @DubboReference
    private DistributionUserAuditService distributionUserAuditService;
    @DubboReference
    private SpuBaseClassificationService spuBaseClassificationService;
    @Autowired
    private DistributionUserInfoService distributionUserInfoService;
    @Autowired
    private MDistributionTenantSettingService mDistributionTenantSettingService;
    @Autowired
    private WxQrCodeService wxQrCodeService;
    @Autowired
    private WxConfigService wxConfigService;


    @ApiOperation("效验逞客")
    @GetMapping("/distributionValidation")
    public Result distributionValidation(@RequestHeader Long tenantId, @RequestHeader Long userId){
        // The lookup DTO is built only from headers, so validation always concerns the calling
        // user; no body or query parameter is read.
        DistributionUserDto distributionUserDto = new DistributionUserDto();
        distributionUserDto.setTenantId(tenantId);
        distributionUserDto.setUserId(userId);
        return distributionService.distributionValidation(distributionUserDto);
    }

    @ApiOperation("成为逞客")
    @GetMapping("/saveDistributionUser")
    public Result saveDistributionUser(@RequestHeader Long tenantId, @RequestHeader Long userId){
        DistributionUserDto distributionUserDto = new DistributionUserDto();
        distributionUserDto.setTenantId(tenantId);
        distributionUserDto.setUserId(userId);
        // The service's Result is returned as is, so its code, message and data reach the client
        // exactly as the service set them.
        return distributionService.saveDistributionUser(distributionUserDto);
    }

    @ApiOperation("申请成为逞客")
    @PostMapping("/addAuditRecord")
    public Result addAuditRecord(@RequestHeader Long tenantId, @RequestHeader Long userId, @RequestBody DistributionAddAuditDto dto){
        // Header values replace any tenantId or userId the client put in the body.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return distributionService.addAuditRecord(dto);
    }
    @ApiOperation("查看申请进度")
    @GetMapping("/getAuditRecord")
    public Result getAuditRecord(@RequestHeader Long tenantId, @RequestHeader Long userId){
        // The response is always marked as success; when the user has no audit record, the data
        // field carries whatever the service returns for that case.
        DistributionUserAudit distributionUserAudit = distributionUserAuditService.getByTenantIdAndUserId(tenantId,userId);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),distributionUserAudit);
    }

    @ApiOperation("小程序分享增加粉丝接口")
    @PostMapping("/xcxAddFans")
    public Result xcxAddFans(@RequestHeader Long tenantId, @RequestHeader Long userId, @RequestBody XcxAddFansDto dto){
        // The calling user is recorded as the sublevel user, and the other fields of the body are
        // kept as sent.
        dto.setTenantId(tenantId);
        dto.setSublevelUserId(userId);
        return distributionService.xcxAddFans(dto);
    }

    @GetMapping("/getDistributionUserDetail")
    @ApiOperation("逞客详情")
    public Result<DistributionUserListVo> getDistributionUserDetail(@RequestHeader Long tenantId, @RequestParam Long userId){
        return  distributionService.xcxDistributionUserDetail( tenantId,  userId);
    }

    @ApiOperation("分销商品列表回显")
    @PostMapping("getDistributionGoodsList")
    public Result getDistributionGoodsList(@RequestHeader("tenantId") Long tenantId, @RequestBody DistributionSettingGoodsListDto dto){
        dto.setTenantId(tenantId);
        // The goods list is wrapped in a success Result; exceptions from the service are not
        // caught here.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),distributionService.getDistributionGoodsList(dto));
    }

    @PostMapping("/getMyFansDetail")
    @ApiOperation("逞客详情 我的粉丝")
    public Result<PageResult<List<GetMyFansDetailVo>>> getMyFansDetail(@RequestHeader Long tenantId, @RequestBody MyFansDetailDto dto) {
        dto.setTenantId(tenantId);
        PageResult<List<GetMyFansDetailVo>> myFansDetail = distributionService.getMyFansDetail(dto);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), myFansDetail);
    }

    @PostMapping("/getDistributionOrderDetail")
    @ApiOperation("推广订单 ")
    public Result<PageResult<List<DistributionUserDetailVo>>> getDistributionOrderDetail(@RequestHeader Long tenantId,@RequestBody DistributionOrderDetailDto dto){
        dto.setTenantId(tenantId);
        PageResult<List<DistributionUserDetailVo>> distributionOrderDetail = distributionService.getDistributionOrderDetail(dto);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), distributionOrderDetail);
    }

    @PostMapping("/getCommissionDetail")
    @ApiOperation("逞客详情 佣金明细")
    public Result<PageResult<List<DistributionCommissionDetailVo>>> getCommissionDetail(@RequestHeader Long tenantId,@RequestBody DistributionUserDetailDto dto) {
        dto.setTenantId(tenantId);
        PageResult<List<DistributionCommissionDetailVo>> getCommissionDetailPageResult = distributionService.getCommissionDetail(dto);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), getCommissionDetailPageResult);
    }

    @GetMapping("/list")
    @ApiOperation("获取分类树结构")
    public Result getList(@RequestHeader("tenantId") Long tenantId,@RequestParam(value = "name",required= false) String name) {
        // Any exception from the classification service is logged at info level and turned into an
        // ERROR Result carrying a fixed message, so it does not propagate to the client.
        try {
            // name is optional and is passed as null when absent.
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),spuBaseClassificationService.getListV2(tenantId, name));
        } catch (Exception e) {
            log.info(GetErrorInfoFromException.getErrorInfoFromException(e));
            return new Result<>(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),"失败");
        }
    }

    @GetMapping("getRuleImages")
    @ApiOperation("获取分销规则图片")
    public Result getRuleImages(@RequestHeader("tenantId") Long tenantId){
        return distributionService.getRuleImages(tenantId);
    }

    @GetMapping("getXCXWithdrawCashVo")
    @ApiOperation("小程序点击提现回显接口")
    public Result getXCXWithdrawCashVo(@RequestHeader Long tenantId,@RequestParam Long userId){
        // The service takes userId before tenantId; keep this argument order if either signature
        // changes.
        return distributionService.getXCXWithdrawCashVo(userId,tenantId);
    }

    @PostMapping("/initiatingWithdrawal")
    @ApiOperation("分销提现接口")
    public Result initiatingWithdrawal(@RequestHeader Long tenantId, @RequestBody DistributionInitiatingWithdrawalDto dto) throws InterruptedException {
        dto.setTenantId(tenantId);
        return distributionService.initiatingWithdrawal(dto);
    }

    @GetMapping("getXCXWithdrawAuditDetailVo")
    @ApiOperation("小程序提现记录列表回显接口")
    public Result getXCXWithdrawAuditDetailVo(@RequestHeader Long tenantId,@RequestParam("userId") Long userId,
                                              @RequestParam("auditStatus") Integer auditStatus,@RequestParam("pageIndex") Integer pageIndex,
                                              @RequestParam("pageSize") Integer pageSize){
        // All four query parameters are required, so Spring rejects the request before this call
        // when any of them is missing.
        return distributionService.getXCXWithdrawAuditDetailVo(userId,tenantId,auditStatus,pageIndex,pageSize);
    }

    @GetMapping("getPosterListBySpuViewId")
    @ApiOperation("根据spuViewId回显海报")
    public Result getPosterListBySpuViewId(@RequestHeader Long tenantId,@RequestParam("spuViewId") String spuViewId){
        return distributionService.getPosterListBySpuViewId(tenantId,spuViewId);
    }

    @GetMapping("getPosterByXCXSpu")
    @ApiOperation("根据spuViewId回显一张海报")
    public Result getPosterByXCXSpu(@RequestHeader Long tenantId,@RequestParam("spuViewId") String spuViewId){
        return distributionService.getPosterByXCXSpu(tenantId,spuViewId);
    }

    @GetMapping("getDistributionUserCode")
    @ApiOperation("获取用户太阳码")
    public Result getDistributionUserCode(@RequestHeader Long tenantId,@RequestParam("distributionUserViewId") String distributionUserViewId){
        // Handled by the local DistributionUserInfoService bean rather than the Dubbo
        // DistributionService.
        return distributionUserInfoService.getDistributionUserCode(tenantId,distributionUserViewId);
    }

    @ApiOperation("商品海报的查询")
    @PostMapping("/goodsPosterList")
    public Result goodsPosterList(@RequestBody GoodsQrCodeDto goodsQrCodeDto) {
        // The first 11 characters of a generated UUID become the Redis key, and the whole DTO is
        // stored under it as JSON.
        String params = UniqueKeyGenerator.generateUUID();
        String param = params.substring(0, 11);
        RedisClientUtil.set(param, JSON.toJSONString(goodsQrCodeDto));
        // Only the key travels into the poster call, which lets getGoodsQrCodeInfo recover the
        // parameters later. Long.valueOf throws NumberFormatException when shareId is null or not
        // numeric, and a null spuViewId fails on toString.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功", mDistributionTenantSettingService.goodsPosterList(Long.valueOf(goodsQrCodeDto.getShareId()), goodsQrCodeDto.getAppId(), param, goodsQrCodeDto.getShopId(), goodsQrCodeDto.getSpuViewId().toString()));
    }

    @GetMapping("/createQrCode/{id}")
    @ApiOperation("生成小程序码")
    public com.sellario.constants.Result<QrCodeVo> createQrCode(@RequestHeader("tenantId") Long tenantId, @PathVariable Long id, @RequestParam(required = false) String appId) {

        try {
            // A null or empty appId falls back to the tenant's configured app id, looked up with
            // tenantId converted to a string.
            if (appId == null || appId.equals("")) {
                WxConfigEntity wxConfig = wxConfigService.getConfigByTenant(tenantId.toString());
                appId = wxConfig.getAppId();
            }
            // Only the parent id is encoded, so id 42 gives the parameter string parentId=42.
            String params = "parentId=" + id;

            return wxQrCodeService.createQrCode(id, appId, params);
        } catch (Exception e) {
            e.printStackTrace();
            return new com.sellario.constants.Result(com.sellario.enums.ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(),"");
        }
    }

    @PostMapping("/createGoodsQrCode")
    @ApiOperation("生成商品小程序码")
    public com.sellario.constants.Result<QrCodeVo> createGoodsQrCode(@RequestBody GoodsQrCodeDto goodsQrCodeDto) {
        log.info("生成二维码记录参数{}", JSON.toJSONString(goodsQrCodeDto));
        // A blank shareId is rejected before anything is written to Redis; a non-blank but
        // non-numeric value still fails later in Long.valueOf.
        if (StringUtil.isBlank(goodsQrCodeDto.getShareId())) {
            return new com.sellario.constants.Result(com.sellario.enums.ReturnCodeEnum.ERROR.getValue(), "分享id不能为空");
        }
        // Uses the same 11-character key scheme as goodsPosterList, so getGoodsQrCodeInfo can read
        // back either stored DTO.
        String params = UniqueKeyGenerator.generateUUID();
        String param = params.substring(0, 11);
        RedisClientUtil.set(param, JSON.toJSONString(goodsQrCodeDto));
        log.info("调用了生成小程序码获取值:{}", JSON.toJSONString(goodsQrCodeDto));
        return wxQrCodeService.createGoodsQrCode(Long.valueOf(goodsQrCodeDto.getShareId()), goodsQrCodeDto.getAppId(), param, goodsQrCodeDto.getShopId(),goodsQrCodeDto.getSpuViewId());
    }

    @PostMapping("/createGoodsQrCodeAndSpuId")
    @ApiOperation("生成商品小程序码")
    public com.sellario.constants.Result<QrCodeVo> createGoodsQrCodeAndSpuId(@RequestBody GoodsQrCodeDto goodsQrCodeDto) {
        log.info("生成二维码记录参数{}", JSON.toJSONString(goodsQrCodeDto));
        String params = UniqueKeyGenerator.generateUUID();
        // Only a 5-character prefix is kept, and nothing is written to Redis on this path. For
        // example, prefix ab12c with spuViewId 987 gives ab12c&spuId987; with an empty spuViewId
        // the parameter is just ab12c.
        String param = params.substring(0, 5);
        if (StringUtil.isNotEmpty(goodsQrCodeDto.getSpuViewId())){
            param=param+"&spuId"+goodsQrCodeDto.getSpuViewId();
        }
        log.info("调用了生成小程序码获取值:{}", JSON.toJSONString(goodsQrCodeDto));
        // There is no blank check on shareId here, so Long.valueOf is applied to it directly.
        return wxQrCodeService.createGoodsQrCode(Long.valueOf(goodsQrCodeDto.getShareId()), goodsQrCodeDto.getAppId(), param, goodsQrCodeDto.getShopId(),goodsQrCodeDto.getSpuViewId());
    }

    @GetMapping("/getGoodsQrCodeInfo")
    @ApiOperation("获取商品小程序码的参数")
    public com.sellario.constants.Result<GoodsQrCodeDto> getGoodsQrCodeInfo(@RequestParam("key") String key) {
        // The key is one produced by goodsPosterList or createGoodsQrCode; a missing key or blank
        // stored value yields an ERROR Result with a fixed message.
        String s = RedisClientUtil.get(key);
        log.info("getGoodsQrCodeInfo:{}",s);
        if (StringUtil.isBlank(s)) {
            return new com.sellario.constants.Result(com.sellario.enums.ReturnCodeEnum.ERROR.getValue(), com.sellario.enums.ReturnCodeEnum.ERROR.getDisplay(), "获取失败");
        }
        // The stored JSON is parsed back into the same DTO type that was serialized when the key
        // was created.
        GoodsQrCodeDto goodsQrCodeDto = JSON.parseObject(s, GoodsQrCodeDto.class);
        log.info("redis中获取小程序二维码值{}", JSON.toJSONString(goodsQrCodeDto));
        return new com.sellario.constants.Result<>(com.sellario.enums.ReturnCodeEnum.SUCCEED.getValue(), com.sellario.enums.ReturnCodeEnum.SUCCEED.getDisplay(), goodsQrCodeDto);
    }

    @GetMapping("/getUnlimited")
    @ApiOperation("获取分销二维码")
    public com.sellario.constants.Result getUnlimited(@RequestParam String tenantId) {
        // tenantId here is a required query parameter passed as a String, not a header.
        return wxQrCodeService.getUnlimited(tenantId);
    }

    @ApiOperation("销客详情 粉丝 统计")
    @GetMapping("/getFansCount")
    public Result getFansCount(@RequestHeader Long tenantId, @RequestParam("distributionViewId") String distributionViewId) {
        // The fan count is looked up by the distributor's view id rather than a numeric user id.
        return distributionService.getFansCount(tenantId,distributionViewId);
    }

    @ApiOperation("回显小程序奖励金")
    @GetMapping("/getDistributionXCXBountyVo")
    public Result getDistributionXCXBountyVo(@RequestHeader Long tenantId,@RequestParam("userId") Long userId,@RequestParam("spuViewId") String spuViewId){
        // All three values are passed straight to the service in the order tenantId, userId,
        // spuViewId.
        return distributionService.getDistributionXCXBountyVo(tenantId,userId,spuViewId);
    }

    @ApiOperation("获取累计邀请粉丝数")
    @GetMapping("/getGrandTotalFans")
    public Result getGrandTotalFans(@RequestHeader Long tenantId, @RequestParam("userId") Long userId){
        // userId is converted to a String because the service takes it in that form.
        return distributionService.getGrandTotalFans(tenantId, userId.toString());
    }
    @PostMapping("/getDistributionOrderAmountRanking")
    @ApiOperation("【数据统计】销客分销金额排名")
    public Result<PageResult<List<DistributionOrderAmountRankingVo>>> getDistributionOrderAmountRanking(@RequestHeader Long tenantId, @RequestBody DistributionOrderAmountRankingDto dto){
        // The tenant from the header replaces any tenantId in the body before the ranking query,
        // and the page is wrapped in a success Result.
        dto.setTenantId(tenantId);
        PageResult<List<DistributionOrderAmountRankingVo>> listPageResult = distributionService.getDistributionOrderAmountRanking(dto);
        return  new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),listPageResult);
    }
}
