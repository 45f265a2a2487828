/*
 * Maps image MIME type strings to one of three formats and back: each constant returns the MIME
 * strings it stands for, and getImageType does the reverse lookup, yielding null for any other
 * string.
 */
package com.cybeto.opengl.camera.data

import java.io.Serializable

enum class XImageType : Serializable {
    /**
     * JPEG: Joint Photographic Experts Group
     */
    JPEG {
        override fun getType(): Array<String> {
            return arrayOf("image/jpeg", "image/jpg")
        }
    },

    /**
     * PNG: Portable Network Graphic
     */
    PNG {
        override fun getType(): Array<String> {
            return arrayOf("image/png")
        }
    },

    WEBP {
        override fun getType(): Array<String> {
            return arrayOf("image/webp")
        }
    };

    abstract fun getType(): Array<String>

    /**
     * The lookup is exact and case-sensitive, so "image/JPEG" or "image/png; q=1" both return
     * null.
     */
    companion object {
        /**
         * 获取图片类型
         * @param  mimeType
         * @return 图片格式.无法识别返回null.
         */
        fun getImageType(mimeType: String): XImageType? = when (mimeType) {
            "image/jpeg", "image/jpg" -> JPEG
            "image/webp" -> WEBP
            "image/png" -> PNG
            else -> null
        }
    }
}
