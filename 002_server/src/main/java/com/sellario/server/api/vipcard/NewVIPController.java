/*
 * Serves the member-card HTTP API under /api/vip: listing a tenant's card types, claiming,
 * recharging, balances, QR codes, transaction records, card passwords, SMS codes, unbinding and
 * nearby applicable shops. Most handlers take the tenantId header, plus a userViewId or
 * adminViewId header where one is declared, put them onto a VipCardDto or argument list, and pass
 * that to a remote service. The service's Result goes back to the client unchanged. Claim and
 * body-based recharge first check the local ActivityService to decide whether opener and admin
 * fields from the request body are kept. Many handlers turn any exception into an ERROR Result,
 * while the others let it propagate.
 */
package com.sellario.server.api.vipcard;

import com.alibaba.nacos.common.utils.Objects;
import com.functional.dto.vipcard.VipCardDto;
import com.functional.dto.vipcard.VipCardPasswordDto;
import com.functional.server.vipcard.VipCardService;
import com.functional.server.vipcard.VipService;
import com.functional.server.vipcard.tripartitevip.HaoLiLaiVipService;
import com.functional.server.vipcard.vipfactory.VipCardFactoryPacking;
import com.functional.server.wx.ToWxCardInfoService;
import com.functional.server.wx.WeChatOfficialAccountService;
import com.functional.vo.vipcard.VipCardVo;
import com.functional.vo.wx.ToWxCardInfoVo;
import com.functional.vo.wx.UpdateToUserInfoDto;
import com.google.common.collect.Lists;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.MActivity;
import com.sellario.service.ActivityService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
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

@Api(tags = "会员卡接口")
@RestController
@RequestMapping("/api/vip")
public class NewVIPController {
    private static final Logger log=LoggerFactory.getLogger(NewVIPController.class);

    @DubboReference
    private VipCardService vipCardService;
    @DubboReference
    private VipService vipService;
    @DubboReference
    private ToWxCardInfoService toWxCardInfoService;
    @DubboReference
    private VipCardFactoryPacking vipCardFactoryPacking;
    /**
     * The only locally injected bean here; saveUserVip and recharge use it to look up the activity
     * named in the request.
     */
    @Autowired
    private ActivityService activityService;
    @DubboReference
    private HaoLiLaiVipService haoLiLaiVipService;
    @DubboReference
    private WeChatOfficialAccountService weChatOfficialAccountService;

    @ApiOperation("获取租户配置会员卡类型")
    @GetMapping("/getVipConf")
    public Result getVipConf(@RequestHeader  Long tenantId){
        log.info("getVipConf获取租户配置会员卡类型：{}",tenantId);
        return vipService.getVipConf(tenantId);
    }

