/*
 * Shapes a WeChat message request: touser, template_id, page, and TemplateDataVo entries keyed by
 * string. The snake-case field names mirror that API's JSON keys.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class WxMssVo implements Serializable {

    private Map<String,TemplateDataVo> data;

    private String page;

    private String template_id;

    private String touser;
}
