package com.aldelin.mobile.library.entity;

public enum Action {
	Add, 
	Edit, 
	Delete, 
	View, 
	Search, 
	None
}
