/*
 * Reply of the drug detail; image addresses come comma-separated.
 */
package com.belvenia.drugcare.bean.result;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail sits at data.baseData as one object; every text field is a plain String, and the
 * images are only turned into a list on request.
 */
public class DrugDetailResult {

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

        private BaseDataBean baseData;

        public BaseDataBean getBaseData() {
            return baseData;
        }

        public static class BaseDataBean {

            /**
             * Each of these Strings stays null when unset, so a screen showing them has to cope
             * with null for any section.
             */
            private String categoryTitle;
            private String generalTitle;
            private String tips;
            private String taboo;
            private String adverse;
            private String notice;
            private String mainIndications;
            private String phyMechanism;
            private String otherInfo;
            /**
             * Kept as one raw comma-joined String; imgUrlList is the only code here that splits
             * it.
             */
            private String imgUrls;

            public String getCategoryTitle() {
                return categoryTitle;
            }

            public String getGeneralTitle() {
                return generalTitle;
            }

            public String getTips() {
                return tips;
            }

            public String getTaboo() {
                return taboo;
            }

            public String getAdverse() {
                return adverse;
            }

            public String getNotice() {
                return notice;
            }

            public String getMainIndications() {
                return mainIndications;
            }

            public String getPhyMechanism() {
                return phyMechanism;
            }

            public String getOtherInfo() {
                return otherInfo;
            }

            /**
             * Builds a new list on each call, so editing the returned list never changes imgUrls.
             */
            public List<String> imgUrlList() {
                List<String> urls = new ArrayList<>();
                // A null field yields an empty list instead of throwing on split.
                if (imgUrls == null) return urls;
                // For "a.jpg, ,b.jpg," split gives "a.jpg", " " and "b.jpg" (trailing empty pieces
                // are dropped by String.split).
                for (String url : imgUrls.split(",")) {
                    // The blank " " piece trims to empty and is skipped, and kept pieces are
                    // stored trimmed, so that example returns [a.jpg, b.jpg].
                    if (!url.trim().isEmpty()) urls.add(url.trim());
                }
                return urls;
            }
        }
    }
}
