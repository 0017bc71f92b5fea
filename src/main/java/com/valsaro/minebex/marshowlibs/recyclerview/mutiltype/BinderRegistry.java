/*
 * Two-way lookup between item classes, the integer indexes used as view types, and their binders.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import androidx.annotation.NonNull;

public interface BinderRegistry {
    int indexOf(@NonNull Class<?> variety);

    @NonNull
    ItemBinder binderAt(int index);

    @NonNull
    <T extends ItemBinder> T getBinder(@NonNull Class<?> variety);
}
