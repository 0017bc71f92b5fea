// Stand-in for the Getui push SDK's Tag.
package com.igexin.sdk;

public class Tag {
    public void setName(String name) {
    }
}
