/*
 * Start, stop and destory callbacks for an operate component.
 */
package app.operate.lifecycle

interface OperateLifecycle {


    fun start()

    fun stop()

    fun destory()

}
