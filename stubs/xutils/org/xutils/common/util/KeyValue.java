// Stand-in for xUtils 3's org.xutils.common.util.KeyValue: one named part (a text value or a File) of a request body.
package org.xutils.common.util;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
