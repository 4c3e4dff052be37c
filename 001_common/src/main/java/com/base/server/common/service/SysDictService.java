/*
 * Declares lookups over SysDict entries by data type, type plus code, and parent id, along with
 * adding and deleting entries and building SysDictTreeVo tree views.
 */
package com.base.server.common.service;

import com.base.server.common.model.SysDict;
import com.base.server.common.vo.SysDictTreeVo;

import java.util.List;

/**
 * @Description 系统字典Service
 */
public interface SysDictService {

    public List<SysDict> findByDataType(String dataType);

    public SysDict findByTypeAndCode(String dictType, String code);

    public List<SysDict> getSysDictList(String dictType);

    public List<SysDict> findByPid(String pid);

    /**
     * Adding and deleting both return an int rather than the entity, and the implementation
     * decides what that value means.
     */
    public int addDict(SysDict sysDict);

    public int delDict(SysDict sysDict);

    public List<SysDictTreeVo> getSysDictTree(String sysDicType);
    /**
     * Unlike getSysDictTree, which takes only the dictionary type, this tree also narrows by data
     * type.
     */
    public List<SysDictTreeVo> getTree(String sysDicType, String dataType);

    /**
     * 根据类型和值列表查询
     * @param dictType
     * @param dataValues
     * @return
     */
    public List<SysDict> findByTypeAndCodes(String dictType, List<String> dataValues);

    /**
     * 批量更新新的一线城市
     * @param sysDicts
     * @param cityType
     */
    public void batchUpdateNewCity(List<SysDict> sysDicts, String cityType);
}
