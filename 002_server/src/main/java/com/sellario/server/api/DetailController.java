/*
 * Spring REST controller under /api/detail that serves user shipping addresses, order details and
 * goods details. Most handlers pass their request values to DetailManage and turn any thrown
 * exception into a BUSINESS_ERROR Result whose message is the exception's toString. The
 * set-default, update-info and delete address endpoints call MUserAddressService directly and have
 * no catch. The caller is identified by the userViewId header, which becomes 0 when the header is
 * absent. Order details come through a Dubbo OrderService reference, after a check that the order
 * belongs to the user that UserService resolves.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.domain.MUserAddressEntity;
import com.sellario.domain.UserEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.manage.DetailManage;
import com.sellario.service.MUserAddressService;
import com.sellario.service.UserService;
import com.sellario.vo.AddressVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.Set;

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

@RestController
@RequestMapping("/api/detail")
@Api(tags = "细节接口")
public class DetailController {

    private static final Logger log = LoggerFactory.getLogger(DetailController.class);
    @Autowired
    private DetailManage detailManage;
    @Autowired
    private MUserAddressService mUserAddressService;
    /**
     * A Dubbo remote reference rather than a local Spring bean, so its calls cross the network;
     * getOrderDetail's catch converts their failures into BUSINESS_ERROR.
     */
    @DubboReference
    private OrderService orderService;
    @Autowired
    private UserService userService;


    /**
     * The tenantId header and the four query parameters have no defaults, so Spring rejects a
     * request missing any of them before this method runs. skuViewIds reaches DetailManage as one
     * unparsed string.
     */
    @GetMapping("/getAddressAll")
    public Result<List<MUserAddressEntity>> getAddressAll(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                                                          @RequestHeader(value = "tenantId") Long tenantId,
                                                          @RequestParam(value = "shopId") Long shopId,
                                                          @RequestParam(value = "cityId") Long cityId,
                                                          @RequestParam(value = "deliveryType") Integer deliveryType,
                                                          @RequestParam(value = "skuViewIds") String skuViewIds
    ) {
        try {
            log.info("getAddressAll:{},{},{},{},{},{}", userViewId, tenantId, shopId, cityId, deliveryType, skuViewIds);
            return detailManage.getAddressAll(userViewId, tenantId, shopId, cityId, deliveryType, skuViewIds);
        } catch (Exception e) {
            // The message carries e.toString(), which includes the exception class name as well as
            // its message. The handlers below build their error Results the same way.
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    /**
     * No user header is read here. Only the id and the raw skuViewIds string are passed on.
     */
    @GetMapping("/getmUserAddressList")
    public Result<Set<String>> getmUserAddressList(@RequestParam(value = "id") Long id,
                                                          @RequestParam(value = "skuViewIds") String skuViewIds) {
        try {
            return detailManage.getmUserAddressList(id, skuViewIds);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    /**
     * Shares its Java name with the handler above and differs only by parameters and mapping. It
     * needs just the userViewId header.
     */
    @GetMapping("/addressAll")
    public Result<List<MUserAddressEntity>> getAddressAll(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId) {
        try {
            log.info("getAddressAll:{}", userViewId);
            return detailManage.addressAll(userViewId);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    @PostMapping("/addAddress")
    public Result addAddress(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId, @RequestBody AddressVo addressVo) {
        try {
            return detailManage.addAddress(userViewId, addressVo);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    /**
     * When id is omitted it defaults to 0 and is still passed on. This is the only handler that
     * also prints the stack trace before returning the error Result.
     */
    @GetMapping("/getMUserAddressEntity")
    public Result<MUserAddressEntity> getMUserAddressEntity(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                                                            @RequestParam(value = "id", defaultValue = "0") Long id) {
        try {
            return detailManage.getMUserAddressEntity(userViewId, id);
        } catch (Exception e) {
            e.printStackTrace();

            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    /**
     * Returns PARAMETER_ERROR when the body's id is null or 0. Otherwise it reuses the addAddress
     * path with a user id of 0 instead of any header value.
     */
    @PostMapping("/updateAddress")
    public Result updateAddress(@RequestBody AddressVo addressVo) {
        Long id = addressVo.getId();
        if (id == null || id == 0) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR, "id错误", "");
        }
        try {
            return detailManage.addAddress(0L, addressVo);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }

    }


    /**
     * This handler and the next two call MUserAddressService directly with no try/catch, so
     * exceptions go to Spring's error handling instead of becoming a BUSINESS_ERROR Result.
     */
    @ApiOperation("设置默认收获地址")
    @PostMapping("/setDefaultAddress")
    public Result updateDefaultAddress(@RequestParam("id") Long id, @RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId, @RequestParam("defaultAddress") Integer defaultAddress) {
        return mUserAddressService.updateDefaultAddress(id, userViewId, defaultAddress);
    }


    @ApiOperation("修改收获地址")
    @PostMapping("/updateAddressInfo")
    public Result updateAddressInfo(@RequestBody AddressVo addressVo, @RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId) {
        return mUserAddressService.updateAddressInfo(addressVo, userViewId);
    }

    @ApiOperation("删除地址信息")
    @PostMapping("/deleteAddressInfo")
    public Result deleteAddressInfo(@RequestParam Long id, @RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId) {
        return mUserAddressService.deleteAddressInfo(id, userViewId);
    }

    /**
     * Both lookups run before the ownership check, and the order is identified by its view id
     * string. orderViewId defaults to "0" when omitted.
     */
    @GetMapping("/getOrderDetail")
    public Result<Map<String,Object>> getOrderDetail(@RequestParam(value = "orderViewId", defaultValue = "0") String orderViewId,
                                                     @RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId) {
        try {
            MOrderEntity mOrderEntity = orderService.getOrderByViewId(orderViewId);
            UserEntity user = userService.getUserByViewId(userViewId);
            // The request is refused only when the order exists and either no user was found or
            // the user's id differs. For example, user id 5 asking for an order with userId 7 gets
            // PARAMETER_ERROR. A missing order passes the check, and getOrderDetail decides the
            // reply.
            if (null != mOrderEntity && (null == user || !user.getId().equals(mOrderEntity.getUserId()))) {
                return new Result(ReturnCodeEnum.PARAMETER_ERROR);
            }
            return orderService.getOrderDetail(orderViewId);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }


    /**
     * The goods id is taken as a String defaulting to "0" and is passed on without any user header
     * or ownership check.
     */
    @GetMapping("/getGoodsDetail")
    public Result<Map<String,Object>> getGoodsDetail(@RequestParam(value = "goodsId", defaultValue = "0") String goodsId) {
        try {
            return detailManage.getGoodsDetail(goodsId);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

}
