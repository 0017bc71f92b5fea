package com.valsaro.minebex.pay.params

/**
 * Mutable holder for a nullable String, exposed to Java as a public field.
 */
class StringHolder(@JvmField var value: String?)
