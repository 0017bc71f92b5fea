/*
 * Callback for taps on a nav bar button row, given the tapped button's index in its list.
 */
package com.valsaro.minebex.navbar.topbar;

public interface ButtonClickListener {

    void onClick(int index);

}
