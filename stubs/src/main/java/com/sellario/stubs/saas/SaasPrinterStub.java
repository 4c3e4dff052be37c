package com.sellario.stubs.saas;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the SaaS back end's ticket printer (saas.url): /printer/printTicket queues a ticket of a template
 * for an order at a shop's printer, kept in memory, and answers the ticket's number (shop-sequence).
 */
@RestController
@RequestMapping("/stubs/saas")
public class SaasPrinterStub {

    private final List<String> tickets = new CopyOnWriteArrayList<>();

    @PostMapping("/printer/printTicket")
    public Result<String> printTicket(@RequestParam("shopId") Long shopId, @RequestParam("sourceId") String sourceId,
                                      @RequestParam("printTemplateType") Integer printTemplateType) {
        tickets.add(shopId + ":" + sourceId + ":" + printTemplateType);
        return new Result<>(ReturnCodeEnum.SUCCEED, shopId + "-" + tickets.size());
    }
}
