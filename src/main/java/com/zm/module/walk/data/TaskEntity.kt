package com.zm.module.walk.data

/** A task of the user's task list; receive_coin_status says whether its coins were taken. */
data class TaskEntity(val id: Int, val receive_coin_status: Int?, val coin: Int?)
