/*
 * Pairs a photo path with a type code and a time string, each defaulted.
 */
package com.cybeto.opengl.camera.data

data class SinglePhotoData(
    var type:Int = 1,
    var path:String="",
    var time:String="1990-01-19"
) {
    override fun toString(): String {
        return "SinglePhotoData(type=$type, path=$path, time=$time)"
    }
}
