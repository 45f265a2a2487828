package com.zm.common.router

/**
 * Receiver of the shared-element blocks that [TransitionWrapper] collects.
 */
class SharedElement
