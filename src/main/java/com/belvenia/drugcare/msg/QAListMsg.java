/*
 * Declares an empty class with no fields or methods.
 */
package com.belvenia.drugcare.msg;

public class QAListMsg {
}
