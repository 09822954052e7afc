/*
 * List actions a screen exposes; BaseList implements each as empty.
 */
package com.aldelin.mobile.library.view;

public interface IListAction
{
	public void refresh();

	public void add();

	public void delete();

	public void search();
}
