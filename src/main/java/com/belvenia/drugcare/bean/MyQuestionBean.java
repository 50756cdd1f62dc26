/*
 * Declares an empty class with no fields or methods.
 */
package com.belvenia.drugcare.bean;

public class MyQuestionBean {
}
