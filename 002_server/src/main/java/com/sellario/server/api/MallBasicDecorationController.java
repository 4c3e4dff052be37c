/*
 * Spring REST controller under /basicDecoration that forwards each request to
 * MallBasicDecorationService and returns that service's Result unchanged. Every handler reads the
 * tenant id from a required request header and passes it on, so each save, query or change is
 * scoped to the calling tenant. Spring rejects a request without that header before the handler
 * runs.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.dto.SaveMallBasicDecorationDto;
import com.sellario.service.MallBasicDecorationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/basicDecoration")
public class MallBasicDecorationController {

    /**
     * Field injection; the service holds all validation and persistence for these records.
     */
    @Autowired
    private MallBasicDecorationService mallBasicDecorationService;

    /**
     * 新增/编辑
     */
    @PostMapping("/saveOrUpdate")
    public Result saveOrUpdate(@RequestHeader Long tenantId,
                               @RequestBody SaveMallBasicDecorationDto saveMallBasicDecorationDto) {

        // Overwrites any tenant id sent in the body, so the record is saved under the header's
        // tenant.
        saveMallBasicDecorationDto.setTenantId(tenantId);
        return mallBasicDecorationService.saveOrUpdate(saveMallBasicDecorationDto);
    }


    /**
     * 底部装修列表分页查询
     */
    @GetMapping("/listPage")
    public Result listPage(@RequestHeader Long tenantId,
                           @RequestParam Integer pageIndex,
                           @RequestParam Integer pageSize) {
        // Page arguments go first and the tenant last, the order the service signature takes;
        // nameCheck below takes the tenant first.
        return mallBasicDecorationService.listPage(pageIndex, pageSize, tenantId);
    }

    /**
     * 底部装修详情
     */
    @GetMapping("/detail")
    public Result detail(@RequestHeader Long tenantId, @RequestParam String viewId) {
        return mallBasicDecorationService.detail(viewId, tenantId);
    }

    /**
     * 底部装修删除
     */
    @GetMapping("/delete")
    public Result delete(@RequestHeader Long tenantId, @RequestParam String viewId) {
        // Deletion is exposed on GET, like open, so callers send viewId as a query parameter.
        return mallBasicDecorationService.delete(viewId, tenantId);

    }

    /**
     * 底部装修启用
     */
    @GetMapping("/open")
    public Result open(@RequestHeader Long tenantId, @RequestParam String viewId) {
        // Only the chosen viewId is sent; whatever open does to other records of the tenant is
        // decided in the service.
        return mallBasicDecorationService.open(viewId, tenantId);

    }

    /**
     * 设备端底部装修获取装修内容
     */
    @GetMapping("/getOpenContent")
    public Result getOpenContent(@RequestHeader Long tenantId) {
        // Device-side lookup needs no viewId: the tenant header alone selects the content.
        return mallBasicDecorationService.getOpenContent(tenantId);
    }

    /**
     * 底部装修名称验证
     */
    @GetMapping("/nameCheck")
    public Result nameCheck(@RequestHeader Long tenantId,
                            @RequestParam("name") String name,
                            @RequestParam("viewId") String viewId) {
        // Both name and viewId are required parameters, so callers must send viewId even when
        // checking a name for a new record.
        return mallBasicDecorationService.nameCheck(tenantId, name, viewId);
    }

}
