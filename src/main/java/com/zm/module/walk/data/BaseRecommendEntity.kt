package com.zm.module.walk.data

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the stack room's recommendation list; its item type picks the row layout. */
abstract class BaseRecommendEntity : MultiItemEntity
