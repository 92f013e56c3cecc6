/*
 * A Robolectric shadow for DexFile that reports no class names.
 */
package com.zenvivel.note;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test host has no dex file to list. Sugar ORM (MyApplication's base) lists the app's classes
 * when it creates its database, which Robolectric's onTerminate makes it do after every test: the
 * list is empty, as the app keeps no Sugar records. Registered for all tests in
 * robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * Replaces DexFile.getClassNameList; returning an empty array rather than null means a
     * caller's loop over the names simply finds nothing.
     */
    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        return new String[0];
    }
}
