/*
 * Carries one role's fields for the upload, all as strings, including VIP and level, so numbers
 * arrive in whatever text form the caller gave.
 */
package com.jaldavel.zeussdk.bean;

/**
 * The player's role on a game server, as uploadRole sends it.
 */
public class Role {
    /**
     * Every field starts null and no setter checks its value, so a role built without calling
     * every setter keeps those nulls.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text rather than a number, so "0" and "00" stay different values and no parsing can
     * fail here.
     */
    private String roleVip;
    private String roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
