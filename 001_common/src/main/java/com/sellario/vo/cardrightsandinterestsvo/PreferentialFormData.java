/*
 * Holds a preferential type code, its name, and a number kept as a String.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PreferentialFormData implements Serializable {

    private String preferentialNumber;

    private Integer preferentialType;

    private String preferentialTypeName;
}
