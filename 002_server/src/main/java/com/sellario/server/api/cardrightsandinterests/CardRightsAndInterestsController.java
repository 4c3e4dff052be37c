/*
 * Exposes the rights-and-interests card endpoints under /api/cardRightsAndInterests, and each
 * handler delegates to one of four injected services. Most handlers wrap the call in try/catch: on
 * any exception they log it and return a Result carrying the ERROR code, a fixed message and null
 * data. Service calls that already return a Result are passed straight back, while those returning
 * plain lists are wrapped here with the SUCCEED code and its display text. User ids arrive as Long
 * request headers and are turned into Strings before reaching the services.
 */
package com.sellario.server.api.cardrightsandinterests;

import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsDto;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsGoodsInfoDto;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsListDataDto;
import com.sellario.dto.cardrightsandinterestsdto.PrepareMembershipCardEightsAndInterestsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsGoodsService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsInfoService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsService;
import com.sellario.service.cardrightsandinterestsservice.UserCardRightsAndInterestsService;
import com.sellario.vo.cardrightsandinterestsvo.CalculationCardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsGoodsVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsListDataVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.UserCardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.XcxCardRightsAndInterestsVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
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
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stateless apart from the injected services, so one instance serves concurrent requests without
 * per-request fields.
 */
@RestController
@RequestMapping("/api/cardRightsAndInterests")
@Api(tags = "权益卡相关接口")
public class CardRightsAndInterestsController {
    /**
     * Shared by every catch block; each passes the exception as the last argument so the stack
     * trace is logged alongside the message placeholder.
     */
    private static final Logger log = LoggerFactory.getLogger(CardRightsAndInterestsController.class);

    /**
     * Handles card definitions by tenant or card view id, saving, the order-page card list and the
     * paged list data.
     */
    @Autowired
    private CardRightsAndInterestsService cardRightsAndInterestsService;

    /**
     * Used only for the goods lookup by info view id and the test endpoint.
     */
    @Autowired
    private CardRightsAndInterestsGoodsService cardRightsAndInterestsGoodsService;

    /**
     * Returns a bare list, so the handler using it builds the success Result itself.
     */
    @Autowired
    private CardRightsAndInterestsInfoService cardRightsAndInterestsInfoService;

    /**
     * Covers per-user card operations: the user's cards, purchase or recharge, and discount price
     * calculation.
     */
    @Autowired
    private UserCardRightsAndInterestsService userCardRightsAndInterestsService;

