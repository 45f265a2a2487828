package com.zm.module_health.data

/**
 * Defaults stand in until the server profile is parsed over them.
 */
class HealthInfoEntity {
    var sex  = 0   // 性别
    var age = 1    // 年龄
    var height: String = "10" // 身高
    var weight: String = "10" // 体重
}
