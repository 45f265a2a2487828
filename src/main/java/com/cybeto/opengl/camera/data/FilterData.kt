/*
 * Holds one filter entry; only is_lock, lock_type and check can change after creation.
 */
package com.cybeto.opengl.camera.data

data class FilterData(
    val id: Int,
    val category_id: Int,
    val name:String,
    val image:String,
    var is_lock: Int,
    var lock_type: Int,
    val status: Int,
    val sort: Int,
    val created_at: String,
    val updated_at: String,
    val api: String,
    var check:Boolean
)
