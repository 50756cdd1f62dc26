/*
 * Reply listing the provinces.
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

/**
 * code and msg give the reply status and text; the provinces sit at data.baseData, nested like
 * CityResult and AreaResult.
 */
public class ProvinceResult {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * baseData has no default and stays null unless set, so iterating it needs a null check
         * first.
         */
        private List<BaseDataBean> baseData;

        public List<BaseDataBean> getBaseData() {
            return baseData;
        }

        public static class BaseDataBean {

            /**
             * provinceId pairs with the provinceId fields of RegisteBean and UserInfo; title is
             * its display name.
             */
            private int provinceId;
            private String title;

            public int getProvinceId() {
                return provinceId;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
