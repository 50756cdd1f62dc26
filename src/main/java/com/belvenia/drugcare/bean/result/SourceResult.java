/*
 * Reply listing the question sources of a drug (0 platform, 1 company, 2 manufacturer).
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

/**
 * The source kinds and the details needed to name them all sit under data.
 */
public class SourceResult {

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
         * The kinds come as boxed Integers in a list; the company kind is described by companyList
         * and the manufacturer kind by manufacturer, while the platform kind has no extra field.
         */
        private List<Integer> baseData;
        /**
         * A list, so several companies can be offered, each with its own companyId.
         */
        private List<CompanyListBean> companyList;
        /**
         * A single object, not a list: at most one manufacturer per reply.
         */
        private ManufacturerBean manufacturer;

        public List<Integer> getBaseData() {
            return baseData;
        }

        public List<CompanyListBean> getCompanyList() {
            return companyList;
        }

        public ManufacturerBean getManufacturer() {
            return manufacturer;
        }

        public static class CompanyListBean {

            /**
             * companyId identifies the company; company is its display name.
             */
            private int companyId;
            private String company;

            public int getCompanyId() {
                return companyId;
            }

            public String getCompany() {
                return company;
            }
        }

        public static class ManufacturerBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
