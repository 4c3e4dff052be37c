/*
 * Summarises one template: id, name, type and four Integer counts for shops, menus, shop goods and
 * menu goods.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PostTemplateVo implements Serializable {

    private Long id;

    private Integer menuGoodsNum;

    private Integer menuNum;

    private String name;

    private Integer shopGoodsNum;

    private Integer shopNum;

    private Integer type;
}
