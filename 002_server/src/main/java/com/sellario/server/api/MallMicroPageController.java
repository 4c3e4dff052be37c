/*
 * REST controller under /microPage that forwards requests to MallMicroPageService and returns its
 * Result unchanged, adding no logic of its own. Each handler takes the tenant id from a required
 * request header and passes it to the service. Saving, paged listing, detail, delete, enable or
 * disable, device-side content, name checking and a seckill activity search are all exposed here.
 * Changes that alter state, apart from saving, are reached over GET with query parameters.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.dto.SaveMallMicroPageDto;
import com.sellario.service.MallMicroPageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/microPage")
public class MallMicroPageController {

    /**
     * Field injection; the service holds all rules and data access.
     */
    @Autowired
    private MallMicroPageService mallMicroPageService;

    /**
     * 新增/编辑
     */
    @PostMapping("/saveOrUpdate")
    public Result saveOrUpdate(@RequestHeader Long tenantId,
                               @RequestBody SaveMallMicroPageDto saveMallMicroPageDto) {

        // Overwrites any tenant id in the body, so a page is always stored under the header's
        // tenant.
        saveMallMicroPageDto.setTenantId(tenantId);
        return mallMicroPageService.saveOrUpdate(saveMallMicroPageDto);
    }


    /**
     * 微页面列表分页查询
     */
    @GetMapping("/listPage")
    public Result listPage(@RequestHeader Long tenantId,
                           @RequestParam Integer pageIndex,
                           @RequestParam Integer pageSize,
                           @RequestParam(required = false) Integer status) {
        // status is optional, so it reaches the service as null when the query omits it.
        return mallMicroPageService.listPage(pageIndex, pageSize, tenantId, status);
    }

    /**
     * 微页面详情
     */
    @GetMapping("/detail")
    public Result detail(@RequestHeader Long tenantId, @RequestParam String viewId) {
        return mallMicroPageService.detail(viewId, tenantId);
    }

    /**
     * 微页面删除
     */
    @GetMapping("/delete")
    public Result delete(@RequestHeader Long tenantId, @RequestParam String viewId) {
        return mallMicroPageService.delete(viewId, tenantId);

    }

    /**
     * 微页面启用/停用
     */
    @GetMapping("/openOrClose")
    public Result open(@RequestHeader Long tenantId, @RequestParam String viewId, @RequestParam Integer status) {
        // Although the method is named open, it maps openOrClose and forwards the requested status
        // so the service can either enable or disable the page.
        return mallMicroPageService.openOrClose(viewId, tenantId, status);

    }

    /**
     * 设备端获取已启用的微页面内容
     */
    @GetMapping("/getOpenContent")
    public Result getOpenContent(@RequestHeader Long tenantId) {
        // Only the tenant header is needed to fetch the enabled content for a device.
        return mallMicroPageService.getOpenContent(tenantId);
    }

    /**
     * 微页面名称验证
     */
    @GetMapping("/nameCheck")
    public Result nameCheck(@RequestHeader Long tenantId,
                            @RequestParam String name) {
        // Unlike the basic decoration check, no viewId is sent, so only the tenant and name reach
        // the service.
        return mallMicroPageService.nameCheck(tenantId, name);
    }

    /**
     * 查询秒杀活动列表
     */
    @GetMapping("/secKillList")
    public Result secKillList(@RequestHeader Long tenantId,
                              @RequestParam String selectText,
                              @RequestParam Integer pageIndex,
                              @RequestParam Integer pageSize) {
        // selectText is a required parameter and is passed with the paging values, tenant first.
        return mallMicroPageService.secKillList(tenantId, selectText, pageIndex, pageSize);
    }


}
