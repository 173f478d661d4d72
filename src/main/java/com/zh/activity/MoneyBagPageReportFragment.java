package com.zh.activity;

/**
 * The account page's 报表 segment: an empty list.
 */
public class MoneyBagPageReportFragment extends EmptyListFragment {
}
