/*
 * Builds a tenant's recommendation list by joining configured entries with product data from
 * remote SPU and SKU services. getByTenantId reads the tenant's entries and picks which product id
 * to look up from each entry's spuType. It then passes the entry, the product and its
 * lowest-priced SKU to buildMGuessYouPreferVo and returns the view objects sorted by their sort
 * field. insert, update and del pass straight through to the mapper.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.MGuessYouPreferEntity;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.server.dao.mapper.MGuessYouPreferMapper;
import com.sellario.service.MGuessYouPreferService;
import com.sellario.vo.MGuessYouPreferVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MGuessYouPreferServiceImpl implements MGuessYouPreferService {
    private static final Logger log = LoggerFactory.getLogger(MGuessYouPreferServiceImpl.class);
    @Autowired
    private MGuessYouPreferMapper mGuessYouPreferMapper;
    /**
     * Remote Dubbo references; getByTenantId makes two remote calls for each entry it keeps.
     */
    @DubboReference
    private MSpuService mSpuService;
    @DubboReference
    private MSkuService mSkuService;

    @Override
    public int insert(MGuessYouPreferEntity mGuessYouPrefer) {
        return mGuessYouPreferMapper.insert(mGuessYouPrefer);
    }

    public int update(MGuessYouPreferEntity mGuessYouPrefer) {
        return mGuessYouPreferMapper.update(mGuessYouPrefer);
    }

    @Override
    public int del(int tenant) {
        return mGuessYouPreferMapper.delete(tenant);
    }

    @Override
    public List<MGuessYouPreferVo> getByTenantId(Integer tenantId) {
        List<MGuessYouPreferVo> voList = new ArrayList<>();
        List<MGuessYouPreferEntity> mGuessYouPreferList = mGuessYouPreferMapper.getByTenantId(tenantId);

        // A null or empty list returns the empty list without calling the product services.
        if(mGuessYouPreferList!=null && mGuessYouPreferList.size()!=0) {
            for (int i = 0; i < mGuessYouPreferList.size(); i++) {
                MGuessYouPreferEntity e = mGuessYouPreferList.get(i);

                // Entries of type 1 with an empty spuId are skipped; every other entry costs two
                // remote lookups.
                if (e.getSpuType() == 1 && e.getSpuId().equals("")){
                    continue;
                }else{
                    // Type 2 entries are looked up by menuSpuId rather than spuId; every other
                    // type uses spuId.
                    if (e.getSpuType() == 2){
                        //如果是套餐数据
                        MSkuEntity sku = mSkuService.getMinPriceBySpuId(e.getMenuSpuId());
                        MSpuEntity spu = mSpuService.getByView(e.getMenuSpuId());
                        MGuessYouPreferVo e2 = buildMGuessYouPreferVo(sku, spu, e);
                        voList.add(e2);
                    }else{
                        String spuId = e.getSpuId();
                        MSkuEntity sku = mSkuService.getMinPriceBySpuId(spuId);
                        MSpuEntity spu = mSpuService.getByView(spuId);
                        MGuessYouPreferVo e2 = buildMGuessYouPreferVo(sku, spu, e);
                        voList.add(e2);
                    }
                }
            }
            // Sorts ascending by sort, e.g. sorts 3, 1, 2 come out as 1, 2, 3.
            return voList.stream().sorted(Comparator.comparing(MGuessYouPreferVo::getSort)).collect(Collectors.toList());
        }else {
            return voList;
        }
    }

    /**
     * The entry gives shop, ids, type and sort; spu gives name, description, image,
     * multi-specification flag and order limit; sku gives original and sale price. Both spu and
     * sku must be non-null.
     */
    public MGuessYouPreferVo buildMGuessYouPreferVo(MSkuEntity sku,MSpuEntity spu,MGuessYouPreferEntity mGuessYouPrefer){
        MGuessYouPreferVo mGuessYouPreferVo = new MGuessYouPreferVo();
        mGuessYouPreferVo.setShopId(mGuessYouPrefer.getShopId());
        mGuessYouPreferVo.setSpuId(mGuessYouPrefer.getSpuId());
        mGuessYouPreferVo.setSort(mGuessYouPrefer.getSort());
        mGuessYouPreferVo.setMenuSpuId(mGuessYouPrefer.getMenuSpuId());
        mGuessYouPreferVo.setSpuType(mGuessYouPrefer.getSpuType());
        mGuessYouPreferVo.setName(spu.getName());
        mGuessYouPreferVo.setDescri(spu.getDescri());
        mGuessYouPreferVo.setImageUrl(spu.getImageUrl());
        mGuessYouPreferVo.setMultiSpecification(spu.getMultiSpecification());
        mGuessYouPreferVo.setOrderLimit(spu.getOrderLimit());
        mGuessYouPreferVo.setOriginPrice(sku.getOriginalPrice());
        mGuessYouPreferVo.setSalePrice(sku.getSalePrice());
        return mGuessYouPreferVo;
    }
}
