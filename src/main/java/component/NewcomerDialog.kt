package component

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Tells a new user of the coins waiting for them; [fragment_type] says where it was raised
 * ("motion" on entering, "notice" from a notification).
 */
class NewcomerDialog : DialogFragment() {
    /**
     * Plain fields, lost when the system recreates the dialog. The dialog shows only [coin]; it
     * reads neither fragment_type nor entrance.
     */
    var coin: String = ""
    var fragment_type: String = ""
    var entrance: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("新人福利")
            .setMessage("恭喜获得 $coin 金币，完成新人任务即可领取")
            .setPositiveButton("知道了", null)
            .create()

    companion object {
        fun newInstance() = NewcomerDialog()
    }
}
