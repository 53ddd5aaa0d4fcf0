/*
 * Mutable holder for one purchase order's product, role, server, price and extra details. Most
 * string fields start as empty strings so unset values read as "" instead of null; oldPurchaseId
 * starts as null, price as 0 and isSubscription as "0". Setters store their arguments unchecked,
 * so null can still replace the defaults.
 */
package com.jaldavel.zeussdk.bean;

public class MCOrderInfoBean {
    private String product_id = "";
    /**
     * Unlike the other strings this starts as null, so readers must check for null rather than
     * empty.
     */
    private String oldPurchaseId = null;
    private String serverName = "";
    private String roleName = "";
    private String serverId = "";
    private String roleId = "";
    private String roleVIP = "";
    private String roleLevel = "";
    private int price = 0;
    private String extendInfo = "";
    /**
     * A string flag defaulting to "0"; setIsSubscription accepts any string.
     */
    private String isSubscription = "0";
    private String payNotifyUrl = "";

    public String getProductID() {
        return product_id;
    }

    public void setProductID(String product_id) {
        this.product_id = product_id;
    }

    public String getOldPurchaseID() {
        return oldPurchaseId;
    }

    public void setOldPurchaseID(String old_purchase_id) {
        this.oldPurchaseId = old_purchase_id;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extend) {
        this.extendInfo = extend;
    }
    public String getIsSubscription() {
        return isSubscription;
    }

    public void setIsSubscription(String type) {
        this.isSubscription = type;
    }

    /**
     * Returns the int price as a decimal string with no scaling: a price of 600 gives "600".
     */
    public String getPriceFen() {
        return  getPrice()+ "";
    }

    public String getPayNotifyUrl() { return payNotifyUrl; }

    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }

}