    @ApiOperation("查询租户下的会员卡")
    @GetMapping("/getTenantVip")
    public Result getTenantVip(@RequestHeader("tenantId") Long tenantId){
        try {
            // The list is wrapped in a SUCCEED Result here; the service returns a plain list, not
            // a Result.
            List<VipCardVo> vipCardVoList=vipCardService.getVipCardList(tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),vipCardVoList);
        }catch (Exception e){
            log.error("查询租户下的会员卡类型信息有误：{},{}",e,e.getMessage());
            e.printStackTrace();
            // On any failure the data field is still an empty list, so clients reading it as an
            // array do not break.
            return new Result(ReturnCodeEnum.ERROR.getValue(),"查询租户下的会员卡失败",Lists.newArrayList());
        }
    }

    @ApiOperation("查询租户下用户未领取的会员卡")
    @GetMapping("/getUserUnclaimedVipCardList")
    public Result getUserUnclaimedVipCardList(@RequestHeader("tenantId") Long tenantId, @RequestParam("phone") String phone){
        try {
            // phone is a required query parameter; Spring rejects the request before this line if
            // it is absent.
            List<VipCardVo> vipCardVoList=vipCardService.getUserUnclaimedVipCardListByTenantIdAndPhone(tenantId, phone);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),vipCardVoList);
        }catch (Exception e){
            log.error("查询租户下的会员卡类型信息有误：{},{}",e,e.getMessage());
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR.getValue(),"查询租户下的会员卡失败",Lists.newArrayList());
        }
    }

    @ApiOperation("效验是否填写用户信息")
    @GetMapping("/validationFillInUserInfo")
    public Result validationFillInUserInfo(@RequestHeader Long tenantId, @RequestParam String cardViewId){
        log.info("validationFillInUserInfo：{},{}",tenantId,cardViewId);
        try {
           // tenantId is only logged; the service decides from cardViewId alone.
           return  vipService.getVipCardByCardReceivingConditionsType(cardViewId);
        }catch (Exception e){
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR, new ArrayList());
        }
    }

    @ApiOperation("领取会员卡")
    @PostMapping("/saveUserVip")
    public Result saveUserVip(@RequestHeader("userViewId") Long userViewId, @RequestHeader("tenantId") Long tenantId, @RequestBody VipCardDto vipCardDto){
        try {
            // Header values overwrite any userViewId or tenantId sent in the body, so the identity
            // always comes from the headers.
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setTenantId(tenantId);
            // 无活动、活动不存在或活动状态为1时清空开卡人信息
            if (Objects.isNull(vipCardDto.getActivityId())){
                vipCardDto.setOpenCardUserId("");
                vipCardDto.setAdminUserId("");
            }else {
                MActivity mActivity = activityService.getById(vipCardDto.getActivityId());
                if (Objects.isNull(mActivity) || mActivity.getActivityStatus() == 1){
                    vipCardDto.setOpenCardUserId("");
                    vipCardDto.setAdminUserId("");
                }
            }
            // The factory wrapper performs the claim and its Result is returned as is.
            return vipCardFactoryPacking.saveUserVip(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when the try block threw; the exception is printed and replaced by an ERROR
        // Result with an empty map.
        return new Result(ReturnCodeEnum.ERROR.getValue(),"领取会员卡失败",new HashMap<>());
    }

    @ApiOperation("查询余额")
    @GetMapping("/getBalance")
    public Result getBalance(@RequestHeader("userViewId") Long userViewId,@RequestHeader("tenantId") Long tenantId,@RequestParam(value = "imgType",required = false) Integer imgType,@RequestParam(value = "shopId",required = false) Long shopId,@RequestParam(value = "phone",required = false) String phone){
        try {
            VipCardDto vipCardDto=new VipCardDto();
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setImgType(imgType);
            vipCardDto.setShopId(shopId);
            vipCardDto.setPhone(phone);
            // The balance answer is whatever the service's card-list call returns for this DTO.
            return vipService.getAllVipCardList(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),"查询余额失败",new HashMap<>());
    }

    @GetMapping("/getCardPreferential")
    @ApiOperation(value = "用户数据-充值信息回显")
    public Result getCardPreferentialList(@RequestHeader Long tenantId, @RequestParam String userPhone, @RequestParam String cardViewId){
        log.info("getCardPreferentialList：{},{},{}", tenantId, userPhone, cardViewId);
        // There is no try/catch; service exceptions propagate.
        return vipService.getCardPreferentialList(tenantId, userPhone, cardViewId);
    }

    @ApiOperation("充值")
    @PostMapping("/recharge")
    public Result recharge(@RequestHeader("tenantId") Long tenantId, @RequestHeader("userViewId") Long userViewId,@RequestBody VipCardDto vipCardDto){
        try {
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setUserViewId(userViewId);
            // 无活动、活动不存在或活动状态为1时清空开卡人信息
            if (Objects.isNull(vipCardDto.getActivityId())) {
                // Unlike saveUserVip, recharge also nulls adminViewId, so all three operator
                // fields are cleared together under the same activity rule.
                vipCardDto.setAdminViewId(null);
                vipCardDto.setOpenCardUserId("");
                vipCardDto.setAdminUserId("");
            } else {
                MActivity mActivity = activityService.getById(vipCardDto.getActivityId());
                if (Objects.isNull(mActivity) || mActivity.getActivityStatus() == 1) {
                    vipCardDto.setAdminViewId(null);
                    vipCardDto.setOpenCardUserId("");
                    vipCardDto.setAdminUserId("");
                }
            }
            // The same factory method serves GET /rechargeVip below; here the body supplies the
            // remaining recharge fields.
            return vipCardFactoryPacking.rechargeVip(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),new ArrayList());
        }
    }

    @ApiOperation(value = "设置默认会员卡")
    @PostMapping("/setVipIsDefault")
    public Result setVipIsDefault(@RequestHeader("tenantId") Long tenantId,@RequestHeader("userViewId") Long userViewId,@RequestBody VipCardDto vipCardDto){
        try {
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setUserViewId(userViewId);
            // Tenant and user come from headers; the card to make default comes from the body.
            return vipService.setVipIsDefault(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Result(ReturnCodeEnum.ERROR, new ArrayList());
    }

    @ApiOperation("会员卡二维码信息")
    @GetMapping("/getMemberQrCode")
    public Result GetMemberQrCode(@RequestHeader("tenantId") Long tenantId,@RequestHeader("userViewId") Long userViewId,@RequestParam("cardNo") String cardNo,@RequestParam("vipType") Integer vipType, @RequestParam("memberId") String memberId,@RequestParam("vipTypeId") Long vipTypeId){
        try {
            // All six query parameters are required. They are copied one-to-one into a fresh DTO,
            // so the factory gets nothing else from the request.
            VipCardDto vipCardDto=new VipCardDto();
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setCardNo(cardNo);
            vipCardDto.setVipType(vipType);
            vipCardDto.setMemberId(memberId);
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setVipTypeId(vipTypeId);
            return vipCardFactoryPacking.getMemberQrCode(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),new HashMap());
    }

    @ApiOperation("扫码收款")
    @PostMapping("/payByQrCode")
    public Result payByQrCode(@RequestHeader("tenantId") Long tenantId,@RequestHeader("adminViewId") Long adminViewId,@RequestBody VipCardDto vipCardDto){
        try {
            vipCardDto.setTenantId(tenantId);
            // The acting identity comes from the adminViewId header, not userViewId, and no
            // userViewId is set on the DTO.
            vipCardDto.setAdminViewId(adminViewId);
            return vipService.payByQrCode(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),Lists.newArrayList());
    }

    @ApiOperation("充值会员卡")
    @GetMapping("/rechargeVip")
    public Result rechargeVip(@RequestHeader("tenantId") Long tenantId,@RequestHeader("userViewId") Long userViewId,@RequestParam("cardNo") String cardNo){
        try {
            // Only user, card number and tenant are set here. Every other recharge field reaches
            // the factory as the DTO's default.
            VipCardDto vipCardDto=new VipCardDto();
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setCardNo(cardNo);
            vipCardDto.setTenantId(tenantId);
           return vipCardFactoryPacking.rechargeVip(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Unlike the other error paths, the data field here is a string, not an empty collection.
        return new Result(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),"失败");
    }


    @ApiOperation("获取用户会员卡信息")
    @GetMapping("/getUserVipCardInfo")
    public Result getUserVipCardInfo(@RequestHeader Long tenantId, @RequestParam String userPhone, @RequestParam String cardViewId, @RequestParam String cardNo){
        log.info("getUserVipCardInfoList获取用户会员卡信息：{},{},{},{}", tenantId, userPhone, cardViewId, cardNo);
        // There is no try/catch; service exceptions propagate.
        return vipService.getUserVipCardInfo(tenantId, userPhone, cardViewId, cardNo);
    }


    @ApiOperation("查询明细")
    @GetMapping("/getDetailed")
    public Result getDetailed(@RequestHeader("tenantId") Long tenantId,@RequestHeader("userViewId")  Long userViewId,@RequestParam(value = "pageNum",required = false, defaultValue = "1") int pageNum,@RequestParam(value = "pageSize",required = false, defaultValue = "10")int pageSize,@RequestParam("cardViewId") String cardViewId,@RequestParam("cardNo") String cardNo,@RequestParam("vipType") Integer vipType,@RequestParam("endTime") String endTime,@RequestParam("vipTypeId") Long vipTypeId){
        try {
            VipCardDto vipCardDto=new VipCardDto();
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setCardNo(cardNo);
            // pageNum is set only for vipType 1, but pageIndex always gets the same value. For
            // example, vipType=1 with pageNum=3 sets both pageNum and pageIndex to 3. vipType=2
            // sets only pageIndex to 3 and leaves pageNum at the DTO's default.
            if (vipType==1){
                vipCardDto.setPageNum(pageNum);
            }
            vipCardDto.setPageIndex(pageNum);
            vipCardDto.setPageSize(pageSize);
            vipCardDto.setCardViewId(cardViewId);
            vipCardDto.setVipType(vipType);
            vipCardDto.setEndTime(endTime);
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setVipTypeId(vipTypeId);
            // Paging, card identity and the endTime string are all handed to the factory in the
            // one DTO.
            return vipCardFactoryPacking.getVipRecordLimitList(vipCardDto);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Result(ReturnCodeEnum.ERROR,new HashMap<>());
    }

    @ApiOperation("修改会员卡密码")
    @PostMapping("/saveVipCardPassword")
    public Result saveVipCardPassword(@RequestHeader("tenantId") Long tenantId, @RequestBody VipCardPasswordDto vipCardDto){
        // The header tenant replaces any tenantId in the body; there is no try/catch around the
        // service call.
        vipCardDto.setTenantId(tenantId);
        return vipService.saveVipCardPassword(vipCardDto);
    }

    @ApiOperation("校验会员卡密码")
    @PostMapping("/verifyPassword")
    public Result verifyPassword(@RequestHeader("tenantId") Long tenantId,@RequestParam("phone") String phone,@RequestParam("passWord") String passWord) {
      // The fourth argument is always null from this endpoint.
      return vipService.verifyPassword(tenantId,phone,passWord,null);
    }

    @ApiOperation("发送短信验证码")
    @PostMapping("/sendSMSCode")
    public Result sendSMSCode(@RequestHeader("tenantId") Long tenantId, @RequestParam("phone")String phone){
        // The tenantId header is required by Spring but not passed on; only the phone reaches the
        // service.
        return vipService.sendSMSCode(phone);
    }

    @ApiOperation("好利来会员卡解绑")
    @GetMapping("/relieveVip")
    public Result relieve(@RequestHeader("tenantId") Long tenantId,@RequestHeader("userViewId") Long userViewId, @RequestParam("cardNo") String cardNo, @RequestParam("vipType") Integer vipType){
        // Unbinding needs user, card number, card type and tenant; no try/catch, so failures
        // propagate.
        VipCardDto vipCardDto=new VipCardDto();
        vipCardDto.setUserViewId(userViewId);
        vipCardDto.setCardNo(cardNo);
        vipCardDto.setVipType(vipType);
        vipCardDto.setTenantId(tenantId);
        return vipService.relieveVip(vipCardDto);
    }

    @ApiOperation("获取会员卡适用门店")
    @GetMapping("/getShopLbsListByWxCardId")
    public Result getShopLbsListByWxCardId(@RequestParam String wxCardId, @RequestParam Double latitude, @RequestParam Double longitude){
        // The wxCardId is first mapped to a cardViewId, so both shop-list endpoints end in the
        // same service call.
        ToWxCardInfoVo toWxCardInfoVo = toWxCardInfoService.getInfoByWxCardId(wxCardId);
        if (Objects.isNull(toWxCardInfoVo)){
            // An unknown wxCardId returns an ERROR Result whose data echoes the id with the
            // message, rather than an empty list.
            return new Result(ReturnCodeEnum.ERROR.getValue(),"入参信息信息有误！！！",wxCardId + "：入参信息信息有误！！！");
        }
        return vipService.getShopLbsListByCardViewId(toWxCardInfoVo.getCardViewId(), latitude, longitude);
    }

    @ApiOperation("获取会员卡适用门店")
    @GetMapping("/getShopLbsList")
    public Result getShopLbsList(@RequestParam String cardViewId, @RequestParam Double latitude, @RequestParam Double longitude){
        // There is no tenant header here; the shops are selected by cardViewId plus the caller's
        // latitude and longitude.
        return vipService.getShopLbsListByCardViewId(cardViewId, latitude, longitude);
    }


    @ApiOperation("验证是否第一次开卡密码")
    @GetMapping("/verifyUserSetCardPassword")
    public Result verifyUserSetCardPassword(@RequestHeader Long tenantId, @RequestParam String phone, @RequestParam Integer type){
        // tenant, phone and type pass straight through; the meaning of type is decided by the
        // service.
        return vipService.verifyUserSetCardPassword(tenantId, phone, type);
    }

    @ApiOperation(value = "获取公众号标识")
    @GetMapping("/getIdentifyingUrlByCardViewId")
    public Result getIdentifyingUrlByCardViewId(@RequestHeader Long tenantId, @RequestParam String cardViewId){
        // The tenant comes from the header and the card from the query; the Result is passed back
        // unchanged.
        return weChatOfficialAccountService.getIdentifyingUrlByCardViewId(tenantId, cardViewId);
    }

    @ApiOperation(value = "根据微信用户信息修改对应用户信息")
    @PostMapping("/updateToUserInfo")
    public Result updateToUserInfo(@RequestHeader Long tenantId, @RequestBody UpdateToUserInfoDto updateToUserInfoDto){
        // The header tenant overwrites any tenantId in the body before the update is sent.
        updateToUserInfoDto.setTenantId(tenantId);
        return weChatOfficialAccountService.updateToUserInfo(updateToUserInfoDto);
    }
}
