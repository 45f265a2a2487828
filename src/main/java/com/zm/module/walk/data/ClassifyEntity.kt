package com.zm.module.walk.data

/** A category of the stack room. */
data class ClassifyEntity(val category_name: String, val icon: String, val id: Long)
