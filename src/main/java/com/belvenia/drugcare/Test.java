/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvenia.drugcare;

public class Test {
}
