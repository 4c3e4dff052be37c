/*
 * Exposes the gift card endpoints under /api/giftCardUser as a Spring REST controller. Each
 * handler takes the caller's identity from the userId or tenantId request header and its other
 * inputs from query parameters or a JSON body. It passes them straight to GiftCardUserService and
 * returns that service's Result unchanged. The controller holds no state beyond the injected
 * service and a logger, so it enforces no order of calls; any ordering between buying, activating,
 * refunding and paying lies in the service.
 */
package com.sellario.server.api;

import com.base.server.common.constants.Result;
import com.sellario.dto.GiftCardPlaceOrderDto;
import com.sellario.service.GiftCardUserService;

import io.swagger.annotations.Api;

import java.math.BigDecimal;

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

@RestController
@RequestMapping("/api/giftCardUser")
@Api(tags = "礼品卡")
public class GiftCardUserController {

    private static final Logger log = LoggerFactory.getLogger(GiftCardUserController.class);
    /**
     * Spring injects this field. Every handler calls it, so no request can be served until it is
     * set.
     */
    @Autowired
    private GiftCardUserService giftCardUserService;

    /**
     * Lists the cards on offer for the tenant in the tenantId header. No user header is read here.
     */
    @GetMapping("/giftCardList")
    Result GiftCardList(@RequestHeader("tenantId") Long tenantId){
        //礼品卡列表
        return giftCardUserService.GiftCardList(tenantId);
    }

    /**
     * Passes the user from the userId header and the card's viewId to the service's activation
     * call.
     */
    @GetMapping ("/activationGiftCard")
    Result activationGiftCard(@RequestHeader("userId") Long userId,
                              @RequestParam("viewId") String viewId){

        return giftCardUserService.activationGiftCard(userId,viewId);
    }

    @GetMapping ("/myGiftCardList")
    Result myGiftCardList(@RequestHeader("userId") Long userId){

        return giftCardUserService.myGiftCardList(userId);
    }

    @GetMapping ("/myGiftCardDetail")
    Result myGiftCardDetail(@RequestParam("viewId") String viewId){

        return giftCardUserService.myGiftCardDetail(viewId);
    }

    /**
     * Pages through the entries for one card. pageIndex and pageSize are both required and are
     * passed on as given, with no bounds checks at this level.
     */
    @GetMapping ("/myGiftCardRecord")
    Result myGiftCardRecord(@RequestParam("viewId") String viewId,
                            @RequestParam("pageIndex")Integer pageIndex,
                            @RequestParam("pageSize")Integer pageSize){

        return giftCardUserService.myGiftCardRecord(viewId,pageIndex,pageSize);
    }

    //购买记录接口
    @GetMapping ("/purchaseRecordList")
    Result purchaseRecordList(@RequestHeader("userId") Long userId,
                              @RequestParam("pageIndex")Integer pageIndex,
                              @RequestParam("pageSize")Integer pageSize) {
        return giftCardUserService.purchaseRecordList(userId,pageIndex,pageSize);
    }

    /**
     * type is forwarded as a plain Integer. Its meaning, like the paging values, is decided by the
     * service.
     */
    @GetMapping ("/giftCardSendRecord")
    Result giftCardSendRecord(@RequestHeader("userId") Long userId,
                              @RequestParam("type")Integer type,
                              @RequestParam("pageIndex")Integer pageIndex,
                              @RequestParam("pageSize")Integer pageSize){

        return giftCardUserService.giftCardSendRecord(userId,type,pageIndex,pageSize);
    }

    /**
     * Takes the order details from the JSON body, but takes the buyer and tenant from the headers.
     */
    @PostMapping("/placeOrder")
    Result placeOrder(@RequestHeader("userId")Long userId,
                      @RequestHeader("tenantId")Long tenantId,
                      @RequestBody GiftCardPlaceOrderDto giftCardPlaceOrderDto){
        // The header values overwrite any tenantId and userId the body carried, so the service
        // only ever sees the header identities in the DTO.
        giftCardPlaceOrderDto.setTenantId(tenantId);
        giftCardPlaceOrderDto.setUserId(userId);
        return giftCardUserService.placeOrder(giftCardPlaceOrderDto);
    }


    /**
     * type is optional. When it is omitted, the empty default is bound, which Spring converts to a
     * null Integer, so the service receives null.
     */
    @GetMapping("/refund")
    Result refund(@RequestParam("viewId")String viewId,
                  @RequestParam(value = "type",required = false,defaultValue = "")Integer type){
        return giftCardUserService.refund(viewId,type);
    }

    @GetMapping("/payList")
    Result payList(@RequestHeader("userId")Long userId,
                   @RequestParam("shopId")Long shopId){
        return giftCardUserService.payList(userId,shopId);
    }

    /**
     * Asks the service for a QR code for the given card on behalf of the header user.
     */
    @GetMapping("/getQrCode")
    Result getQrCode(@RequestHeader("userId")Long userId,
                     @RequestParam("cardId")String cardId){
        return giftCardUserService.getQrCode(userId, cardId);
    }

    /**
     * Every parameter is required, including remark. amount binds to BigDecimal, so a value such
     * as 12.50 keeps its exact decimal form rather than becoming a binary double.
     */
    @GetMapping("/payByQrCode")
    Result payByQrCode(@RequestHeader("userId")Long userId,
                       @RequestParam("amount") BigDecimal amount,
                       @RequestParam("code")String code,
                       @RequestParam("shopId")Long shopId,
                       @RequestParam("remark")String remark){
        return giftCardUserService.payByQrCode(userId,amount,code,shopId,remark);
    }
}
