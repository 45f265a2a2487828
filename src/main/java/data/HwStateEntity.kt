package data

/** The switch status: state 1 is the HW state. */
data class HwStateEntity(val state: Int)
