/*
 * Sorts FileListViewInfo entries in descending date order by negating the dates' own compareTo
 * result.
 */
package com.ml.cloudEye4Smart.model;

import java.util.Comparator;

public class DateSort implements Comparator<FileListViewInfo> {

	@Override
	public int compare(FileListViewInfo lhs, FileListViewInfo rhs) {
		return -(lhs.getDate().compareTo(rhs.getDate()));
	}
}
