package com.aldelin.patrolcheck.zhejiang;

/** Test fixture: the zhejiang area's implementation that SourceClassControllerTest expects to be injected. */
public class AreaRule {
}
