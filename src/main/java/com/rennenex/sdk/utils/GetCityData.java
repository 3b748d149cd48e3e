package com.rennenex.sdk.utils;

/**
 * 城市数据 (MainActivity只声明了此类型的字段)
 */
public class GetCityData {
}
