package com.valsaro.minebex.pay.params

class IntHolder(@JvmField var value: Int)
