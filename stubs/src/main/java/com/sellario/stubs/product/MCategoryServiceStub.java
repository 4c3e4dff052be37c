package com.sellario.stubs.product;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MCategoryEntity;
import com.sellario.productOrder.dto.SaveGoodsCategoryWeightDto;
import com.sellario.productOrder.server.MCategoryService;
import com.sellario.productOrder.vo.MCategoryVo;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the product service's MCategoryService (shop goods categories), over the goodsCategories of
 * stub-data.json, copied into memory at start; categories saved, edited and reordered through it change those copies.
 * A category with parentId 0 is a top-level one; the lists keep to categories in use (status 1), by weight.
 */
@DubboService
public class MCategoryServiceStub implements MCategoryService {

    // one store per JVM, as the injvm Dubbo registry is one (see MGoodsServiceStub)
    private static final Map<Long, MCategoryEntity> categories = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong();

    public MCategoryServiceStub(StubData stubData) {
        synchronized (categories) {
            if (categories.isEmpty()) {
                stubData.find("goodsCategories", c -> true).forEach(c -> categories.put(c.getLong("id"), c.toJavaObject(MCategoryEntity.class)));
                nextId.set(categories.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1);
            }
        }
    }

    /** A new category of the shop (top-level unless a parent is given); a name already used beside it is refused. */
    @Override
    public Result save(MCategoryEntity mCategoryEntity) {
        long parentId = mCategoryEntity.getParentId() == null ? 0 : mCategoryEntity.getParentId();
        boolean taken = categories.values().stream().anyMatch(c -> Objects.equals(c.getShopId(), mCategoryEntity.getShopId())
                && c.getParentId() == parentId && c.getStatus() != -1 && c.getName().equals(mCategoryEntity.getName()));
        if (taken) {
            return new Result(ReturnCodeEnum.CHECK_ERROR, null);
        }
        MCategoryEntity category = BeanUtil.copyProperties(mCategoryEntity, MCategoryEntity.class);
        category.setId(nextId.getAndIncrement());
        category.setParentId(parentId);
        if (category.getStatus() == null) {
            category.setStatus(1);
        }
        if (category.getWeight() == null) {
            category.setWeight(0);
        }
        categories.put(category.getId(), category);
        return new Result<>(ReturnCodeEnum.SUCCEED, category.getId());
    }

    /** Writes the given (non-null) fields over the category. */
    @Override
    public void updateGoodsCategory(MCategoryEntity mCategoryEntity) {
        MCategoryEntity category = categories.get(mCategoryEntity.getId());
        if (category == null) {
            throw new IllegalArgumentException("分类不存在：" + mCategoryEntity.getId());
        }
        BeanUtil.copyProperties(mCategoryEntity, category, CopyOptions.create().ignoreNullValue());
    }

    @Override
    public void saveGoodsCategoryWeight(List<SaveGoodsCategoryWeightDto> saveGoodsCategoryWeightList) {
        saveGoodsCategoryWeightList.forEach(w -> {
            MCategoryEntity category = categories.get(w.getId());
            if (category != null) {
                category.setWeight(w.getWeight());
            }
        });
    }

    /** The shop's top-level categories. */
    @Override
    public List<MCategoryVo> getCategoryListByShopId(Long shopId) {
        return children(shopId, 0L);
    }

    @Override
    public List<MCategoryVo> getCategoryByParentId(Long parentId) {
        return children(null, parentId);
    }

    /** The categories in use under the parent (of one shop, when given), by weight. */
    public List<MCategoryVo> children(Long shopId, Long parentId) {
        return categories.values().stream()
                .filter(c -> (shopId == null || shopId.equals(c.getShopId())) && parentId.equals(c.getParentId())
                        && Objects.equals(c.getStatus(), 1))
                .sorted(Comparator.comparing(MCategoryEntity::getWeight).thenComparing(MCategoryEntity::getId))
                .map(c -> BeanUtil.copyProperties(c, MCategoryVo.class)).collect(Collectors.toList());
    }
}
