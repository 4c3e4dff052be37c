/*
 * Nests a list of GiftCardVo entries under one classify name and creation time.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class GiftCardClassifyVo implements Serializable {

    private String classifyName;

    private Date createTime;

    private List<GiftCardVo> giftCardVoList;
}
