/*
 * Holds a single read-only string, cat, set at construction.
 */
package com.valsaro.beishop.home.home.category

class CategoryInfo(val cat: String)
