/*
 * Holds one age entry with its avatar string; entries start unselected and locked unless told
 * otherwise.
 */
package com.cybeto.opengl.camera.data

data class AgeInfoListData(
    /** 年龄 */
    var age: Int,
    /** 单个年龄头像 */
    var photo_img: String,
    var isCheck:Boolean = false,
    var isLock:Boolean=true
) {


    override fun toString(): String {
        return "AgeInfoListData(age=$age, photo_img=$photo_img, isCheck=$isCheck, isLock=$isLock)"
    }
}
