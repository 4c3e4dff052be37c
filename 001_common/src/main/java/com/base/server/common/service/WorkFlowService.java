/*
 * Declares the approval workflow operations. They cover creating a workflow for a business item
 * and finding a flow definition by tenant and flow type. They also list and count approval records
 * for a role and status with keyword, point, time range and paging filters, and record an
 * approval. Most calls wrap their results in Result or PageResult, but the count and the view-id
 * lookup return bare values.
 */
package com.base.server.common.service;

import com.base.server.common.dto.AddWorkFlowBusDto;
import com.base.server.common.dto.WorkFlowApproveDto;
import com.base.server.common.model.workflow.WorkFlowBusiness;
import com.base.server.common.model.workflow.WorkFlowInfo;
import com.base.server.common.model.workflow.WorkFlowRecord;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;

import java.util.List;

public interface WorkFlowService {

    /**
     * Creation is answered with a WorkFlowRecord, not the WorkFlowBusiness that selectFlowByBusId
     * returns.
     */
    Result<WorkFlowRecord> createWorkFlow(AddWorkFlowBusDto addWorkFlowBusDto);

    /**
     * The tenant id comes first and the Integer flow type second, which is the reverse of the
     * method name's order.
     */
    Result<WorkFlowInfo> selectByFlowTypeAndTenantId(Long tenantId,Integer flowType);

    /**
     * 根据业务id查询流程
     * @param id
     * @return
     */
    Result<WorkFlowBusiness> selectFlowByBusId(String id);

    /**
     * Returns a list of records for the business id, whereas selectFlowByBusId yields the single
     * business entry for the same id.
     */
    Result<List<WorkFlowRecord>> selectRecordByBusId(String id);

    /**
     * 根据角色id和流程状态查询 审批流程记录
     * @param roleId
     * @param status
     * @return
     */
    PageResult<List<WorkFlowRecord>> selectFlowRecordByRoleIdAndStatus(String roleId,
            Integer status,
            String searchKey,
            Integer keywordType,
            Integer type,
            String poiId,
            String startTime,
            String endTime,
            Integer pageNum,
            Integer pageSize,
            Integer isApprove);

    /**
     * 根据角色id和审核状态 查询审批流程数量
     * @param roleId
     * @param status
     * @return
     */
    Long selectFlowRecordByRoleIdAndStatusCount(String roleId, Integer status,
            String keyword,
            String poiId,
            String startTime,
            String endTime,
            Integer tenantId);

    /**
     * 审批
     * @param approveDto
     * @return
     */
    Result<WorkFlowBusiness> approve(WorkFlowApproveDto approveDto);

    /**
     * Unlike most lookups here, the record comes back unwrapped, without a Result around it.
     */
    WorkFlowRecord selectRecordByViewId(String id);

}
