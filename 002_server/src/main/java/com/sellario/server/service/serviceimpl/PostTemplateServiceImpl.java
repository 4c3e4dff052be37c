/*
 * Serves postage-template operations as both a Spring bean and a Dubbo service. Template rows are
 * stored through PostTemplateMapper, and each template's configuration rows go through
 * PostTemplateConfigService. Creating or copying a template inserts the template row first, then
 * uses the id read back from the entity to write or copy its config. Paging depends on
 * PageHelper's start-page call coming just before the mapper query. Each listed template is filled
 * in with counts fetched from the remote MSpuService, and the other methods pass straight to the
 * mapper.
 */
package com.sellario.server.service.serviceimpl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.sellario.constants.Result;
import com.sellario.domain.PostTemplateEntity;
import com.sellario.dto.PostTemplateDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.ExpressService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.vo.PostageNumVo;
import com.sellario.server.dao.mapper.PostTemplateMapper;
import com.sellario.service.PostTemplateConfigService;
import com.sellario.service.PostTemplateService;
import com.sellario.vo.PostTemplateVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class PostTemplateServiceImpl implements PostTemplateService {
    private static final Logger log = LoggerFactory.getLogger(PostTemplateServiceImpl.class);
    @Autowired
    private PostTemplateMapper postTemplateMapper;

    @Autowired
    private PostTemplateConfigService postTemplateConfigService;

    @DubboReference
    private ExpressService expressService;

    @DubboReference
    private MSpuService mSpuService;

    @Override
    public Result addPostTemplate(PostTemplateDto postTemplateDto) {
        PostTemplateEntity postTemplateEntity = new PostTemplateEntity();
        postTemplateEntity.setName(postTemplateDto.getName());
        postTemplateEntity.setType(postTemplateDto.getType());
        postTemplateEntity.setTenantId(postTemplateDto.getTenantId());
        postTemplateMapper.addPostTemplate(postTemplateEntity);
        // Relies on addPostTemplate writing the generated key back into postTemplateEntity: the
        // config is attached to that id, and the same id is returned in the Result.
        postTemplateConfigService.addTemplateConfig(postTemplateDto.getTemplateConfig(), postTemplateEntity.getId());
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), postTemplateEntity.getId());
    }

    @Override
    public Result copyTemplate(Long id) {
        // An unknown id makes selectPostTemplate's result null, and getName below would then throw
        // a NullPointerException. For a found row, the name gets a suffix, so "Standard" becomes
        // "Standard_副本".
        PostTemplateEntity postTemplateEntity = postTemplateMapper.selectPostTemplate(id);

        String name = postTemplateEntity.getName() + "_副本";
        postTemplateEntity.setName(name);

        // The loaded entity object itself is inserted as the copy, so after this call its id is
        // the new row's id and no longer the source's.
        postTemplateMapper.addPostTemplate(postTemplateEntity);

        // The source id comes from the parameter because the entity's id now names the copy; the
        // config rows are copied from the old id to the new one.
        postTemplateConfigService.copyPostTemplateConfig(id, postTemplateEntity.getId());
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), postTemplateEntity);
    }

    @Override
    public int delTemplate(Long id) {
        return postTemplateMapper.delPostTemplate(id);
    }

    @Override
    public int updateTemplate(PostTemplateEntity postTemplateEntity) {
        return postTemplateMapper.updateTemplate(postTemplateEntity);
    }

    @Override
    public PostTemplateEntity selectPostTemplate(Long id) {
        return postTemplateMapper.selectPostTemplate(id);
    }

    @Override
    public PostTemplateEntity selectPostTemplateForName(String name, Long tenantId) {
        return postTemplateMapper.selectPostTemplateForName(name, tenantId);
    }

    @Override
    public Result listForPage(Long tenantId, Integer pageIndex, Integer pageSize) {
        // startPage must be the call right before listForPage so the interceptor applies the limit
        // and count to that query. The total is the count across all pages, not the size of this
        // page.
        PageHelper.startPage(pageIndex, pageSize);
        Page<PostTemplateEntity> postTemplateEntities = postTemplateMapper.listForPage(tenantId);
        long total = postTemplateEntities.getTotal();
        List<PostTemplateVo> postTemplateVos = new ArrayList<>();
        for (PostTemplateEntity postTemplateEntity : postTemplateEntities) {
            // One remote statistics call is made per template on the page, so a page of 10 rows
            // makes 10 calls. The template id is sent as a string.
            PostTemplateVo postTemplateVo = new PostTemplateVo();
            //查询该模板下的商品和门店数量
            PostageNumVo postageNumVo = mSpuService.statisticsByTenantIdAndTemplateId(tenantId, postTemplateEntity.getId().toString());
            postTemplateVo.setName(postTemplateEntity.getName());
            postTemplateVo.setId(postTemplateEntity.getId());
            postTemplateVo.setType(postTemplateEntity.getType());
            postTemplateVo.setMenuNum(postageNumVo.getMenuNum());
            postTemplateVo.setMenuGoodsNum(postageNumVo.getMenuGoodsNum());
            postTemplateVo.setShopNum(postageNumVo.getShopNum());
            postTemplateVo.setShopGoodsNum(postageNumVo.getShopGoodsNum());
            postTemplateVos.add(postTemplateVo);
        }
        // Callers read the keys "total" (all matching rows) and "list" (this page only).
        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("total", total);
        resultMap.put("list", postTemplateVos);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }
}
