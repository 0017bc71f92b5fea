/*
 * Holds a config update type and the interval between pulls.
 */
package com.valsaro.minebex.config;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 配置项更新的机制
 */
public class ConfigPullInfo extends MineBexBaseModel {
    public String type;//更新类型
    public int interval;//间隔拉取配置的时间
}
