package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's suggested city (com.baidu.mapapi.search.core.CityInfo).
 */
public class CityInfo {
    public String city;
}
