package com.zm.module.walk.core

import android.content.BroadcastReceiver

/** Base of the receivers that handle a click on one of the app's notifications. */
abstract class BaseClickBroadcast : BroadcastReceiver()
