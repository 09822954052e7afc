/*
 * Keeps one shared store of form state for the process: view-ID keyed bound data, a view-ID to
 * property-name map, request parameters, local image paths and per-field path lists. Callers fill
 * it through the put methods, read through getters and empty it with the clear methods. clearCache
 * resets the request map and both view maps, but the two file collections keep their contents
 * until clearFilePath or clearFile is called.
 */
package com.aldelin.patrolcheck.component;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationDataCache {

	private static InformationDataCache mInstance;
	
	
	private SparseArray<Object> viewDataBinder = new SparseArray<Object>(); 				// fill 数据的view对象
	private SparseArray<String> viewDataBinder_PropertyDict = new  SparseArray<String>();//view的ID为键，字典属性名称为值 的map
	private Map<String, String> requestMap =new HashMap<String, String>(); 
	
	/** 图片文件的本地路径集合 */
	private List<String> filePath = new ArrayList<String>();
	/** 文件集合:fileName->filePath */
	private Map<String, List<String>> file = new HashMap<String, List<String>>();

	
	private InformationDataCache(){}
	
	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static InformationDataCache getInstance() {
		if (mInstance == null) {
			mInstance = new InformationDataCache();
		}
		return mInstance;
	}

	
	/**
	 * Returns the live array rather than a copy, so a caller's changes alter the cached state
	 * directly.
	 */
	public SparseArray<Object> getViewDataBinder() {
		return viewDataBinder;
	}
	
	public SparseArray<String> getViewDataBinder_PropertyDict() {
		return viewDataBinder_PropertyDict;
	}

	public void setViewDataBinder(SparseArray<Object> viewDataBinder) {
		this.viewDataBinder = viewDataBinder;
	}

	public Map<String, String> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(Map<String, String> requestMap) {
		this.requestMap = requestMap;
	}
    
    /**
     * Null or empty input is ignored, and keys already present take the new values.
     */
    public void putRequestData(Map<String,String> tempMap){
    	if(tempMap!=null&&tempMap.size()>0){
    		requestMap.putAll(tempMap);
    	}
    }
    
    public void clearCache(){
    	this.clearRequestMap();
    	this.clearViewDataBinder();
    	viewDataBinder_PropertyDict.clear();
    }
    
    public void clearRequestMap(){
    	requestMap.clear();
    }

	public void clearViewDataBinder(){
    	viewDataBinder.clear();
    }
	
	public List<String> getFilePath() {
		return filePath;
	}


	public void setFilePath(List<String> filePath) {
		this.filePath = filePath;
	}


	public void clearFilePath() {
		this.filePath.clear();
	}


	/**
	 * Appends rather than replaces; a null or empty list is skipped and duplicate paths are kept.
	 */
	public void putFilePath(List<String> filePaths) {
		if(filePaths!=null && filePaths.size()>0){
			this.filePath.addAll(filePaths);
		}
	};

	public Map<String, List<String>> getFile() {
		return file;
	}
	
	public void setFile(Map<String, List<String>> file) {
		this.file = file;
	}

	public void clearFile() {
		this.file.clear();
	}
	
	
	/**
	 * Replaces any list already stored under the same field name with the given list itself.
	 */
	public void putFile(String fieldName, List<String> filePath_list) {
		this.file.put(fieldName, filePath_list);
	}
	
	public void putViewDataOfPropertyDict(Integer viewId,String propertyName){
		viewDataBinder_PropertyDict.put(viewId, propertyName);
	}

}
