package com.rs.yunstone.http;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson strategy that leaves out one class wherever it appears, and the fields declared by another
 * class. Either may be null, which excludes nothing for that part.
 */
public class SpecificClassExclusionStrategy implements ExclusionStrategy {
    private final Class<?> mExcludedClass;
    private final Class<?> mExcludedFieldsOwner;

    public SpecificClassExclusionStrategy(Class<?> excludedClass, Class<?> excludedFieldsOwner) {
        mExcludedClass = excludedClass;
        mExcludedFieldsOwner = excludedFieldsOwner;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return mExcludedFieldsOwner != null && f.getDeclaringClass() == mExcludedFieldsOwner;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return mExcludedClass != null && mExcludedClass == clazz;
    }
}
