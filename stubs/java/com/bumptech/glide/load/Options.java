// Stand-in for Glide 4's Options (com.github.bumptech.glide): this stand-in passes no loader options.
package com.bumptech.glide.load;

public final class Options {
}
