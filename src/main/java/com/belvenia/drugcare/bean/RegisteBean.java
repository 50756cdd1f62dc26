/*
 * Registration answers gathered over the three register screens and passed between them.
 */
package com.belvenia.drugcare.bean;

import java.io.Serializable;

/**
 * Serializable lets one instance ride in an Intent or Bundle; each screen fills its own fields
 * through the setters and hands the same object to the next screen.
 */
public class RegisteBean implements Serializable {

    private String account;
    private String password;
    /**
     * The int fields start at 0, so a role, province, city or area not yet chosen reads as 0, and
     * a reader cannot tell an unset value from an id of 0.
     */
    private int roleId;
    /**
     * provinceId, cityId and areaId are stored independently; nothing here clears cityId or areaId
     * when provinceId changes.
     */
    private int provinceId;
    private int cityId;
    private int areaId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
