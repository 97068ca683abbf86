// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the items a load returned,
// released by close().
package com.google.android.gms.common.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataBuffer<T> {
    private List<T> items;

    @SafeVarargs
    protected DataBuffer(T... items) {
        this.items = Arrays.asList(items);
    }

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    public void close() {
        items = Collections.emptyList();
    }
}
