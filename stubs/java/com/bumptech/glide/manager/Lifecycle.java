// Stand-in for Glide 4's Lifecycle (com.github.bumptech.glide): a type the app's RequestManager subclass passes on.
package com.bumptech.glide.manager;

public interface Lifecycle {
}
