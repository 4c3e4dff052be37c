/*
 * Certifies mini-program users as tenant employees, then reads and updates the employee's tasks
 * and live codes through MockMvc, checking the code, msg and data of each JSON answer. Every
 * request goes through mini(), which adds the openId and token that signIn() stored in Redis
 * together with a userId header. Each test uses its own userId (9101-9106), so a certification
 * made in one test does not carry into another. The other calls depend on certification: an
 * uncertified user gets an empty task list and an error for live codes.
 */
package com.sellario.server;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.ResultActions;

/**
 * A mini-program user certifies as one of the tenant's employees (user centre stand-in, stub-data.json
 * "adminUsers": 13800000001/123456 is employee 5001, 13800000002/654321 is 5002), then sees and progresses the
 * employee's tasks (functional service stand-in, "adminUserTasks") and the live codes (type 9 activities) bound to
 * the employee.
 */
@SpringBootTest
@AutoConfigureMockMvc
class StaffAndTasksTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    void signIn() {
        // All users share one openId and token; the userId header is what tells them apart.
        redis.opsForValue().set("token_open-j19", "tok-j19");
    }

    /**
     * Adds the mini-program headers, tenant 1 and the user id to any request builder, so GET and
     * POST calls send the same headers.
     */
    private MockHttpServletRequestBuilder mini(MockHttpServletRequestBuilder request, long userId) {
        return request.header("platform", "mini").header("openId", "open-j19").header("token", "tok-j19")
                .header("tenantId", "1").header("userId", String.valueOf(userId));
    }

    /**
     * Answers the result without checking it, so each test asserts either success or the exact
     * error message.
     */
    private ResultActions certify(long userId, String phone, String password) throws Exception {
        return mvc.perform(mini(post("/employeeCertificationInfo/employeeCertification"), userId)
                .param("phone", phone).param("password", password));
    }

    /**
     * The body is the task query as JSON; "{}" lists all of the employee's tasks.
     */
    private ResultActions tasks(long userId, String body) throws Exception {
        return mvc.perform(mini(post("/taskManagement/taskScheduleList"), userId).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void certifiedEmployeeSeesAndProgressesTheirTasks() throws Exception {
        // Employee 5001's phone and password certify user 9101, and the validation call then
        // answers true.
        certify(9101, "13800000001", "123456").andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.viewId").value(5001)).andExpect(jsonPath("$.data.nickname").value("张三"));
        mvc.perform(mini(get("/employeeCertificationInfo/validationEmployeeCertification"), 9101))
                .andExpect(jsonPath("$.data").value(true));

        // Employee 5001 has three tasks, one in each of status 1, 2 and 3. They are matched by
        // view id rather than by position, so the order of the list does not matter.
        tasks(9101, "{}").andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.data[?(@.viewId == 'tau-1')].status").value(1))
                .andExpect(jsonPath("$.data.data[?(@.viewId == 'tau-2')].status").value(2))
                .andExpect(jsonPath("$.data.data[?(@.viewId == 'tau-3')].status").value(3));
        // Reporting 6 on tau-1 answers completeNum 10 and status 2, so the answer is not just the
        // reported number, and tau-1 leaves status 1.
        mvc.perform(mini(post("/taskManagement/saveTaskProgress"), 9101).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"viewId\":\"tau-1\",\"completeNum\":6}"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.completeNum").value(10)).andExpect(jsonPath("$.data.status").value(2));
        // With tau-1 moved, the counts show no task in progress, two completed and one expired.
        mvc.perform(mini(get("/taskManagement/adminUserTaskStatusCountStatistics"), 9101))
                .andExpect(jsonPath("$.data.inProgressNum").value(0)).andExpect(jsonPath("$.data.completedNum").value(2))
                .andExpect(jsonPath("$.data.expiredNum").value(1));
    }

    @Test
    void certificationNeedsTheTenantsEmployeePhoneAndPassword() throws Exception {
        // An unknown phone and a wrong password for a known phone are both refused with code 500,
        // each with its own message. User 9102 stays uncertified: validation answers false, the
        // task list is empty and the live codes call fails.
        certify(9102, "13800009999", "123456").andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("该手机号不是本商户员工"));
        certify(9102, "13800000001", "654321").andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("密码错误"));
        mvc.perform(mini(get("/employeeCertificationInfo/validationEmployeeCertification"), 9102))
                .andExpect(jsonPath("$.data").value(false));
        tasks(9102, "{}").andExpect(jsonPath("$.data.total").value(0));
        mvc.perform(mini(get("/taskManagement/adminUserCode"), 9102)).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("该用户未完成认证或对应员工已被删除，请退出重新认证"));
    }

    @Test
    void taskListIsFilteredByStatusAndPaged() throws Exception {
        certify(9103, "13800000001", "123456").andExpect(jsonPath("$.code").value(200));
        // Filtering on status 3 leaves only tau-3.
        tasks(9103, "{\"status\":3}").andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.data[0].viewId").value("tau-3"));
        // Three tasks at two per page make two pages, and page 2 holds the single remaining task.
        tasks(9103, "{\"pageIndex\":2,\"pageSize\":2}").andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.pages").value(2)).andExpect(jsonPath("$.data.data.length()").value(1));
    }

    @Test
    void progressIsRefusedForAnExpiredOrUnknownTask() throws Exception {
        // User 9104 never certifies, and the refusals name the task's state: tau-3 has ended and
        // tau-404 does not exist.
        mvc.perform(mini(post("/taskManagement/saveTaskProgress"), 9104).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"viewId\":\"tau-3\",\"completeNum\":1}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("任务已结束"));
        mvc.perform(mini(post("/taskManagement/saveTaskProgress"), 9104).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"viewId\":\"tau-404\",\"completeNum\":1}"))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("任务不存在"));
    }

    @Test
    void acknowledgedTaskNoticesAreNoLongerUnread() throws Exception {
        // Employee 5002 starts with one unread notice and one task in progress.
        certify(9105, "13800000002", "654321").andExpect(jsonPath("$.code").value(200));
        mvc.perform(mini(get("/taskManagement/adminUserTaskStatusCountStatistics"), 9105))
                .andExpect(jsonPath("$.data.unreadNum").value(1)).andExpect(jsonPath("$.data.inProgressNum").value(1));
        // Of tau-4 and tau-404 only one row changes, so data is 1. Sending tau-4 again changes no
        // row and answers 0.
        mvc.perform(mini(post("/taskManagement/updatePushTypeByTenantIdAndViewIdList"), 9105).param("viewIdList", "tau-4", "tau-404"))
                .andExpect(jsonPath("$.data").value(1));
        mvc.perform(mini(post("/taskManagement/updatePushTypeByTenantIdAndViewIdList"), 9105).param("viewIdList", "tau-4"))
                .andExpect(jsonPath("$.data").value(0));
        // The unread count falls from 1 to 0.
        mvc.perform(mini(get("/taskManagement/adminUserTaskStatusCountStatistics"), 9105))
                .andExpect(jsonPath("$.data.unreadNum").value(0));
    }

    @Test
    void employeeSeesOnlyTheLiveCodesBoundToThem() throws Exception {
        // Rows left by earlier runs are removed by name prefix before three type 9 activities are
        // inserted: one each for relationNumber 5001 and 5002, and a third for 5001 with status
        // -1. All three carry admin_user_id '5002'.
        jdbc.update("DELETE FROM m_activity WHERE tenant_id = 1 AND name LIKE 'J19活码%'");
        jdbc.update("INSERT INTO m_activity (tenant_id, type, status, activity_status, name, roles, admin_user_id) VALUES "
                + "(1, 9, 1, 2, 'J19活码-张三', '{\"relationNumber\":5001}', '5002'), "
                + "(1, 9, 1, 2, 'J19活码-李四', '{\"relationNumber\":5002}', '5002'), "
                + "(1, 9, -1, 2, 'J19活码-已删除', '{\"relationNumber\":5001}', '5002')");
        // The generated id is read back. intValue is needed because JsonPath yields an Integer
        // here, and an Integer never equals a Long.
        Long zhangsan = jdbc.queryForObject("SELECT id FROM m_activity WHERE name = 'J19活码-张三'", Long.class);
        certify(9106, "13800000001", "123456").andExpect(jsonPath("$.code").value(200));
        // Employee 5001 sees only the status 1 activity with relationNumber 5001. This shows the
        // binding follows relationNumber in roles rather than admin_user_id, and that the status
        // -1 row is left out. The name filter ignores any other live codes of the tenant.
        mvc.perform(mini(get("/taskManagement/adminUserCode"), 9106)).andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data[?(@.name =~ /J19.*/)].id").value(Matchers.contains(zhangsan.intValue())))
                .andExpect(jsonPath("$.data[?(@.name =~ /J19.*/)].relationNumber").value(Matchers.contains(5001)));
    }
}
