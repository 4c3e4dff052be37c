/*
 * Describes one account detail line. Every field is a String, including amount, balance and the
 * times, so callers parse them before arithmetic or date comparison.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class VIPDetailedVo implements Serializable {

    private String account;

    private String account_time;

    private String account_type;

    private String amount;

    private String balance;

    private String billDate;

    private String billName;

    private String billNo;

    private String billTime;

    private String description;

    private String orgname;

    private String outnum;
}
