/*
 * Keeps the province list: init fetches it from the server once per process and holds it.
 */
package com.belvenia.drugcare.utils;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.bean.result.ProvinceResult;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;

public class CityUtils {

    private static ProvinceResult provinceResult;

    public static void init() {
        if (provinceResult != null) return;
        // Quiet callback: a failure leaves the list unset and the next init asks again.
        Api.ins().provinceList().execute(new TCallback<ProvinceResult>(ProvinceResult.class, false) {
            @Override
            public void onResponse(ProvinceResult result) {
                provinceResult = result;
            }

            @Override
            public void onFail(int code, String errorMsg) {
            }
        });
    }
}
