// Stand-in for the map SDK (it can't be had here): what to search for.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String keyword;

	/** The stand-in's table has one city. */
	public PoiCitySearchOption city(String city) {
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
