/*
 * Wraps a single face image string; the class holds no other state.
 */
package com.cybeto.opengl.camera.data

data class PicFaceData(val image:String) {
}
