package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix runtime: with no redirect set nothing is supported; a set
 * redirect that supports the method runs instead of the method's body.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
            boolean isStatic, String methodName, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect != null && changeQuickRedirect.isSupported(methodName, paramsArray)) {
            result.isSupported = true;
            result.result = changeQuickRedirect.accessDispatch(methodName, paramsArray);
        }
        return result;
    }
}
