/*
 * Builder-style transition entry taking a TransitionWrapper receiver block; test() passes an empty
 * block.
 */
package com.zm.common.router

fun test(){
    transition {
    }
}

fun transition(init: TransitionWrapper.() -> Unit) {

}
