/*
 * Location endpoints under /lbs that forward coordinates to remote Dubbo services: the nearest
 * shops for a position, the position data of one shop, and whether a shop delivers to a given
 * point. Each call is wrapped in try/catch, and a failure becomes an ERROR Result instead of an
 * exception.
 */
package com.sellario.server.api;

import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.service.BaseLbsService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.vo.ShopLbsVo;
import com.sellario.vo.LbsReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/lbs")
@Api(tags ="定位相关接口")
public class LbsController {

    private static final Logger log = LoggerFactory.getLogger(LbsController.class);

    /**
     * Both services are remote Dubbo references, so each call here is a network call that can fail
     * with a runtime exception, which the handlers catch.
     */
    @DubboReference
    private BaseLbsService baseLbsService;

    @DubboReference
    private BaseShopService baseShopService;


    @PostMapping("/getClosestShop")
    @ApiOperation(value = "展示lbs距离列表")
    public Result getClosestShop (@RequestBody LbsReqVo lbsReqVo){
        try{
            // Every query field is taken from the JSON body and passed positionally; latitude
            // comes before longitude in this call.
            return baseLbsService.getClosestShop(lbsReqVo.getLatitude(),lbsReqVo.getLongitude(),lbsReqVo.getTenantId(),
                    lbsReqVo.getGetAll(),lbsReqVo.getDeliveryType(),lbsReqVo.getCityId(),lbsReqVo.getChannel());
        } catch (Exception e){
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    @GetMapping("/getShopLbs")
    @ApiOperation(value = "展示店铺离列表")
    public Result<List<ShopLbsVo>> getShopLbsByShopId (Long shopId, double latitude, double longitude){
        try{
            // The service takes a list of shop ids, so the single id is wrapped in a one-element
            // list.
            List<Long> shopIdList = new ArrayList<>(1);
            shopIdList.add(shopId);
            // The service expects longitude before latitude, the reverse of this method's
            // parameter order, so the two are swapped here on purpose.
            return baseShopService.getShopLbsByShopIdList(shopIdList,longitude, latitude);
        } catch (Exception e){
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay(),null);
        }
    }
    @GetMapping("/canBeDelivered")
    @ApiOperation(value = "根据地址判断是否支持配送")
    public Result canBeDelivered(@RequestParam Long shopId,@RequestParam Long tenantId,
                                 @RequestParam Long cityId,@RequestParam double latitude, @RequestParam double longitude){
        try {
            // The service's Integer answer is returned unchanged as the data of a SUCCEED result;
            // this controller assigns no meaning to its values.
            Integer integer = baseLbsService.canBeDelivered(shopId, tenantId, cityId, latitude, longitude);
             return  new Result(ReturnCodeEnum.SUCCEED,integer);
        }catch (Exception e){
            // The failure is logged at info level with its message only, and the same message is
            // sent back as the data of the ERROR result.
            log.info(e.getMessage());
            return new Result(ReturnCodeEnum.ERROR,e.getMessage());
        }
    }

}
