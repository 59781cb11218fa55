package com.jalnoren.testing;

import com.jalnoren.bbmodule.system.jni.LuaCaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records the calls back into the game's scripts, which the native stand-in only prints. */
@Implements(LuaCaller.class)
public class ShadowLuaCaller {

    /**
     * Static, so calls from every test in the same run land in one list.
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void callLuaFunctionWithString(int luaFunctionId, String value) {
        // Kept as the function id and the value joined by one space, for example "7 done".
        calls.add(luaFunctionId + " " + value);
    }
}
