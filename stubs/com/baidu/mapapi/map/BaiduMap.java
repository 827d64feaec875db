// Stand-in for the map SDK's map (it can't be had here): the app holds one but draws no map.
package com.baidu.mapapi.map;

public class BaiduMap {
}
