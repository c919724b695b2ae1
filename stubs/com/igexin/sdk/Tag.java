// Stand-in for the Getui SDK.
package com.igexin.sdk;

public class Tag {
    String name;

    public void setName(String name) {
        this.name = name;
    }

    public boolean isValidTagValue(String value) {
        return value.matches("[\\p{L}\\p{N}_.:@#-]{1,40}");
    }
}
