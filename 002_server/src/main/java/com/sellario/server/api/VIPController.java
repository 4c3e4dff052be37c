/*
 * Serves the membership-card HTTP endpoints by turning request headers and parameters into a
 * VipCardDto and passing it to a card handler chosen by vipType. For most endpoints that handler
 * comes from VipCardFactory.getVipCard, so behaviour differs per card kind while the controller
 * only fills in tenant and user identity. Tenant-wide listing, WeChat card creation, code
 * decryption and card-bag parameters go straight to VipServiceImpl instead. Every endpoint catches
 * any Exception, prints its stack trace and answers with a ReturnCodeEnum.ERROR Result rather than
 * letting the exception reach the caller. The controller keeps no per-request state; each call
 * builds or fills its own DTO.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.UserEntity;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.service.factory.VipCardFactory;
import com.sellario.server.service.serviceimpl.VipServiceImpl;
import com.sellario.service.UserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "会员卡接口")
@RestController
public class VIPController {

    private static final Logger log = LoggerFactory.getLogger(VIPController.class);

    /**
     * Returns the per-vipType handler that carries out register, relieve, consumption and the
     * other card operations below.
     */
    @Autowired
    private VipCardFactory vipCardFactory;

    /**
     * Called directly for operations that are not dispatched by card kind.
     */
    @Autowired
    VipServiceImpl vipService;

    /**
     * Used only by register, to look up the caller's nickname.
     */
    @Autowired
    private UserService userService;

    /**
     * Claiming a card: tenantId and userViewId come from headers and replace whatever the body
     * carries for those fields, while vipType in the body selects the handler.
     */
    @ApiOperation(value = "领取会员卡")
    @PostMapping("/save")
    public Result<Map<String,Object>> register(@RequestHeader("userViewId") Long userViewId, @RequestHeader("tenantId") Long tenantId, @RequestBody VipCardDto vipCardDto) {
        try {
            // 为vipDto设置相关属性
            vipCardDto.setUserViewId(userViewId);
            // If no user matches the view id and null comes back, the getNickname call throws,
            // which falls into the catch below and yields the ERROR result.
            UserEntity userByViewId = userService.getUserByViewId(userViewId);
            vipCardDto.setAdminUserName(userByViewId.getNickname());
            vipCardDto.setTenantId(tenantId);

            // The nickname is stored as adminUserName before dispatch, so the handler receives the
            // caller's own nickname in that field.
            return vipCardFactory.getVipCard(vipCardDto.getVipType()).register(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the empty map matches the declared Map payload type.
        return new Result<>(ReturnCodeEnum.ERROR, new HashMap<>());
    }

    /**
     * Unbinding is a GET: every input comes from headers and query parameters, and a fresh DTO is
     * built so no other fields are set.
     */
    @ApiOperation(value = "解绑会员卡")
    @GetMapping("/relieve")
    public Result<Map<String,Object>> relieve(@RequestHeader("tenantId")Long tenantId,
                                              @RequestHeader("userViewId")Long userViewId,
                                              @RequestParam("cardNo") String cardNo,
                                              @RequestParam("vipType") Integer vipType) {
        try {
            VipCardDto vipCardDto = new VipCardDto();
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setCardNo(cardNo);
            vipCardDto.setVipType(vipType);
            vipCardDto.setTenantId(tenantId);
            return vipCardFactory.getVipCard(vipCardDto.getVipType()).relieve(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  new Result<>(ReturnCodeEnum.ERROR, new HashMap<>());
    }

    /**
     * Spending an amount: consume is bound into a BigDecimal, so a value such as 12.50 keeps its
     * exact decimal digits; vipTypeId is passed along, but the controller itself uses only vipType
     * for dispatch.
     */
    @ApiOperation(value = "消费")
    @GetMapping("/consumption")
    public Result<Map<String,Object>> consumption(@RequestHeader("tenantId")Long tenantId,
                                                  @RequestHeader("userViewId")Long userViewId,
                                                  @RequestParam("consume") BigDecimal consume,
                                                  @RequestParam("vipType") Integer vipType,
                                                  @RequestParam("vipTypeId") Long vipTypeId){
        try {
            VipCardDto vipCardDto = new VipCardDto();
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setConsume(consume);
            vipCardDto.setVipType(vipType);
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setVipTypeId(vipTypeId);
            return vipCardFactory.getVipCard(vipCardDto.getVipType()).consumption(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new HashMap<>());
    }

    /**
     * QR-code info needs cardNo and memberId in addition to the card type; memberId is taken as a
     * String, unlike the numeric ids.
     */
    @ApiOperation(value = "会员卡二维码信息")
    @GetMapping("/getMemberQrCode")
    public Result<Map<String,Object>> GetMemberQrCode(@RequestHeader("tenantId")Long tenantId,
                                                      @RequestHeader("userViewId")Long userViewId,
                                                      @RequestParam("cardNo") String cardNo,
                                                      @RequestParam("vipType") Integer vipType,
                                                      @RequestParam("memberId") String memberId,
                                                      @RequestParam("vipTypeId") Long vipTypeId){
        try {
            VipCardDto vipCardDto = new VipCardDto();
            vipCardDto.setUserViewId(userViewId);
            vipCardDto.setCardNo(cardNo);
            vipCardDto.setVipType(vipType);
            vipCardDto.setMemberId(memberId);
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setVipTypeId(vipTypeId);
            return vipCardFactory.getVipCard(vipCardDto.getVipType()).GetMemberQrCode(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new HashMap<>());
    }

    /**
     * Config lookup takes no user header, so its input is only the tenant and the card type pair.
     */
    @ApiOperation(value = "会员卡配置信息")
    @GetMapping("/getVipConfig")
    public Result<MCardConfigEntity> getVipConfig(@RequestHeader("tenantId")Long tenantId,
                                                  @RequestParam("vipType") Integer vipType,
                                                  @RequestParam("vipTypeId") Long vipTypeId){
        try {
            VipCardDto vipCardDto = new VipCardDto();
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setVipType(vipType);
            vipCardDto.setVipTypeId(vipTypeId);
            return vipCardFactory.getVipCard(vipCardDto.getVipType()).getVipConfig(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The error Result is built as a raw type with an empty string payload, unlike the map or
        // list payloads of the other endpoints.
        return new Result(ReturnCodeEnum.ERROR, "");

    }

    /**
     * Trial recharge calculation: the body supplies vipType and whatever other fields the handler
     * reads, and the headers overwrite tenantId and userViewId on it before dispatch.
     */
    @ApiOperation(value = "充值试算")
    @PostMapping("/preRecharge")
    public Result preRecharge(@RequestHeader("tenantId")Long tenantId,
                              @RequestHeader("userViewId")Long userViewId,
                              @RequestBody VipCardDto vipCardDto){
        try {
            // 为vipDto设置相关属性
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setUserViewId(userViewId);
            return vipCardFactory.getVipCard(vipCardDto.getVipType()).preRecharge(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the payload is an empty list rather than a map.
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }

    /**
     * Same header-overwrite pattern as preRecharge; the handler's result is returned as is, and on
     * failure an empty list is sent.
     */
    @ApiOperation(value = "卡充值可选金额")
    @PostMapping("/MemberCardRechargeAmountList")
    public Result MemberCardRechargeAmountList(@RequestHeader("tenantId")Long tenantId,
                                               @RequestHeader("userViewId")Long userViewId,
                                               @RequestBody VipCardDto vipCardDto){
        try {
            // 为vipDto设置相关属性
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setUserViewId(userViewId);
            return vipCardFactory.getVipCard(vipCardDto.getVipType()).MemberCardRechargeAmountList(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }

    /**
     * Not dispatched through the factory, since no vipType is involved; the tenant header alone
     * drives the lookup.
     */
    @ApiOperation(value = "查询租户下的会员卡类型")
    @GetMapping("/getTenantVip")
    public Result getTenantVip(@RequestHeader("tenantId")Long tenantId){
        try {
            return  vipService.getTenantVip(tenantId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }

    /**
     * Both inputs are read from headers, including vipTypeId, unlike the endpoints that take
     * vipTypeId as a query parameter.
     */
    @ApiOperation(value = "创建微信会员卡")
    @PostMapping("/create-card")
    public Result createCard(@RequestHeader("vipTypeId")Long vipTypeId, @RequestHeader("tenantId")Long tenantId){
        try {
            return vipService.createCard(vipTypeId,tenantId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }



    /**
     * Here the user id is read from the userId header rather than userViewId, and that value is
     * stored into the DTO's userViewId field before dispatch by vipType.
     */
    @ApiOperation(value = "同步已添加到微信卡包")
    @PostMapping("/syncWxCard")
    public Result syncWxCard(@RequestHeader("tenantId")Long tenantId,@RequestHeader("userId")Long userViewId,@RequestBody VipCardDto vipCardDto){
        try {
            vipCardDto.setTenantId(tenantId);
            vipCardDto.setUserViewId(userViewId);
            return  vipCardFactory.getVipCard(vipCardDto.getVipType()).syncWxCard(vipCardDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }

    /**
     * Also reads the userId header; the code query parameter is handed to VipServiceImpl
     * unchanged, together with tenant and user.
     */
    @ApiOperation(value = "解密code，获取获取二维码需要的信息")
    @GetMapping("/decryptCode")
    public Result decryptCode(@RequestHeader("tenantId")Long tenantId,@RequestHeader("userId")Long userViewId,@RequestParam("code")String code){
        try {
            return vipService.decryptCode(tenantId,userViewId,code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }

    /**
     * Uses the same userId header as decryptCode; code and wxCardId are passed to the service
     * exactly as received.
     */
    @ApiOperation(value = "获取微信卡包需要的参数")
    @GetMapping("/getWxCardBagParams")
    public Result getWxCardBagParams(@RequestHeader("tenantId")Long tenantId,@RequestHeader("userId")Long userViewId,@RequestParam("code")String code,@RequestParam("wxCardId")String wxCardId){
        try {
            return  vipService.getWxCardBagParams(tenantId,userViewId,code,wxCardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }
}
