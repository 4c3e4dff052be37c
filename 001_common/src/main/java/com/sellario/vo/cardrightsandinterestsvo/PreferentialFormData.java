package com.sellario.vo.cardrightsandinterestsvo;

import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;

@Data
public class PreferentialFormData implements Serializable {

    private QQ.PreferentialFormData__preferentialNumber preferentialNumber;

    private Integer preferentialType;

    private String preferentialTypeName;
}
