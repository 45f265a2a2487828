/*
 * Single yes-or-no check that callers consult before acting.
 */
package app.operate.check

interface OperateCheck {


    fun check(): Boolean

}
