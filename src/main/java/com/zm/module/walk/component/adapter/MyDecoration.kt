package com.zm.module.walk.component.adapter

/** The collect list's row divider (set with color, margin and lineHeight). */
class MyDecoration : DividerDecoration()
