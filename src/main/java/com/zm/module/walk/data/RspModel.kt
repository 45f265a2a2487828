package com.zm.module.walk.data

/** The server's answer envelope read by the Call requests; error_code 0 is success. */
data class RspModel<T>(val error_code: Int, val msg: String?, val data: T?)
