/*
 * Declares an empty class with no fields or methods.
 */
package com.valsaro.beishop.home.home.category

class CategoryEmpty
