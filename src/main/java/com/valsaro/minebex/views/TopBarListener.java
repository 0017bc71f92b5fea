package com.valsaro.minebex.views;

/**
 * 顶部导航栏的选择监听
 */
public interface TopBarListener extends SimpleTopBar.OnTopBarSelectedListener {
}
