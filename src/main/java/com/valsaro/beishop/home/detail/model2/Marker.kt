/*
 * Class with no members or state; its instances carry only their identity.
 */
package com.valsaro.beishop.home.detail.model2

class Marker
