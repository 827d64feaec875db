// Stand-in for the map SDK's place search (the map server can't be had here): it looks the keyword
// up in the table places.tsv beside it (name, latitude, longitude) and answers on the main thread
// with the places whose name contains the keyword or is contained in it.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult(find(option.keyword));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	private static List<PoiInfo> find(String keyword) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				PoiSearch.class.getResourceAsStream("places.tsv"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] cells = line.split("\t");
				if (cells.length == 3 && (cells[0].contains(keyword) || keyword.contains(cells[0]))) {
					PoiInfo info = new PoiInfo();
					info.location = new LatLng(Double.parseDouble(cells[1]), Double.parseDouble(cells[2]));
					found.add(info);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}
}
