package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix runtime (not served): a patch that can take over a method.
 */
public interface ChangeQuickRedirect {

    boolean isSupported(String methodName, Object[] paramsArray);

    Object accessDispatch(String methodName, Object[] paramsArray);
}
