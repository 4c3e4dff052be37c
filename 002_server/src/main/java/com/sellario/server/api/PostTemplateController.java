/*
 * Exposes HTTP endpoints for postage templates and their per-region configuration rows, delegating
 * template rows to PostTemplateService and configuration rows to PostTemplateConfigService.
 * Deleting a template first asks the remote ExpressService how many shops and goods still use it,
 * and refuses if any do. Only after the template row itself is deleted does it remove that
 * template's configuration rows. Reads combine both services: the configuration list and the
 * template's name, type and tenant are merged into one PostTemplateDto. Updates touch the template
 * row only when a name or type is supplied, then always update the configuration rows.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.domain.PostTemplateEntity;
import com.sellario.dto.PostTemplateConfigDto;
import com.sellario.dto.PostTemplateDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.ExpressService;
import com.sellario.productOrder.vo.PostageNumListVo;
import com.sellario.service.PostTemplateConfigService;
import com.sellario.service.PostTemplateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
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

/**
 * 邮费
 *
 */
@RestController
@RequestMapping("/postTemplate/config")
@Api(tags = "邮费模板")
public class PostTemplateController {

    private static final Logger log = LoggerFactory.getLogger(PostTemplateController.class);


    /**
     * Handles the template rows: create, copy, name lookup, delete, paging and header updates.
     */
    @Autowired
    private PostTemplateService postTemplateService;


    /**
     * Handles the configuration rows that hang off a template id.
     */
    @Autowired
    private PostTemplateConfigService postTemplateConfigService;


    /**
     * Remote Dubbo service; here it only reports how many shops and goods reference a template.
     */
    @DubboReference
    private ExpressService expressService;

    /**
     * 添加邮费配置
     */
    @ApiOperation("添加邮费配置")
    @PostMapping("/addTemplate")
    public Result addTemplate(@RequestBody PostTemplateDto postTemplateDto) {
        // The service builds the Result itself, so its code, message and payload reach the client
        // unchanged.
        return postTemplateService.addPostTemplate(postTemplateDto);
    }

    /**
     * 邮费模板复制
     */
    @ApiOperation("邮费模板复制")
    @GetMapping("/copyTemplate")
    public Result copyTemplate(@RequestParam("id") Long id) {
        return postTemplateService.copyTemplate(id);
    }

