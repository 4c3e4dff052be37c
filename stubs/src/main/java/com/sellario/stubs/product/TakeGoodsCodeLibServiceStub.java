package com.sellario.stubs.product;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.TakeGoodsCodeLibService;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the order service's TakeGoodsCodeLibService, over the take-goods code library of the order service's
 * store (OrderStore, "takeGoodsCodeLibs" of stub-data.json): a shop takes a code that is not in use, binds it to
 * the order it takes (the user shows it to pick the goods up; OrderService.getOrderIdByCode finds the order), and gives
 * it back to the library when the order is done. A code is bound once: binding one that was not taken, or is bound
 * already, is refused.
 */
@DubboService
public class TakeGoodsCodeLibServiceStub implements TakeGoodsCodeLibService {

    private static final Logger log = LoggerFactory.getLogger(TakeGoodsCodeLibServiceStub.class);

    /** A code of the library not in use, now taken; refused when all are in use. */
    @Override
    public Result useOneTakeGoodsCode() {
        String code = OrderStore.takeCode();
        return code == null ? new Result<>(ReturnCodeEnum.ERROR, "取货码已用完", null) : new Result<>(ReturnCodeEnum.SUCCEED, code);
    }

    @Override
    public void bindOrderViewIdAndCode(String code, String orderViewId) {
        if (!OrderStore.bindCode(code, orderViewId)) {
            log.info("take-goods code {} refused for order {}: not taken from the library, bound already, or no such order",
                    code, orderViewId);
        }
    }

    @Override
    public void remandCode(String code) {
        if (!OrderStore.remandCode(code)) {
            log.info("take-goods code {} is not in use", code);
        }
    }
}
