// Stand-in for Glide 4's SimpleTarget (com.github.bumptech.glide).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
