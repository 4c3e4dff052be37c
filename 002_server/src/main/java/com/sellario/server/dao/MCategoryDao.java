/*
 * Maps m_category rows and their links to goods and shops. Annotated statements cover insert, soft
 * delete (status -1), full update, weight change and reads by id, shop or city. Insert writes the
 * generated key back into the entity's id. Two list queries are built at run time by the nested
 * SqlProvider, which reads the @Param values from MyBatis's parameter map and returns SQL text.
 * The joined and city queries keep only active categories, but the read by id applies no status
 * filter and can return a soft-deleted row.
 */
package com.sellario.server.dao;

import com.sellario.productOrder.domain.MCategoryEntity;
import com.sellario.productOrder.dto.GoodsListDto;
import com.sellario.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MCategoryDao {
    /**
     * Matches the column list the selects below spell out. menu_view_id and menu_category_id,
     * which insert writes, are not part of it, so reads never return them.
     */
    public static final String ALL = "id" + ",create_time" + ",update_time" + ",status" + ",name"
            + ",tenant_id" + ",img" + ",weight"
		    + ",city_id" + ",shop_id";


    /**
     * 	新增分类
     */
    @Insert("insert into m_category(status,name,tenant_id,img,weight,shop_id,menu_view_id,menu_category_id) values(#{status},#{name},#{tenantId},#{img},#{weight},#{shopId},#{menuViewId},#{menuCategoryId})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    public int insert(MCategoryEntity category);

    /**
     * 	删除分类
     */
    @Update("update m_category set status = -1 where id = #{id}")
    public int delete(@Param("id") Long id);

    /**
     * 	修改分类
     */
    @Update("update m_category set status = #{status},name = #{name},tenant_id = #{tenantId},img = #{img},weight = #{weight},shop_id = #{shopId} where id= #{id}")
    public int update(MCategoryEntity category);

    /**
     * 	修改分类权重
     */
    @Update("update m_category set weight = #{weight} where id = #{id}")
    public int updateWeight(MCategoryEntity category);

    /**
     * 	查询分类
     */
    @Select("select id,create_time,update_time,status,name,tenant_id,img,weight,city_id,shop_id from m_category where id = #{id}")
    public MCategoryEntity select(@Param("id") Long id);

    /**
     * 	查询分类列表
     * @param shopId
     * @return
     */
    @Select("select DISTINCT  mc.id,mc.create_time,mc.update_time,mc.status,mc.name,mc.tenant_id,mc.img,mc.weight,mc.city_id,mc.shop_id from m_category mc  " +
            " left join m_spu m on mc.id = m.category_id where mc.status != -1 and m.status = 1 and mc.shop_id = #{shopId} order by mc.weight")
    public List<MCategoryEntity> getListByShop(@Param("shopId") Long shopId);



    /**
     * 按门店和租户查询分类
     * @param shopId
     * @param tenantId
     * @return
     */
    public List<MCategoryEntity> selectByShopIdAndTenantId(@Param("shopId") Long shopId,
                                                           @Param("tenantId") Long tenantId);

    /**
     * A single-entity return makes MyBatis return null on no rows and throw
     * TooManyResultsException if the bound query yields more than one row.
     */
    MCategoryEntity selectMaxWeightByShopIdAndTenantId(@Param("shopId")Long shopId,@Param("tenantId") Long tenantId);

    /**
     * Same single-row rule as above: null when no category matches, an exception when several rows
     * match.
     */
    MCategoryEntity selectCategoryByNameAndShopId(@Param("shopId") Long shopId,@Param("name") String name);

    /**
     * 按门店查询分类
     * @param shopId
     * @return
     */
    public List<MCategoryEntity> getByShopId(@Param("shopId")Long shopId);
    public List<MCategoryEntity> getByShopId2(@Param("shopId")Long shopId);

    /**
     * Returns only status 1 categories of the city, so unlike the read by id it hides soft-deleted
     * rows.
     */
    @Select("select id,create_time,update_time,status,name,tenant_id,img,weight,city_id,shop_id from m_category where city_id = #{cityId} and status = 1")
    List<MCategoryEntity> categoryByCity(@Param("cityId") Long cityId);

    @SelectProvider(type =SqlProvider.class ,method = "getGoodsList")
    public List<GoodsListDto> getGoodsList(@Param("shopId")Long shopId ,@Param("categoryId")Long categoryId,@Param("channelId")Integer channelId);

    /**
     * Built by SqlProvider.getCategoryShop, which reads shopId and tenantId from the parameter map
     * by these exact names.
     */
    @SelectProvider(type =SqlProvider.class ,method = "getCategoryShop")
    public List<MCategoryEntity> getCategoryShop(@Param("shopId")Long shopId,@Param("tenantId") Long tenantId);

    /**
     * Takes one unnamed simple parameter, so MyBatis lets the bound statement refer to it under
     * any name.
     */
    List<MCategoryEntity> getCategory(Long shopId);

    /**
     * The id list reaches the bound statement as mCategoryIdAll, the name it must iterate over.
     */
    List<MCategoryEntity> getMCategory(@Param("mCategoryIdAll") List<Long> mCategoryIdAll);

    /**
     * The entity list is exposed to the statement as menuCategoryDtos for batch insertion.
     */
    void insertCategoryList(@Param("menuCategoryDtos")List<MCategoryEntity> menuCategoryDtos);

    class SqlProvider{

        /**
         * Lists goods on a channel that are sold in a shop, with each item's fields plus a
         * category id and name. A categoryId of 0 lists all categories.
         */
        public String getGoodsList(Map<String, Object> map ){
            StringBuffer sql = new StringBuffer();
            // The three values are appended into the SQL text as numbers rather than bound as #{}
            // placeholders.
            Long shopId = StringUtil.toLongValue(map.get("shopId"));
            Long categoryId = StringUtil.toLongValue(map.get("categoryId"));
            Integer channelId = StringUtil.toIntValue(map.get("channelId"));
            sql.append(" select goods.id as goodsId,goods.`describe` as `describe`, goods.view_id as goodsViewId,goods.remark as remark,goods.channel_goods_id as goodsChannelId,goods.name as goodsName," +
                    "goods.total_price as goodsTotalPrice ,goods.pay_price as goodsPayprice ,goods.image_url as goodsImgUrl,goods.spu_id as goodsSpuId,goods.status as goodsStatus," +
                    "goods.tenant_id as goodsTenantId,cate.id as cateId,cate.name as cateName ");
            sql.append(" from goods goods ");
            sql.append(" left join shop_goods shopgoods on shopgoods.goods_id = goods.id ");
            sql.append(" left join m_category_goods categoods on categoods.goods_id = goods.id ");
            sql.append(" left join m_category cate on cate.id = categoods.category_id ");
            // The where 1 = 1 term lets every later condition start with and, whether or not the
            // optional category test is added.
            sql.append(" where 1 = 1 and ").append(" goods.channel_id = " + channelId);
            // Requiring status 1 on the left-joined tables drops rows with no match, so only goods
            // with an active shop link, an active category link and an active category remain.
            sql.append(" and shopgoods.status = 1 ");
            sql.append(" and categoods.status = 1 ");
            sql.append(" and cate.status = 1 ");
            sql.append(" and goods.status = 1 ");
            sql.append(" and shopgoods.shop_id = " + shopId);
            // Example: shopId 5, categoryId 0 and channelId 2 give a query with goods.channel_id =
            // 2 and shopgoods.shop_id = 5 but no category test. With categoryId 7 it adds and
            // categoods.category_id =7.
            if(categoryId.intValue() != 0){
                sql.append(" and categoods.category_id =" + categoryId);
            }
            // Grouping by goods.id collapses the extra rows an item gets when it joins several
            // shop or category links, leaving one row per item.
            sql.append(" group  by goods.id");
            // Puts the most recently updated goods first.
            sql.append(" order by goods.update_time desc ");
            return sql.toString();
        }

        /**
         * Lists the tenant's active categories that hold at least one active goods link whose
         * goods has an active shop link in the given shop.
         */
        public String getCategoryShop(Map<String, Object> map ){
            Long shopId = StringUtil.toLongValue(map.get("shopId"));
            Long tenantId = StringUtil.toLongValue(map.get("tenantId"));
            StringBuffer sql = new StringBuffer();
            sql.append(" select cate.* from m_category cate ");
            sql.append(" left join m_category_goods categoods on categoods.category_id = cate.id ");
            sql.append(" left join goods goods on goods.id = categoods.goods_id ");
            sql.append(" left join shop_goods shopgoods on shopgoods.goods_id = goods.id ");
            sql.append(" where 1 = 1 ");
            // The tenant and shop values are appended as numbers into the text, as in
            // getGoodsList.
            sql.append(" and cate.status = 1 and cate.tenant_id = " + tenantId);
            sql.append(" and shopgoods.status = 1 ");
            sql.append(" and categoods.status = 1 ");
            sql.append(" and shopgoods.shop_id =" + shopId);
            // Grouping by name merges categories that share a name into one row. Two categories
            // both called Drinks yield a single entry.
            sql.append(" group by cate.name ");
            // Orders the result oldest category first.
            sql.append(" order by cate.create_time ");
            return sql.toString();
        }
    }

}
