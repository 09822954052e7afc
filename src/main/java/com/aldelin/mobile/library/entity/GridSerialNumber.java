package com.aldelin.mobile.library.entity;

public enum GridSerialNumber {
    GRID(0,"GRID","网格编号"),
    VILLAGE(10,"VILLAGE","村"),
    TOWN(20,"TOWN","镇"),
    DISTRICT(30,"DISTRICT","区"),
    CITY(40,"CITY","城市"),
    PROVINCE(50,"PROVINCE","省份"),
    COUNTRY(60,"COUNTRY","国家");
    private int levelId;
    private String enName;
    private String cnName;
    
	GridSerialNumber(int levelId, String name_en,String name_cn) {
		this.levelId = levelId;
		this.enName = name_en;
		this.cnName = name_cn;
	}
	
	@Override
	public String toString() {
		
		return ""+getLevelId();
	}
	
	public String getEnName() {
		return enName;
	}
	
	public String getCnName() {
		return cnName;
	}
	
	public int getLevelId() {
		return levelId;
	}
}
