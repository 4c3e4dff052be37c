/*
 * Declares the MyBatis mapper for user welfare records. It provides insert, delete, update and
 * load by integer id, offset-based paging with a count, a user lookup by a list of string ids
 * within a tenant, and a full listing. @Repository also registers it as a Spring repository bean.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MUserWelfareEntity;
import com.sellario.domain.UserEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * mUserWelfare Mapper
 */
@Mapper
@Repository
public interface MUserWelfareMapper {

    /**
     * For insert, delete and update, the int result is the affected-row count that MyBatis
     * reports.
     */
    public int insert(MUserWelfareEntity mUserWelfare);

    public int delete(int id);

    public int update(MUserWelfareEntity mUserWelfare);

    /**
     * Takes a primitive int id, so no null key can be passed.
     */
    public MUserWelfareEntity load(int id);
    /**
	 * 分页查询用户福利
	 * @param offset
	 * @param pagesize
	 * @return
	 */
    List<MUserWelfareEntity> pageList(int offset, int pagesize);
    /**
     * 查询总数
     * @param offset
     * @param pagesize
     * @return
     */
    int pageListCount(int offset, int pagesize);
    /**
     * 查询用户
     */
    List<UserEntity> getUser(@Param("strings")List<String> welfareUserId,
                             @Param("tenantId") Long tenantId);
    /**
	 * 查询全部用户福利
	 */
    List<MUserWelfareEntity> findAll();
}
