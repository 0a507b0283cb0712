/*
 * Plain data holder with one private field per value and a public getter and setter for each;
 * nothing is validated or converted, so every setter stores its argument as given and every getter
 * returns it unchanged.
 */
package com.quarerel.westwu.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with every field at its
 * default and is filled through the setters.
 */
public class Row {
    /**
     * Field names mix upper case, snake_case and camel case, and each getter and setter copies its
     * field's spelling exactly.
     */
    private String ACCOUNT_ID;
    private String LOGIN_ACCOUNT;
    private String account_type;
    private String bindstatus;
    /**
     * The two int fields read 0 until set, while the String fields read null.
     */
    private int isAuto;
    private int viplevel;
    private String is_newAccount;
    private String needUpgrade;
    private String pass;
    private String punm;
    private String sign;
    private String thirUserName;

    public String getACCOUNT_ID() {
        return this.ACCOUNT_ID;
    }

    public String getAccount_type() {
        return this.account_type;
    }

    public String getBindstatus() {
        return this.bindstatus;
    }

    public int getIsAuto() {
        return this.isAuto;
    }

    public String getIs_newAccount() {
        return this.is_newAccount;
    }

    public String getLOGIN_ACCOUNT() {
        return this.LOGIN_ACCOUNT;
    }

    public String getNeedUpgrade() {
        return this.needUpgrade;
    }

    public String getPass() {
        return this.pass;
    }

    public String getPunm() {
        return this.punm;
    }

    public String getSign() {
        return this.sign;
    }

    public String getThirUserName() {
        return this.thirUserName;
    }

    public int getViplevel() {
        return this.viplevel;
    }

    public void setACCOUNT_ID(String accountId) {
        this.ACCOUNT_ID = accountId;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setBindstatus(String bindstatus) {
        this.bindstatus = bindstatus;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public void setIs_newAccount(String is_newAccount) {
        this.is_newAccount = is_newAccount;
    }

    public void setLOGIN_ACCOUNT(String loginAccount) {
        this.LOGIN_ACCOUNT = loginAccount;
    }

    public void setNeedUpgrade(String needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPunm(String punm) {
        this.punm = punm;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setThirUserName(String thirUserName) {
        this.thirUserName = thirUserName;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }
}
