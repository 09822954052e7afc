/*
 * Marker interface giving fragments the IBase contract, adding no members.
 */
package com.aldelin.mobile.library.view;

public interface IFragmentBase extends IBase
{
}
