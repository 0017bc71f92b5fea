// Stand-in for Glide 4's Transition (com.github.bumptech.glide): this stand-in shows resources without one.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
