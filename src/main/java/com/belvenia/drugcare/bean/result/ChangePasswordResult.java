/*
 * Declares an empty class with no fields or methods.
 */
package com.belvenia.drugcare.bean.result;

public class ChangePasswordResult {
}
