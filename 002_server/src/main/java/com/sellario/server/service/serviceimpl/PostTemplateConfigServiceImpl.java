/*
 * Stores and serves a shipping template's price rules, one row per rule keyed by the template id,
 * each with a basis count, exceed price, transfinite value, floor price and its area list kept as
 * JSON text. Add and update turn the DTO area list into JSON with fastjson, listing parses it back
 * into DTOs, and the address lookup parses it into area-code entries to match an address. Update
 * works by deleting every rule of the template and inserting the new ones inside one transaction.
 * The class is published both as a Spring bean and as a Dubbo service.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sellario.domain.CityJsonEntity;
import com.sellario.domain.PostTemplateConfigEntity;
import com.sellario.dto.CanExpressAreaListDto;
import com.sellario.dto.PostTemplateConfigDto;
import com.sellario.server.dao.mapper.PostTemplateConfigMapper;
import com.sellario.service.PostTemplateConfigService;
import com.sellario.vo.PostTemplateConfigVo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@DubboService
public class PostTemplateConfigServiceImpl implements PostTemplateConfigService {
    private static final Logger log = LoggerFactory.getLogger(PostTemplateConfigServiceImpl.class);
    @Autowired
    private PostTemplateConfigMapper postTemplateConfigMapper;

    /**
     * Inserts one rule row per DTO under templateId and returns 1, or 0 at the first insert that
     * reports no row written; rows inserted before that point are not removed here. An empty list
     * inserts nothing and returns 1.
     */
    @Override
    public int addTemplateConfig(List<PostTemplateConfigDto> templateConfig, Long templateId) {
        for (PostTemplateConfigDto postTemplateConfigDto : templateConfig) {
            PostTemplateConfigEntity postTemplateConfigEntity = new PostTemplateConfigEntity();
            postTemplateConfigEntity.setPostId(templateId);
            postTemplateConfigEntity.setBasisNum(postTemplateConfigDto.getBasisNum());
            postTemplateConfigEntity.setExceedPrice(postTemplateConfigDto.getExceedPrice());
            postTemplateConfigEntity.setTransfinite(postTemplateConfigDto.getTransfinite());
            postTemplateConfigEntity.setFloorPrice(postTemplateConfigDto.getFloorPrice());
            // The area list is stored as JSON array text, which listForPageConfig and
            // selectPostTemplateByPostIdAndAddress later parse back.
            postTemplateConfigEntity.setCityJson(JSON.toJSON(postTemplateConfigDto.getCanExpressAreaList()).toString());
            int config = postTemplateConfigMapper.addTemplateConfig(postTemplateConfigEntity);
            if (config == 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Copies every rule of template id to templateId, reusing the stored cityJson text as is, with
     * no re-serialising. Like addTemplateConfig it stops with 0 at the first failed insert and
     * returns 1 when the source template has no rules.
     */
    @Override
    public int copyPostTemplateConfig(Long id, Long templateId) {
        List<PostTemplateConfigVo> postTemplateConfigVos = postTemplateConfigMapper.listForPageConfig(id);
        for (PostTemplateConfigVo postTemplateConfigVo : postTemplateConfigVos) {
            PostTemplateConfigEntity postTemplateConfigEntity = new PostTemplateConfigEntity();
            postTemplateConfigEntity.setPostId(templateId);
            postTemplateConfigEntity.setBasisNum(postTemplateConfigVo.getBasisNum());
            postTemplateConfigEntity.setExceedPrice(postTemplateConfigVo.getExceedPrice());
            postTemplateConfigEntity.setTransfinite(postTemplateConfigVo.getTransfinite());
            postTemplateConfigEntity.setFloorPrice(postTemplateConfigVo.getFloorPrice());
            postTemplateConfigEntity.setCityJson(postTemplateConfigVo.getCityJson());
            int config = postTemplateConfigMapper.addTemplateConfig(postTemplateConfigEntity);
            if (config == 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Deletes rule rows one id at a time and returns 0 as soon as a delete affects no row, leaving
     * later ids untouched; an empty list returns 1.
     */
    @Override
    public int delTemplateConfig(List<Long> ids) {
        for (Long id : ids) {
            int i = postTemplateConfigMapper.delTemplateConfig(id);
            if (i == 0) {
                return 0;
            }
        }
        return 1;
    }

    public List<Long> selectConfigForTemplateId(Long postId) {
        return postTemplateConfigMapper.selectConfigForTemplateId(postId);
    }

    /**
     * Maps each stored rule to a DTO, keeping its row id and parsing cityJson into
     * CanExpressAreaListDto objects; no rules gives an empty list.
     */
    @Override
    public List<PostTemplateConfigDto> listForPageConfig(Long id) {
        List<PostTemplateConfigDto> postTemplateConfigDtos = new ArrayList<>();
        List<PostTemplateConfigVo> postTemplateConfigVos = postTemplateConfigMapper.listForPageConfig(id);
        for (PostTemplateConfigVo postTemplateConfigVo : postTemplateConfigVos) {
            PostTemplateConfigDto postTemplateConfigDto = new PostTemplateConfigDto();
            postTemplateConfigDto.setExceedPrice(postTemplateConfigVo.getExceedPrice());
            postTemplateConfigDto.setFloorPrice(postTemplateConfigVo.getFloorPrice());
            postTemplateConfigDto.setTransfinite(postTemplateConfigVo.getTransfinite());
            postTemplateConfigDto.setBasisNum(postTemplateConfigVo.getBasisNum());
            postTemplateConfigDto.setId(postTemplateConfigVo.getId());
            postTemplateConfigDto.setCanExpressAreaList(JSONArray.parseArray(postTemplateConfigVo.getCityJson(), CanExpressAreaListDto.class));
            postTemplateConfigDtos.add(postTemplateConfigDto);
        }
        return postTemplateConfigDtos;
    }

    /**
     * Replaces the whole rule set: the delete runs first so that old and new rules never sit
     * together, and both steps share the transaction so a failure leaves the old rules in place.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public int updateTemplateConfig(List<PostTemplateConfigDto> postConfigDtos, Long templateId) {
        postTemplateConfigMapper.delTemplateConfigForPostId(templateId);
        for (PostTemplateConfigDto postConfigDto : postConfigDtos) {
            PostTemplateConfigEntity postTemplateConfigEntity = new PostTemplateConfigEntity();
            postTemplateConfigEntity.setPostId(templateId);
            postTemplateConfigEntity.setBasisNum(postConfigDto.getBasisNum());
            postTemplateConfigEntity.setExceedPrice(postConfigDto.getExceedPrice());
            postTemplateConfigEntity.setTransfinite(postConfigDto.getTransfinite());
            postTemplateConfigEntity.setFloorPrice(postConfigDto.getFloorPrice());
            postTemplateConfigEntity.setCityJson(JSON.toJSON(postConfigDto.getCanExpressAreaList()).toString());
            int config = postTemplateConfigMapper.addTemplateConfig(postTemplateConfigEntity);
            if (config == 0) {
                // Returning 0 normally would commit the earlier delete, so the transaction is
                // marked rollback-only to undo it; this needs the call to arrive through the
                // Spring proxy so that a transaction is active.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return 0;
            }
        }
        return 1;
    }

    @Override
    public int delTemplateConfigForPostId(Long templateId) {
        return postTemplateConfigMapper.delTemplateConfigForPostId(templateId);
    }

    /**
     * Returns the raw rule entities of a template, cityJson still as text.
     */
    public List<PostTemplateConfigEntity> PostTemplateConfigList(Long postId) {
        return postTemplateConfigMapper.PostTemplateConfigList(postId);
    }

    /**
     * Finds the first rule, in mapper order, whose area list holds an entry whose areaCode equals
     * the city, province or district code; for example a rule listing only the province code
     * matches any address in that province. The three codes must be non-null. With no match it
     * returns a new empty entity, not null.
     */
    public PostTemplateConfigEntity selectPostTemplateByPostIdAndAddress(Long postId, String cityCode, String provinceCode, String districtCode) {
        // The reference only serves as a holder whose default is the empty entity.
        AtomicReference<PostTemplateConfigEntity> finalPostTemplateConfigEntity = new AtomicReference<>(new PostTemplateConfigEntity());
        List<PostTemplateConfigEntity> postTemplateConfigEntityList = PostTemplateConfigList(postId);
        for (PostTemplateConfigEntity postTemplateConfigEntity : postTemplateConfigEntityList) {
            List<CityJsonEntity> cityJsonEntities = JSON.parseArray(postTemplateConfigEntity.getCityJson(), CityJsonEntity.class);
            // Set to 1 when the inner loop finds a matching area code, so the outer loop can stop
            // at that rule.
            Integer flag = 0;
            for (CityJsonEntity cityJsonEntity : cityJsonEntities) {
                if (!(cityCode.equals(cityJsonEntity.getAreaCode()) || provinceCode.equals(cityJsonEntity.getAreaCode()) || districtCode.equals(cityJsonEntity.getAreaCode()))) {
                    continue;
                } else {
                    flag = 1;
                    break;
                }
            }
            if (flag == 1) {
                finalPostTemplateConfigEntity.set(postTemplateConfigEntity);
                break;
            }
        }
        return finalPostTemplateConfigEntity.get();
    }
}
