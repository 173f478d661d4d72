/*
 * Declares an empty class, Lead_page_New, with no fields or methods.
 */
package com.zh.activity;

public class Lead_page_New {
}
