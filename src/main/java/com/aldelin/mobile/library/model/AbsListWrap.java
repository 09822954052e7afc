package com.aldelin.mobile.library.model;

import com.google.gson.Gson;
import com.aldelin.mobile.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * abstract class of response with list of data
 */
public abstract class AbsListWrap <T> {
	private int errorCode = 0;
	private String errorMsg = "";
	private boolean has_more = false;
	private boolean not_load_data = false;
	private long total_number;
	private int pageIndex;
	private List<T> dataList = new ArrayList<T>();
	
	public void clone(AbsListWrap<T> data, boolean isAdd) {
		if (data == null) return;
		setHasMore(data.getHasMore());
		setTotalNumber(data.getTotalNumber());
		setPageIndex(data.getPageIndex());
		setNotLoadData(data.getList() == null || data.getList().size() == 0);
		if (isAdd) {
			if (data.getList() != null) {
				dataList.addAll(data.getList());
			}
		} else {
			dataList = data.getList() == null ? null : new ArrayList<T>(data.getList());
		}
	}
	
	public List<T> getList(){
		return dataList;
	}
	
	public void remove(long position){
		if (position > -1 && dataList != null && dataList.size() > position) {
			dataList.remove((int) position);
		}
	}
	
	/**
	 * delete specified element
	 */
	public void remove(T item){
		if (dataList != null) {
			dataList.remove(item);
		}
	}
	
	public void setList(List<T> list){
		dataList = list;
	}
	
	/**
	 * get the number of elements contained in list
	 */
	public int size() {
		return dataList != null ? dataList.size() : 0;
	}
	
	public int imageSize() {
		return 0;
	}
	
	/**
	 * return whether the list is loaded
	 * @return if the list has not been loaded return true, otherwise return false
	 */
	public boolean notLoadData(){
		return not_load_data;
	}
	
	public void setNotLoadData(boolean value){
		not_load_data = value;
	}
	
	/**
	 * set list of data has more data not been loaded
	 * @param has_more
	 */
	public void setHasMore(boolean has_more){
		this.has_more = has_more;
	}
	
	/**
	 * return whether list has more data not been loaded
	 * @return if list has more data not been loaded return true, otherwise return false
	 */
	public boolean getHasMore(){
		return has_more;
	}
	
	/**
	 * return whether list has more data not been loaded
	 */
	public boolean hasMore() {
		return has_more;
	}

	/**
	 * set total number    
	 */
	public void setTotalNumber(long total_page){
		total_number = total_page;
	}
	
	/**
	 * get total number    
	 */
	public long getTotalNumber(){
		return total_number;	
	}
	
	/**
	 * set up the current page number
	 */
	public void setPageIndex(int pn) {
		pageIndex = pn;
	}
	
	/**
	 * get the current page number
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * get error code
	 * @return 0 for no error, otherwise is error code
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	/**
	 * return error message, empty if no error was set
	 */
	public String getErrorMsg() {
		return errorMsg;
	}
	
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * to convert a json string to a list of strings
	 */
	public static ArrayList<String> toArray(String strs) {
		ArrayList<String> list = null;
		if(StringUtils.isEmpty(strs)) {
			list = null;
		} else {	
			Gson gson = new Gson();
			ArrayJson array = gson.fromJson(strs, ArrayJson.class);
			list = array.arr;
		}
		return list;
	}
	
	/**
	 * to convert a string array to a json string
	 */
	public static String toString(ArrayJson json) {
		String s = "";
		if(json != null && json.arr != null && json.arr.size() != 0) {
			Gson gson = new Gson();
			s = gson.toJson(json);
		}
		return s;
	}
	
	/**
	 * to parse the parameter array
	 */
	public static class ArrayJson {
		public ArrayList<String> arr;
	}
}
