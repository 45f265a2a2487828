package com.zm.module.walk.data

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the news list: a news item or an ad; its item type picks the row layout. */
abstract class NewsAdBaseEntity : MultiItemEntity
