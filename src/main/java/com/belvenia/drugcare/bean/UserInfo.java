/*
 * Account profile as the server sends it; role and area names come with their ids.
 */
package com.belvenia.drugcare.bean;

import java.io.Serializable;

/**
 * Serializable, so a whole profile can be passed between Android components in one piece.
 */
public class UserInfo implements Serializable {

    /**
     * id and userName have getters only, as do the place names below, so code holding this object
     * can change the other fields but not these.
     */
    private int id;
    private String userName;
    private String nick;
    private String name;
    private String mobile;
    private String portrait;
    /**
     * roleType and roleName are separate fields; setting one leaves the other unchanged, so both
     * must be updated together to stay consistent.
     */
    private int roleType;
    private String roleName;
    /**
     * Ints default to 0, so a place id the server left out reads as 0, not as missing.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    /**
     * These names sit beside the ids but have no setters: after setProvinceId, setCityId or
     * setAreaId, the matching name still holds its old value in this object until a fresh copy
     * replaces it.
     */
    private String province;
    private String city;
    private String area;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
