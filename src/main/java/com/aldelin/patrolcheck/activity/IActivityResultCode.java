/*
 * Holds shared request codes, 1000 to 1002, that tell returned selection results apart.
 */
package com.aldelin.patrolcheck.activity;

public interface IActivityResultCode {
  int RESULT_COPMANY = 1000;
  /** requestCode 为sysUser选择返回标识 */
  int RESULT_SYSUSER = 1001;
  int RESULT_SMALLTYPE = 1002;
}