    @ApiOperation("查询权益卡信息")
    @GetMapping("/getList")
    public Result<List<XcxCardRightsAndInterestsVo>> getList(@RequestHeader Long tenantId) {
        try {
            return cardRightsAndInterestsService.getListByTenantId(tenantId);
        } catch (Exception e) {
            log.error("查询权益卡信息失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "查询权益卡信息失败", null);
        }
    }

    @ApiOperation("保存")
    @RequestMapping(value = "/save", method = {RequestMethod.GET, RequestMethod.POST})
    public Result<String> save(@RequestBody CardRightsAndInterestsDto cardRightsAndInterestsDto) {
        try {
            return cardRightsAndInterestsService.save(cardRightsAndInterestsDto);
        } catch (Exception e) {
            log.error("保存权益卡信息失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "保存权益卡信息失败", null);
        }
    }

    @ApiOperation("查询权益卡详细信息")
    @GetMapping("/getCardRightsAndInterests")
    public Result<List<CardRightsAndInterestsVo>> getCardRightsAndInterests(@RequestParam String cardViewId) {
        try {
            return cardRightsAndInterestsService.getCardRightsAndInterestsByCardViewId(cardViewId);
        } catch (Exception e) {
            log.error("查询权益卡详细信息失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "查询权益卡详细信息失败", null);
        }
    }

    @ApiOperation("查询用户权益卡信息")
    @GetMapping("/getUserCardRightsAndInterests")
    public Result<List<UserCardRightsAndInterestsVo>> getUserCardRightsAndInterests(@RequestParam Long userId) {
        try {
            // The service takes a String id, so the Long query parameter is converted; for example
            // 42 becomes "42".
            return userCardRightsAndInterestsService.getUserCardRightsAndInterestsListByUserId(String.valueOf(userId));
        } catch (Exception e) {
            log.error("查询用户权益卡信息失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "查询用户权益卡信息失败", null);
        }
    }

    @ApiOperation("查询权益卡信息")
    @GetMapping("/getCardRightsAndInterestsInfo")
    public Result<List<CardRightsAndInterestsInfoVo>> getCardRightsAndInterestsInfo(String cardViewId) {
        try {
            List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoByCardViewIdList = cardRightsAndInterestsInfoService.getCardRightsAndInterestsInfoByCardViewId(cardViewId);
            // The list is wrapped unchanged; an empty list still yields a SUCCEED result.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), cardRightsAndInterestsInfoByCardViewIdList);
        } catch (Exception e) {
            log.error("查询权益卡信息失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "查询权益卡信息失败", null);
        }
    }

    @ApiOperation("购买/充值")
    @PostMapping("/cardRightsAndInterestsPayRecharge")
    public Result cardRightsAndInterestsPayRecharge(@RequestHeader Long userId, @RequestBody PrepareMembershipCardEightsAndInterestsDto prepareMembershipCardEightsAndInterestsDto) {
        try {
            // The header value replaces whatever userId the body carried, so the purchase or
            // recharge is made for the header's user.
            prepareMembershipCardEightsAndInterestsDto.setUserId(String.valueOf(userId));
            return userCardRightsAndInterestsService.cardRightsAndInterestsPayRecharge(prepareMembershipCardEightsAndInterestsDto);
        } catch (Exception e) {
            log.error("购买/充值权益卡失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "购买/充值权益卡失败", null);
        }
    }

    @ApiOperation("订单页面获取用户全部权益卡")
    @PostMapping("/manyGoodsCardRightsAndInterests")
    public Result<List<CalculationCardRightsAndInterestsInfoVo>> manyGoodsCardRightsAndInterests(@RequestHeader Long userId, @RequestBody CardRightsAndInterestsGoodsInfoDto cardRightsAndInterestsGoodsInfoDto) {
        try {
            // The id is set first and then read back from the DTO on the next line, so the service
            // receives the header user as a String rather than any id from the body.
            cardRightsAndInterestsGoodsInfoDto.setUserId(String.valueOf(userId));
            // The service gets the goods list, user id and shop id as separate arguments instead
            // of the whole DTO.
            return cardRightsAndInterestsService.manyGoodsCardRightsAndInterests(cardRightsAndInterestsGoodsInfoDto.getGoodsInfoDtoList(), cardRightsAndInterestsGoodsInfoDto.getUserId(), cardRightsAndInterestsGoodsInfoDto.getShopId());
        } catch (Exception e) {
            log.error("订单页面获取用户全部权益卡失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "订单页面获取用户全部权益卡失败", null);
        }
    }

    @ApiOperation("测试销量")
    @PostMapping("/getListData")
    public PageResult<List<CardRightsAndInterestsListDataVo>> getListData(@RequestBody CardRightsAndInterestsListDataDto cardRightsAndInterestsListDataDto) {

        // This handler has no try/catch, so an exception from the service leaves the method
        // instead of being turned into an ERROR Result, and the reply is a PageResult rather than
        // a Result.
        return cardRightsAndInterestsService.getListData(cardRightsAndInterestsListDataDto);
    }

    @ApiOperation("获取用户全部权益卡列表")
    @GetMapping("/getUserCardRightsAndInterestsList")
    public Result<List<CalculationCardRightsAndInterestsInfoVo>> getUserCardRightsAndInterestsList(@RequestHeader Long userId) {
        try {
            // Same String conversion as the other user endpoints; the service supplies the whole
            // Result.
            return userCardRightsAndInterestsService.getUserCardRightsAndInterestsList(String.valueOf(userId));
        } catch (Exception e) {
            log.error("获取用户全部权益卡列表失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取用户全部权益卡列表失败", null);
        }
    }

    @ApiOperation("计算优惠价钱")
    @PostMapping("/calculationGoodsCardRightsAndInterests")
    public Result<Map<String, String>> calculationGoodsCardRightsAndInterests(@RequestHeader Long userId, @RequestHeader Long userViewId, @RequestBody CardRightsAndInterestsGoodsInfoDto cardRightsAndInterestsGoodsInfoDto) {
        try {
            // The user id is stored as a String but userViewId keeps its Long type, since the DTO
            // setters take those types.
            cardRightsAndInterestsGoodsInfoDto.setUserId(String.valueOf(userId));
            cardRightsAndInterestsGoodsInfoDto.setUserViewId(userViewId);
            // The DTO, now carrying both header ids, goes whole to the service that works out the
            // discounted price.
            return userCardRightsAndInterestsService.calculationCouponAndCardRightsAndInterestsGoods(cardRightsAndInterestsGoodsInfoDto);
        } catch (Exception e) {
            log.error("计算优惠价钱失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "计算优惠价钱失败", null);
        }
    }

    @ApiOperation("获取用户对应权益卡信息")
    @GetMapping("/getUserCardRightsAndInterestsInfo")
    public Result<UserCardRightsAndInterestsVo> getUserCardRightsAndInterests(@RequestHeader Long userId
            , @RequestParam String cardRightsAndInterestsViewId) {
        try {
            // Both ids go to the service as Strings; the Result comes back unchanged.
            return userCardRightsAndInterestsService.getUserCardRightsAndInterests(String.valueOf(userId), cardRightsAndInterestsViewId);
        } catch (Exception e) {
            log.error("获取用户对应权益卡信息失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取用户对应权益卡信息失败", null);
        }
    }

    @ApiOperation("获取权益商品信息")
    @GetMapping("/getCardRightsAndInterestsGoodsList")
    public Result<List<CardRightsAndInterestsGoodsVo>> getCardRightsAndInterestsGoodsList(String cardRightsAndInterestsInfoViewId) {
        try {
            // The service takes a list of info view ids, so the single id is wrapped; for example
            // "x1" becomes ["x1"].
            List<String> list = new ArrayList<>();
            list.add(cardRightsAndInterestsInfoViewId);
            List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVoList = cardRightsAndInterestsGoodsService.getListByCardRightsAndInterestsInfoViewIdList(list);
            // Goods found for that one id are returned with the SUCCEED code and display text.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), cardRightsAndInterestsGoodsVoList);
        } catch (Exception e) {
            log.error("获取权益商品信息失败：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取权益商品信息失败", null);
        }
    }

    @GetMapping("/test")
    public Result test(@RequestParam Long tenantId) {
        try {
            // The service call returns nothing the handler uses; success is reported with null
            // data, and any exception gives the ERROR result.
            cardRightsAndInterestsGoodsService.test(tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), null);
        } catch (Exception e) {
            log.error("测试飞书：{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "测试飞书", null);
        }
    }
}
