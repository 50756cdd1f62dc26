/*
 * Reply listing the cities of a province.
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

/**
 * code and msg give the reply status and text; the cities sit at data.baseData, nested the same
 * way as ProvinceResult and AreaResult.
 */
public class CityResult {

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
             * cityId pairs with the cityId fields of RegisteBean and UserInfo; title is its
             * display name.
             */
            private int cityId;
            private String title;

            public int getCityId() {
                return cityId;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
