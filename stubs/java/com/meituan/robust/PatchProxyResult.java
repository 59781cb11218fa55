package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix runtime: what {@link PatchProxy#proxy} answers.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
