/*
 * One news item whose fields all default to empty, with its feed layout chosen by image count.
 */
package com.zm.module.walk.data

data class NewsListEntity(val content_img_list: MutableList<String> = mutableListOf(),
                          val content_info: String = "",
                          val content_time: String = "",
                          val id: String = "",
                          val list_row: String = "",
                          val source: String = "",
                          val title: String = "",
                          val url: String = ""):NewsAdBaseEntity(){
    /**
     * Two images give type 0, while three or more give type 1.
     */
    override val itemType: Int get() {
        //3张以上图片的展示方式
        return if(content_img_list.size < 3)0 else 1
    }
}
