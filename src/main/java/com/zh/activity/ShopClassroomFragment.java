package com.zh.activity;

/**
 * 福店课堂, the home page's fourth tab: an empty list.
 */
public class ShopClassroomFragment extends EmptyListFragment {
}