    /**
     * 检查名字是否重复
     */
    @ApiOperation("判断名字是否重复")
    @PostMapping("/isNameRepetition")
    public Result isNameRepetition(@RequestParam("name") String name,
                                   @RequestHeader("tenantId") Long tenantId) {
        // The name is looked up only within the tenant given in the request header, so the same
        // name under another tenant does not count as a clash.
        PostTemplateEntity postTemplateEntities =
                postTemplateService.selectPostTemplateForName(name, tenantId);
        // Any matching row makes this an ERROR result; no match returns SUCCEED with "ok". For
        // example, if "Standard" already exists for tenant 7, checking "Standard" with tenant 7
        // fails, and checking it with tenant 8 passes.
        if (null != postTemplateEntities) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "名字重复");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),
                "ok");
    }

    /**
     * 删除配送区域
     */
    @ApiOperation("删除配送区域")
    @PostMapping("/delTemplateConfig")
    public Result delTemplateConfig(@RequestBody List<Long> ids) {
        // The service returns the number of rows it deleted. Zero means failure, so an empty id
        // list and ids that match nothing both get an ERROR result with an empty message.
        int i = postTemplateConfigService.delTemplateConfig(ids);
        if (i == 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),
                "ok");
    }

    /**
     * 删除邮费模板
     */
    @ApiOperation("删除邮费模板")
    @GetMapping("/delTemplate")
    public Result delTemplate(@RequestParam("tenantId") Long tenantId,
                              @RequestParam("id") Long id) {
        // The usage query is made with no shop or menu filter, so it covers the whole tenant. The
        // template id is passed as a string, and the final argument is 1, as in
        // getByExpressTemplateIdShop below.
        PostageNumListVo byExpressTemplateIdShop =
                expressService.getByExpressTemplateIdShop(tenantId, null, null, id.toString(), 1);
        // A null count is read as "not in use". Either count above zero blocks deletion. For
        // example, shopNum 0 with shopGoodsNum 3 passes this check but is rejected by the next
        // one.
        if (null != byExpressTemplateIdShop.getShopNum()
                && byExpressTemplateIdShop.getShopNum() > 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "该模板在使用，暂不可删除");
        }
        if (null != byExpressTemplateIdShop.getShopGoodsNum()
                && byExpressTemplateIdShop.getShopGoodsNum() > 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "该模板在使用，暂不可删除");
        }
        // Configuration rows are removed only when the template delete reports a row. A failed
        // template delete therefore leaves its configurations in place. The count returned by the
        // configuration delete is not checked.
        int i = postTemplateService.delTemplate(id);
        if (i != 0) {
            postTemplateConfigService.delTemplateConfigForPostId(id);
        } else {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),
                "ok");
    }

    /**
     * 邮费配置信息分页
     */
    @ApiOperation("邮费配置信息分页")
    @PostMapping("/listForPageConfig")
    public Result listForPageConfig(@RequestParam("id") Long id) {
        // The configurations are fetched by the template id. The response id is the request id,
        // while name, type and tenant are copied from the template row.
        List<PostTemplateConfigDto> postTemplateConfigDtos =
                postTemplateConfigService.listForPageConfig(id);
        PostTemplateDto postTemplateDto = new PostTemplateDto();
        postTemplateDto.setTemplateConfig(postTemplateConfigDtos);
        PostTemplateEntity postTemplateEntity = postTemplateService.selectPostTemplate(id);
        postTemplateDto.setName(postTemplateEntity.getName());
        postTemplateDto.setType(postTemplateEntity.getType());
        postTemplateDto.setId(id);
        postTemplateDto.setTenantId(postTemplateEntity.getTenantId());
        return new Result(ReturnCodeEnum.SUCCEED, postTemplateDto);
    }

    /**
     * 邮费模板分页
     */
    @ApiOperation("邮费模板分页")
    @PostMapping("/listForPage")
    public Result listForPage(@RequestParam("tenantId") Long tenantId,
                              @RequestParam("pageIndex") Integer pageIndex,
                              @RequestParam("pageSize") Integer pageSize) {
        // Page size is capped at 50; for example, a request for 200 is served as 50. Smaller sizes
        // and pageIndex pass through untouched.
        if (pageSize > 50) {
            pageSize = 50;
        }
        return postTemplateService.listForPage(tenantId, pageIndex, pageSize);
    }

    /**
     * 修改邮费配置
     */
    @ApiOperation("修改邮费配置")
    @PostMapping("/updateTemplate")
    public Result updateTemplate(@RequestBody PostTemplateDto postTemplateDto) {
        Long id = postTemplateDto.getId();
        String name = postTemplateDto.getName();
        Integer type = postTemplateDto.getType();
        // The template row is written only when a non-blank name or a non-null type is present.
        // Otherwise only the configuration rows change. The entity carries only id, name and type.
        if (StringUtils.isNotBlank(name) || type != null) {
            PostTemplateEntity postTemplateEntity = new PostTemplateEntity();
            postTemplateEntity.setId(id);
            postTemplateEntity.setName(name);
            postTemplateEntity.setType(type);
            int i = postTemplateService.updateTemplate(postTemplateEntity);
            // On a zero-row result the method returns before the configuration rows are touched.
            if (i == 0) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),
                        "");
            }
        }
        // The configuration update runs on every request. If it returns zero, the result is ERROR,
        // but a template-row update already made above is not undone here.
        int i = postTemplateConfigService.updateTemplateConfig(postTemplateDto.getTemplateConfig(),
                id);
        if (i == 0) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),
                    "");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),
                "ok");
    }

    /**
     * 查看商品
     */
    @ApiOperation("查看商品")
    @PostMapping("/getByExpressTemplateIdShop")
    public Result getByExpressTemplateIdShop(@RequestParam("tenantId") Long tenantId,
                                             @RequestParam(value = "shopId", required = false) Long shopId,
                                             @RequestParam(value = "menuViewId", required = false) String menuViewId,
                                             @RequestParam("postageTemplateId") String postageTemplateId) {
        // shopId and menuViewId may be null. The remote counts are returned as the payload without
        // any checks.
        PostageNumListVo byExpressTemplateIdShop =
                expressService.getByExpressTemplateIdShop(tenantId, shopId, menuViewId,
                        postageTemplateId, 1);
        return new Result(ReturnCodeEnum.SUCCEED, byExpressTemplateIdShop);
    }

}
